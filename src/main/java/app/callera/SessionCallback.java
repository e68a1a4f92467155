/*
 * Serves CalleRaFragment as the LoginApi listener during a re-login and as the error listener of
 * the lesson-plan post. e reports a failed upload to the page. onChanged and onRangeChanged both
 * clear reloginInProgress so that a later session error can start another re-login.
 */
package app.callera;

import L1.m_2;
import L1.o_2;

import app.appkey.ProgressListener;
import app.model.SettingsItem;
import app.network.request.RequestFactory;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

import org.json.JSONObject;

public final class SessionCallback implements m_2, ProgressListener {
    public final CalleRaFragment fragment;

    public SessionCallback(CalleRaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void e(o_2 error) {
        this.fragment.webView.loadUrl("javascript:create_lesson_plan_complete(false);");
    }

    @Override
    public final void onChanged(int i, int i2) {
        this.fragment.reloginInProgress = false;
    }

    /**
     * i is taken as the account ID when reading the new session ID, which goes into the rebuilt
     * lesson-plan request; pendingUpload stays as it was, so a later session error in the reply
     * sets it again.
     */
    @Override
    public final void onRangeChanged(int i, int i2, int i3) {
        CalleRaFragment fragment = this.fragment;
        MyApplication.getSessionId(i, fragment.app);
        fragment.reloginInProgress = false;
        CalleRaFragment communicationHub = this.fragment;
        // Resend a pending lesson plan after re-login, otherwise reload the lists
        if (communicationHub.pendingUpload && communicationHub.pendingRequest != null) {
            RequestFactory requestFactory = communicationHub.requestBuilder;
            SettingsItem record = communicationHub.teacher;
            String sessionId = MyApplication.getSessionId(i, communicationHub.app);
            JSONObject jSONObject = this.fragment.pendingRequest;
            requestFactory.getClass();
            this.fragment.postLessonPlan(RequestFactory.createLessonPlanRequest(record, sessionId, jSONObject));
        } else {
            this.fragment.fetchSubjects();
            this.fragment.fetchClassrooms();
        }
    }
}
