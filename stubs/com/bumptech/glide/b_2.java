package com.bumptech.glide;

// Stand-in for Glide (minified com.bumptech.glide.b_2): c(context) = Glide.with, giving the RequestManager.
import android.content.Context;

public final class b_2 {
    public static m_2 c(Context context) {
        return new m_2(context);
    }
}
