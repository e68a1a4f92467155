package app.dispatch;

import android.view.View;
import android.widget.TextView;

import app.recycler.ItemViewHolder;

import com.ralravik.eclassteacher.R;

/**
 * Holder for the header row, which shows the album name in titleView.
 */
public final class TitleViewHolder extends ItemViewHolder {
    public final TextView titleView;

    public TitleViewHolder(View itemView) {
        super(itemView);
        this.titleView = (TextView)itemView.findViewById(R.id.title);
    }
}
