/*
 * Caches the single header TextView, looked up once by id when the holder is built, so binding can
 * set the header text without searching the view again.
 */
package app.dispatch;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for a section header text.
 */
public final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public final TextView headerText;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        this.headerText = (TextView) itemView.findViewById(2131363327);
    }
}
