package M;

import android.content.ClipData;
import android.view.ContentInfo;

// Stand-in for androidx.core's ContentInfoCompat.Compat (minified M.f_2): c clip, f flags, g wrapped, h source.
public interface f_2 {
    ClipData c();

    int f();

    ContentInfo g();

    int h();
}
