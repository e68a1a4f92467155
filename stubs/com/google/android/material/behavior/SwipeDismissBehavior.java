package com.google.android.material.behavior;

import android.view.View;

import app.dispatch3.MultiHandler;

// Stand-in for Material's SwipeDismissBehavior: b = the dismiss listener, e = swipe direction
// (0 start-to-end, 1 end-to-start, 2 any); w(view) = canSwipeDismissView.
public class SwipeDismissBehavior {
    public MultiHandler b;
    public int e = 2;

    public boolean w(View view) {
        return view != null;
    }
}
