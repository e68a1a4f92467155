/*
 * A RecyclerView scroll listener whose scroll-state and scroll callbacks both ignore every event.
 */
package app.home;

import androidx.recyclerview.widget.RecyclerView;


public final class EmptyScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
    }
}
