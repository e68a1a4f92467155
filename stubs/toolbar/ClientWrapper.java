package toolbar;

import android.view.MenuItem;

// Stand-in for appcompat's Toolbar.OnMenuItemClickListener.
public interface ClientWrapper {
    boolean onMenuItemClick(MenuItem item);
}
