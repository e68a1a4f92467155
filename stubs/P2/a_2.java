package P2;

import android.content.Context;

// Stand-in for Fetch2's storage resolver (minified P2.a_2): the folder for its temporary files.
public class a_2 {
    public final Context context;
    public final String tempDir;

    public a_2(Context context, String tempDir) {
        this.context = context;
        this.tempDir = tempDir;
    }
}
