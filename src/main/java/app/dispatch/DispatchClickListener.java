/*
 * Handles a click on a list row by switching on kind, where each kind expects a specific owner
 * adapter, holder type and item type, and a mismatch fails at the cast. Kind 0 toggles a photo
 * item in the adapter's selection list and refreshes the picker's count bar, while kinds 1 and 2
 * forward the item and position to a grid fragment. Kind 3 starts a pending action for a key on a
 * key list fragment. Any other kind moves the highlighted section row and loads that section's
 * room, location and slots into the period fragment.
 */
package app.dispatch;

import android.view.View;

import com.ralravik.eclassteacher.includes.MyApplication;

import app.ekey.DeviceViewHolder;
import app.ekey.EKeyListFragment;
import app.ekey.EKeyPeriodFragment;
import app.ekey.HeaderViewHolder;
import app.ekey.KeyListAdapter;
import app.model.EKeyItem;
import app.model.EkeyPeriodGroup;
import app.model.ParcelableLesson;
import androidx.recyclerview.widget.RecyclerView;
import app.sections.SectionAdapter;

import java.util.ArrayList;

public final class DispatchClickListener implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.ViewHolder holder;
    public final Object owner;
    /**
     * The row's data, cast per kind to ParcelableLesson, EKeyItem or EkeyPeriodGroup.
     */
    public final Object item;

    public DispatchClickListener(Object owner, RecyclerView.ViewHolder holder, Object item, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.holder = holder;
        this.item = item;
    }

    /**
     * Fixes kind at 4, which onClick handles in its default branch.
     */
    public DispatchClickListener(SectionAdapter owner, HeaderViewHolder sessionHeaderViewHolder, int id, EkeyPeriodGroup ekeyPeriodGroup) {
        this.kind = 4;
        this.owner = owner;
        this.holder = sessionHeaderViewHolder;
        this.item = ekeyPeriodGroup;
    }

    @Override
    public final void onClick(View v) {
        Object item = this.item;
        RecyclerView.ViewHolder holder = this.holder;
        Object owner = this.owner;
        switch (this.kind) {
            case 0: {
                int pos = ((PhotoViewHolder4) holder).getAdapterPosition();
                RecordListAdapter recordListAdapter = (RecordListAdapter) owner;
                // When the adapter has no imageLoader nothing happens, not even the selection
                // toggle.
                if ((PhotoPickerFragment) recordListAdapter.imageLoader != null) {
                    ArrayList selectedItems = (ArrayList) recordListAdapter.selectedItems;
                    ParcelableLesson parcelableLesson = (ParcelableLesson) item;
                    // Toggles membership: a click on an unselected item appends it and a click on
                    // a selected one removes it, so two clicks restore the list.
                    if (!selectedItems.contains(parcelableLesson)) {
                        ((ArrayList) recordListAdapter.selectedItems).add(parcelableLesson);
                    } else {
                        ((ArrayList) recordListAdapter.selectedItems).remove(parcelableLesson);
                    }
                    PhotoPickerFragment photoPickerFragment = (PhotoPickerFragment) recordListAdapter.imageLoader;
                    // The row redraws and the count bar appears only when reorderFlag is set;
                    // otherwise the selection list changes with no visible update.
                    if (photoPickerFragment.reorderFlag) {
                        photoPickerFragment.photoAdapter.notifyItemChanged(pos);
                        ArrayList arrayList2 = new ArrayList<>();
                        RecordListAdapter photoAdapter = photoPickerFragment.photoAdapter;
                        // Counts from the fragment's photoAdapter selection, falling back to an
                        // empty list so the label shows 0 when that adapter is null; three
                        // selected items put "3" into the format string.
                        ArrayList arrayList = photoAdapter != null ? (ArrayList) photoAdapter.selectedItems : arrayList2;
                        photoPickerFragment.reorderBar.setVisibility(0);
                        String countLabel = String.format(photoPickerFragment.E0().getString(2131886386), String.valueOf(arrayList.size()));
                        photoPickerFragment.countText.setText(countLabel);
                    }
                }
                return;
            }
            case 1: {
                int pos = ((ImageViewHolder) holder).getAdapterPosition();
                PhotoGridFragment photoGalleryFragment = ((MediaSelectAdapter) owner).listener;
                if (photoGalleryFragment != null) {
                    photoGalleryFragment.onPhotoClicked((ParcelableLesson) item, pos);
                }
                return;
            }
            case 2: {
                int pos = ((PhotoItemViewHolder) holder).getAdapterPosition();
                PhotoGridFragment photoGalleryFragment = ((PhotoListAdapter2) owner).listener;
                if (photoGalleryFragment != null) {
                    photoGalleryFragment.onPhotoClicked((ParcelableLesson) item, pos);
                }
                return;
            }
            case 3: {
                EKeyListFragment fragment = ((KeyListAdapter) owner).owner;
                if (fragment != null) {
                    RecyclerView.ViewHolder deviceHolder = (DeviceViewHolder) holder;
                    EKeyItem key = (EKeyItem) item;
                    int state = key.keyStatus;
                    // A key in state 0 or 1 starts an action only if none is pending; the key and
                    // its row view are stored on the fragment before the call. State 2 shows help,
                    // and any other state, or state 0 or 1 while a choice is pending, does
                    // nothing.
                    if ((state == 1 || state == 0) && !fragment.pendingChoice) {
                        fragment.pendingChoice = true;
                        fragment.pendingKey = key;
                        fragment.pendingView = deviceHolder.itemView;
                        fragment.onBluetoothStateAction(1, fragment.pendingView, key);
                    } else if (state == 2) {
                        fragment.showHelpDialog();
                    }
                }
                return;
            }
            default: {
                SectionAdapter sectionAdapter = (SectionAdapter) owner;
                // Redraws the previously selected row, moves selectedPosition to this header's
                // layout position, then redraws that one, so just the old and new rows refresh.
                sectionAdapter.notifyItemChanged(sectionAdapter.selectedPosition);
                sectionAdapter.selectedPosition = ((HeaderViewHolder) holder).getLayoutPosition();
                sectionAdapter.notifyItemChanged(sectionAdapter.selectedPosition);
                EKeyPeriodFragment fragment2 = (EKeyPeriodFragment) sectionAdapter.periodFragment;
                if (fragment2 != null) {
                    EkeyPeriodGroup group = (EkeyPeriodGroup) item;
                    String room = group.room;
                    fragment2.roomText.setText(room);
                    fragment2.locationText.setText(group.location);
                    // The slot list is cleared, refilled from the clicked group's slots and fully
                    // redrawn, so it shows only that section.
                    fragment2.sessionItems.clear();
                    fragment2.sessionItems.addAll(group.slots);
                    fragment2.sessionAdapter.notifyDataSetChanged();
                }
                return;
            }
        }
    }
}
