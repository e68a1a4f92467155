/*
 * Shows TargetListFragment in group_list_container, passing on the account ID, teacher ID, list
 * type and previous target list from the intent as fragment arguments.
 */
package com.ralravik.eclassteacher.digitalchannels2;

import app.tasks.AppUtils;

import app.dispatch.TargetListFragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class DC2AlbumGroupListActivity extends AppCompatActivity {
    public int appAccountId;
    public int teacherId;
    public int listTypeId;
    public ArrayList previousTargetList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dc2_album_group_list);

        Bundle extras = getIntent().getExtras();
        // Without extras the IDs stay 0 and previousTargetList stays null; with extras, a missing
        // ListTypeID becomes -1.
        if (extras != null) {
            appAccountId = extras.getInt("AppAccountID");
            teacherId = extras.getInt("AppTeacherID");
            listTypeId = extras.getInt("ListTypeID", -1);
            previousTargetList = extras.getParcelableArrayList("previousTargetList");
        }

        Fragment targetListFragment = new TargetListFragment();

        // Starts from the bundle AppUtils.bundleOfInts builds from the two IDs and their keys,
        // then adds the list type and the previous targets.
        Bundle fragmentArgs = AppUtils.bundleOfInts(teacherId, "AppAccountID", appAccountId, "AppTeacherID");
        fragmentArgs.putInt("ListTypeID", listTypeId);
        fragmentArgs.putParcelableArrayList("previousTargetList", previousTargetList);
        targetListFragment.I0(fragmentArgs);

        FragmentManager fm = this.k();
        androidx.fragment.app.BackStackRecord fragmentManager = new androidx.fragment.app.BackStackRecord(fm);
        fragmentManager.i(R.id.group_list_container, targetListFragment, null);
        fragmentManager.e(false);
    }


}
