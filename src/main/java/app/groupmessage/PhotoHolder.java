/*
 * View holder for a photo thumbnail with a check indicator; PhotoAdapter assigns both views after
 * inflating.
 */
package app.groupmessage;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class PhotoHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail;
    public View checkIndicator;

    public PhotoHolder(View view) {
        super(view);
    }
}
