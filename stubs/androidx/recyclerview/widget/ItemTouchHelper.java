// Stand-in for androidx.recyclerview.widget.ItemTouchHelper: drags a row over the list and asks the callback to move it (no swipe).
package androidx.recyclerview.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Unlike the library's ItemTouchHelper, this stub never scrolls the list while a row is dragged
 * near its edge.
 */
public class ItemTouchHelper implements RecyclerView.OnItemTouchListener {
    public static final int ACTION_STATE_IDLE = 0;
    public static final int ACTION_STATE_DRAG = 2;
    public final Callback callback;
    RecyclerView recyclerView;
    GestureDetector gestures;
    RecyclerView.ViewHolder selected;
    float startX, startY, lastX, lastY;

    public ItemTouchHelper(Callback callback) {
        this.callback = callback;
    }

    public void attachToRecyclerView(RecyclerView view) {
        if (recyclerView == view) return;
        if (recyclerView != null) recyclerView.q.remove(this);
        recyclerView = view;
        if (view == null) return;
        view.q.add(this);
        gestures = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent event) {
                View child = childAt(event.getX(), event.getY(), null);
                if (child != null && callback.f()) startDrag(recyclerView.getChildViewHolder(child));
            }
        });
    }

    public void startDrag(RecyclerView.ViewHolder holder) {
        if (recyclerView == null || holder == null || holder.owner != recyclerView) return;
        if (((callback.d() >> 16) & 0xFF) == 0) return;
        if (selected != null) end();
        selected = holder;
        startX = lastX;
        startY = lastY;
        callback.i(holder, ACTION_STATE_DRAG);
    }

    View childAt(float x, float y, View skip) {
        float cx = x + recyclerView.getScrollX(), cy = y + recyclerView.getScrollY();
        for (int i = recyclerView.getChildCount() - 1; i >= 0; i--) {
            View child = recyclerView.getChildAt(i);
            if (child != skip && cx >= child.getLeft() && cx < child.getRight() && cy >= child.getTop() && cy < child.getBottom()) return child;
        }
        return null;
    }

    @Override
    public boolean a(RecyclerView view, MotionEvent event) {
        if (gestures != null) gestures.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        }
        if (selected == null) return false;
        b(event);
        return true;
    }

    @Override
    public void b(MotionEvent event) {
        if (selected == null) return;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                View view = selected.itemView;
                view.setTranslationX(event.getX() - startX);
                view.setTranslationY(event.getY() - startY);
                View over = childAt(event.getX(), event.getY(), view);
                RecyclerView.ViewHolder target = over == null ? null : recyclerView.getChildViewHolder(over);
                // Whichever row lies under the finger is offered to onMove at once, unlike the
                // library, which first waits for the dragged row to pass its move threshold and
                // then picks a target through canDropOver and chooseDropTarget.
                if (target != null && callback.h(selected, target)) {
                    view.setTranslationX(0);
                    view.setTranslationY(0);
                    startX = event.getX();
                    startY = event.getY();
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                end();
                break;
        }
    }

    void end() {
        RecyclerView.ViewHolder holder = selected;
        selected = null;
        callback.i(null, ACTION_STATE_IDLE);
        // The released row snaps back at once through clearView, unlike the library, which
        // animates it back into place before clearView runs.
        callback.a(recyclerView, holder);
    }

    @Override
    public void c(boolean disallowIntercept) {
        if (disallowIntercept && selected != null) end();
    }

    /** Stand-in for ItemTouchHelper.Callback: d = getMovementFlags, h = onMove, f = isLongPressDragEnabled, i = onSelectedChanged, a = clearView, j = onSwiped. */
    public abstract static class Callback {
        public int a = -1;

        public abstract int d();

        public abstract boolean h(RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

        public abstract void j();

        public boolean f() {
            return true;
        }

        public void i(RecyclerView.ViewHolder viewHolder, int actionState) {
        }

        public void a(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            viewHolder.itemView.setTranslationX(0);
            viewHolder.itemView.setTranslationY(0);
        }
    }
}
