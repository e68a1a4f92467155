// Stand-in for com.google.android.material.snackbar.SnackbarContentLayout: the message text and the action button of a Snackbar (ids snackbar_text, snackbar_action).
package com.google.android.material.snackbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SnackbarContentLayout extends LinearLayout {
    final TextView messageView;
    final Button actionView;

    public SnackbarContentLayout(Context context) {
        this(context, null);
    }

    public SnackbarContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stays one horizontal row with unlimited message lines; the library caps the message at
        // two lines and stacks the action under a long message.
        setGravity(Gravity.CENTER_VERTICAL);
        messageView = new TextView(context);
        messageView.setTextColor(0xFFFFFFFF);
        messageView.setId(context.getResources().getIdentifier("snackbar_text", "id", context.getPackageName()));
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        messageView.setPadding(0, pad, 0, pad);
        addView(messageView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        actionView = new Button(context, null, android.R.attr.borderlessButtonStyle);
        actionView.setId(context.getResources().getIdentifier("snackbar_action", "id", context.getPackageName()));
        actionView.setVisibility(View.GONE);
        addView(actionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getMessageView() {
        return messageView;
    }

    public Button getActionView() {
        return actionView;
    }
}
