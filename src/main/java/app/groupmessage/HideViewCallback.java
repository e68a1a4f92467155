/*
 * Hides an image holder's progress bar when an async image load completes or is cleared; kind
 * picks which holder type and bar are used.
 */
package app.groupmessage;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.image.AsyncCallback;

public final class HideViewCallback implements AsyncCallback {
    // 0 targets an ImageViewHolder, any other value an ImageMessageViewHolder
    public final int kind;
    public final BaseViewHolder target;

    public HideViewCallback(BaseViewHolder targetHolder, int kindCode) {
        this.kind = kindCode;
        this.target = targetHolder;
    }

    @Override
    public final void onLoaded(Object result) {
        // Any kind other than 0 casts target to ImageMessageViewHolder, so a mismatched holder
        // throws ClassCastException.
        switch (this.kind) {
            case 0: {
                Drawable drawable = (Drawable) result;
                ((ImageViewHolder) this.target).progressBar.setVisibility(View.GONE);
                break;
            }
            default: {
                Drawable drawable = (Drawable) result;
                ((ImageMessageViewHolder) this.target).uploadProgressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onCleared() {
        // A cleared load hides the same bar as a finished one, so the bar is hidden on both
        // outcomes.
        switch (this.kind) {
            case 0:
                ((ImageViewHolder) this.target).progressBar.setVisibility(View.GONE);
                break;
            default:
                ((ImageMessageViewHolder) this.target).uploadProgressBar.setVisibility(View.GONE);
        }
    }
}
