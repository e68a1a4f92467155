package P5;

// Stand-in for Firebase's AnalyticsConnectorImpl (minified P5.b_2): a = the measurement wrapper, whose b
// is the measurement client.
public class b_2 implements a_2 {
    public Measurement a = new Measurement();

    public static class Measurement {
        public Object b;
    }
}
