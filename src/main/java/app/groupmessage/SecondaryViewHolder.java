/*
 * BaseViewHolder subclass that adds no fields and only wraps the row view.
 */
package app.groupmessage;

import android.view.View;

public final class SecondaryViewHolder extends BaseViewHolder {
    public SecondaryViewHolder(View itemView) {
        super(itemView);
    }
}
