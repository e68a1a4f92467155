package P5;

// Stand-in for Firebase's AnalyticsConnector (minified P5.a_2).
public interface a_2 {
}
