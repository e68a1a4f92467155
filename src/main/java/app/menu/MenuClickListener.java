package app.menu;

import android.view.MenuItem;

/**
 * Told which entry of a popup menu was picked.
 */
public interface MenuClickListener {
    void onMenuItemClick(MenuItem menuItem);
}
