// Stand-in for appcompat's ListPopupWindow (minified m.B0_2): z its popup, v the handler of its resize runnable r.
package m;

import android.os.Handler;
import android.os.Looper;
import android.widget.PopupWindow;

public class B0_2 {
    public final PopupWindow z;
    public final Handler v = new Handler(Looper.getMainLooper());
    /** resizes the popup to show the whole list */
    public final Runnable r;

    public B0_2(PopupWindow popup) {
        z = popup;
        r = () -> z.update(z.getWidth(), android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
