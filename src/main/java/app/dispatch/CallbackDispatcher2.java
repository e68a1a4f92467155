/*
 * Routes callbacks from many screens through one listener class: each instance keeps a target
 * object and an integer kind fixed at construction, and is registered as whichever listener
 * interface a screen needs. onError, onJsonResponse and onQueryTextChange switch on kind to decide
 * which type the target is cast to and what is updated. The other callbacks ignore kind and cast
 * the target straight to one type, so the creator must pair each registration with a matching
 * target. onResponse forwards to onJsonResponse, and the photo load started in onUriReady comes
 * back to onImageReady on the same instance.
 */
package app.dispatch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.JsonWriter;
import android.util.Log;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

import com.ralravik.eclassteacher.digitalchannels2.DC2EditAlbumActivity;
import com.ralravik.eclassteacher.digitalchannels2.DC2MoreInfoActivity;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.io.EOFException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.background.ListFilter;
import app.main.fragments.RecordListFragment;
import app.groupmessage.ChatIndexListener;
import app.groupmessage.GroupMessageMemberFragment;
import app.groupmessage.ChatFragment;
import app.model.ImageReadyListener;
import L1.m_2;
import L1.n_2;
import L1.o_2;
import androidx.core.content.ContextCompat;
import app.notice.PushMessageFragment;
import app.notice2.NoticeWebFragment;
import app.calendar2.SubstitutionAdapter;
import app.calendar2.DateListFragment;
import app.ekey.EKeyListFragment;
import app.ekey.ResponseCallback;
import app.appkey.SyncTask;
import app.model.LessonSession;
import app.fragments.SearchTabsFragment;
import android.widget.Filterable;
import app.menu.MenuClickListener;
import androidx.appcompat.widget.SearchView;

/**
 * One object can serve as several listener types at once, but only the branch that matches its
 * target's runtime type works; any mismatch throws ClassCastException at the cast.
 */
public final class CallbackDispatcher2 implements ChatIndexListener, m_2,
        MenuClickListener,
        SearchView.OnQueryTextListener,
        n_2,
        ImageReadyListener,
        it.sephiroth.android.library.imagezoom.ImageViewTouch.OnImageViewTouchSingleTapListener,
        app.model.UriListener {
    /**
     * Cast on every callback, so its runtime type must match the branch that kind selects.
     */
    public final Object target;
    /**
     * Selects the branch, for example 13 for the e-key reply, 16 for the substitution list, and
     * any other value for the notice sign page in onJsonResponse.
     */
    public final int kind;

    /** Kind 28: the photo picked for the chat is loaded, then handed back to onImageReady. */
    @Override
    public void onUriReady(android.net.Uri uri) {
        // A null uri is dropped: nothing is loaded and onImageReady is never reached.
        if (uri != null) {
            ChatFragment chatFragment = (ChatFragment) this.target;
            // Passing this makes the loaded image come back to onImageReady, which also casts the
            // target to ChatFragment.
            app.mediapicker.ObjectHolder.loadImageFromUri(chatFragment.T(), uri, chatFragment.imageHelper, this);
        }
    }

    /** Kind 27: a tap on a stored message's picture shows or hides its caption and sender. */
    @Override
    public void onSingleTapConfirmed() {
        app.groupmessage.MessageAttachmentFragment fragment = (app.groupmessage.MessageAttachmentFragment) this.target;
        // A messageId of -1 means there is no stored message, so taps are ignored.
        if (fragment.messageId != -1) {
            // Toggles between VISIBLE and INVISIBLE, so the layout keeps its space; a GONE layout
            // would be turned VISIBLE on the first tap.
            fragment.attachmentLayout.setVisibility(fragment.attachmentLayout.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        }
    }

    private final void logMessage(String s) { }
    private final void logWarning(String s) { }
    private final void logDebug(String s) { }

    @Override
    public void onIndexChanged(int index) {
        // Removes the entry first, then notifies the adapter and refreshes the count label, so
        // both see the shortened list.
        AlbumPickerFragment dcHighlight = (AlbumPickerFragment) this.target;
        dcHighlight.albumList.remove(index);
        dcHighlight.q_manageTarget_adapter.notifyDataSetChanged();
        dcHighlight.updateCountLabel();
    }

    @Override
    public void onImageReady(Bitmap bitmap, String fileName, String fileUrl) {
        // A null or empty URL opens nothing; the bitmap and file name are not used here.
        if (fileUrl != null && !fileUrl.isEmpty())
        {
            ((ChatFragment) this.target).openImageViewer(fileUrl, "Album");
        }
    }

    @Override
    public void onError(o_2 errorCause) {
        switch (kind)
        {
            // Hides the progress bar before the confirm dialog is shown.
            case 1:
            {
                DC2EditAlbumActivity editAlbumActivity = (DC2EditAlbumActivity) this.target;
                editAlbumActivity.progressBar.setVisibility(View.GONE);
                DC2EditAlbumActivity.showConfirmDialog(editAlbumActivity);
            }
            return;
            case 14:
            case 18:
            {
                Objects.toString(errorCause);
                RecordListFragment recordList = (RecordListFragment) this.target;
                // Kinds 14 and 18 share this branch: the empty view shows only when the record
                // list has no items.
                if (recordList.items.size() > 0) {
                    recordList.emptyView.setVisibility(View.GONE);
                } else {
                    recordList.emptyView.setVisibility(View.VISIBLE);
                }
            }
            return;
            default:
            {
                // Any other kind changes no UI; a null errorCause would throw NullPointerException
                // here.
                errorCause.getMessage();
            }
        }
    }

    public void onJsonResponse(Object obj) {
        switch (kind)
        {
            case 13:
            {
                // The e-key validity reply (CheckEKeyValid): a valid key opens the door by the
                // method for its keyType (as the home e-key does); otherwise the failure dialog.
                EKeyListFragment keyFragment = (EKeyListFragment) this.target;
                // The reply is decoded by requestHelper first; only "Y" counts as valid, and since
                // optString gives an empty string for a missing key, a missing ReturnResult takes
                // the failure path.
                if (keyFragment.requestHelper.parseResponse((JSONObject) obj).optString("ReturnResult").equals("Y")) {
                    if (keyFragment.keyType == 0) {
                        keyFragment.requestDoorLock(keyFragment.pendingKey);
                    } else {
                        keyFragment.unlockKey(keyFragment.pendingKey);
                    }
                } else {
                    // The undecoded reply is passed on to a ResponseCallback of kind 3.
                    new ResponseCallback(keyFragment, 3).onResponse(obj);
                }
            }
            return;
            case 16:
            {
                JSONObject response = (JSONObject) obj;
                DateListFragment fragment = (DateListFragment) this.target;
                try {
                    JSONObject decoded = fragment.dateFormatter.decode(response);
                    decoded.toString();
                    // A reply without Result.Substitution throws JSONException, and the catch
                    // below then stops the refresh spinner.
                    JSONArray jsonArray = decoded.getJSONObject("Result").getJSONArray("Substitution");
                    ArrayList list = new ArrayList<>();
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject item = jsonArray.getJSONObject(index);
                        // Each session is built with the fragment's current mode.
                        list.add(new LessonSession(fragment.mode, item));
                    }
                    // A non-empty list is handed to a BackgroundTask of kind 6. An empty list
                    // clears the stored records for this teacher and view type.
                    if (list.size() > 0) {
                        // The refresh spinner is not stopped on this path.
                        new SyncTask(this, 6, list).execute(new Void[0]);
                    } else {
                        // Stored rows go first, then the in-memory list is cleared, and only then
                        // is loadLocal called, so the reload cannot bring back the old records.
                        fragment.repository.deleteSubstitutionRecords(fragment.teacherId, fragment.mode);
                        fragment.records.clear();
                        fragment.loadLocal();
                        SubstitutionAdapter adapter = fragment.adapter;
                        boolean editable = fragment.showAll;
                        int periodStart = fragment.startPosition;
                        int periodEnd = fragment.endPosition;
                        boolean expanded = fragment.showSubstitution;
                        // The fragment's flags are copied into the adapter before
                        // notifyDataSetChanged so the redraw uses them: showAll becomes
                        // highlightPast, startPosition becomes selectedPosition, endPosition
                        // becomes currentPosition, and showSubstitution becomes hasSelection.
                        adapter.highlightPast = editable;
                        adapter.selectedPosition = periodStart;
                        adapter.currentPosition = periodEnd;
                        adapter.hasSelection = expanded;
                        adapter.notifyDataSetChanged();
                        fragment.refreshLayout.setRefreshing(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fragment.refreshLayout.setRefreshing(false);
                }
            }
            return;
            default:
            {
                JSONObject response = (JSONObject) obj;
                NoticeWebFragment fragment = (NoticeWebFragment) this.target;
                JSONObject decoded = fragment.jsonHelper.decode(response);
                decoded.toString();
                try {
                    // The "&parLang=" suffix is appended and the result is stored in
                    // fragment.signUrl before the test; only a URL containing "students_list" is
                    // loaded in the web view, and any other URL shows a dialog instead.
                    if ((fragment.signUrl = decoded.getJSONObject("Result").getString("signUrl") + "&parLang="
                            + com.bumptech.glide.e_2.F()).contains("students_list")) {
                        String signUrl = fragment.signUrl;
                        if (signUrl != null) {
                            fragment.webView.loadUrl(signUrl);
                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.R());
                        builder.setMessage(2131886141);
                        // The dialog's positive button gets an ActionClickListener of kind 17 that
                        // holds this dispatcher.
                        builder.setPositiveButton(2131886326, new app.dialog.ActionClickListener(17, this));
                        builder.create().show();
                    }
                } catch (JSONException e) {
                    // A missing Result or signUrl only prints the trace; no page is loaded and no
                    // dialog is shown.
                    e.printStackTrace();
                }
            }
            return;
        }
    }

    @Override
    public boolean onQueryTextChange(String str) {
        // Following the SearchView contract, kinds 4 and 20 return false, while the default branch
        // returns true to report the query as handled.
        switch (kind)
        {
            case 4:
            {
                ((PushMessageFragment) this.target).listAdapter.getFilter().filter(str);
                return false;
            }
            case 20:
            {
                // The pager data may be of any type; text is filtered only when it is Filterable
                // and is otherwise ignored.
                Object current = ((SearchTabsFragment) this.target).pagerAdapter.data;
                if (current instanceof Filterable) {
                    ((Filterable) current).getFilter().filter(str);
                }
                return false;
            }
            default:
            {
                ((GroupMessageMemberFragment) this.target).groupAdapter.getFilter().filter(str);
            }
            return true;
        }
    }

    @Override
    public void onMenuItemClick(MenuItem menuItem) {
        // The item title is compared with the fragment's string for one resource id to choose the
        // download action.
        boolean equals = menuItem.getTitle().equals(((ActionClickListener3) this.target).fragment.X(2131886433));
        MediaDetailFragment fragment = ((ActionClickListener3) this.target).fragment;
        if (equals) {
            int sdkInt = Build.VERSION.SDK_INT;
            // API 33 and above downloads without a storage check. Below that,
            // READ_EXTERNAL_STORAGE is checked, and a non-zero result means not granted. For
            // example, API 30 without the permission requests it with code 1, API 24 uses code 2,
            // and a granted permission downloads straight away.
            if (sdkInt >= 33) {
                fragment.downloadMedia();
            } else if (ContextCompat.checkSelfPermission(fragment.T(), "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                if (sdkInt >= 26) {
                    fragment.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1);
                } else {
                    fragment.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 2);
                }
            } else {
                fragment.downloadMedia();
            }
        } else if (menuItem.getTitle().equals(fragment.X(2131886859))) {
            fragment.getClass();
            Intent intent = new Intent(fragment.R(), DC2MoreInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("AppAccountID", fragment.appAccountId);
            bundle.putInt("AppTeacherID", fragment.appTeacherId);
            bundle.putInt("AppPhotoID", fragment.appPhotoId);
            bundle.putInt("PhotoID", fragment.photoId);
            intent.putExtras(bundle);
            fragment.N0(intent);
        }
    }

    /**
     * Nothing is validated, and both fields are final, so an instance keeps one kind and one
     * target for its whole life.
     */
    public CallbackDispatcher2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public void onTextSubmit(String s) {
        int currentKind = kind;
    }


    // Volley calls the reply listener under this name.
    @Override
    public void onResponse(Object response) {
        // Replies go through the kind switch in onJsonResponse, so kind alone picks how they are
        // parsed.
        onJsonResponse(response);
    }
}
