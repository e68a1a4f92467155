/*
 * Clickable labelled frame; setSize just stores size, whereas Play services restyles the button.
 */
package com.google.android.gms.common;

// Stand-in for Play services' SignInButton: a frame holding one TextView label (child 0).
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SignInButton extends FrameLayout {
    public static final int SIZE_STANDARD = 0;
    public static final int SIZE_WIDE = 1;
    public static final int SIZE_ICON_ONLY = 2;
    public int size;

    public SignInButton(Context context) {
        this(context, null);
    }

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView label = new TextView(context);
        label.setText("Sign in");
        addView(label);
        setClickable(true);
    }

    public void setSize(int size) {
        this.size = size;
    }
}
