package com.ralravik.eclassteacher.groupmessage;

import android.os.Bundle;

import androidx.activity.q_2;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import com.ralravik.eclassteacher.R;

import app.groupmessage.GroupInfoFragment;

/**
 * Hosts the group info screen opened from the chat menu. The chat's extras (AppUserInfoID,
 * AppMessageGroupID, AppAccountID) become the fragment's arguments; the fragment sets the result
 * ("UpdateGroupInfo") the chat reads under request code 6.
 */
public class MessageGroupInfoActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_message);

        q_2.a(this);

        Bundle args = new Bundle();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            args.putInt("AppUserInfoID", extras.getInt("AppUserInfoID"));
            args.putInt("AppMessageGroupID", extras.getInt("AppMessageGroupID"));
            args.putInt("AppAccountID", extras.getInt("AppAccountID"));
        }
        GroupInfoFragment fragment = new GroupInfoFragment();
        fragment.I0(args);

        FragmentManager manager = getSupportFragmentManager();
        BackStackRecord transaction = new BackStackRecord(manager);
        transaction.i(R.id.groupmessage_fragment_container, fragment, null);
        transaction.e(false);
    }
}
