/*
 * Click handler that changes a NewsListFragment's sort order: mode 0 calls setSortDescending and
 * any other mode calls setSortAscending, on every click, with no further state.
 */
package app.background;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final NewsListFragment owner;

    public ActionClickListener(NewsListFragment newsListFragment, int i) {
        this.mode = i;
        this.owner = newsListFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.owner.setSortDescending();
                return;
            default:
                this.owner.setSortAscending();
                return;
        }
    }
}
