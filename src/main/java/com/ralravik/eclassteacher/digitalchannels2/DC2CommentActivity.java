/*
 * Hosts a CommentFragment for one photo, copying AppAccountID, AppTeacherID, AppPhotoID and
 * PhotoID from the launching intent into the fragment's arguments and placing it in
 * fragment_container.
 */
package com.ralravik.eclassteacher.digitalchannels2;

import app.tasks.AppUtils;

import app.dispatch.CommentFragment;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.R;
import com.bumptech.glide.e_2;

public class DC2CommentActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_comment);
        this.setTaskDescription(e_2.I());
        // Each id stays -1 when the intent has no extras, and the -1 getInt defaults cover any
        // single missing key, so the fragment receives all four keys.
        int accountId = -1;
        int teacherId = -1;
        int AppPhotoID = -1;
        int PhotoID = -1;

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            accountId = bundle.getInt("AppAccountID", -1);
            teacherId = bundle.getInt("AppTeacherID", -1);
            AppPhotoID = bundle.getInt("AppPhotoID", -1);
            PhotoID = bundle.getInt("PhotoID", -1);
        }

        Fragment commentFragment = new CommentFragment();
        Bundle args = AppUtils.bundleOf(accountId, "AppAccountID", teacherId, "AppTeacherID");
        args.putInt("AppPhotoID", AppPhotoID);
        args.putInt("PhotoID", PhotoID);

        commentFragment.I0(args);

        FragmentManager fm = this.k();
        // Begin the transaction
        BackStackRecord ft = new BackStackRecord(fm);

        ft.i(R.id.fragment_container, commentFragment, null);
        ft.e(false);
    }
}
