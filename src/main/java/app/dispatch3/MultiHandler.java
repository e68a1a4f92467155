/*
 * Routes many unrelated callbacks through one class, with the `type` passed at construction
 * choosing the behaviour and `target` holding the object that behaviour acts on, such as an
 * activity, fragment, loader, manager or snackbar. Network replies arrive at onResponse, and
 * errors arrive at onErrorResponse, which forwards to onCompleted. Search text goes from
 * onQueryTextChange to applyFilter, and popup menu clicks go to onMenuItemClick. Every path casts
 * `target` to the class its case expects, so a target that does not match the type throws
 * ClassCastException when the callback fires.
 */
package app.dispatch3;

import app.appkey.AppDataManager;
import app.appkey.BadgeManager;
import app.appkey.HeaderLoader;
import app.appkey.HeaderView;
import app.appkey.LoginApi;
import app.background.SchoolNewsDetailFragment;
import app.communication.ContactHolder;
import app.communication.ObserverAdapter;
import app.database.SqlCipherKeyHook;
import app.dialog.ActionClickListener;
import app.dispatch.DismissClickListener;
import app.dispatch.PhotoAlbumAdapter;
import app.dispatch.PhotoViewHolder5;
import app.dispatch.SelectionListener;
import app.dispatch.TargetListFragment;
import app.heartbeat.HeartBeatStore;
import app.leave.AttendanceListFragment;
import app.listeners.TaggedClickListener;
import app.media.TaggedHolder;
import app.menu.MenuClickListener;
import app.model.LeaveRecord;
import app.model.StudentApplication;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import L1.m_2;
import L1.n_2;
import L1.o_2;
import androidx.appcompat.widget.SearchView;
import app.network.request.RequestFactory;
import app.tasks.AppUtils;
import app.util.MultiDispatcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.account.AccountChangePasswordActivity;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.login.LoginActivity;
import com.ralravik.eclassteacher.main.MainActivity;
import com.google.firebase.crashlytics.CrashlyticsRegistrar;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiHandler
  implements n_2, m_2, MenuClickListener, SearchView.OnQueryTextListener {
    public static MultiHandler instance;
    /**
     * Selects the branch taken in onCompleted and onResponse; the other methods act on `target`
     * without checking it.
     */
    public final int type;

    /**
     * Kept as Object so one class can serve every case; each method casts it back to the type it
     * needs.
     */
    public Object target;
    /**
     * Leaves `target` null and does not store the boolean, so any method called on this instance
     * that reads `target` will fail.
     */
    public MultiHandler(int type, boolean flag) {
        this.type = type;
    }

    /**
     * Used for every case whose callback needs an object to act on; `type` and `target` must be
     * paired so the casts below succeed.
     */
    public MultiHandler(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Resets the current account, saves it and clears the session, then replaces the main screen
     * with the login screen. The account is saved before clearSession runs, so the reset persists
     * even if clearSession throws JSONException. In that case the exception is only printed, no
     * navigation happens and the main activity stays open.
     */
    public void logout(int code) {
        MainActivity activity = (MainActivity) this.target;
        LeaveRecord account = activity.currentAccount;

        account.approvalCount = 6;
        account.remark = "";
        account.status = 0;
        activity.accountStore.updateAccount(account);
        try {
            LoginApi.clearSession(activity.currentAccount, activity.app);
            Intent intent = new Intent(activity, LoginActivity.class);
            Bundle bundle = new Bundle();
            // Tells the login screen to skip its animation, and passes the account's leaveType as
            // the account id to open.
            bundle.putBoolean("DoAnimation", false);
            bundle.putInt("AppAccountID", activity.currentAccount.leaveType);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            // Must be called right after startActivity and before finish so that this transition
            // replaces the default one.
            activity.overridePendingTransition(R.anim.no_anim, R.anim.fade_out_anim);
            activity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * For type 2, reports the failure to the header loader's listener. Every other type redraws
     * the attendance list from the records it already holds, so a failed request leaves the old
     * data on screen.
     */
    public void onCompleted(o_2 error) {
        switch (this.type) {
            case 2:
                ((HeaderView) ((HeaderLoader) this.target).listener).onLoadFailed();
                return;
            default:
                AttendanceListFragment fragment = (AttendanceListFragment) this.target;
                // A new ArrayList is built from leaveRecords so that updateRecords receives a
                // separate list instead of the fragment's own field.
                AttendanceListFragment.updateRecords(fragment, new ArrayList(fragment.leaveRecords));
                return;
        }
    }



    @Override
    public void onResponse(Object o) {
        switch (this.type) {
            // Decodes the reply and turns each element of the "Result" array into a
            // StudentApplication for the current teacher. Records are saved only if there is at
            // least one, but the "ReloadBadge" broadcast is sent in both cases. For example, an
            // empty array saves nothing and still broadcasts the stored count. A missing "Result"
            // key throws JSONException, which skips the broadcast as well.
            case 3:
                JSONObject response = (JSONObject) o;
                BadgeManager manager = (BadgeManager) this.target;
                try {
                    JSONObject result = manager.api.decode(response);
                    result.toString();
                    ArrayList tags = MyApplication.tags;
                    JSONArray jsonArray = result.getJSONArray("Result");
                    ArrayList list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        list.add(new StudentApplication(manager.teacherInfo.id, jsonObject));
                    }
                    if (list.size() > 0) {
                        manager.noticeStore.saveLeaveApprovals(list, manager.teacherInfo.id);
                    }
                    // Sent through LocalBroadcastManager, so only receivers inside this app
                    // process see the refreshed approval count.
                    Intent intent = new Intent("ReloadBadge");
                    intent.putExtra("LeaveApproval", manager.getLeaveApproval());
                    LocalBroadcastManager.getInstance(manager.app).sendBroadcast(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            case 5:
                // Type 5 ends MultiDispatcher.subscribeObserver's e-key chain with the lock's reply:
                // the connection has run the exchange and told the observers, so nothing is left.
                return;
            // Hides the progress bar first (8 is View.GONE). A dialog appears only when
            // ReturnResult is "Y": success, invalid password or failure, chosen by the
            // UpdateSuccess text. Any other ReturnResult shows nothing, and a JSONException shows
            // the failure dialog.
            case 15:
               AccountChangePasswordActivity activity_ = (AccountChangePasswordActivity)this.target;
                activity_.progressBar.setVisibility(8);
                JSONObject result_ = activity_.requestEncoder.decode((JSONObject) o);
                result_.toString();
                try {
                    if (result_.getString("ReturnResult").equals("Y")) {
                        String string_ = result_.getJSONObject("Result").getString("UpdateSuccess");
                        if (string_.equals("UpdateSuccess")) {
                            // The locally stored password changes only on confirmed success, so a
                            // rejected change keeps the old credentials on the device.
                            activity_.accountDb.updatePassword(activity_.accountId, activity_.newPasswordInput.getText().toString());
                            AccountChangePasswordActivity.showMessageDialog(activity_, activity_.getString(R.string.update_password_success), true);
                        } else if (string_.equals("InvalidPassword")) {
                            AccountChangePasswordActivity.showMessageDialog(activity_, activity_.getString(R.string.password_not_match_requirement), false);
                        } else {
                            AccountChangePasswordActivity.showMessageDialog(activity_, activity_.getString(R.string.update_password_fail), false);
                        }
                    }
                } catch (JSONException e4_) {
                    e4_.printStackTrace();
                    AccountChangePasswordActivity.showMessageDialog(activity_, activity_.getString(R.string.update_password_fail), false);
                }
                // Runs on every path, errors included, so the user can submit again and the form
                // is cleared whatever the outcome.
                activity_.isSubmitting = false;
                AccountChangePasswordActivity.resetForm(activity_);
                return;
            // Any other type handles a news detail reply. The content URL is built from "signUrl"
            // with "&parLang=" and the value from e_2.F() appended. A URL without "announcement"
            // shows a "file does not exist" dialog whose OK button uses ActionClickListener(1,
            // this); any other URL is loaded into the WebView. A JSONException is printed and
            // nothing is shown.
            default:
                JSONObject R4 = (JSONObject) o;
                SchoolNewsDetailFragment schoolNewsDetailFragment = (SchoolNewsDetailFragment) this.target;
                JSONObject newsResult = schoolNewsDetailFragment.requestBuilder.decode(R4);
                newsResult.toString();
                try {
                    schoolNewsDetailFragment.contentUrl = newsResult.getJSONObject("Result").getString("signUrl") + "&parLang=" + com.bumptech.glide.e_2.F();
                    if (!schoolNewsDetailFragment.contentUrl.contains("announcement")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(schoolNewsDetailFragment.R());
                        builder.setMessage(R.string.file_not_exist_content);
                        builder.setPositiveButton(R.string.ok, new ActionClickListener(1, this));
                        builder.create().show();
                        return;
                    }
                    String str1 = schoolNewsDetailFragment.contentUrl;
                    if (str1 != null) {
                        schoolNewsDetailFragment.webView.loadUrl(str1);
                        return;
                    }
                    return;
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    return;
                }
        }
    }

    /**
     * Hands the query to the adapter's Filter, which filters asynchronously. Returning true tells
     * the search view that the text change was handled.
     */
    public boolean applyFilter(String newText) {
        ((TargetListFragment) this.target).adapter.filter.filter(newText);
        return true;
    }

    /**
     * Chooses the action by comparing the clicked title with the localized "select" and "delete"
     * strings, so the menu titles must come from those same resources. "Select" reports the
     * holder's position to the adapter's listener if one is set. "Delete" opens a confirmation
     * dialog, but only while the adapter's activity exists and is not finishing, so a dialog is
     * never attached to a dead window.
     */
    @Override
    public void onMenuItemClick(MenuItem menuItem) {
       String selected = menuItem.getTitle().toString();
        TaggedClickListener clickListener = (TaggedClickListener) this.target;
        boolean isSelect = selected.equals(((PhotoViewHolder5) clickListener.target).adapter.appContext.getString(R.string.select));
        PhotoViewHolder5 holder = (PhotoViewHolder5) clickListener.target;
        if (isSelect) {
            final SelectionListener selectionListener = holder.adapter.listener;
            if (selectionListener != null) {
                selectionListener.onPositionChanged(holder.position);
            }
        } else if (menuItem.getTitle().toString().equals(holder.adapter.appContext.getString(R.string.delete))) {
            final PhotoAlbumAdapter adapter = holder.adapter;
            final int position = holder.position;
            final Activity activity4 = adapter.activity;
            if (activity4 != null && !activity4.isFinishing()) {
                final Dialog dialog = new Dialog(activity4);
                // Value 1 is Window.FEATURE_NO_TITLE, which must be requested before
                // setContentView.
                dialog.requestWindowFeature(1);
                // Back presses and outside taps do not close the dialog, so only the cancel or
                // remove buttons can close it.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialog_delete_download);
                // A transparent window background lets the layout's own shape show instead of the
                // default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                ((RelativeLayout) dialog.findViewById(R.id.cancelRL)).setOnClickListener(new DismissClickListener(dialog, 0));
                ((RelativeLayout) dialog.findViewById(R.id.removeRL)).setOnClickListener(new app.leave.ActionClickListener(adapter, position, dialog));
                dialog.show();
            }
        }
    }


    // Volley and the search field call these names.
    @Override
    public void onErrorResponse(o_2 error) {
        // Shares onCompleted's handling, so a network error is treated like the completion case
        // for the same type.
        onCompleted(error);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters on every keystroke, not only when the query is submitted.
        return applyFilter(newText);
    }

    /** Snackbar's swipe-dismiss listener (SwipeDismissBehavior.b): the swiped bar is hidden and dismissed. */
    public void hideView(View view) {
        // Hides the view only while it is still attached. The snackbar is dismissed in either
        // case, with event code 0.
        if (view.getParent() != null) {
            view.setVisibility(View.GONE);
        }
        ((com.google.android.material.snackbar.Snackbar) this.target).dismiss(0);
    }
}
