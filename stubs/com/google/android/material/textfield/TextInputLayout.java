// Stand-in for com.google.android.material.textfield.TextInputLayout: a vertical LinearLayout around the field, with the error text shown below it.
package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextInputLayout extends LinearLayout {
    final TextView errorView;
    /** The end-icon part (EndCompoundLayout); c.g = its end icon button. */
    public final EndLayout c;
    /** the text field (editText), the EditText child */
    public EditText d;

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        errorView = new TextView(context);
        errorView.setTextColor(0xFFB00020);
        errorView.setVisibility(View.GONE);
        // The end icon here is a plain ImageButton that is never added to the layout, so it never
        // appears on screen; the library shows it when an end icon mode is set.
        c = new EndLayout(new ImageButton(context));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof EditText) {
            d = (EditText) child;
        }
        super.addView(child, index, params);
    }

    public void setError(CharSequence error) {
        if (errorView.getParent() == null) addView(errorView);
        errorView.setText(error);
        errorView.setVisibility(error == null || error.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public CharSequence getError() {
        return errorView.getVisibility() == View.VISIBLE ? errorView.getText() : null;
    }

    public void setErrorTextAppearance(int resId) {
        errorView.setTextAppearance(resId);
    }

    public static class EndLayout {
        public final View g;

        EndLayout(View endIcon) {
            g = endIcon;
        }
    }
}
