// Stand-in for Material's navigation item listener as the posted selection (DispatchRunnable kind 27) calls it.
package app.navigation;

import com.google.android.material.navigation.NavigationView;

public interface ItemSelectedListener {
    void onSelected(MenuEntry item, NavigationView view, boolean selected);
}
