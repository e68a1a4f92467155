// Stand-in for Material's ClearTextEndIconDelegate: animateIcon(show) fades the clear-text end icon in or out.
package app.textfield;

import android.view.View;

public class ClearTextDelegate {
    public final View endIcon;

    public ClearTextDelegate(View endIcon) {
        this.endIcon = endIcon;
    }

    public void animateIcon(boolean show) {
        if (show) {
            endIcon.setVisibility(View.VISIBLE);
        }
        endIcon.animate().alpha(show ? 1f : 0f).setDuration(100).withEndAction(() -> {
            if (!show) {
                endIcon.setVisibility(View.GONE);
            }
        });
    }
}
