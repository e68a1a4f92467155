package app.listener;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.webkit.WebChromeClient;

import app.api.ApiClient;
import app.model.Callback;
import app.notice.PushMessageFragment;
import app.parser.ResponseParser;
import app.webview.ChromeClientDelegate;
import app.zenrodex.ZenroDexSubjectFragment;

import com.ralravik.eclassteacher.zenrodex.ZenrodexActivity;

import L1.n_2;

/**
 * Reply listener (owner, kind, extra). Kind 4: GetZenroDexSubjectList for the ZenroDex subject
 * picker (extra = the ApiClient of the request); the first two subjects fill the two tiles, each
 * tile keeping its subject's page url as tag. Kind 5: GetLatestPushNotificationDataByTs for the
 * push inbox (extra = the prefs key of the account's last retrieve time); the new messages are
 * stored, the retrieve time moves on, and the rest of the sync starts. Kinds 2 and 3 (owner = the
 * page's ChromeClientDelegate, extra = the page's FileChooserParams): the media permissions were
 * granted, so the chooser opens, through the JustChatGPT page's result launcher (2) or as
 * ZenrodexActivity's request 1 (3).
 */
public final class ReloadListener implements n_2, Callback {
    public final Object owner;
    public final int kind;
    public final Object extra;

    public ReloadListener(Object owner, int kind, Object extra) {
        this.owner = owner;
        this.kind = kind;
        this.extra = extra;
    }

    @Override
    public final void i(Object response) {
        switch (this.kind) {
            case 4:
                showSubjects((JSONObject) response);
                return;
            case 5:
                savePushMessages((JSONObject) response);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onCompleted() {
        Object host = ((ChromeClientDelegate) this.owner).owner;
        android.content.Intent intent = ((WebChromeClient.FileChooserParams) this.extra).createIntent();
        if (this.kind == 2) {
            ((app.webview2.WebViewFragment) host).pickerLauncher.a(intent);
        } else if (this.kind == 3) {
            ((ZenrodexActivity) host).startActivityForResult(intent, 1);
        }
    }

    private void showSubjects(JSONObject response) {
        ZenroDexSubjectFragment fragment = (ZenroDexSubjectFragment) this.owner;
        if (fragment.rootView == null) {
            return;
        }
        JSONArray subjects = new JSONArray();
        try {
            JSONObject result = ((ApiClient) this.extra).decode(response);
            if (result.getString("ReturnResult").equals("Y")) {
                subjects = result.getJSONArray("Result");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        View[] tiles = {fragment.view01, fragment.view02};
        Button[] buttons = {fragment.button01, fragment.button02};
        boolean english = com.bumptech.glide.e_2.F().equals("en");
        for (int i = 0; i < tiles.length; i++) {
            JSONObject subject = subjects.optJSONObject(i);
            int visibility = subject == null ? View.GONE : View.VISIBLE;
            tiles[i].setVisibility(visibility);
            buttons[i].setVisibility(visibility);
            if (subject != null) {
                String url = subject.optString("url");
                tiles[i].setTag(url);
                buttons[i].setTag(url);
                buttons[i].setText(subject.optString(english ? "SubjectNameEn" : "SubjectNameCh"));
            }
        }
        fragment.subjectHeader.setVisibility(subjects.length() == 0 ? View.GONE : View.VISIBLE);
    }

    private void savePushMessages(JSONObject response) {
        PushMessageFragment fragment = (PushMessageFragment) this.owner;
        try {
            JSONObject result = fragment.cipherHelper.decode(response);
            if (result.getString("ReturnResult").equals("Y")) {
                JSONObject data = result.getJSONObject("Result");
                JSONArray messages = data.getJSONArray("pushNotificationAry");
                ArrayList list = ResponseParser.parseNotifications(fragment.accountId, fragment.teacherInfo.id,
                        fragment.schoolCode, messages, fragment.pushMessageDao);
                if (!list.isEmpty()) {
                    fragment.pushMessageDao.savePushMessages(list);
                }
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
                fragment.prefs.edit().putString((String) this.extra, data.optString("LatestRetrieveTime", now)).apply();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fragment.fetchRemoteData();
    }
}
