/*
 * Returns true for both expand and collapse, so the action view may always open and close.
 */
package app.groupmessage;

import android.view.MenuItem;

public final class SearchExpandListener implements 
    MenuItem.OnActionExpandListener {

    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        return true;
    }
}
