/*
 * Looks up the row's child views by ID once, when the holder is built, so each bind reuses them
 * instead of searching the view tree again.
 */
package app.dispatch;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralravik.eclassteacher.R;

import androidx.recyclerview.widget.RecyclerView;

public final class DownloadViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final ProgressBar progressBar;
    /**
     * BatchDownloadClickListener disables this button on every tap.
     */
    public final Button actionButton;
    public final TextView statusView;
    public final TextView sizeView;
    public final ImageView thumbView;

    public DownloadViewHolder(View view) {
        super(view);
        this.titleView = (TextView) view.findViewById(R.id.tv_title);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        this.actionButton = (Button) view.findViewById(R.id.btn_action);
        this.statusView = (TextView) view.findViewById(R.id.tv_status);
        this.sizeView = (TextView) view.findViewById(R.id.tv_size);
        // The view with ID tv_thumb must be an ImageView, or this cast throws.
        this.thumbView = (ImageView) view.findViewById(R.id.tv_thumb);
    }
}
