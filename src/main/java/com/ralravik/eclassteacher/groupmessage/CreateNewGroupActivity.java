/*
 * Opens the group-creation screen by reading ids from the start intent and putting one of two
 * fragments into the container. The old contactee flag picks a group picker that gets only the
 * user and account ids. Otherwise a member fragment gets those ids plus the create mode, auto id
 * and message group id.
 */
package com.ralravik.eclassteacher.groupmessage;

import android.os.Bundle;

import androidx.activity.q_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.BackStackRecord;

import androidx.appcompat.app.AppCompatActivity;

import com.ralravik.eclassteacher.R;

import app.groupmessage.GroupPickerFragment;
import app.groupmessage.GroupMessageMemberFragment;

public class CreateNewGroupActivity extends AppCompatActivity {

    public int userInfoId;
    public int accountId;
    public int createMode;
    public int createAutoId;
    public int messageGroupId;
    public boolean useOldContacteeMethod;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_message);

        q_2.a(this);

        // Without extras all ids stay 0, the message group id stays 0 rather than -1, and the new
        // member fragment is used.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            userInfoId = b.getInt("appUserInfoID");
            accountId = b.getInt("appAccountID");
            createMode = b.getInt("createMode");
            createAutoId = b.getInt("createAutoID");
            // -1 is the default when no message group id is passed.
            messageGroupId = b.getInt("appMessageGroupID", -1);
            useOldContacteeMethod = b.getBoolean("oldContacteeMethod", false);
        }

        Fragment fragment;

        // The picker branch passes no create mode, auto id or group id.
        if(useOldContacteeMethod) {
            fragment = new GroupPickerFragment();
            Bundle args = new Bundle();
            args.putInt("appUserInfoID", userInfoId);
            args.putInt("appAccountID", accountId);
            fragment.I0(args);
        } else {
            fragment = new GroupMessageMemberFragment();
            Bundle args = new Bundle();
            args.putInt("appUserInfoID", userInfoId);
            args.putInt("appAccountID", accountId);
            args.putInt("createMode", createMode);
            args.putInt("createAutoID", createAutoId);
            args.putInt("appMessageGroupID", messageGroupId);
            fragment.I0(args);
        }

        // The fragment is added on each creation, including after rotation, with no check for one
        // already in the container.
        FragmentManager manager = getSupportFragmentManager();
        BackStackRecord transaction =  new BackStackRecord(manager);
        transaction.i(R.id.groupmessage_fragment_container, fragment, null);
        transaction.e(false);
    }
}
