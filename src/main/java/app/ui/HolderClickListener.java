package app.ui;

import android.view.View;

import app.dispatch.HighlightViewHolder;
import app.dispatch.TargetListAdapter;

/**
 * Click on a list row given its view holder. Kind 4: a section header of the album target picker
 * (its helper's owner is the TargetListAdapter) opens or closes its section.
 */
public final class HolderClickListener implements View.OnClickListener {
    public final int kind;
    public final Object holder;

    public HolderClickListener(int kind, Object holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        HighlightViewHolder header = (HighlightViewHolder) holder;
        TargetListAdapter adapter = (TargetListAdapter) header.itemHelper.c;
        // Header rows have the even view types 0, 2, 4 and 6, one per section.
        int section = adapter.getItemViewType(header.getAdapterPosition()) / 2;
        adapter.expandedFlags[section] = !adapter.expandedFlags[section];
        adapter.notifyDataSetChanged();
    }
}
