package W5;

import android.content.Context;

import app.dispatch.CallbackDispatcher2;

// Stand-in for Crashlytics' report uploader set-up (minified W5.p_2): a context, f request factory,
// i app data (a = the Google app id), l backend callback, m logger.
public class p_2 {
    public Context a;
    public y5.e_2 f;
    public AppData i = new AppData();
    public CallbackDispatcher2 l;
    public m_2 m;

    public static class AppData {
        public Object a;
    }
}
