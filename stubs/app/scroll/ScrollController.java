package app.scroll;

import android.view.View;
import android.widget.ListView;

// Stand-in for androidx.core's ListViewAutoScrollHelper: the list it scrolls, its state and flags;
// canScroll() while the list can still move down.
public class ScrollController {
    public final ListView listView;
    public final View view;
    public final ScrollState state = new ScrollState();
    public boolean animating;
    public boolean needsStart = true;
    public boolean needsCancel = true;

    public ScrollController(ListView listView) {
        this.listView = listView;
        this.view = listView;
    }

    public boolean canScroll() {
        return listView.canScrollList(1);
    }
}
