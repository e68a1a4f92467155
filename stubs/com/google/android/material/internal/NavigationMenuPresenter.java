// Stand-in for com.google.android.material.internal.NavigationMenuPresenter: holds the navigation view's header layout and its menu list view.
package com.google.android.material.internal;

import android.widget.LinearLayout;

public class NavigationMenuPresenter {
    public LinearLayout headerLayout;
    public LinearLayout menuView;
}
