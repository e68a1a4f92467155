/*
 * The constructor only passes the row view to the base holder and leaves all four fields null.
 * Code that creates this holder must fill thumbnail, progressBar, removeButton and label before
 * anything uses them.
 */
package app.dispatch;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder whose views are assigned by the creating adapter.
 */
public final class ProgressViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail;
    public ProgressBar progressBar;
    public ImageButton removeButton;

    public TextView label;

    public ProgressViewHolder(View itemView) {
        super(itemView);
    }
}
