package app.dispatch;

import android.view.View;
import android.widget.TextView;

import com.ralravik.eclassteacher.R;

/**
 * Holds the text1 and text2 views; HeaderSectionAdapter fills them with a title and a bracketed
 * count.
 */
public final class TextPairViewHolder extends w1.a0_2 {
  public final TextView titleView;
  public final TextView subtitleView;

  public TextPairViewHolder(View view) {
    super(view);
    this.titleView = (TextView) view.findViewById(R.id.text1);
    this.subtitleView = (TextView) view.findViewById(R.id.text2);
  }
}
