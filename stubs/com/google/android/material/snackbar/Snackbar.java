// Stand-in for com.google.android.material.snackbar.Snackbar: a bar with a message and an action, added at the bottom of the nearest CoordinatorLayout or content frame until dismissed or timed out.
package com.google.android.material.snackbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class Snackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;
    /** the styles the content layout takes its button and text from */
    public static final int[] STYLE_ATTRS = {android.R.attr.buttonStyle, android.R.attr.textViewStyle};

    public final Context context;
    public final SnackbarLayout view;
    final ViewGroup parent;
    final SnackbarContentLayout content;
    int duration;
    final Runnable timeout = () -> dispatchDismiss(0);

    Snackbar(ViewGroup parent, int duration) {
        this.parent = parent;
        this.context = parent.getContext();
        this.duration = duration;
        view = new SnackbarLayout(context);
        content = new SnackbarContentLayout(context);
        view.addView(content);
    }

    static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        while (view != null) {
            if (view instanceof CoordinatorLayout) return (ViewGroup) view;
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) return (ViewGroup) view;
                fallback = (ViewGroup) view;
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return fallback;
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        ViewGroup parent = findSuitableParent(view);
        if (parent == null) throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        Snackbar snackbar = new Snackbar(parent, duration);
        snackbar.content.messageView.setText(text);
        return snackbar;
    }

    public Snackbar setAction(CharSequence text, View.OnClickListener listener) {
        android.widget.Button action = content.actionView;
        if (text == null || text.length() == 0 || listener == null) {
            action.setVisibility(View.GONE);
            action.setOnClickListener(null);
        } else {
            action.setVisibility(View.VISIBLE);
            action.setText(text);
            action.setOnClickListener(v -> {
                listener.onClick(v);
                dispatchDismiss(1);
            });
        }
        return this;
    }

    /**
     * Adds the bar at once, with no slide-in and no queue, so several bars can show together; the
     * library shows one at a time through its manager.
     */
    public void show() {
        if (view.getParent() == null) {
            parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        view.removeCallbacks(timeout);
        if (duration != LENGTH_INDEFINITE) view.postDelayed(timeout, duration == LENGTH_SHORT ? 1500 : duration == LENGTH_LONG ? 2750 : duration);
    }

    /** show */
    public void h() {
        show();
    }

    public void dismiss() {
        dispatchDismiss(3);
    }

    public void dismiss(int event) {
        dispatchDismiss(event);
    }

    /** dispatchDismiss */
    public void a(int event) {
        dispatchDismiss(event);
    }

    /** Takes the bar away; event says why (0 timeout, 1 action, 3 manual). */
    public void dispatchDismiss(int event) {
        // Removes the bar at once and ignores event; the library animates out and passes the event
        // to its callbacks, where 0 means swipe and 2 means timeout.
        view.removeCallbacks(timeout);
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }

    public boolean isShown() {
        return view.getParent() != null;
    }

    /** Stand-in for Snackbar.SnackbarLayout: the bar itself. */
    public static class SnackbarLayout extends FrameLayout {
        public SnackbarLayout(Context context) {
            this(context, null);
        }

        public SnackbarLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            setBackgroundColor(0xFF323232);
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, 0, pad, 0);
            setClickable(true);
        }
    }
}
