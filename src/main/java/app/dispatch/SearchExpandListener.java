/*
 * Reacts to the album search action view opening and closing. Expanding only moves focus into the
 * action view. Collapsing puts the album search menu item back, may show the create-album item
 * again, calls searchView.t(false) and hides the soft keyboard.
 */
package app.dispatch;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.digitalchannels2.DC2AlbumListFragment;

public final class SearchExpandListener implements MenuItem.OnActionExpandListener {

    public final DC2AlbumListFragment fragment;


    public final Menu menu;
    public final String initialQuery;
    public final SearchView searchView;

    public SearchExpandListener(DC2AlbumListFragment fragment, Menu menu, String query, SearchView searchView) {
        this.fragment = fragment;
        this.menu = menu;
        this.initialQuery = query;
        this.searchView = searchView;

    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem searchItem) {
        MenuItem searchAlbumsItem = menu.findItem(R.id.action_search_albums);
        if (searchAlbumsItem != null) {
            searchAlbumsItem.setVisible(true);
        }

        if (fragment.createAlbumMenuItem != null) {
            if (fragment.createAlbumPermission != null && fragment.createAlbumPermission.equals("1")) {
                // The create-album item is shown again only when both createAlbumPermission and
                // initialQuery equal "1". In any other case its visibility is left as it was.
                if (initialQuery != null && initialQuery.equals("1")) {
                    fragment.createAlbumMenuItem.setVisible(true);
                }
            }
        }


        searchView.t(false);

        View view2 = fragment.R().getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so that step is
        // skipped.
        if (view2 != null) {
            InputMethodManager imm = (InputMethodManager) fragment.R().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
        }

        // Returning true lets the collapse go ahead, and the same holds for the expand below.
        return true;
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        item.getActionView().requestFocus();
        return true;
    }
}
