package app.insets;

import android.view.View;
import android.view.WindowInsets;

/**
 * Kind 29: a list drawn edge to edge keeps its last rows above the navigation bar: its bottom
 * padding is the bar's height and the rows scroll on under the bar.
 */
public final class WindowInsetsHandler implements View.OnApplyWindowInsetsListener {
    public final int kind;

    public WindowInsetsHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(),
                insets.getSystemWindowInsetBottom());
        if (view instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view).setClipToPadding(false);
        }
        return insets;
    }
}
