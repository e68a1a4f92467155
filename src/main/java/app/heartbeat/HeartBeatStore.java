/*
 * One class serves many unrelated roles. The int type picks the role, and the untyped delegate
 * holds the collaborator for it, so most methods start by casting delegate to the class their role
 * needs. Some constructors build the delegate themselves: the preference-backed heartbeat store
 * (type 0), the ID3 header buffer (8), the image cache (11), the ContentInfo wrapper (12) and an
 * entry pool (other types). Other roles get their delegate from the caller, such as BLE timeouts,
 * login and password JSON replies, album list clicks and analytics sessions. Calling a method on
 * an instance built for another role throws ClassCastException, or NullPointerException where
 * delegate was left null.
 */
package app.heartbeat;

import B0.Z_2;

import F0.j_2;
import F0.k_2;

import L1.m_2;
import L1.n_2;
import L1.o_2;

import M.f_2;

import W4.O_2;
import W4.T0_2;
import W4.c0_2;

import W5.p_2;

import Z4.h;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ContentInfo;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.z_2;

import app.appkey.BadgeManager;
import app.appkey.LoginApi;
import app.appkey.SyncTask;

import app.asynctask.BackgroundTask;
import app.asynctask.ImageCache;

import app.calendar.DatabaseManager;

import app.dispatch.CallbackDispatcher2;
import app.dispatch.HighlightEditFragment;
import app.dispatch.SelectionListener;

import app.drag.ItemListener;

import app.listeners2.EmailSentDialog;
import app.listeners2.ForgetPasswordDialog;
import app.listeners2.SchoolCodeDialog;

import app.model.Album;
import app.model.ParcelableLesson;
import app.model.PhotoList;

import ble.ConnectionMonitor;
import ble.WriteCommand;

import com.ralravik.eclassteacher.account.AccountChangePasswordActivity;
import com.ralravik.eclassteacher.digitalchannels2.BatchDownloadActivity;
import com.ralravik.eclassteacher.digitalchannels2.DC2AlbumActivity;
import com.ralravik.eclassteacher.digitalchannels2.DC2AlbumListFragment;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.login.LoginActivity;
import com.google.android.gms.internal.measurement.C2_2;
import com.google.android.gms.internal.measurement.F2_2;
import com.google.android.gms.internal.measurement.r0_2;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

import k0.D_2;

import app.logging.AppLogger;

import u0.d_2;

import org.json.JSONException;
import org.json.JSONObject;

import y5.e_2;

public final class HeartBeatStore implements m_2, n_2, M7.b_2, k_2, M7.a_2, f_2, ItemListener, DatabaseManager, U5.a_2, Z4.a_2, z_2, SelectionListener {
    /**
     * HeartBeatRegistrar sets this lazily under the class lock, using the Context constructor, so
     * the shared instance plays role 0.
     */
    public static HeartBeatStore instance;
    // Selects which role this instance plays and how the delegate is interpreted.
    public final int type;
    /**
     * The one collaborator for the role; it is public and non-final, so it can be set or replaced
     * after construction.
     */
    public Object delegate;
    /** Type 16, ApplyLeaveFragment2's view holder: the form's layout the rows are added to. */
    public Object content;

    /**
     * The caller must pair type with a delegate of the class that the matching methods cast to.
     */
    public HeartBeatStore(int type, Object delegate) {
        this.type = type;
        this.delegate = delegate;
    }

    /**
     * A no-op in every role.
     */
    @Override
    public void B(F0.m_2 holder, long position, long id, boolean flag) {}

    @Override
    public void a(Object value) {
        // The value must be a Long. Type 9 reads it as a connection-check count; every other type
        // treats delegate as a WriteCommand whose write has timed out.
        Long startCheckTimeout = (Long) value;
        switch (type) {
            case 9: {
                AppLogger.log("startCheckTimeout == " + startCheckTimeout);
                // Unboxing happens here, so a null value throws NullPointerException. A count of 0
                // resets the monitor and reports status 25.
                if (startCheckTimeout == 0) {
                    ConnectionMonitor monitor = (ConnectionMonitor) delegate;
                    monitor.reset();
                    monitor.notifyStatus(25);
                }
                break;
            }
            default: {
                AppLogger.log("写入数据超时-断开重新写入数据");
                WriteCommand command = (WriteCommand) delegate;
                // The error fires at most once per command: timedOut latches, and a command whose
                // state is not 5 is ignored. So a second tick, or a tick after the state has moved
                // on, does nothing.
                if (!command.timedOut && command.state.get() == 5) {
                    command.timedOut = true;
                    command.callback.onError(200006);
                }
                break;
            }
        }
    }

    @Override
    public Object apply(Object value) {
        // Type 5 is MultiDispatcher.subscribeObserver's step after the lock's reply (delegate the
        // connect options): the reply goes on to the chain's end as it is.
        if (type == 5) {
            return value;
        }
        // Other types cast value to I7.b_2 and delegate to E7.a_2, so a value of another class
        // throws ClassCastException.
        return ((I7.b_2) value).c(new Z_2(2, (E7.a_2) delegate));
    }

    /**
     * Starts a batch download of the album at this position. It collects its photos' URLs, teacher
     * names and idB values, then launches BatchDownloadActivity if the gate below passes.
     */
    @Override
    public void onPositionChanged(int position) {
        DC2AlbumListFragment fragment = (DC2AlbumListFragment) delegate;
        Album album = fragment.dbHelper.getAlbumByCode(fragment.teacherInfo.id, position);
        ArrayList lessons = new ArrayList();
        lessons = fragment.dbHelper.getPhotosInAlbum(album.id);

        // An album with no photos does nothing.
        if (lessons.size() > 0) {
            Intent batchDownloadView = new Intent(fragment.R(), BatchDownloadActivity.class);

            ArrayList imageUrlArray = new ArrayList();
            ArrayList titleArray = new ArrayList();
            ArrayList idBArray = new ArrayList();

            for (int i = 0; i < lessons.size(); i++) {
                ParcelableLesson currentLesson = (ParcelableLesson) lessons.get(i);
                String currentTitle = currentLesson.title;
                String folderString = fragment.appInfo.baseUrl;

                String currentTeacher = currentLesson.teacher;
                int currentIdB = currentLesson.idB;

                // A blank title falls back to the lesson's name and is added every time. A
                // non-blank title is added only if its full URL is new. With titles "a.jpg",
                // "a.jpg" and a blank title with name "b.jpg", the URLs are base+"a.jpg" and
                // base+"b.jpg", with two teacher entries.
                if (currentTitle.length() == 0) {
                    currentTitle = currentLesson.name;
                    imageUrlArray.add(folderString + currentTitle);
                    titleArray.add(currentTeacher);
                    idBArray.add(String.valueOf(currentIdB));
                } else {
                    if (!imageUrlArray.contains(folderString + currentTitle)) {
                        imageUrlArray.add(folderString + currentTitle);
                        titleArray.add(currentTeacher);
                        idBArray.add(String.valueOf(currentIdB));
                    }
                }
            }

            // Joins the teacher names with ", ": ["Chan", "Lee"] gives "Chan, Lee".
            StringBuilder titleString_builder = new StringBuilder();
            for (Iterator<String> iter = titleArray.iterator(); iter.hasNext(); ) {
                titleString_builder.append(iter.next());
                if (iter.hasNext()) {
                    titleString_builder.append(", ");
                }
            }
            // Joins the ids the same way: ids 5 and 7 give "5, 7".
            StringBuilder idBString_builder = new StringBuilder();
            for (Iterator<String> iter = idBArray.iterator(); iter.hasNext(); ) {
                idBString_builder.append(iter.next());
                if (iter.hasNext()) {
                    idBString_builder.append(", ");
                }
            }
            String idBString = idBString_builder.toString();
            String appSessionID = MyApplication.getSessionId(fragment.accountId, fragment.app);

            // The first lesson of a non-empty album always adds an id, so in practice the session
            // id and base URL decide whether the activity starts.
            if (!idBString.isEmpty() && !appSessionID.isEmpty() && !fragment.appInfo.baseUrl.isEmpty()) {
                batchDownloadView.putExtra("schoolUrlString", fragment.appInfo.baseUrl);
                batchDownloadView.putStringArrayListExtra("downloadUrlString", imageUrlArray);
                batchDownloadView.putStringArrayListExtra("titleArray", titleArray);
                batchDownloadView.putExtra("sessionID", appSessionID);

                // Request code 1001 keeps this result apart from the 1 used by onItemSelected.
                fragment.O0(batchDownloadView, 1001, null);
            }
        }
    }

    /**
     * Type 12: c, f, g and h read the wrapped platform ContentInfo directly.
     */
    @Override
    public ClipData c() {
        return ((ContentInfo) delegate).getClip();
    }

    /**
     * Opens DC2AlbumActivity for the chosen album, passing the account and teacher ids, both album
     * ids and type 3, with request code 1.
     */
    @Override
    public void onItemSelected(Album album) {
        DC2AlbumListFragment fragment = (DC2AlbumListFragment) delegate;
        Intent intent = new Intent(fragment.R(), DC2AlbumActivity.class);
        Bundle bundle = new Bundle();

        bundle.putInt("AppAccountID", fragment.accountId);
        bundle.putInt("AppTeacherID", fragment.teacherId);
        bundle.putInt("AppAlbumID", album.id);
        bundle.putInt("AlbumID", album.albumId);
        bundle.putInt("type", 3);

        intent.putExtras(bundle);

        fragment.O0(intent, 1, null);
    }

    @Override
    public void e(o_2 cause) {
        // Type 2 reports a key retrieval failure to LoginApi at its current level with code 3.
        // Every other type resets the password-change form.
        switch (type) {
            case 2: {
                LoginApi api = (LoginApi) delegate;
                api.onKeyRetrievalFailure(api.level, 3);
                break;
            }
            default: {
                AccountChangePasswordActivity activity = (AccountChangePasswordActivity) delegate;
                // Shows the error message and hides the progress bar (8 is View.GONE). It also
                // clears isSubmitting so the form can be sent again.
                AccountChangePasswordActivity.showMessageDialog(activity, activity.getString(2131886284), false);
                activity.progressBar.setVisibility(8);
                activity.isSubmitting = false;
                AccountChangePasswordActivity.resetForm(activity);
                break;
            }
        }
    }

    @Override
    public int f() {
        return ((ContentInfo) delegate).getFlags();
    }

    @Override
    public ContentInfo g() {
        return (ContentInfo) delegate;
    }

    @Override
    public int h() {
        return ((ContentInfo) delegate).getSource();
    }

    @Override
    public void i(Object value) {
        // Success callback carrying a JSONObject. Type 3 hands it to a SyncTask, 18 and 19 drive
        // the forgot-password dialogs, and any other type fills a ForgetPasswordDialog.
        switch (type) {
            case 3: {
                JSONObject response = (JSONObject) value;
                response.toString();
                SyncTask syncTask = new SyncTask((BadgeManager) delegate, 1, response);
                syncTask.execute(new Void[0]);
                break;
            }
            case 18: {
                JSONObject response = (JSONObject) value;
                response.toString();
                SchoolCodeDialog dialog = (SchoolCodeDialog) delegate;
                dialog.P0(false, false);
                try {
                    String api_name = response.getString("ReturnResult");
                    // Only "Y" passes EmailDomain and SendEmailSuccess on. Any other result, or a
                    // JSON error, shows an EmailSentDialog with no arguments.
                    if (api_name.equals("Y")) {
                        JSONObject result = response.getJSONObject("Result");
                        String emailDomain = result.getString("EmailDomain");
                        int sendEmailSuccess = result.getInt("SendEmailSuccess");

                        EmailSentDialog fragment = new EmailSentDialog();
                        Bundle args = new Bundle();
                        args.putString("ReturnResult", api_name);
                        args.putString("EmailDomain", emailDomain);
                        args.putInt("SendEmailSuccess", sendEmailSuccess);
                        fragment.I0(args);
                        fragment.S0(dialog.fragmentManager, null);
                    } else {
                        EmailSentDialog fragment = new EmailSentDialog();
                        fragment.S0(dialog.fragmentManager, null);
                    }
                } catch (JSONException e) {
                    EmailSentDialog fragment = new EmailSentDialog();
                    fragment.S0(dialog.fragmentManager, null);
                    e.printStackTrace();
                }
                break;
            }
            case 19: {
                Bundle args = new Bundle();
                JSONObject response = (JSONObject) value;
                LoginActivity activity = (LoginActivity) delegate;
                // The school code typed on the login screen goes to whichever dialog opens next.
                args.putString("schoolCode", activity.schoolNameText.getText().toString());
                response.toString();
                try {
                    String api_name = response.getString("ReturnResult");
                    if (api_name.equals("Y")) {
                        JSONObject resultObj = response.getJSONObject("Result");
                        if (resultObj.has("Result")) {
                            // Integer.parseInt throws NumberFormatException on a non-numeric
                            // Result, and the JSONException catch does not handle that.
                            int requestEmailResult = Integer.parseInt(resultObj.getString("Result"));
                            // A Result of 2 opens ForgetPasswordDialog. Any other number, or a
                            // missing inner Result, opens SchoolCodeDialog. For example
                            // {"Result":{"Result":"2"}} gives ForgetPasswordDialog.
                            if (requestEmailResult == 2) {
                                ForgetPasswordDialog fragment = new ForgetPasswordDialog();
                                fragment.I0(args);
                                fragment.S0(activity.k(), null);
                            } else {
                                SchoolCodeDialog fragment = new SchoolCodeDialog();
                                fragment.I0(args);
                                fragment.S0(activity.k(), null);
                            }
                        } else {
                            SchoolCodeDialog fragment = new SchoolCodeDialog();
                            fragment.I0(args);
                            fragment.S0(activity.k(), null);
                        }
                        // The link is re-enabled after "Y" or a JSON error. Any other ReturnResult
                        // leaves it as it was.
                        activity.forgetPasswordText.setEnabled(true);
                    }
                } catch (JSONException e) {
                    activity.forgetPasswordText.setEnabled(true);
                    e.printStackTrace();
                }
                break;
            }
            default: {
                JSONObject response = (JSONObject) value;
                ForgetPasswordDialog dialog = (ForgetPasswordDialog) delegate;
                response.toString();
                ArrayList tags = MyApplication.tags;

                try {
                    String api_name = response.getString("ReturnResult");
                    if (api_name.equals("Y")) {
                        // Swaps the progress view for the content view before the note is filled.
                        dialog.progressLayout.setVisibility(View.INVISIBLE);
                        dialog.contentLayout.setVisibility(View.VISIBLE);

                        JSONObject result = response.getJSONObject("Result");
                        String emailDomain = result.getString("EmailDomain");
                        int sendEmailSuccess = result.getInt("SendEmailSuccess");
                        String noteTextString = null;

                        // SendEmailSuccess picks the note: 0, 1 and 3 have their own strings, and
                        // any other value, for example 2, gets the fallback. Only 1 also changes
                        // the logo and the footer.
                        if (sendEmailSuccess == 0) {
                            noteTextString = dialog.X(2131886131);
                        } else if (sendEmailSuccess == 1) {
                            noteTextString = dialog.X(2131886132);
                            dialog.logoImage.setImageDrawable(dialog.app.getResources().getDrawable(2131231373));
                            dialog.footerText.setText(2131886138);
                        } else if (sendEmailSuccess == 3) {
                            noteTextString = dialog.X(2131886136);
                        } else {
                            noteTextString = dialog.X(2131886135);
                        }

                        dialog.noteText.setText(noteTextString);

                    } else {
                        dialog.P0(false, false);
                    }
                } catch (JSONException e) {
                    dialog.P0(false, false);
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Builds a d6.b_2 from the request and from the p_2 delegate's context, provider, id, backend
     * and logger.
     */
    public d6.b_2 createRequest(i6.b_2 request) {
        String apiEndpoint = request.c;
        p_2 cleaner = (p_2) delegate;
        Context context = cleaner.a;
        String resourceName = "com.crashlytics.ApiEndpoint";

        int apiEndpointId = W5.f_2.k(context, resourceName, "string");
        // A result of 0 or less leaves the base URL empty. A positive value is used as a string
        // resource id.
        String storedBaseUrl = apiEndpointId > 0 ? context.getString(apiEndpointId) : "";

        e_2 provider = cleaner.f;
        f6.a_2 headers = new f6.a_2(storedBaseUrl, apiEndpoint, provider, 0, (byte) 0);
        String method = request.d;
        // Both f6.a_2 objects share the base URL and provider. One takes request.c with 0, the
        // other request.d with 1.
        f6.a_2 body = new f6.a_2(storedBaseUrl, method, provider, 1, (byte) 0);

        r0_2 submission = new r0_2(headers, 23, body);
        String serviceId = (String) cleaner.i.a;
        int priority = B.o_2.a(request);
        String executorAlgorithm = request.e;
        CallbackDispatcher2 backend = cleaner.l;
        W5.m_2 logger = cleaner.m;

        return new d6.b_2(executorAlgorithm, serviceId, priority, backend, submission, logger);
    }

    @Override
    public Object k(com.google.android.gms.tasks.Task task) {
        // Routes the task's d() value to b or its c() exception to a, depending on f(), and always
        // returns null.
        h callback = (h) delegate;
        if (task.f()) {
            Object result = task.d();
            callback.b(result);
        } else {
            Exception exception = task.c();
            callback.a(exception);
        }
        return null;
    }

    public void loadImage(String url, ImageView imageView) {
        // Type 11: a bitmap found under the URL is shown at once. Otherwise a BackgroundTask bound
        // to this store loads it into the view.
        Bitmap bitmap = (Bitmap) ((ImageCache) delegate).c(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            BackgroundTask loadingTask = new BackgroundTask(this, imageView);
            loadingTask.execute(url);
        }
    }

    /**
     * Type 8: walks back-to-back ID3 tags. Each pass fills the 10-byte buffer and stops at end of
     * input or at a header that is not a tag. Only the first tag is decoded; the later ones are
     * passed over. Returns the first tag's metadata, or null when the first header is not a tag.
     */
    public D_2 readId3Metadata(J0.k_2 input, B0.c_2 request) throws java.io.EOFException {
        n0.m_2 peekedData = ((n0.m_2) delegate);
        int framesSize = 0;
        D_2 id3Metadata = null;

        while (true) {
            try {
                // End of input while filling the header ends the loop instead of propagating.
                input.p(peekedData.a, 0, 10, false);
            } catch (EOFException e) {
                break;
            }
            peekedData.F(0);
            int headerId = peekedData.w();
            // "ID3" tag header
            if (headerId != 4801587) {
                break;
            }

            peekedData.G(3);
            int frameSize = peekedData.s();
            // The stored size excludes the 10-byte header, so a size of 1000 counts as 1010 bytes
            // in framesSize.
            int tagHeaderAndFrameSize = frameSize + 10;

            if (id3Metadata == null) {
                // The first tag's header is copied from the buffer, and its body is read after it
                // into one array, so the decoder sees the whole tag.
                byte[] frame = new byte[tagHeaderAndFrameSize];
                System.arraycopy(peekedData.a, 0, frame, 0, 10);
                input.p(frame, 10, frameSize, false);
                id3Metadata = new X0.h(request).y(tagHeaderAndFrameSize, frame);
            } else {
                input.a(frameSize, false);
            }

            framesSize += tagHeaderAndFrameSize;
        }

        // After the loop, f is reset and a is called with the total of all tags: tags of 1010 and
        // 510 bytes give 1520.
        input.f = 0;
        input.a(framesSize, false);

        return id3Metadata;
    }

    /**
     * Pool role: the entry's b and c are cleared before it is queued for reuse. The method is
     * synchronized because ArrayDeque does not lock by itself.
     */
    public synchronized void recycleEntry(o3.c_2 entry) {
        entry.b = null;
        entry.c = null;
        ((ArrayDeque) delegate).offer(entry);
    }

    // Records the time for the key and returns true at most once per day.
    public synchronized boolean shouldRecordHeartbeat(long nowMillis, String key) {
        // A key never seen counts as due, so the first call stores now and returns true.
        // Synchronizing on the shared instance keeps the check and the update together. apply()
        // updates the preferences in memory at once and writes to disk in the background.
        if (((SharedPreferences) delegate).contains(key)) {
            long lastRecordedMillis = ((SharedPreferences) delegate).getLong(key, -1);
            // 86,400,000 ms fits int arithmetic. A record at 1,000 and now at 86,401,000 passes
            // exactly at the limit.
            long twentyFourHoursInMillis = 1000 * 60 * 60 * 24;
            // A clock set backwards gives a negative difference, so the call returns false until a
            // full day after the stored time.
            if (nowMillis - lastRecordedMillis >= twentyFourHoursInMillis) {
                ((SharedPreferences) delegate).edit().putLong(key, nowMillis).apply();
                return true;
            }
            return false;
        } else {
            ((SharedPreferences) delegate).edit().putLong(key, nowMillis).apply();
            return true;
        }
    }

    @Override
    public j_2 p(F0.m_2 holder, IOException exception, int errorCount) {
        ((d_2) delegate).a.v(exception);
        return F0.p_2.d;
    }

    @Override
    public void q(F0.m_2 holder, long position, long id) {
        boolean hasDecoder;
        d_2 info = (d_2) delegate;
        // The flag is read inside a lock on G0.a_2.b. When it is false, an IOException wrapping
        // ConcurrentModificationException goes to the same handler p uses.
        synchronized (G0.a_2.b) {
            hasDecoder = G0.a_2.c;
        }
        if (hasDecoder) {
            info.a();
        } else {
            IOException e = new IOException(new ConcurrentModificationException());
            info.a.v(e);
        }
    }

    /**
     * Analytics role: when storage.B accepts the current time, r is set to true. If the process
     * importance is 100 (IMPORTANCE_FOREGROUND), a non-experiment session starts now.
     */
    public void checkForegroundState() {
        T0_2 host = (T0_2) delegate;
        host.u();
        O_2 storage = host.x();
        c0_2 service = (c0_2) host.a;
        // Calling getClass() here only forces a NullPointerException if n is null.
        service.n.getClass();
        if (storage.B(System.currentTimeMillis())) {
            host.x().r.a(true);
            android.app.ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new android.app.ActivityManager.RunningAppProcessInfo();
            android.app.ActivityManager.getMyMemoryState(runningAppProcessInfo);
            if (runningAppProcessInfo.importance == 100) {
                host.d().n.c("Detected application was in foreground");
                service.n.getClass();
                startSession(false, System.currentTimeMillis());
            }
        }
    }

    /**
     * The timestamp is always written to u. A session starts only when r reads true, and a true B
     * result sets it just before.
     */
    public void maybeStartSession(boolean experiment, long startSessionTimestampMillis) {
        T0_2 host = (T0_2) delegate;
        host.u();
        host.E();
        if (host.x().B(startSessionTimestampMillis)) {
            host.x().r.a(true);
        }

        host.x().u.h(startSessionTimestampMillis);
        boolean firebaseEventExecuted = host.x().r.b();
        if (firebaseEventExecuted) {
            startSession(experiment, startSessionTimestampMillis);
        }
    }

    @Override
    public void t(Bundle bundle) {
        P5.b_2 appMeasurement = (P5.b_2) ((P5.a_2) delegate);
        // Nothing is sent when c lists "clx" or b lists "_ae". One key from Q5.b_2.d in the bundle
        // also returns early. Otherwise _r=1 is added and the bundle goes out as a clx/_ae event.
        if (!Q5.b_2.c.contains("clx") && !Q5.b_2.b.contains("_ae")) {
            Iterator iterator = Q5.b_2.d.iterator();
            while (iterator.hasNext()) {
                if (bundle.containsKey((String) iterator.next())) {
                    return;
                }
            }
            bundle.putLong("_r", 1L);
            com.google.android.gms.internal.measurement.i_2 measurementClient = (com.google.android.gms.internal.measurement.i_2) appMeasurement.a.b;
            measurementClient.getClass();
            measurementClient.b(new com.google.android.gms.internal.measurement.n_2(measurementClient, "clx", "_ae", bundle, 1));
        }
    }

    @Override
    public String toString() {
        switch (type) {
            case 12:
                // Type 12 wraps the platform ContentInfo's text, for example
                // "ContentInfoCompat{...}".
                return "ContentInfoCompat{" + ((ContentInfo) delegate) + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Stores the photo list on the HighlightEditFragment delegate; the value must be a PhotoList.
     */
    @Override
    public void u(Object value) {
        PhotoList list = (PhotoList) value;
        ((HighlightEditFragment) delegate).mediaHolder = list;
    }

    // As a LiveData observer (role 28) a change is the new photo list, not the Consumer call a().
    @Override
    public void onChanged(Object value) {
        u(value);
    }

    /**
     * Runs only when service.i() is true. It stores the start time, logs the elapsed realtime and
     * sets _sid, then clears r, logs _s and, for a non-empty referrer, _ssr.
     */
    public void startSession(boolean experiment, long startSessionTimestampMillis) {
        T0_2 host = (T0_2) delegate;
        host.u();
        c0_2 service = (c0_2) host.a;
        if (service.i()) {
            host.x().u.h(startSessionTimestampMillis);
            service.n.getClass();
            long startSessionTimestampRealtimeMillis = SystemClock.elapsedRealtime();
            host.d().n.b(Long.valueOf(startSessionTimestampRealtimeMillis), "Session started, time");
            // Integer division truncates: 12,345,999 ms gives a session id of 12,345.
            long sessionIdSeconds = startSessionTimestampMillis / 1000L;
            host.y().F(startSessionTimestampMillis, Long.valueOf(sessionIdSeconds), "auto", "_sid");
            host.x().r.a(false);

            Bundle params = new Bundle();
            params.putLong("_sid", sessionIdSeconds);

            // _aib is added only when the k0 flag is on and experiment is true.
            boolean fetchSessionParams = service.g.E(null, W4.q_2.k0);
            if (fetchSessionParams) {
                boolean experimentIsFirstSession = experiment;
                if (experimentIsFirstSession) {
                    params.putLong("_aib", 1L);
                }
            }

            host.y().E(startSessionTimestampMillis, params, "auto", "_s");
            ((F2_2) C2_2.b.a()).getClass();
            boolean fetchFirebaseFrgNotInstallReferrer = service.g.E(null, W4.q_2.p0);
            if (fetchFirebaseFrgNotInstallReferrer) {
                String referrerFromFrg = host.x().z.e();
                // TextUtils.isEmpty is true only for null or "", so a referrer that is only
                // whitespace is still logged under _ffr.
                boolean referrerIsWhitespaceOrEmpty = TextUtils.isEmpty(referrerFromFrg);
                if (!referrerIsWhitespaceOrEmpty) {
                    Bundle frgNotInstallReferrer = new Bundle();
                    frgNotInstallReferrer.putString("_ffr", referrerFromFrg);
                    host.y().E(startSessionTimestampMillis, frgNotInstallReferrer, "auto", "_ssr");
                }
            }
        }
    }

    /**
     * delegate stays null until it is assigned, so any method that dereferences it throws
     * NullPointerException.
     */
    public HeartBeatStore(int type, boolean b) {
        this.type = type;
    }

    /**
     * Type 0: backs shouldRecordHeartbeat with the private FirebaseAppHeartBeat preferences file.
     */
    public HeartBeatStore(Context context) {
        this.type = 0;
        this.delegate = context.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE);
    }

    public HeartBeatStore(int type) {
        this.type = type;
        // Types 8, 11 and all others each get their own delegate here.
        switch (type) {
            case 8: {
                // Sized for the 10 header bytes readId3Metadata reads on each pass.
                delegate = new n0.m_2(10);
                break;
            }
            case 11: {
                // Max VM memory in kilobytes.
                final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

                // Use 1/8th of the available memory for this memory cache.
                final int cacheSize = maxMemory / 8;

                // A 256 MB heap gives maxMemory 262144 KB and cacheSize 32768. The heap in KB fits
                // the int cast.
                delegate = new ImageCache(cacheSize, 0);
                break;
            }
            default: {
                char[] chars = L3.m_2.a;
                // The initial capacity of 0 only affects the first allocation; the deque grows as
                // recycleEntry offers entries.
                delegate = new ArrayDeque(0);
                break;
            }
        }
    }

    /**
     * Type 12: getClass() makes a null argument throw NullPointerException here rather than later
     * in c, f, g or h.
     */
    public HeartBeatStore(ContentInfo contentInfo) {
        this.type = 12;
        contentInfo.getClass();
        this.delegate = (ContentInfo) contentInfo;
    }
}
