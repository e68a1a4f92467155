// Stand-in for androidx.swiperefreshlayout.widget.SwipeRefreshLayout: a pull down past the top of its child starts a refresh; c is the refreshing state.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {
    public boolean c;
    OnRefreshListener listener;
    final ProgressBar spinner;
    float downY;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spinner = new ProgressBar(context);
        spinner.setVisibility(View.GONE);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER_HORIZONTAL | android.view.Gravity.TOP));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        c = refreshing;
        spinner.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        spinner.bringToFront();
    }

    public boolean isRefreshing() {
        return c;
    }

    /**
     * Only the first colour is used, and it tints the plain spinner; the library's spinner cycles
     * through all the given colours.
     */
    public void setColorSchemeResources(int... colorResIds) {
        if (colorResIds.length > 0) {
            spinner.setIndeterminateTintList(android.content.res.ColorStateList.valueOf(getResources().getColor(colorResIds[0], getContext().getTheme())));
        }
    }

    View target() {
        for (int i = 0; i < getChildCount(); i++) if (getChildAt(i) != spinner) return getChildAt(i);
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View target = target();
        if (!isEnabled() || c || (target != null && target.canScrollVertically(-1))) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downY = event.getY();
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getY() - downY > 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || c) return false;
        // A refresh starts only when the finger lifts more than 64 dp below where it went down,
        // and no spinner follows the finger during the pull, unlike the library.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getY() - downY > 64 * getResources().getDisplayMetrics().density) {
            setRefreshing(true);
            if (listener != null) listener.onRefresh();
        }
        return true;
    }

    /** Stand-in for SwipeRefreshLayout.OnRefreshListener; the code implements it as onRefresh or as its minified name k. */
    public interface OnRefreshListener {
        default void onRefresh() {
            k();
        }

        default void k() {
        }
    }
}
