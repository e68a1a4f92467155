/*
 * Fills DeviceViewHolder rows from the EKeyItem entries in items. The row views are looked up once
 * in onCreateViewHolder and refilled on every bind. Each bind attaches a new DispatchClickListener
 * that carries the adapter, holder, item and the code 3.
 */
package app.ekey;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.dispatch.DispatchClickListener;
import app.model.EKeyItem;
import androidx.recyclerview.widget.RecyclerView;
import app.tasks.AppUtils;

import com.ralravik.eclassteacher.R;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

/**
 * Adapter for displaying the list of eKeys in a RecyclerView.
 * 
 * Each row shows the key title, its valid time (or "forever" when the time
 * contains "all") and a lock icon for the key status. When icon mode is off,
 * the key status is normalised to either opened (2) or closed (0).
 */
public final class KeyListAdapter extends RecyclerView.Adapter {
    /**
     * items must be assigned before the adapter is attached, since getItemCount reads its size.
     */
    public ArrayList items;
    public EKeyListFragment owner;
    /**
     * iconMode picks between the three-icon display and normalising each key status to 0 or 2.
     */
    public boolean iconMode;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
        EKeyItem item = (EKeyItem) items.get(position);
        viewHolder.titleText.setText(item.room);
        String timeFrom = item.time;
        if (timeFrom.contains("all")) {
            viewHolder.subtitleText
                    .setText(viewHolder.subtitleText.getContext().getString(R.string.final_forever));
        } else {
            viewHolder.subtitleText.setText(timeFrom);
        }
        // Status 2 shows the opened lock, 0 the orange closed lock, and any other value, such as
        // 1, the plain closed lock.
        if (iconMode) {
            int i = item.keyStatus;
            if (i == 2) {
                viewHolder.icon.setImageResource(R.drawable.opened_lock);
            } else if (i == 0) {
                viewHolder.icon.setImageResource(R.drawable.closed_lock_orange);
            } else {
                viewHolder.icon.setImageResource(R.drawable.closed_lock);
            }
        } else {
            // This branch writes back into the item: status 1 becomes 2 and any value other than 1
            // or 2 becomes 0, so later binds see only 0 or 2.
            int i = item.keyStatus;
            if (i == 1 || i == 2) {
                item.keyStatus = 2;
                viewHolder.icon.setImageResource(R.drawable.opened_lock);
            } else {
                item.keyStatus = 0;
                viewHolder.icon.setImageResource(R.drawable.closed_lock_orange);
            }
        }
        DispatchClickListener listener = new DispatchClickListener(this, viewHolder, item, 3);
        viewHolder.itemView.setOnClickListener(listener);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppUtils.inflate(parent, R.layout.listview_key_list, parent, false);
        DeviceViewHolder holder = new DeviceViewHolder(view);
        holder.icon = (ImageView) view.findViewById(R.id.left_icon);
        GifImageView gifView = (GifImageView) view.findViewById(R.id.first_slot_gif);
        holder.titleText = (TextView) view.findViewById(R.id.intro_title);
        holder.subtitleText = (TextView) view.findViewById(R.id.title);
        return holder;
    }
}
