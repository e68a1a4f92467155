/*
 * Packs an action selector (kind), an int argument (value) and a receiver (target) into a Runnable
 * so the call can be queued and performed later. run() switches on kind, casts target to the type
 * that kind expects and applies value to it. Depending on kind it notifies a listener, reports a
 * scan result and queues a door record, opens the album upload screen, calls a callback list,
 * forwards a scroll state, opens a message group or sets a window's navigation bar color. Kind and
 * target must agree, or the cast in run() throws ClassCastException.
 */
package app.task;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;

import androidx.emoji2.text.h;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravik.eclassteacher.digitalchannels2.DC2AlbumUploadActivity;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.google.android.material.datepicker.k_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.model.ImageUploader;
import app.model.MessageGroup;
import app.dispatch.ActionDispatcher;
import app.dispatch.AlbumPickerFragment;
import app.groupmessage.GroupMessageFragment;
import app.groupmessage.GroupMessageTabFragment;
import app.heartbeat.HeartBeatStore;
import app.lifecycle.AppLifecycleListener;
import protocol.BleState;
import protocol.ScanListener;
import protocol.TokenHolder;
import protocol.UploadManager;
import app.doorcontext.AppContext;
import app.doorrecord.DoorRecord;
import checks.Checks;
import app.recycler.Adapter;

public final class IndexedRunnable implements Runnable {
    // Selects which action run() performs on target with value.
    public final int kind;
    /**
     * Receiver of the action; its runtime type must match what run() casts it to for this kind.
     */
    public final Object target;
    /**
     * Integer argument of the action, depending on kind: a listener value, scan result code, album
     * id, scroll state, group id or color.
     */
    public final int value;

    /**
     * Parameter order is value first, then kind, then target; for example (5, 0, cb) makes run()
     * call cb.onValue(5).
     */
    public IndexedRunnable(int i, int i2, Object obj) {
        this.kind = i2;
        this.target = obj;
        this.value = i;
    }

    /**
     * Builds the kind-2 task that reports value and this bundle to BleState.scanListener.
     */
    public IndexedRunnable(int i, Bundle bundle) {
        this.kind = 2;
        this.value = i;
        this.target = bundle;
    }

    /**
     * Builds the kind-4 task over a copy of the list, so later changes to the caller's list do not
     * alter which callbacks run.
     */
    public IndexedRunnable(List list, int i, Throwable th) {
        this.kind = 4;
        Checks.checkNotNull(list, "initCallbacks cannot be null");
        this.target = new ArrayList(list);
        this.value = i;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((Callback) this.target).onValue(this.value);
                return;
            case 1:
                // Kind 1 forwards value to the store's delegate and does nothing when no delegate
                // is set.
                HeartBeatStore heartBeatStore = (HeartBeatStore) this.target;
                AppLifecycleListener appLifecycleListener = (AppLifecycleListener) heartBeatStore.delegate;
                if (appLifecycleListener != null) {
                    appLifecycleListener.onValue(this.value);
                    return;
                }
                return;
            case 2:
                if (BleState.state == 26) {
                    throw null;
                }
                // The scan result is delivered, and a door record built, only when a listener is
                // registered.
                ScanListener scanListener = BleState.scanListener;
                if (scanListener != null) {
                    scanListener.onResult(this.value, (Bundle) this.target);
                    int i = BleState.state;
                    // A door record is created only when state is 0 or 44, a door is known and a
                    // non-empty access token is stored in the default shared preferences.
                    if (i == 0 || i == 44) {
                        String string = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).getString("doormaster_sdk_accesstoken", "");
                        TokenHolder tokenHolder = TokenHolder.instance;
                        if (tokenHolder.doorInfo != null && string != null && string.length() > 0) {
                            DoorRecord doorRecord = new DoorRecord();
                            doorRecord.uploadResult = 0;
                            doorRecord.devSn = tokenHolder.doorInfo.devSn;
                            // Value 0 maps to event type 19; any other value maps to 79.
                            doorRecord.eventType = this.value == 0 ? 19 : 79;
                            // Locale.US keeps the digits and separators independent of the device
                            // locale; this text is later matched as eventTime when SwitchRunnable
                            // kind 11 deletes sent rows.
                            doorRecord.eventTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
                            try {
                                throw null;
                            } catch (Exception e) {
                                e.printStackTrace();
                                // The record is handed to SwitchRunnable kind 11 on the upload
                                // executor, which stores it and sends it with pending records.
                                SwitchRunnable task = new SwitchRunnable(11, doorRecord);
                                UploadManager.executor.execute(task);
                                return;
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            case 3:
                AlbumPickerFragment albumPickerFragment = (AlbumPickerFragment) this.target;
                Intent intent = new Intent(albumPickerFragment.R(), DC2AlbumUploadActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("AppAccountID", albumPickerFragment.q_AccountID);
                bundle.putInt("AppTeacherID", albumPickerFragment.q_TeacherID);
                bundle.putInt("AlbumID", this.value);
                // The photo list travels through the static ImageUploader.pendingTasks rather than
                // the bundle, so it is set before the intent is passed on; create mode is always
                // true on this path.
                ImageUploader.pendingTasks = albumPickerFragment.resolvedPhotoList;
                bundle.putBoolean("isCreateMode", true);
                intent.putExtras(bundle);
                albumPickerFragment.O0(intent, 3, null);
                return;
            case 4:
                ArrayList arrayList = (ArrayList) this.target;
                int size = arrayList.size();
                int i2 = this.value;
                int i3 = 0;
                // Value 1 calls b() on every callback in the copied list; any other value, such as
                // 0, calls a() on each.
                if (i2 != 1) {
                    while (i3 < size) {
                        ((h) arrayList.get(i3)).a();
                        i3++;
                    }
                    return;
                }
                while (i3 < size) {
                    ((h) arrayList.get(i3)).b();
                    i3++;
                }
                return;
            case 5:
                k_2 pickerFragment = (k_2) this.target;
                RecyclerView recyclerView = pickerFragment.v0;
                // Kind 5 forwards value as the scroll state to adapter n, but only while x is
                // false and n is set.
                if (!recyclerView.x) {
                    Adapter adapter = recyclerView.n;
                    if (adapter != null) {
                        adapter.onScrollStateChanged(recyclerView, this.value);
                        return;
                    }
                    return;
                }
                return;
            case 6:
                ActionDispatcher actionDispatcher = (ActionDispatcher) this.target;
                // Kind 6 looks up the group with id value for the fragment's current user and
                // school code and passes it to showMessagingFragment.
                MessageGroup messageGroupByGroupUser = ((GroupMessageFragment) actionDispatcher.target).messageDb.getMessageGroupByGroupUser(this.value, ((GroupMessageFragment) actionDispatcher.target).user.appUserInfoId, ((GroupMessageFragment) actionDispatcher.target).user.schoolCode);
                ((GroupMessageFragment) actionDispatcher.target).showMessagingFragment(messageGroupByGroupUser, 0);
                return;
            case 7:
                GroupMessageTabFragment groupMessageTabFragment = (GroupMessageTabFragment) this.target;
                // Kind 7 obtains the GroupMessageFragment through pagerAdapter.f(viewPager, 1) and
                // opens a group only when one matches value.
                GroupMessageFragment groupMessageFragment = (GroupMessageFragment) groupMessageTabFragment.pagerAdapter.f(groupMessageTabFragment.viewPager, 1);
                MessageGroup messageGroupByGroupUser2 = groupMessageFragment.messageDb.getMessageGroupByGroupUser(this.value, groupMessageFragment.user.appUserInfoId, groupMessageFragment.user.schoolCode);
                if (messageGroupByGroupUser2 != null) {
                    groupMessageFragment.showMessagingFragment(messageGroupByGroupUser2, 0);
                    return;
                }
                return;
            // Any kind other than 0 to 7 treats target as a Window and value as its navigation bar
            // color.
            default:
                ((Window) this.target).setNavigationBarColor(this.value);
                return;
        }
    }
}
