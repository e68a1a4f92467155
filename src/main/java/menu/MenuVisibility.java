package menu;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;

/**
 * One link of MainActivity's chain of drawer rights: shows or hides item, then hands back the
 * drawer item nextId for the next right.
 */
public final class MenuVisibility {
    public static MenuItem setVisibleAndFindNext(Boolean visible, MenuItem item, NavigationView navView, int nextId) {
        item.setVisible(visible);
        return navView.getMenu().findItem(nextId);
    }
}
