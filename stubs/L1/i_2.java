package L1;

// Stand-in for Volley's ParseError (minified L1.i_2).
public class i_2 extends o_2 {
    public i_2(Throwable cause) {
        super(cause);
    }
}
