/*
 * Shows one message attachment image full screen. Flags and ids come from the start intent and are
 * passed to an attachment fragment in the image container. The session token is not put into the
 * fragment arguments; it travels through the shared session singleton.
 */
package com.ralravik.eclassteacher.groupmessage;

import android.os.Bundle;

import androidx.activity.q_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.BackStackRecord;

import androidx.appcompat.app.AppCompatActivity;

import com.ralravik.eclassteacher.R;
import com.bumptech.glide.e_2;

import app.model.SessionState;

import app.groupmessage.LocalizedLabel;
import app.groupmessage.MessageAttachmentFragment;

public class GroupMessageImageActivity extends AppCompatActivity implements LocalizedLabel {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.simple_image_view);

        q_2.a(this);

        setTaskDescription(e_2.I());

        Bundle b = getIntent().getExtras();

        SessionState sessionState = SessionState.INSTANCE;

        // These defaults reach the fragment when the intent has no extras: a null path, no receive
        // or shared flags, and -1 for the rotation and message id.
        String attachmentPath = null;
        String token = "";
        boolean isReceive = false;
        boolean sharedImage = false;
        int rotationDegree = -1;
        int groupMessageId = -1;

        if(b != null) {
            attachmentPath = b.getString("attachmentPath");
            // The token is read from the session only when extras exist.
            token = sessionState.token;
            isReceive = b.getBoolean("isReceive", false);
            sharedImage = b.getBoolean("sharedImage", false);
            rotationDegree = b.getInt("rotationDegree", -1);
            // With extras present but no message id, 0 is passed rather than the -1 default above.
            groupMessageId = b.getInt("appGroupMessageID", 0);
        }


        Fragment fragment = new MessageAttachmentFragment();
        Bundle args = new Bundle();
        args.putString("attachmentPath", attachmentPath);
        // The token is written back to the session instead of into args. With no extras it is set
        // to the empty default.
        sessionState.token = token;
        args.putBoolean("isReceive", isReceive);
        args.putBoolean("sharedImage", sharedImage);
        args.putInt("rotationDegree", rotationDegree);
        args.putInt("appGroupMessageID", groupMessageId);
        fragment.I0(args);

        FragmentManager manager = getSupportFragmentManager();
        BackStackRecord transaction =  new BackStackRecord(manager);
        transaction.i(R.id.single_image_container, fragment, null);
        transaction.e(false);
    }
}
