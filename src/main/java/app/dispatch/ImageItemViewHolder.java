/*
 * Caches the views of one chat_thumb_list row so HeaderSectionAdapter can bind an upload's name,
 * thumbnail, status button and progress bar without looking them up again.
 */
package app.dispatch;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralravik.eclassteacher.R;
import androidx.recyclerview.widget.RecyclerView;

public final class ImageItemViewHolder extends RecyclerView.ViewHolder {
  /**
   * Backed by the deleteBtn view, but HeaderSectionAdapter uses it to show the ok, retry or cancel
   * icon.
   */
  public final ImageButton actionButton;
  public final ImageView imageView;
  public final ProgressBar progressBar;
  public final TextView titleView;

  public ImageItemViewHolder(View view) {
    super(view);
    this.titleView = (TextView) view.findViewById(R.id.fileName);
    this.imageView = (ImageView) view.findViewById(R.id.thumb);
    this.actionButton = (ImageButton) view.findViewById(R.id.deleteBtn);
    TextView textView = (TextView) view.findViewById(R.id.size);
    this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
  }
}
