/*
 * Shows one text row per string in items and highlights the row at selectedIndex by showing its
 * icon and using a different text colour. Rows are recycled through an AlbumItemViewHolder kept in
 * the view's tag. Each bind attaches a LeaveActionClickListener that carries the row position and
 * this adapter.
 */
package app.dispatch;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.tasks.AppUtils;
import app.leave.LeaveActionClickListener;
import androidx.core.content.ContextCompat;
import app.mediapicker.ObjectHolder;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

public final class AlbumNameAdapter extends BaseAdapter {
    public ObjectHolder selectionListener;
    /**
     * Position whose icon is shown; a value outside the list highlights no row.
     */
    public int selectedIndex;
    public ArrayList items;

    /**
     * items must be assigned before the list first asks for a count.
     */
    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int index) {
        return this.items.get(index);
    }

    @Override
    public final long getItemId(int index) {
        return (long) index;
    }

    @Override
    public final View getView(int position, View cellView, ViewGroup parentView) {
        AlbumItemViewHolder holder;
        // New rows are inflated and their holder stored in the tag; recycled rows reuse that
        // holder, so every row passes through this branch once.
        if (cellView == null) {
            cellView = AppUtils.inflate(parentView, 2131558579, parentView, false);
            holder = new AlbumItemViewHolder();
            holder.nameView = (TextView) cellView.findViewById(2131363593);
            holder.iconView = (ImageView) cellView.findViewById(2131362421);
            cellView.setTag(holder);
        } else {
            holder = (AlbumItemViewHolder) cellView.getTag();
        }

        // Each item must be a String, or the cast throws ClassCastException.
        String name = (String) items.get(position);
        holder.nameView.setText(name);

        if (position == selectedIndex) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(ContextCompat.getColor(parentView.getContext(), 2131099680));
        } else {
            // INVISIBLE keeps the icon's space, so the layout does not shift when the selection
            // moves.
            holder.iconView.setVisibility(View.INVISIBLE);
            holder.nameView.setTextColor(ContextCompat.getColor(parentView.getContext(), 2131099716));
        }

        // A new listener on every bind, so a recycled row reports its current position rather than
        // the one it had before.
        cellView.setOnClickListener(new LeaveActionClickListener(position, 2, this));
        return cellView;
    }
}
