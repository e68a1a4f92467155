package W5;

// Stand-in for Crashlytics' Logger (minified W5.m_2).
public class m_2 {
    public final String tag;

    public m_2(String tag) {
        this.tag = tag;
    }
}
