/*
 * Plain view holder with title, subtitle, time and status text, a divider and a container layout;
 * the fields are filled by whoever creates it, not here.
 */
package app.home;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ListItemViewHolder extends RecyclerView.ViewHolder {
  public TextView titleText;
  public TextView subtitleText;
  public TextView timeText;
  public TextView statusText;
  public View divider;
  public RelativeLayout container;

  public ListItemViewHolder(View itemView) {
    super(itemView);
  }
}
