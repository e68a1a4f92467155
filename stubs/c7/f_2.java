package c7;

// Stand-in for Fetch2's download concurrency setting (minified c7.f_2); the stand-in fetches one file at a time.
public class f_2 {
    public final int value;

    public f_2(int value) {
        this.value = value;
    }
}
