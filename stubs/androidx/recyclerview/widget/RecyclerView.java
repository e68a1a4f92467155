// Stand-in for androidx.recyclerview.widget.RecyclerView: creates one holder per item through the adapter, binds it and lays the rows out through the layout manager.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Unlike the library, this stub keeps a live holder and child view for every adapter position, so
 * nothing is recycled while scrolling and each data change rebuilds or rebinds the rows at once,
 * not at the next layout.
 */
public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    public Adapter adapter;
    public LayoutManager n;
    /** mLayoutSuppressed: while set, smooth scrolls are ignored. */
    public boolean x;
    public final ArrayList<ViewHolder> holders = new ArrayList<>();
    public final ArrayList<ItemDecoration> decorations = new ArrayList<>();
    public final ArrayList<OnScrollListener> scrollListeners = new ArrayList<>();
    public final ArrayList<OnItemTouchListener> q = new ArrayList<>();
    public RecycledViewPool pool = new RecycledViewPool();
    public final Recycler recycler = new Recycler();
    public final State state = new State();
    OnItemTouchListener touchTarget;
    boolean populating, dirty, populateOnAttach, layoutSuppressed;
    float lastX, lastY;
    int scrollState;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public void setAdapter(Adapter newAdapter) {
        if (adapter != null) adapter.a.views.remove(this);
        adapter = newAdapter;
        if (adapter != null) adapter.a.views.add(this);
        for (ViewHolder holder : holders) holder.owner = null;
        holders.clear();
        removeAllViews();
        // As the library, rows are made at the first layout: a list not yet on a window (a screen
        // still building its views) gets them when it is attached.
        if (isAttachedToWindow()) {
            populate();
        } else {
            populateOnAttach = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (populateOnAttach) {
            populateOnAttach = false;
            populate();
        }
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (n != null) n.rv = null;
        n = layout;
        if (layout != null) layout.rv = this;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return n;
    }

    /**
     * Does nothing here, whereas the library relies on this flag to skip relayout of the list
     * itself when the adapter's contents change.
     */
    public void setHasFixedSize(boolean fixed) {
    }

    /** As the library's: a suppressed list takes no touch; unlike the framework's ViewGroup.suppressLayout, its parent still lays it out. */
    @Override
    public final void suppressLayout(boolean suppress) {
        layoutSuppressed = suppress;
    }

    public void setRecycledViewPool(RecycledViewPool viewPool) {
        pool = viewPool == null ? new RecycledViewPool() : viewPool;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
        invalidate();
    }

    public int getItemDecorationCount() {
        return decorations.size();
    }

    public void removeItemDecoration(ItemDecoration decoration) {
        if (decorations.remove(decoration)) {
            requestLayout();
            invalidate();
        }
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        q.add(listener);
    }

    public ViewHolder getChildViewHolder(View child) {
        for (ViewHolder holder : holders) if (holder.itemView == child) return holder;
        return null;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder == null ? NO_POSITION : holder.position;
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        return position >= 0 && position < holders.size() ? holders.get(position) : null;
    }

    public void scrollToPosition(int position) {
        scrollToChild(position, 0);
    }

    /**
     * Jumps at once like scrollToPosition, with no animation and no settling scroll state, unlike
     * the library, which animates through the layout manager's smoothScrollToPosition.
     */
    public void smoothScrollToPosition(int position) {
        scrollToChild(position, 0);
    }

    void scrollToChild(int position, int offset) {
        if (position < 0 || position >= holders.size()) return;
        View child = holders.get(position).itemView;
        boolean horizontal = n != null && n.horizontal();
        int target = (horizontal ? child.getLeft() : child.getTop()) - offset;
        scrollContent(horizontal ? target - getScrollX() : 0, horizontal ? 0 : target - getScrollY());
    }

    void scrollContent(int dx, int dy) {
        int maxX = Math.max(0, contentExtent(true) - getWidth());
        int maxY = Math.max(0, contentExtent(false) - getHeight());
        int x = Math.max(0, Math.min(maxX, getScrollX() + dx));
        int y = Math.max(0, Math.min(maxY, getScrollY() + dy));
        int movedX = x - getScrollX(), movedY = y - getScrollY();
        scrollTo(x, y);
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) listener.onScrolled(this, movedX, movedY);
    }

    int contentExtent(boolean horizontal) {
        int extent = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            extent = Math.max(extent, horizontal ? child.getRight() : child.getBottom());
        }
        return extent + (horizontal ? getPaddingRight() : getPaddingBottom());
    }

    /** Creates a holder for every item, reusing the old ones of the same view type, and binds it. */
    void populate() {
        if (populating) {
            dirty = true;
            return;
        }
        populating = true;
        try {
            do {
                dirty = false;
                HashMap<Integer, ArrayDeque<ViewHolder>> spare = new HashMap<>();
                for (ViewHolder holder : holders) {
                    spare.computeIfAbsent(holder.itemViewType, k -> new ArrayDeque<>()).add(holder);
                }
                holders.clear();
                removeAllViews();
                int count = adapter == null ? 0 : adapter.getItemCount();
                for (int position = 0; position < count; position++) {
                    int type = adapter.getItemViewType(position);
                    ArrayDeque<ViewHolder> free = spare.get(type);
                    ViewHolder holder = free != null && !free.isEmpty() ? free.poll() : pool.take(type);
                    if (holder == null) {
                        holder = adapter.onCreateViewHolder(this, type);
                        holder.itemViewType = type;
                    }
                    holder.owner = this;
                    holder.position = position;
                    holders.add(holder);
                    View view = holder.itemView;
                    if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    addView(view, params instanceof LayoutParams ? params
                            : params == null ? generateDefaultLayoutParams() : generateLayoutParams(params));
                    adapter.onBindViewHolder(holder, position);
                }
                for (ArrayDeque<ViewHolder> rest : spare.values()) {
                    for (ViewHolder holder : rest) {
                        holder.owner = null;
                        pool.put(holder);
                    }
                }
            } while (dirty);
        } finally {
            populating = false;
        }
        requestLayout();
        invalidate();
    }

    void itemChanged(int position) {
        if (populating || position < 0 || position >= holders.size()
                || adapter.getItemViewType(position) != holders.get(position).itemViewType) {
            populate();
            return;
        }
        adapter.onBindViewHolder(holders.get(position), position);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // With no layout manager set, this stub still measures and lays out the rows as a vertical
        // list, unlike the library, which skips layout and shows no rows.
        LayoutManager layout = n != null ? n : new LinearLayoutManager(VERTICAL);
        int[] size = layout.measureChildren(this, widthSpec, heightSpec);
        setMeasuredDimension(resolveSize(size[0], widthSpec), resolveSize(size[1], heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (n != null) {
            n.h0(recycler, state);
        } else {
            new LinearLayoutManager(VERTICAL).layoutChildren(this);
        }
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) listener.onScrolled(this, 0, 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ItemDecoration decoration : decorations) decoration.onDraw(canvas, this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) touchTarget = null;
        for (OnItemTouchListener listener : new ArrayList<>(q)) {
            if (listener.a(this, event)) {
                touchTarget = listener;
                return true;
            }
        }
        // The list never intercepts a drag for its own scrolling, unlike the library, which takes
        // over the gesture once it passes the touch slop, so here a child that consumes the
        // touches keeps them.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (layoutSuppressed) return false;
        if (touchTarget != null) {
            touchTarget.b(event);
            if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) touchTarget = null;
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                boolean horizontal = n != null ? n.e() : false;
                boolean vertical = n != null ? n.d() : true;
                int dx = horizontal ? (int) (lastX - event.getX()) : 0;
                int dy = vertical ? (int) (lastY - event.getY()) : 0;
                lastX = event.getX();
                lastY = event.getY();
                if (scrollState != SCROLL_STATE_DRAGGING) setScrollState(SCROLL_STATE_DRAGGING);
                scrollContent(dx, dy);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Scrolling stops dead on release with no fling, unlike the library, which can
                // fling with the release velocity and pass through the settling state.
                setScrollState(SCROLL_STATE_IDLE);
                return true;
        }
        return super.onTouchEvent(event);
    }

    void setScrollState(int newState) {
        if (scrollState == newState) return;
        scrollState = newState;
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) listener.onScrollStateChanged(this, newState);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        for (OnItemTouchListener listener : new ArrayList<>(q)) listener.c(disallow);
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) params) : new LayoutParams(params);
    }

    /** Stand-in for RecyclerView.Adapter; the real and the minified member names lead to the same place. */
    public abstract static class Adapter {
        public final AdapterDataObservable a = new AdapterDataObservable();

        /**
         * Each library method and its short-named twin call each other by default, so an adapter
         * that overrides neither recurses until the stack overflows; in the library, getItemCount,
         * onCreateViewHolder and onBindViewHolder are abstract.
         */
        public int getItemCount() {
            return a();
        }

        /** getItemCount */
        public int a() {
            return getItemCount();
        }

        public long getItemId(int position) {
            return b(position);
        }

        /** getItemId */
        public long b(int position) {
            return NO_POSITION;
        }

        public int getItemViewType(int position) {
            return c(position);
        }

        /** getItemViewType */
        public int c(int position) {
            return 0;
        }

        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return g(parent, viewType);
        }

        /** onCreateViewHolder */
        public ViewHolder g(ViewGroup parent, int viewType) {
            return onCreateViewHolder(parent, viewType);
        }

        public void onBindViewHolder(ViewHolder holder, int position) {
            f(holder, position);
        }

        /** onBindViewHolder */
        public void f(ViewHolder holder, int position) {
            onBindViewHolder(holder, position);
        }

        public final void notifyDataSetChanged() {
            a.b();
        }

        public final void notifyItemChanged(int position) {
            a.e(position);
        }

        /**
         * Inserts, removes and range changes all rebuild and rebind every row at once, with no
         * item animations, unlike the library, which updates only the affected rows and animates
         * them.
         */
        public final void notifyItemInserted(int position) {
            a.b();
        }

        public final void notifyItemRemoved(int position) {
            a.b();
        }

        public final void notifyItemMoved(int from, int to) {
            a.c(from, to);
        }

        public final void notifyItemRangeChanged(int start, int count) {
            a.b();
        }
    }

    /** The adapter's observers: every RecyclerView showing it. */
    public static class AdapterDataObservable {
        final ArrayList<RecyclerView> views = new ArrayList<>();

        /** notifyChanged */
        public void b() {
            for (RecyclerView view : new ArrayList<>(views)) view.populate();
        }

        /** notifyItemMoved: the rows are rebound in their new order */
        public void c(int from, int to) {
            b();
        }

        /** notifyItemChanged of one row */
        public void e(int position) {
            for (RecyclerView view : new ArrayList<>(views)) view.itemChanged(position);
        }
    }

    /** Stand-in for RecyclerView.ViewHolder (a is itemView). */
    public abstract static class ViewHolder {
        public final View itemView;
        public View a;
        public int itemViewType;
        int position = NO_POSITION;
        RecyclerView owner;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
            this.a = itemView;
        }

        public final int getAdapterPosition() {
            return owner == null ? NO_POSITION : position;
        }

        public final int getLayoutPosition() {
            return position;
        }

        public final int getItemViewType() {
            return itemViewType;
        }
    }

    /** Places the children; LinearLayoutManager does the work. */
    public abstract static class LayoutManager implements app.recycler.Adapter {
        public RecyclerView rv;

        /** smoothScrollToPosition(recyclerView, state, position) */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int position) {
            recyclerView.smoothScrollToPosition(position);
        }

        /** canScrollVertically */
        public boolean d() {
            return false;
        }

        /** canScrollHorizontally */
        public boolean e() {
            return false;
        }

        boolean horizontal() {
            return false;
        }

        public int getChildCount() {
            return rv == null ? 0 : rv.getChildCount();
        }

        public int getItemCount() {
            return rv == null || rv.adapter == null ? 0 : rv.adapter.getItemCount();
        }

        /** onLayoutChildren */
        public void h0(Recycler recycler, State state) {
            if (rv != null) layoutChildren(rv);
        }

        abstract int[] measureChildren(RecyclerView parent, int widthSpec, int heightSpec);

        abstract void layoutChildren(RecyclerView parent);
    }

    /** Stand-in for RecyclerView.LayoutParams. */
    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /** Stand-in for RecyclerView.ItemDecoration (onDraw with the State parameter removed). */
    public abstract static class ItemDecoration {
        public void onDraw(Canvas canvas, RecyclerView parent) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /** Stand-in for RecyclerView.OnItemTouchListener: a = onInterceptTouchEvent, b = onTouchEvent, c = onRequestDisallowInterceptTouchEvent. */
    public interface OnItemTouchListener {
        boolean a(RecyclerView view, MotionEvent event);

        void b(MotionEvent event);

        void c(boolean disallowIntercept);
    }

    /** Stand-in for RecyclerView.RecycledViewPool: holders put aside, by view type, for any list sharing the pool. */
    public static class RecycledViewPool {
        final HashMap<Integer, ArrayDeque<ViewHolder>> free = new HashMap<>();

        /**
         * The pool has no per-type limit here, unlike the library, which by default keeps up to
         * five holders of each view type and drops the rest.
         */
        void put(ViewHolder holder) {
            free.computeIfAbsent(holder.itemViewType, k -> new ArrayDeque<>()).add(holder);
        }

        ViewHolder take(int type) {
            ArrayDeque<ViewHolder> list = free.get(type);
            return list == null ? null : list.poll();
        }
    }

    public static final class Recycler {
    }

    public static class State {
    }
}
