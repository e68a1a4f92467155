// Stand-in for the drawer-toggle delegate an AppCompat activity hands out (AppCompatDelegateImpl's ActionBarDrawableToggleImpl).
package dc2;

import android.app.Activity;

import appcompat.CompatDelegate;

public class ActivityDelegateHolder {
    public final CompatDelegate delegate;

    public ActivityDelegateHolder(Activity activity) {
        delegate = new CompatDelegate(activity);
    }
}
