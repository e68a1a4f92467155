package app.widget;

import androidx.appcompat.widget.SearchView;

/**
 * A search field's listener (TaggedHolder kind 17, the album search): onFilterChange gets the text
 * as it is typed.
 */
public interface DataCallback extends SearchView.OnQueryTextListener {
    boolean onFilterChange(String text);

    void onStringEvent(String text);

    @Override
    default boolean onQueryTextChange(String newText) {
        return onFilterChange(newText);
    }
}
