/*
 * Holds the one title TextView of a label row, found once by id when the holder is built.
 */
package app.dispatch;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralravik.eclassteacher.R;

public final class LabelViewHolder extends RecyclerView.ViewHolder {
    public final TextView labelView;

    public LabelViewHolder(View itemView) {
        super(itemView);
        this.labelView = (TextView)itemView.findViewById(R.id.title);
    }
}
