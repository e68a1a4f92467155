// Stand-in for the sectioned-adapter library's adapter under the name widget.SectionAdapter that the code calls.
package widget;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

public class SectionAdapter extends SectionedRecyclerViewAdapter {
    /** Redraws every section. */
    public void refresh() {
        notifyDataSetChanged();
    }
}
