/*
 * Shows a borderless list of options with one marked as selected. Callers must put the options and
 * the selected index into the static fields before starting the activity, and item clicks go to a
 * dispatcher that holds this activity.
 */
package com.ralravik.eclassteacher.dropdownlist;

import app.ui.ItemClickDispatcher;

import app.dropdown.DropdownListAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.ralravik.eclassteacher.R;
import com.google.android.gms.internal.measurement.r0_2;

import java.util.ArrayList;

public class DropdownListActivity extends Activity {
    public ListView listView;

    public static ArrayList items;
    public static int selectedIndex;
    public static r0_2 sharedClient;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The static fields are empty after a process restart or when no caller set them, so the
        // activity closes at once instead of building an empty list.
        if (items == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_dropdown_list);

        listView = findViewById(R.id.listView_ddl);
        listView.setAdapter(new DropdownListAdapter(this, items, selectedIndex));
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new ItemClickDispatcher(6, this));
    }

}
