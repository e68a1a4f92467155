// Stand-in for AppCompat's MenuItemImpl, the item type of the navigation view's menu.
package app.navigation;

import android.view.MenuItem;

public interface MenuEntry extends MenuItem {
}
