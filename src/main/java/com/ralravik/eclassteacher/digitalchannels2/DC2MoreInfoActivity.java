/*
 * Shows a PhotoInfoFragment for a single photo, passing it the account, teacher, app photo and
 * photo ids from the intent. Any missing extra reaches the fragment arguments as -1.
 */
package com.ralravik.eclassteacher.digitalchannels2;

import app.tasks.AppUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.dispatch.PhotoInfoFragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.R;
import com.bumptech.glide.e_2;

public class DC2MoreInfoActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dc2_more_info_layout);

        setTaskDescription(e_2.I());

        int appAccountID = -1;
        int appTeacherID = -1;
        int appPhotoID  = -1;
        int photoID  = -1;

        Bundle b = getIntent().getExtras();
        if (b != null) {
            appAccountID = b.getInt("AppAccountID", -1);
            appTeacherID = b.getInt("AppTeacherID", -1);
            appPhotoID = b.getInt("AppPhotoID", -1);
        photoID = b.getInt("PhotoID", -1);
        }
        // The fragment is placed in dc2_edit_highlight_container, the same container id the
        // highlight screens use, through a BackStackRecord on the support fragment manager.
        Fragment contentFragment = new PhotoInfoFragment();
        Bundle args = AppUtils.createArgs(appAccountID, "AppAccountID", appTeacherID, "AppTeacherID");
        args.putInt("AppPhotoID", appPhotoID);
        args.putInt("PhotoID", photoID);
        contentFragment.I0(args);

        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.BackStackRecord fragmentTransaction = new androidx.fragment.app.BackStackRecord(fragmentManager);
        fragmentTransaction.i(R.id.dc2_edit_highlight_container, contentFragment, null);
        fragmentTransaction.e(false);
    }
}
