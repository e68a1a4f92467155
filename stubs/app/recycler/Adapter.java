package app.recycler;

import androidx.recyclerview.widget.RecyclerView;

// Stand-in for RecyclerView.LayoutManager's smoothScrollToPosition(recyclerView, state, position) under the
// name IndexedRunnable kind 5 calls it; RecyclerView.LayoutManager implements it.
public interface Adapter {
    void onScrollStateChanged(RecyclerView recyclerView, int position);
}
