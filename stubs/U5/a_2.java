package U5;

import android.os.Bundle;

// Stand-in for Firebase's AnalyticsConnector event listener (minified U5.a_2): t(event params).
public interface a_2 {
    void t(Bundle params);
}
