/*
 * Holds one school row's root view and its two text views, looked up once when SchoolListAdapter
 * creates the row, so each later bind reuses them without searching the view tree again.
 */
package app.listeners2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralravik.eclassteacher.R;

public final class SchoolItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * The root is kept so the adapter can attach a click handler to the whole row.
     */
    public final View itemView;
    public final TextView titleText;
    public final TextView subtitleText;

    public SchoolItemViewHolder(View view) {
        super(view);
        this.itemView = view;
        this.titleText = view.findViewById(R.id.title_text);
        this.subtitleText = view.findViewById(R.id.message_text);
    }
}
