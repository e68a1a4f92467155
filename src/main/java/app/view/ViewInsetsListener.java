package app.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

/**
 * Kind 0: a floating button drawn edge to edge stays above the navigation bar: its bottom margin
 * is the layout's margin plus the bar's height.
 */
public final class ViewInsetsListener implements View.OnApplyWindowInsetsListener {
    public final int kind;
    private int baseMargin = -1;

    public ViewInsetsListener(int kind) {
        this.kind = kind;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (baseMargin < 0) {
            baseMargin = params.bottomMargin;
        }
        params.bottomMargin = baseMargin + insets.getSystemWindowInsetBottom();
        view.setLayoutParams(params);
        return insets;
    }
}
