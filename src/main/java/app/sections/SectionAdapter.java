/*
 * Each row is a HeaderViewHolder whose title shows the group's room, and whose click goes to a
 * DispatchClickListener holding this adapter, the holder, the position and the group. Bold comes
 * only from comparing the bound position with selectedPosition at bind time, so a new selection
 * shows only after rows are bound again.
 */
package app.sections;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.DispatchClickListener;
import app.ekey.HeaderViewHolder;
import app.model.EkeyPeriodGroup;
import app.tasks.AppUtils;

import com.ralravik.eclassteacher.R;

import java.util.ArrayList;

/**
 * The room strip of EKeyPeriodFragment: one row per EkeyPeriodGroup with its room. A tap
 * (DispatchClickListener 4) selects the row and shows that room's periods; the selected row is in
 * bold.
 */
public final class SectionAdapter extends RecyclerView.Adapter {
    public final int kind;
    /**
     * Must hold EkeyPeriodGroup objects and be set before the first layout, since getItemCount
     * reads its size with no null check.
     */
    public ArrayList items;
    /**
     * Starts at 0, so the first row is bold until another value is set.
     */
    public int selectedPosition;
    public Object periodFragment;

    public SectionAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
        EkeyPeriodGroup group = (EkeyPeriodGroup) this.items.get(position);
        viewHolder.titleText.setText(group.room);
        // Both styles are set on every bind, so a recycled row that was bold goes back to normal.
        viewHolder.titleText.setTypeface(null, position == this.selectedPosition ? Typeface.BOLD : Typeface.NORMAL);
        viewHolder.itemView.setOnClickListener(new DispatchClickListener(this, viewHolder, position, group));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attach is false because RecyclerView adds the row itself.
        View view = AppUtils.inflate(parent, R.layout.target_item_text, parent, false);
        HeaderViewHolder holder = new HeaderViewHolder(view);
        holder.titleText = (TextView) view.findViewById(R.id.target_item_title_text);
        return holder;
    }
}
