package menu;

import android.view.MenuItem;

// Stand-in for appcompat's MenuBuilder.Callback and MenuPresenter.Callback (one interface in the merged
// code): an implementer overrides the calls it handles; the others do nothing.
public interface MenuCallback {
    default boolean onMenuItemSelected(MenuModel menu, MenuItem item) {
        return false;
    }

    default void onMenuOpened(MenuModel menu) {
    }

    default void onCloseMenu(MenuModel menu, boolean allMenusAreClosing) {
    }

    default boolean onOpenSubMenu(MenuModel menu) {
        return false;
    }
}
