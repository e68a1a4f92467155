/*
 * Forwards a checkbox's new checked state, paired with the holder's adapter position, to a
 * listener object reached through the bound holder; GroupViewHolder builds one with kind 0 for its
 * own checkbox. The position is read when the box changes, not at construction, so it follows the
 * row after the list shifts.
 */
package app.dispatch;

import android.widget.CompoundButton;

import app.database.DatabaseManager;
import androidx.recyclerview.widget.RecyclerView;
import app.groupmessage.GroupHeaderHolder;
import app.groupmessage.MemberViewHolder;
import app.groupmessage.OnSelectionChangedListener;

/**
 * Routes a checkbox change by kind. Kind 0 goes to a GroupViewHolder's DatabaseManager, kind 1 to a
 * GroupHeaderHolder's childAdapter, and any other kind to a MemberViewHolder's linkedFragment. The
 * holder must match the kind, or the cast fails.
 */
public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Selects the branch in onCheckedChanged; any value other than 0 or 1 takes the default
     * branch.
     */
    public final int kind;
    public final RecyclerView.ViewHolder holder;

    public CheckChangeListener(RecyclerView.ViewHolder viewHolder, int i) {
        this.kind = i;
        this.holder = viewHolder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.kind) {
            case 0: {
                GroupViewHolder groupViewHolder = (GroupViewHolder) this.holder;
                DatabaseManager taskDispatcher = groupViewHolder.listener;
                // With no listener assigned, the toggle on kind 0 or 1 reaches nobody and only the
                // checkbox itself changes.
                if (taskDispatcher != null) {
                    taskDispatcher.updateSelection(groupViewHolder.getAdapterPosition(), z);
                }
                return;
            }
            case 1: {
                GroupHeaderHolder groupHeaderHolder = (GroupHeaderHolder) this.holder;
                OnSelectionChangedListener selectionListener = groupHeaderHolder.childAdapter;
                if (selectionListener != null) {
                    selectionListener.onSelectionChanged(groupHeaderHolder.getAdapterPosition(), z);
                }
                return;
            }
            default: {
                MemberViewHolder memberViewHolder = (MemberViewHolder) this.holder;
                // Always passes 0 as the first argument to setMemberSelected, followed by the row
                // position and checked state.
                memberViewHolder.linkedFragment.setMemberSelected(0, memberViewHolder.getAdapterPosition(), z);
                return;
            }
        }
    }
}
