/*
 * A Volley NetworkImageView that cross-fades each bitmap it shows in from transparent over 250 ms.
 * It can also display a locally supplied bitmap instead of a network one. setLocalImageBitmap
 * stores the bitmap and requests layout, and onLayout applies it, animating only once per bitmap.
 * Calling b with a URL clears the local flag so the network image takes over.
 */
package com.ralravik.eclassteacher.includes.view;

import app.appkey.AppDataManager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

public class FadeInNetworkImageView extends NetworkImageView {

    /**
     * Set by setLocalImageBitmap with a non-null bitmap and cleared only by b.
     */
    public boolean shouldFadeIn;
    public Bitmap localBitmap;
    /**
     * Remembers which local bitmap has already faded in, so later layouts show it without
     * replaying the animation; reset to null for each new local bitmap.
     */
    private Bitmap fadedBitmap;

    public FadeInNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void b(final String url, final AppDataManager imageLoader) {
        // Cleared before the superclass loads the URL, so onLayout stops reapplying the local
        // bitmap.
        shouldFadeIn = false;
        super.b(url, imageLoader);
    }

    @Override
    public final void onLayout(final boolean changed, final int left, final int top, final int right,
                               final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The flag is never cleared here, so every layout reapplies localBitmap until b() runs;
        // only the first layout after setLocalImageBitmap() fades it in.
        if (shouldFadeIn) {
            if (localBitmap == fadedBitmap) {
                // Calling super skips this class's override, so no transition is built for a
                // bitmap already shown.
                super.setImageBitmap(localBitmap);
            } else {
                fadedBitmap = localBitmap;
                setImageBitmap(localBitmap);
            }
        }
    }

    @Override
    public void setImageBitmap(final Bitmap bitmap) {
        // The transparent layer is first and the bitmap second, so the transition runs from
        // nothing to the image.
        final ColorDrawable transparent = new ColorDrawable(getResources().getColor(android.R.color.transparent));
        final Resources resources = getContext().getResources();
        final BitmapDrawable biconDrawable = new BitmapDrawable(resources, bitmap);
        final Drawable[] layers = {transparent, biconDrawable};
        final TransitionDrawable transitionDrawable = new TransitionDrawable(layers);
        setImageDrawable(transitionDrawable);
        // Cross-fade also fades the first layer out instead of leaving it drawn beneath the
        // second.
        transitionDrawable.setCrossFadeEnabled(true);
        transitionDrawable.startTransition(250);
    }

    /**
     * A null bitmap leaves shouldFadeIn as it was. If the flag was already set, the next layout
     * finds null equal to the reset fadedBitmap and shows null without a fade.
     */
    public void setLocalImageBitmap(final Bitmap bitmap) {
        if (bitmap != null) {
            shouldFadeIn = true;
        }
        localBitmap = bitmap;
        fadedBitmap = null;
        requestLayout();
    }

}
