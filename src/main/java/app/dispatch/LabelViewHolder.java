package app.dispatch;

import android.view.View;
import android.widget.TextView;

import app.recycler.ItemViewHolder;

import com.ralravik.eclassteacher.R;

/**
 * Holder for a label row whose text is shown in labelView.
 */
public final class LabelViewHolder extends ItemViewHolder {
    public final TextView labelView;

    public LabelViewHolder(View itemView) {
        super(itemView);
        this.labelView = (TextView)itemView.findViewById(R.id.title);
    }
}
