package com.google.android.material.datepicker;

import androidx.recyclerview.widget.RecyclerView;

// Stand-in for Material's MaterialCalendar (minified k_2) as IndexedRunnable kind 5 uses it: v0 = its
// month list.
public class k_2 {
    public RecyclerView v0;
}
