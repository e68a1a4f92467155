package y5;

// Stand-in for a pooled factory of Firebase/Crashlytics (minified y5.e_2): kind picks what it makes.
public class e_2 {
    public final int kind;

    public e_2(int kind) {
        this.kind = kind;
    }
}
