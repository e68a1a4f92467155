/*
 * Opens the forward screen by copying the user id, the selected message id and the group message
 * id from the start intent into a forward fragment placed in the shared group message container.
 */
package com.ralravik.eclassteacher.groupmessage;

import android.os.Bundle;

import androidx.activity.q_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.BackStackRecord;

import androidx.appcompat.app.AppCompatActivity;

import com.ralravik.eclassteacher.R;
import com.bumptech.glide.d_2;

import app.groupmessage.ForwardMessageFragment;

public class GroupMessageForwardActivity extends AppCompatActivity {

    public int userInfoId;
    public int selectedMessageId;
    public int groupMessageId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_message);

        q_2.a(this);

        d_2.y(this);

        // Without extras all three ids are passed on as 0.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            userInfoId = b.getInt("appUserInfoID");
            selectedMessageId = b.getInt("selectedAppGroupMessageID");
            groupMessageId = b.getInt("groupMessageID");
        }

        // The same three keys are used for the intent and the fragment arguments, so each value is
        // handed through unchanged.
        Fragment fragment = new ForwardMessageFragment();
        Bundle args = new Bundle();
        args.putInt("appUserInfoID", userInfoId);
        args.putInt("selectedAppGroupMessageID", selectedMessageId);
        args.putInt("groupMessageID", groupMessageId);
        fragment.I0(args);

        FragmentManager manager = getSupportFragmentManager();
        BackStackRecord transaction =  new BackStackRecord(manager);
        transaction.i(R.id.groupmessage_fragment_container, fragment, null);
        transaction.e(false);
    }
}
