// Stand-in for Material's CarouselLayoutManager: a horizontal row of the list's children; r0() =
// refreshKeylineState, which lays the carousel out again after a size change.
package com.google.android.material.carousel;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CarouselLayoutManager extends LinearLayoutManager {
    public CarouselLayoutManager() {
        super(HORIZONTAL);
    }

    public void r0() {
        if (rv != null) rv.requestLayout();
    }
}
