/*
 * Holds the text1 and text2 views of a section header row; HeaderSectionAdapter puts the section
 * title in the first and the label, in parentheses, in the second.
 */
package app.dispatch;

import android.view.View;
import android.widget.TextView;

import com.ralravik.eclassteacher.R;
import androidx.recyclerview.widget.RecyclerView;

public final class TextPairViewHolder extends RecyclerView.ViewHolder {
  public final TextView titleView;
  public final TextView subtitleView;

  public TextPairViewHolder(View view) {
    super(view);
    this.titleView = (TextView) view.findViewById(R.id.text1);
    this.subtitleView = (TextView) view.findViewById(R.id.text2);
  }
}
