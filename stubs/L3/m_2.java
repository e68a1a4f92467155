package L3;

// Stand-in for Glide's Util (minified L3.m_2): a = the hex digits.
public final class m_2 {
    public static final char[] a = "0123456789abcdef".toCharArray();
}
