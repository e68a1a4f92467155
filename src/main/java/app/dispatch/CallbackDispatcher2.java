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
import app.callback.IoUtils;
import dialogs.DialogClickDispatcher;
import lists.RecordFormFragment;
import app.main.fragments.RecordListFragment;
import app.groupmessage.ChatIndexListener;
import messaging.ContactSearchFragment;
import app.groupmessage.ChatFragment;
import app.model.ImageReadyListener;
import model.RecordEntry;
import model.Substitution;
import L1.m_2;
import L1.n_2;
import L1.o_2;
import pages.PageFragment;
import perm.SelfPermission;
import search.SearchListFragment;
import sign.SignFragment;
import app.calendar2.SubstitutionAdapter;
import substitution.SubstitutionFragment;
import tabs.TabHostFragment;
import tabs.TabListFragment;
import tasks.BackgroundTask;
import widget.MenuItemClickListener;
import androidx.appcompat.widget.SearchView;

/**
 * Each public method casts target to the type it needs; some also pick a branch by kind. A target
 * that doesn't match what the called method or its kind branch expects fails with
 * ClassCastException on the first cast.
 */
public final class CallbackDispatcher2 implements ChatIndexListener, m_2,
        MenuItemClickListener,
        SearchView.OnQueryTextListener,
        n_2,
        ImageReadyListener {
    public final Object target;
    public final int kind;

    private final void logMessage(String s) { }
    private final void logWarning(String s) { }
    private final void logDebug(String s) { }

    /**
     * index must be valid for items. The adapter is notified before the views are updated.
     */
    @Override
    public void onIndexChanged(int index) {
        DigitalChannelHighlight dcHighlight = (DigitalChannelHighlight) this.target;
        dcHighlight.items.remove(index);
        dcHighlight.adapter.notifyChanged();
        dcHighlight.updateViews();
    }

    @Override
    public void onImageReady(Bitmap bitmap, String fileName, String fileUrl) {
        // Null or empty URLs are ignored. bitmap and fileName are not used.
        if (fileUrl != null && !fileUrl.isEmpty())
        {
            ((ChatFragment) this.target).sendAttachment(fileUrl, "Album");
        }
    }

    @Override
    public void onError(o_2 errorCause) {
        switch (kind)
        {
            case 1:
            {
                // The progress view is hidden before handleError runs.
                DC2EditAlbumActivity editAlbumActivity = (DC2EditAlbumActivity) this.target;
                editAlbumActivity.progressView.setVisibility(View.GONE);
                DC2EditAlbumActivity.handleError(editAlbumActivity);
            }
            return;
            case 14:
            {
                Objects.toString(errorCause);
                ArrayList activities = MyApplication.activityStack;
                RecordListFragment recordList = (RecordListFragment) this.target;
                // The empty view is shown only when no items are loaded.
                if (recordList.items.size() > 0) {
                    recordList.emptyView.setVisibility(View.GONE);
                } else {
                    recordList.emptyView.setVisibility(View.VISIBLE);
                }
            }
            return;
            default:
            {
                // errorCause must be non-null here.
                errorCause.getMessage();
                ArrayList activities = MyApplication.activityStack;
                PageFragment.onLoadFailed((PageFragment) this.target);
            }
        }
    }

    @Override
    public void onJsonResponse(Object obj) {
        switch (kind)
        {
            case 13:
            {
                JSONObject response = (JSONObject) obj;
                RecordFormFragment form = (RecordFormFragment) this.target;
                JSONObject decoded = form.responseDecoder.decode(response);
                decoded.toString();
                ArrayList activities = MyApplication.activityStack;
                try {
                    // Nothing happens unless ReturnResult is "Y". Mode 0 reports a new record; any
                    // other mode reports an update. submitting is cleared only on the failure
                    // branch.
                    if (decoded.getString("ReturnResult").equals("Y")) {
                        if (decoded.getJSONObject("Result").getInt("Result") == 1) {
                            if (form.mode == 0) {
                                form.onRecordSaved(form.record);
                            } else {
                                form.onRecordUpdated(form.record);
                            }
                        } else {
                            RecordEntry record = form.record;
                            RecordFormFragment.showFailure(form, record.title, record.message);
                            form.submitting = false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return;
            case 16:
            {
                JSONObject response = (JSONObject) obj;
                SubstitutionFragment fragment = (SubstitutionFragment) this.target;
                try {
                    JSONObject decoded = fragment.responseDecoder.decode(response);
                    decoded.toString();
                    ArrayList activities = MyApplication.activityStack;
                    JSONArray jsonArray = decoded.getJSONObject("Result").getJSONArray("Substitution");
                    ArrayList list = new ArrayList<>();
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject item = jsonArray.getJSONObject(index);
                        list.add(new Substitution(fragment.date, item));
                    }
                    // A non-empty list is handed to a BackgroundTask of kind 6. An empty list
                    // clears the stored records for this account and date.
                    if (list.size() > 0) {
                        new BackgroundTask(this, 6, list).execute(new Void[0]);
                    } else {
                        fragment.database.clearRecords(fragment.accountId, fragment.date);
                        fragment.substitutions.clear();
                        fragment.loadLocal();
                        SubstitutionAdapter adapter = fragment.adapter;
                        boolean editable = fragment.editable;
                        int periodStart = fragment.periodStart;
                        int periodEnd = fragment.periodEnd;
                        boolean expanded = fragment.expanded;
                        // Display settings are copied into the adapter before notifyChanged, so
                        // the redraw uses them.
                        adapter.editable = editable;
                        adapter.periodStart = periodStart;
                        adapter.periodEnd = periodEnd;
                        adapter.expanded = expanded;
                        adapter.notifyChanged();
                        fragment.updateEmptyState();
                        fragment.refreshLayout.setRefreshing(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The refresh indicator is stopped on a parse error too, so it doesn't keep
                    // spinning.
                    fragment.refreshLayout.setRefreshing(false);
                }
            }
            return;
            default:
            {
                JSONObject response = (JSONObject) obj;
                SignFragment fragment = (SignFragment) this.target;
                JSONObject decoded = fragment.responseDecoder.decode(response);
                decoded.toString();
                ArrayList activities = MyApplication.activityStack;
                try {
                    // The language parameter is appended before the check. The page is loaded only
                    // when the URL contains "students_list"; otherwise a dialog is shown.
                    if ((fragment.signUrl = decoded.getJSONObject("Result").getString("signUrl") + "&parLang="
                            + com.bumptech.glide.e_2.F()).contains("students_list")) {
                        String signUrl = fragment.signUrl;
                        if (signUrl != null) {
                            fragment.webView.loadUrl(signUrl);
                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.R());
                        builder.setMessage(2131886141);
                        builder.setPositiveButton(2131886326, new DialogClickDispatcher(17, this));
                        builder.create().show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
    }

    @Override
    public boolean onQueryTextChange(String str) {
        switch (kind)
        {
            case 4:
            {
                ((ListFilter) ((SearchListFragment) this.target).listView.adapter).filter(str);
                return false;
            }
            case 20:
            {
                ArrayList activities = MyApplication.activityStack;
                // Nothing is filtered when the pager has no current fragment.
                TabListFragment current = (TabListFragment) ((TabHostFragment) this.target).pagerAdapter.currentFragment;
                if (current != null) {
                    ((ListFilter) current.listView.adapter).filter(str);
                }
                return false;
            }
            // Only this branch returns true; kinds 4 and 20 return false.
            default:
            {
                ArrayList activities = MyApplication.activityStack;
                ((ContactSearchFragment) this.target).contactAdapter.contactFilter.filter(str);
            }
            return true;
        }
    }

    @Override
    public void onMenuItemClick(MenuItem menuItem) {
        boolean equals = menuItem.getTitle().equals(((PhotoMenuHost) this.target).fragment.X(2131886433));
        PhotoViewerFragment fragment = ((PhotoMenuHost) this.target).fragment;
        if (equals) {
            // From API 33 the action runs without checking READ_EXTERNAL_STORAGE. Below that, a
            // missing grant requests permission with 1 on API 26 to 32 and 2 below 26.
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= 33) {
                fragment.runStorageAction();
            } else if (SelfPermission.check(fragment.T(), "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                if (sdkInt >= 26) {
                    fragment.requestStoragePermission(1);
                } else {
                    fragment.requestStoragePermission(2);
                }
            } else {
                fragment.runStorageAction();
            }
        } else if (menuItem.getTitle().equals(fragment.X(2131886859))) {
            fragment.getClass();
            // The four ids are passed as int extras under these keys.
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
     * target must be of the type that the branches for kind cast it to.
     */
    public CallbackDispatcher2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onTextSubmit(String s) {
        int currentKind = kind;
    }

    @Override
    public void onDialogShown(Object obj) {
        if (((androidx.lifecycle.s_2) obj) == null) {
            return;
        }
        androidx.fragment.app.DialogFragment dialogFragment = (androidx.fragment.app.DialogFragment) this.target;
        // A view that already has a parent throws. setContentView is called only when z0 is
        // non-null.
        if (dialogFragment.v0) {
            View view = dialogFragment.F0();
            if (view.getParent() == null) {
                if (dialogFragment.z0 != null) {
                    if (Log.isLoggable("FragmentManager", 3)) {
                        Objects.toString(dialogFragment.z0);
                    }
                    dialogFragment.z0.setContentView(view);
                    return;
                }
                return;
            }
            throw new IllegalStateException("DialogFragment can not be attached to a container view");
        }
    }

}
