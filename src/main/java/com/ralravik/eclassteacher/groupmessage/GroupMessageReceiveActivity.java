/*
 * Opens the send screen for a group message. It copies the user id, message id, file name and
 * rotation from the start intent into a send fragment placed in the shared group message
 * container. The session token, session id and user name are read from the session singleton and
 * written back to it, not passed as fragment arguments.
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

import app.model.SessionState;

import app.groupmessage.GroupMessageSendFragment;

public class GroupMessageReceiveActivity extends AppCompatActivity {

    public int userInfoId;
    public int groupMessageId;
    public String fileName;
    public String storageDirectory;
    public String sessionId;
    public String sharedImageName;
    public int rotationDegree;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_message);

        q_2.a(this);

        d_2.y(this);

        Bundle b = getIntent().getExtras();

        SessionState sessionState = SessionState.INSTANCE;

        if(b != null){
            userInfoId = b.getInt("appUserInfoID");
            groupMessageId = b.getInt("groupMessageID");
            fileName = b.getString("filename");
            rotationDegree = b.getInt("rotationDegree");
            // storageDirectory holds a copy of the session token, not a directory path.
            storageDirectory = sessionState.token;
            sessionId = sessionState.sessionId;
            sharedImageName = sessionState.userName;
        }

        Fragment fragment = new GroupMessageSendFragment();
        Bundle args = new Bundle();
        args.putInt("appUserInfoID", userInfoId);
        args.putInt("groupMessageID", groupMessageId);
        // With no extras the three saved values are still null, so this writes null into the
        // session token, user name and session id.
        sessionState.token = storageDirectory;
        sessionState.userName = sharedImageName;
        sessionState.sessionId = sessionId;
        args.putString("filename", fileName);
        args.putInt("rotationDegree", rotationDegree);
        fragment.I0(args);

        FragmentManager manager = getSupportFragmentManager();
        BackStackRecord transaction =  new BackStackRecord(manager);
        transaction.i(R.id.groupmessage_fragment_container, fragment, null);
        transaction.e(false);
    }
}
