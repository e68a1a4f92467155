package com.bumptech.glide;

// Stand-in for Glide's RequestManager (minified com.bumptech.glide.m_2): m(url) = load.
import android.content.Context;

public class m_2 {
    public final Context context;

    public m_2(Context context) {
        this.context = context;
    }

    public l_2 m(String url) {
        return new l_2(context, url);
    }
}
