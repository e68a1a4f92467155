/*
 * An ItemTouchHelper callback shared by two adapters, picked by mode: mode 0 drives
 * PhotoGridAdapter, any other mode RecordListAdapter. A move rotates the adapter's backing list
 * with adjacent swaps and reports both positions to the adapter. The move also records the moving
 * holder on the adapter. The callbacks in j, and in a for mode 0, clear it again.
 * PhotoTouchListener reads the same holder field, so both classes share it through the adapter.
 */
package app.dispatch;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import androidx.recyclerview.widget.ItemTouchHelper;

public final class ItemMoveCallback extends ItemTouchHelper.Callback {
    public final int mode;
    public final RecyclerView.Adapter owner;

    public ItemMoveCallback(RecyclerView.Adapter owner, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
        this.a = -1;
    }

    // Drag in all four directions, no swipe
    @Override
    public final int d() {
        // Both modes return the same flag value.
        switch (mode) {
            case 0: {
                return 983055;
            }
            default: {
                return 983055;
            }
        }
    }

    @Override
    public void a(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        switch (mode) {
            case 0:
                super.a(recyclerView, viewHolder);
                // Restores the full opacity that i lowered to 0.7, and drops the dragging
                // reference.
                viewHolder.a.setAlpha(1.0f);
                ((PhotoGridAdapter) owner).draggingHolder = null;
                break;
            default:
                super.a(recyclerView, viewHolder);
                break;
        }
    }

    @Override
    public final boolean h(RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        switch (mode) {
            case 0: {
                int fromPos = viewHolder.getAdapterPosition();
                int toPos = target.getAdapterPosition();
                // getAdapterPosition returns -1 when a holder has no current position, and such a
                // move is refused.
                if (fromPos != -1 && toPos != -1) {
                    PhotoGridAdapter adapter = (PhotoGridAdapter) owner;
                    // For example, moving from 1 to 4 in [A,B,C,D,E] swaps (1,2), (2,3) and (3,4),
                    // which gives [A,C,D,E,B].
                    if (fromPos < toPos) {
                        for (int i = fromPos; i < toPos; i++) {
                            Collections.swap(adapter.photos, i, i + 1);
                        }
                    } else {
                        for (int i = fromPos; i > toPos; i--) {
                            Collections.swap(adapter.photos, i, i - 1);
                        }
                    }
                    adapter.a.c(fromPos, toPos);
                    // Recording the holder lets PhotoTouchListener consume the ACTION_UP that
                    // follows a real move.
                    adapter.draggingHolder = viewHolder;
                    return true;
                }
                return false;
            }
            default: {
                RecordListAdapter adapter = (RecordListAdapter) owner;
                // The holder is recorded before the position check, so a refused move still leaves
                // currentUser set. PhotoTouchListener's ACTION_CANCEL branch relies on this to
                // refresh.
                adapter.currentUser = viewHolder;
                int fromPos = viewHolder.getAdapterPosition();
                int toPos = target.getAdapterPosition();
                if (fromPos == -1 || toPos == -1) {
                    return false;
                }
                // Adjacent swaps shift every item in between by one, matching the move.
                if (fromPos < toPos) {
                    for (int i = fromPos; i < toPos; i++) {
                        Collections.swap(adapter.items, i, i + 1);
                    }
                } else {
                    for (int i = fromPos; i > toPos; i--) {
                        Collections.swap(adapter.items, i, i - 1);
                    }
                }
                adapter.a.c(fromPos, toPos);
                return true;
            }
        }
    }

    @Override
    public final boolean f() {
        switch (mode) {
            case 0:
                return false;
            default: {
                // Mode 0 always returns false. The record list follows the adapter's current
                // selectionMode.
                return ((RecordListAdapter) owner).selectionMode;
            }
        }
    }

    @Override
    public void i(RecyclerView.ViewHolder viewHolder, int actionState) {
        switch (mode) {
            case 0:
                // When actionState is 2 and a holder is given, the item is dimmed to 0.7 alpha. a
                // restores it.
                if (actionState == 2 && viewHolder != null) {
                    viewHolder.a.setAlpha(0.7f);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void j() {
        switch (mode) {
            case 0:
                ((PhotoGridAdapter) owner).draggingHolder = null;
                break;
            default:
                ((RecordListAdapter) owner).currentUser = null;
                break;
        }
    }
}
