package J0;

// Stand-in for media3's DefaultExtractorInput (minified J0.k_2): p = peekFully, a = advancePeekPosition,
// f = peek position.
public abstract class k_2 {
    public int f;

    public abstract boolean p(byte[] target, int offset, int length, boolean allowEndOfInput) throws java.io.EOFException;

    public abstract boolean a(int length, boolean allowEndOfInput) throws java.io.EOFException;
}
