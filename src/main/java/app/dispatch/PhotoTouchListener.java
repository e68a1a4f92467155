/*
 * A touch handler that starts an ItemTouchHelper drag as soon as an item is pressed. Mode 0 serves
 * PhotoGridAdapter and any other mode serves RecordListAdapter. It works with ItemMoveCallback
 * through each adapter's dragging-holder field, which a move sets and this listener clears.
 */
package app.dispatch;

import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public final class PhotoTouchListener implements View.OnTouchListener {
    public final int mode;
    public final RecyclerView.Adapter target;
    public final RecyclerView.ViewHolder holder;

    public PhotoTouchListener(RecyclerView.Adapter target, RecyclerView.ViewHolder holder, int mode) {
        this.mode = mode;
        this.target = target;
        this.holder = holder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (mode) {
            case 0: {
                PhotoGridAdapter adapter = (PhotoGridAdapter) target;
                // Mode 0 returns false, letting the event pass on, unless the grid is selectable
                // and has a helper attached.
                if (!adapter.selectable.booleanValue() || adapter.itemTouchHelper == null) {
                    return false;
                }
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    adapter.itemTouchHelper.startDrag((SelectablePhotoViewHolder) holder);
                } else if (event.getActionMasked() != MotionEvent.ACTION_UP || adapter.draggingHolder == null) {
                    return false;
                } else {
                    adapter.draggingHolder = null;
                }
                return true;
            }
            default: {
                int action = event.getActionMasked();
                RecordListAdapter adapter = (RecordListAdapter) target;
                if (action == MotionEvent.ACTION_DOWN) {
                    ((ItemTouchHelper) adapter.extraState).startDrag((PhotoViewHolder4) holder);
                } else if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    RecyclerView.ViewHolder dragging = (RecyclerView.ViewHolder) adapter.currentUser;
                    // On cancel after a move, the whole list is rebound and the dragging reference
                    // dropped. A cancel with no move changes nothing.
                    if (dragging != null) {
                        adapter.notifyDataSetChanged();
                        adapter.currentUser = null;
                    }
                }
                // The record list consumes every touch, whatever the action.
                return true;
            }
        }
    }
}
