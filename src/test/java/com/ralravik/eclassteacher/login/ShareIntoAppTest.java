/*
 * Starts the app with a share intent while nobody is signed in, logs in through shareAndLogIn, and
 * checks what happens to the share once main opens. Shared plain text must reach the group
 * chooser, where it appears as the sessionId of the send fragment and the first three groups in
 * the state are listed. A content URI that cannot be read must start no screen and show an error
 * toast instead.
 */
package com.ralravik.eclassteacher.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.groupmessage.GroupMessageSendFragment;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.groupmessage.GroupMessageReceiveActivity;
import com.ralravik.eclassteacher.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;

/** Text shared into the app from another app reaches the group chooser after login. */
public class ShareIntoAppTest extends AppTest {

    @Test
    public void sharedTextReachesGroupChooserAfterLogin() throws Exception {
        String text = "Please bring the signed permission slips";
        Activity main = shareAndLogIn(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text));
        Activity chooser = follow(main);
        assertTrue("the shared text opened " + chooser, chooser instanceof GroupMessageReceiveActivity);
        settle(1500);
        GroupMessageSendFragment send = added((GroupMessageReceiveActivity) chooser, GroupMessageSendFragment.class);
        // The shared text ends up in the send fragment's sessionId field, which is what the test
        // reads back.
        assertEquals(text, send.sessionId);
        String shown = screenText(chooser);
        // NameEn is used when this call returns en, and NameCh in every other case.
        String name = com.bumptech.glide.e_2.F().equals("en") ? "NameEn" : "NameCh";
        // Only the first three groups are checked, so the state must hold at least three.
        for (int i = 0; i < 3; i++) {
            assertTrue(shown, shown.contains(state.getJSONArray("groups").getJSONObject(i).getString(name)));
        }
    }

    @Test
    public void unreadableSharedDocumentIsReportedAfterLogin() throws Exception {
        // Registers a provider for the share URI's authority whose document cannot be read, so
        // handling the shared file fails.
        org.robolectric.Robolectric.setupContentProvider(app.groupmessage.ForwardShareTest.UnreadableDocument.class, "com.example.files");
        Activity main = shareAndLogIn(new Intent(Intent.ACTION_SEND).setType("application/pdf")
                .putExtra(Intent.EXTRA_STREAM, android.net.Uri.parse("content://com.example.files/marks.pdf")));
        settle(2000);
        // No screen started from main means the file was dropped before it reached the group
        // chooser.
        assertNull("the unreadable document was offered to the groups", startedScreen(main));
        assertEquals("Error handling file", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Shares into the app while no one is signed in, logs in the first teacher and returns the main screen that opens. */
    private Activity shareAndLogIn(Intent share) throws Exception {
        // The share intent is addressed to the splash activity, where the system would deliver it.
        Activity screen = launch(share.setClassName("com.ralravik.eclassteacher", LoadingActivity.class.getName()));
        if (!(screen instanceof LoginActivity)) {
            screen = follow(screen);
        }
        LoginActivity login = (LoginActivity) screen;
        JSONObject teacher = state.getJSONArray("teachers").getJSONObject(0);
        submitLogin(login, teacher.getString("UserLogin"), teacher.getString("Password"));
        Activity main = follow(login);
        assertTrue("login opened " + main, main instanceof MainActivity);
        return main;
    }
}
