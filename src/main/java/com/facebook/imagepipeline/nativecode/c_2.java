/*
 * Holds unrelated static helpers plus a font-loading base class whose subclasses supply f and g.
 * The main path handles an incoming push payload. q stores a non-group message once per reference,
 * then hands the same JSON to C. C checks that the first listed account and its teacher match the
 * payload's school and user mapping, then posts a notification built by p with a tap intent from c
 * or d. t0 sends the device push token to the account's school server, retrying once. Other
 * helpers derive cache lifetimes from HTTP headers, read escape-coded fields from a bit reader,
 * resolve theme attributes, encrypt with AES, produce random bytes and pick the closest font, and
 * the only shared state is the static flag guarding j's one-time native library load.
 */
package com.facebook.imagepipeline.nativecode;

import notification.DatabaseManager;
import notification.GroupedListAdapter;
import notification.LessonViewHolder;

import app.api.ApiClient;
import app.database.AccountDatabase;
import app.database.AppDatabase;
import app.database.TeacherDao;

import F0.g_2;
import L1.m_2;
import L1.n_2;
import L1.o_2;

import media.JobComponent;

import http.CacheEntry;
import http.Logger;

import compat.EdgeEffectHelper;
import compat.EdgeEffects;
import compat.ReviewClickListener;

import math.SafeMath;

import channel.ReceiverCompat;

import files.Checks;

import nativeloader.NativeLibraryLoader;

import app.logging.AppLogger;

import checks.ArgumentChecks;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EdgeEffect;
import android.widget.TextView;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.includes.pushservices.huawei.HuaweiPushService;
import com.ralravik.eclassteacher.login.LoadingActivity;
import com.ralravik.eclassteacher.main.MainActivity;
import com.bumptech.glide.e_2;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import app.media.TaggedHolder;
import app.model.LeaveRecord;
import app.model.PushMessage;
import app.model.ServerConfig;
import app.model.SettingsItem;
import app.network.JsonBodyRequest;

import notice.NoticeTask;
import tasks.ForegroundCheckTask;
import webview.WebViewActivity;
import app.network.request.RequestFactory;

import font.FontInfo;
import fontres.FontFamilyEntry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract only because of f and g; apart from the font helpers h, i and k, every method here is
 * static and needs no instance.
 */
public abstract class c_2 implements ReviewClickListener {
    /**
     * Set to true by j once the native library load call has returned; being public and static, it
     * is process-wide, and clearing it makes the next j call load again.
     */
    public static boolean a;

    public c_2() {
        new ConcurrentHashMap<>();
    }

    /**
     * Resolves the attribute through z and reads it as a boolean only when the resolved type code
     * is 18, where any non-zero data means true; an attribute missing from the theme or of another
     * type yields defaultValue.
     */
    public static boolean A(Context context, int attr, boolean defaultValue) {
        TypedValue resolveThemeValue = z(attr, context);
        return (resolveThemeValue != null && resolveThemeValue.type == 18) ? resolveThemeValue.data != 0 : defaultValue;
    }

    /**
     * Unlike z, a missing attribute is an error: the exception message names componentName and the
     * attribute's resource name so the theme can be corrected. Any resolved value is returned
     * whatever its type.
     */
    public static TypedValue B(Context context, int attr, String componentName) {
        TypedValue resolveThemeValue = z(attr, context);
        if (resolveThemeValue != null) {
            return resolveThemeValue;
        }
        throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", componentName, context.getResources().getResourceName(attr)));
    }

    /**
     * Posts the notification for one push payload without storing anything; q calls it after
     * storing, and calls it directly for group messages. Any missing required JSON key throws
     * JSONException, which is caught at the end, so the method then just returns with a printed
     * stack trace and shows nothing.
     */
    public static void C(Context huaweiPushService, JSONObject jSONObject) {
        try {
            AccountDatabase accountDatabase = new AccountDatabase(huaweiPushService);
            TeacherDao teacherDao = new TeacherDao(huaweiPushService);
            AppDatabase appDatabase = new AppDatabase(huaweiPushService, 4);
            // Only the first account returned is considered; with no accounts the teacher stays
            // null and the method returns, so leaveRecord is non-null past that check.
            ArrayList listAccounts = accountDatabase.listAccounts(Boolean.FALSE);
            LeaveRecord leaveRecord;
            SettingsItem settingsItem;
            if (listAccounts.size() > 0) {
                leaveRecord = (LeaveRecord) listAccounts.get(0);
                settingsItem = teacherDao.findTeacherByAccount(leaveRecord.leaveType);
            } else {
                leaveRecord = null;
                settingsItem = null;
            }
            if (settingsItem == null) {
                return;
            }
            int teacherId = settingsItem.id;
            String messageTitle = e_2.y(jSONObject.getString("MessageTitle"));
            String messageContent = e_2.y(jSONObject.getString("MessageContent"));
            // ApiVersion chooses which value keys the UserMapping object further down.
            int apiVersion = jSONObject.getInt("ApiVersion");
            JSONObject extraJson = new JSONObject(jSONObject.getString("ExtraJson"));
            String schoolCode = extraJson.getString("SchoolCode");
            JSONObject userMapping = extraJson.getJSONObject("UserMapping");

            String fromModule;
            if (extraJson.has("FromModule")) {
                fromModule = extraJson.getString("FromModule");
            } else {
                fromModule = "";
            }

            String attachmentUrl;
            if (extraJson.has("AttachmentUrl")) {
                attachmentUrl = extraJson.getString("AttachmentUrl");
            } else {
                attachmentUrl = "";
            }

            // Only fromModule "changePwd" sets this; a change-password notice is later posted
            // without a tap action.
            int isChangePwd;
            if (fromModule != null) {
                if (fromModule.equals("changePwd")) {
                    isChangePwd = 1;
                } else {
                    isChangePwd = 0;
                }
            } else {
                isChangePwd = 0;
            }

            boolean groupMessage = r(jSONObject);
            String userKey;
            // From API version 2 the mapping key is the teacher's count field as text, before that
            // the account's reason field; e.g. count 42 with ApiVersion 2 looks up key "42".
            if (apiVersion >= 2) {
                userKey = String.valueOf(settingsItem.count);
            } else {
                userKey = leaveRecord.reason;
            }
            int accountType = leaveRecord.approvalCount;
            // Nothing is shown unless the account type is 1 or 6, the account's slotName equals
            // the payload's SchoolCode, and the mapping has an entry for the user key.
            if ((accountType == 1 || accountType == 6) && leaveRecord.slotName.equals(schoolCode) && userMapping != null
                    && userKey != null && userMapping.opt(userKey) != null) {
                if (groupMessage) {
                    int groupId = extraJson.getInt("GroupID");
                    boolean isForeground;
                    try {
                        // Waits on the task with get(), so this blocks the calling thread until
                        // the foreground check completes; an interruption or task failure counts
                        // as not in the foreground.
                        isForeground = (Boolean) new ForegroundCheckTask(1).execute(new Context[]{huaweiPushService}).get();
                    } catch (InterruptedException | ExecutionException e2) {
                        e2.printStackTrace();
                        isForeground = false;
                    }
                    SharedPreferences preferences = huaweiPushService.getSharedPreferences("MyPrefsFile", 0);
                    // The stored value has the form school_group, matching the String.format
                    // below; e.g. SchoolCode "S1" and GroupID 7 must equal "S1_7" for the notice
                    // to be suppressed.
                    String currentGroup = preferences.getString("group message current school and group", "");
                    boolean messagingActive = preferences.getBoolean("is messaging fragment active", false);
                    // Skip the notification while the same group chat is open in the foreground
                    if (!isForeground || !currentGroup.equals(String.format("%s_%d", schoolCode, Integer.valueOf(groupId))) || !messagingActive) {
                        // The id comes from the teacher record, the same value as teacherId, so a
                        // group notice replaces any inbox notification already shown for that
                        // teacher.
                        int notificationId = settingsItem.id;
                        LessonViewHolder bigTextStyle = new LessonViewHolder();
                        bigTextStyle.title = GroupedListAdapter.limitLength(messageTitle);
                        bigTextStyle.summary = GroupedListAdapter.limitLength(huaweiPushService.getString(2131886656));
                        bigTextStyle.showSummary = true;
                        if (messageContent != null) {
                            ((ArrayList) bigTextStyle.lines).add(GroupedListAdapter.limitLength(messageContent));
                        }
                        // For account type 1, c puts the group id in the tap intent's extras; the
                        // notification id doubles as the PendingIntent request code.
                        GroupedListAdapter groupBuilder = p(huaweiPushService, messageTitle, messageContent, messageTitle, bigTextStyle, c(huaweiPushService, leaveRecord, teacherId, notificationId, groupId));
                        ((NotificationManager) huaweiPushService.getSystemService("notification")).notify(notificationId, groupBuilder.build());
                        return;
                    }
                    return;
                }
                String recipientLine;
                // Language code "zh" or "zh_TW" selects the Chinese name and "en" the English one;
                // any other value leaves only the "To: " prefix.
                if (e_2.F().equals("zh") || e_2.F().equals("zh_TW")) {
                    recipientLine = "To: " + settingsItem.nameZh;
                } else if (e_2.F().equals("en")) {
                    recipientLine = "To: " + settingsItem.nameEn;
                } else {
                    recipientLine = "To: ";
                }
                ArrayList unreadMessages = new ArrayList();
                // All unread messages for the teacher feed both the inbox lines and the count in
                // the summary.
                unreadMessages.addAll(appDatabase.getUnreadPushMessages(teacherId));
                if (unreadMessages.size() == 0) {
                    ((NotificationManager) huaweiPushService.getSystemService("notification")).cancel(teacherId);
                }
                int badgeTeacherId = settingsItem.id;
                AppDatabase badgeDatabase = new AppDatabase(huaweiPushService, 4);
                Intent intent = new Intent("ReloadBadge");
                ArrayList unreadPushMessages = badgeDatabase.getUnreadPushMessages(badgeTeacherId);
                // Badge text caps at "99+": 150 unread gives "99+", 5 gives "5", none gives "0". A
                // second AppDatabase instance is opened just for this count.
                intent.putExtra("PushMessage", unreadPushMessages.size() > 99 ? "99+" : unreadPushMessages.size() > 0 ? "" + unreadPushMessages.size() : "0");
                LocalBroadcastManager.getInstance(huaweiPushService).sendBroadcast(intent);

                // With an attachment URL the display work is handed to NoticeTask with the fields
                // below and the URL as its argument, holding the context only through a
                // WeakReference; no notification is posted on this thread in that branch.
                if (attachmentUrl.length() > 0) {
                    NoticeTask noticeTask = new NoticeTask();
                    noticeTask.serviceRef = new WeakReference<>(huaweiPushService);
                    noticeTask.account = leaveRecord;
                    noticeTask.teacher = settingsItem;
                    noticeTask.contentTitle = recipientLine;
                    noticeTask.contentText = messageContent;
                    noticeTask.tickerText = messageTitle;
                    noticeTask.summaryText = messageContent;
                    noticeTask.notificationId = teacherId;
                    noticeTask.execute(new String[]{attachmentUrl});
                } else {
                    // Without an attachment an inbox-style notification lists each unread message
                    // as "title: content", each line cut by limitLength, under a summary of the
                    // unread count.
                    LessonViewHolder inboxStyle = new LessonViewHolder();
                    inboxStyle.title = GroupedListAdapter.limitLength(recipientLine);
                    inboxStyle.summary = GroupedListAdapter.limitLength(unreadMessages.size() + " " + huaweiPushService.getResources().getString(2131886954));
                    inboxStyle.showSummary = true;
                    for (int index = 0; index < unreadMessages.size(); index++) {
                        String line = ((PushMessage) unreadMessages.get(index)).title + ": " + ((PushMessage) unreadMessages.get(index)).content;
                        if (line != null) {
                            ((ArrayList) inboxStyle.lines).add(GroupedListAdapter.limitLength(line));
                        }
                    }
                    PendingIntent contentIntent;
                    // A change-password notice gets no tap intent, so p leaves the builder's
                    // content intent unassigned.
                    if (isChangePwd != 0) {
                        contentIntent = null;
                    } else {
                        contentIntent = d(huaweiPushService, leaveRecord, teacherId, teacherId);
                    }
                    GroupedListAdapter inboxBuilder = p(huaweiPushService, recipientLine, messageContent, messageTitle, inboxStyle, contentIntent);
                    ((NotificationManager) huaweiPushService.getSystemService("notification")).notify(teacherId, inboxBuilder.build());
                }
            }
        } catch (JSONException e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Skips a fixed-layout header in the bit reader: 3 and 8 bits unconditionally, then two flag
     * bits each gating an extra 5 or 6 bits. It consumes between 13 bits (both flags clear) and 24
     * bits (both set); nothing read is kept.
     */
    public static void D(JobComponent parsableBitArray) {
        parsableBitArray.skipBits(3);
        parsableBitArray.skipBits(8);
        boolean firstFlag = parsableBitArray.readBit();
        boolean secondFlag = parsableBitArray.readBit();
        if (firstFlag) {
            parsableBitArray.skipBits(5);
        }
        if (secondFlag) {
            parsableBitArray.skipBits(6);
        }
    }

    /**
     * Skips a variable-length structure whose 2-bit mode picks the layout: mode 0 is 6 more bits,
     * mode 1 is 7 bits per entry, mode 2 a per-entry encoding, mode 3 only the count. The count is
     * one more than an escape-coded y(5, 8, 16) value, so a 5-bit field of 3 means 4 entries; if y
     * runs out of bits it returns -1 and the count becomes 0.
     */
    public static void E(JobComponent parsableBitArray) {
        int mode = parsableBitArray.readBits(2);
        if (mode == 0) {
            parsableBitArray.skipBits(6);
            return;
        }
        int entryCount = y(parsableBitArray, 5, 8, 16) + 1;
        if (mode == 1) {
            parsableBitArray.skipBits(entryCount * 7);
        } else if (mode == 2) {
            // The flag selects field widths and a scale: set means 7- and 8-bit fields used as
            // read, clear means 5- and 6-bit fields scaled by 5.
            boolean fineGrained = parsableBitArray.readBit();
            int multiplier = fineGrained ? 1 : 5;
            int firstFieldBits = fineGrained ? 7 : 5;
            int secondFieldBits = fineGrained ? 8 : 6;
            for (int index = 0; index < entryCount; index++) {
                int value;
                // A set leading bit marks a short entry of 7 more bits whose value counts as 0, so
                // no trailing optional bit is read for it.
                if (parsableBitArray.readBit()) {
                    parsableBitArray.skipBits(7);
                    value = 0;
                } else {
                    // Only a 2-bit code of 3 carries the first field, and a non-zero scaled first
                    // field adds one more bit.
                    if (parsableBitArray.readBits(2) == 3) {
                        if (parsableBitArray.readBits(firstFieldBits) * multiplier != 0) {
                            parsableBitArray.skipBit();
                        }
                    }
                    // The scaled second field decides the tail: values other than 0 and 180 carry
                    // one extra bit, and every long entry ends with one further bit.
                    value = parsableBitArray.readBits(secondFieldBits) * multiplier;
                    if (!(value == 0 || value == 180)) {
                        parsableBitArray.skipBit();
                    }
                    parsableBitArray.skipBit();
                }
                // For a value other than 0 and 180, a further set bit advances index an extra
                // step, so the loop reads one entry fewer than entryCount.
                if (value != 0 && value != 180 && parsableBitArray.readBit()) {
                    index++;
                }
            }
        }
    }

    /**
     * Builds, without posting, a notification with the app's fixed icon, colour resource and given
     * texts, each cut by limitLength. On API 26 and later it registers a channel named from a
     * string resource on every call and targets channel id "default"; earlier versions get no
     * channel. The body matches p line for line.
     */
    public static GroupedListAdapter a(Context context, String title, String text, String ticker, LessonViewHolder inbox, PendingIntent pendingIntent) {
        GroupedListAdapter builder;

        NotificationChannel channel;
        if (Build.VERSION.SDK_INT >= 26) {
            ReceiverCompat.prepareChannels();
            channel = ReceiverCompat.createChannel(context.getResources().getString(2131886952));
            builder = new GroupedListAdapter(context, "default");
            ((NotificationManager) context.getSystemService("notification")).createNotificationChannel(channel);
        } else {
            builder = new GroupedListAdapter(context, null);
        }

        builder.notification.icon = 2131231046;
        builder.color = context.getResources().getColor(2131099680);
        builder.contentTitle = GroupedListAdapter.limitLength(title);
        builder.contentText = GroupedListAdapter.limitLength(text);
        builder.setFlag(16, true);
        builder.notification.tickerText = GroupedListAdapter.limitLength(ticker);
        builder.notification.defaults = -1;
        Notification notification = builder.notification;
        notification.flags |= 1;
        builder.setFlag(8, false);
        if (pendingIntent != null) {
            builder.contentIntent = pendingIntent;
        }
        builder.setStyle(inbox);
        return builder;
    }

    /**
     * Encrypts data with AES using the key zero-padded below, logging the key length before and
     * after padding. With no padding mode, data must already be a multiple of 16 bytes; any cipher
     * failure, including a wrong data length or an unusable key size, prints the stack trace and
     * returns null instead of throwing.
     */
    public static byte[] b(byte[] data, byte[] key) {
        Throwable th;
        StringBuilder sb = new StringBuilder();
        sb.append("encryptKey length == ");
        sb.append(key.length);
        AppLogger.log(sb.toString());
        // Zero-pad the key up to the next multiple of the AES block size
        if ((key.length % 16 == 0) != true) {
            // E.g. a 20-byte key becomes 32 bytes and a 24-byte key also becomes 32, while 16 and
            // 32 stay as they are; anything over 32 bytes ends at 48 or more and fails at init,
            // yielding null.
            byte[] paddedKey = new byte[((key.length / 16) + 1) * 16];
            Arrays.fill(paddedKey, (byte) 0);
            System.arraycopy(key, 0, paddedKey, 0, key.length);
            key = paddedKey;
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append("finalEncryptKey length == ");
        sb2.append(key.length);
        AppLogger.log(sb2.toString());
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            Cipher instance = Cipher.getInstance("AES/ECB/NoPadding");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            instance.init(1, secretKeySpec);
            return instance.doFinal(data);
        } catch (NoSuchPaddingException | NoSuchAlgorithmException | IllegalBlockSizeException | BadPaddingException | InvalidKeyException e) {
            th = e;
        } catch (Exception e2) {
            th = e2;
        }
        th.printStackTrace();
        return null;
    }

    /**
     * Builds the tap PendingIntent for a group-message notification as a back stack of activities.
     * For account type 1 the target is MainActivity with account, teacher and group extras; type 6
     * opens WebViewActivity with an empty bundle; any other type gets an empty Intent.
     */
    public static PendingIntent c(Context huaweiPushService, LeaveRecord leaveRecord, int teacherId, int requestCode, int groupId) {
        Bundle bundle = new Bundle();
        ArrayList<Intent> arrayList = new ArrayList<>();
        int accountType = leaveRecord.approvalCount;
        Intent intent;
        if (accountType != 1) {
            if (accountType != 6) {
                intent = new Intent();
            } else {
                intent = new Intent(huaweiPushService, WebViewActivity.class);
                intent.putExtras(bundle);
                ComponentName componentName = new ComponentName(huaweiPushService, WebViewActivity.class);
                int size = arrayList.size();
                // Walks declared parent activities upward, inserting each at the same index so the
                // topmost ancestor ends first: with parent P whose parent is R, the list goes [P],
                // then [R, P], and the target appended later gives [R, P, target].
                while (true) {
                    try {
                        Intent parentIntent = DatabaseManager.getParentIntent(huaweiPushService, componentName);
                        if (parentIntent == null) {
                            break;
                        }
                        componentName = parentIntent.getComponent();
                        arrayList.add(size, parentIntent);
                    } catch (PackageManager.NameNotFoundException e2) {
                        throw new IllegalArgumentException(e2);
                    }
                }
            }
        } else {
            intent = new Intent(huaweiPushService, MainActivity.class);
            bundle.putInt("AppAccountID", leaveRecord.leaveType);
            bundle.putInt("AppTeacherID", teacherId);
            bundle.putBoolean("IsFromGCM", true);
            bundle.putInt("TargetMessageGroupID", groupId);
            intent.putExtras(bundle);
            ComponentName mainComponent = new ComponentName(huaweiPushService, MainActivity.class);
            int mainSize = arrayList.size();
            while (true) {
                try {
                    Intent parentIntent = DatabaseManager.getParentIntent(huaweiPushService, mainComponent);
                    if (parentIntent == null) {
                        break;
                    }
                    mainComponent = parentIntent.getComponent();
                    arrayList.add(mainSize, parentIntent);
                } catch (PackageManager.NameNotFoundException e3) {
                    throw new IllegalArgumentException(e3);
                }
            }
        }
        arrayList.add(intent);
        if (arrayList.isEmpty()) {
            throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
        }
        Intent[] intentArr = (Intent[]) arrayList.toArray(new Intent[0]);
        // Only the first, root intent of the stack gets the extra flags, and it is copied first so
        // the list's own intent object is not changed.
        intentArr[0] = new Intent(intentArr[0]).addFlags(268484608);
        // requestCode keeps this PendingIntent apart from others of the app; the callers here pass
        // the notification id.
        return PendingIntent.getActivities(huaweiPushService, requestCode, intentArr, 67108864, null);
    }

    /**
     * Single-activity variant of c for inbox notifications, with no parent chain and no group
     * extra. Account type 1 opens MainActivity with account and teacher extras, type 6 opens
     * LoadingActivity, other types an empty Intent; the first-intent flags and PendingIntent flags
     * are the same as in c.
     */
    public static PendingIntent d(Context context, LeaveRecord leaveRecord, int teacherId, int requestCode) {
        Bundle bundle = new Bundle();
        ArrayList<Intent> arrayList = new ArrayList<>();
        int accountType = leaveRecord.approvalCount;
        Intent intent;
        if (accountType == 1) {
            intent = new Intent(context, MainActivity.class);
            bundle.putInt("AppAccountID", leaveRecord.leaveType);
            bundle.putInt("AppTeacherID", teacherId);
            bundle.putBoolean("IsFromGCM", true);
            intent.putExtras(bundle);
        } else if (accountType != 6) {
            intent = new Intent();
        } else {
            intent = new Intent(context, LoadingActivity.class);
            intent.putExtras(bundle);
        }
        arrayList.add(intent);
        if (arrayList.isEmpty()) {
            throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
        }
        Intent[] intentArr = (Intent[]) arrayList.toArray(new Intent[0]);
        intentArr[0] = new Intent(intentArr[0]).addFlags(268484608);
        return PendingIntent.getActivities(context, requestCode, intentArr, 67108864, null);
    }

    /**
     * Appends "null", or an object's short class name, an opening brace and its identity hash in
     * hex; no closing brace is appended here. Anonymous classes have an empty simple name, so the
     * text after the last '.' of the full name is used, e.g. "a.b.Outer$1" gives "Outer$1".
     */
    public static void e(StringBuilder sb, Object obj) {
        if (obj == null) {
            sb.append("null");
            return;
        }
        String simpleName = obj.getClass().getSimpleName();
        if (simpleName.length() <= 0) {
            simpleName = obj.getClass().getName();
            int lastIndexOf = simpleName.lastIndexOf(46);
            if (lastIndexOf > 0) {
                simpleName = simpleName.substring(lastIndexOf + 1);
            }
        }
        sb.append(simpleName);
        sb.append('{');
        sb.append(Integer.toHexString(System.identityHashCode(obj)));
    }

    /**
     * Synchronized on the class so concurrent first calls load the library once; a is set only
     * after loadLibrary returns.
     */
    public static synchronized void j() {
        if (!a) {
            NativeLibraryLoader.loadLibrary("static-webp");
            a = true;
        }
    }

    /**
     * Fills length random bytes, preferring the getInstanceStrong generator on API 26 and later
     * and falling back to SHA1PRNG when that is unavailable or on older versions. If no generator
     * is obtained or nextBytes fails, an empty array comes back instead, so callers must check the
     * length. A negative length throws before either try block.
     */
    public static byte[] l(int length) {

        byte[] result = new byte[length];
        SecureRandom rng = null;
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                rng = SecureRandom.getInstanceStrong();
            }
        } catch (NoSuchAlgorithmException e) {
            rng = null;
        }

        try {
            if (rng == null) {
                rng = SecureRandom.getInstance("SHA1PRNG");
            }
            rng.nextBytes(result);
            return result;
        } catch (NoSuchAlgorithmException e) {
            return new byte[0];
        } catch (Exception e) {
            e.getMessage();
            return new byte[0];
        }
    }

    /**
     * Encodes l(length) with Checks.encodeBytes; when l fails, the encoded input is an empty
     * array.
     */
    public static String m(int length) {
        return Checks.encodeBytes(l(length));
    }

    /**
     * Looks a column up by plain name first, then by the backtick-quoted name, e.g. "id" then
     * "`id`"; if neither exists, getColumnIndexOrThrow throws IllegalArgumentException.
     */
    public static int n(Cursor cursor, String str) {
        int columnIndex = cursor.getColumnIndex(str);
        if (columnIndex >= 0) {
            return columnIndex;
        }
        return cursor.getColumnIndexOrThrow('`' + str + '`');
    }

    /**
     * Returns the edge effect's current stretch distance on API 31 and later; older versions have
     * no such value and report 0.
     */
    public static float o(EdgeEffect edgeEffect) {
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffects.getDistance(edgeEffect);
        }
        return 0.0f;
    }

    /**
     * Same builder as a; this is the copy C calls. The caller posts the result under its own id,
     * and inbox supplies the expanded lines and summary.
     */
    public static GroupedListAdapter p(Context huaweiPushService, String title, String text, String ticker, LessonViewHolder inbox, PendingIntent pendingIntent) {
        GroupedListAdapter builder;

        NotificationChannel channel;
        if (Build.VERSION.SDK_INT >= 26) {
            ReceiverCompat.prepareChannels();
            channel = ReceiverCompat.createChannel(huaweiPushService.getResources().getString(2131886952));
            builder = new GroupedListAdapter(huaweiPushService, "default");
            ((NotificationManager) huaweiPushService.getSystemService("notification")).createNotificationChannel(channel);
        } else {
            builder = new GroupedListAdapter(huaweiPushService, null);
        }

        builder.notification.icon = 2131231046;
        builder.color = huaweiPushService.getResources().getColor(2131099680);
        builder.contentTitle = GroupedListAdapter.limitLength(title);
        builder.contentText = GroupedListAdapter.limitLength(text);
        builder.setFlag(16, true);
        builder.notification.tickerText = GroupedListAdapter.limitLength(ticker);
        builder.notification.defaults = -1;
        Notification notification = builder.notification;
        notification.flags |= 1;
        builder.setFlag(8, false);
        // A null pendingIntent, as C passes for change-password notices, is simply not assigned to
        // the builder.
        if (pendingIntent != null) {
            builder.contentIntent = pendingIntent;
        }
        builder.setStyle(inbox);
        return builder;
    }

    /**
     * Handles a push payload. Group messages skip storage and go straight to C; others are parsed,
     * stored once per IntranetReferenceID and teacher, then passed to C for display, so the
     * payload is parsed twice. A missing required key throws JSONException, which ends the method
     * before storage or display.
     */
    public static void q(HuaweiPushService service, JSONObject json) {
        if (r(json)) {
            C(service, json);
            return;
        }

        try {
            AccountDatabase accountDatabase = new AccountDatabase(service);
            TeacherDao teacherDao = new TeacherDao(service);
            AppDatabase appDatabase = new AppDatabase(service, 4);
            ArrayList leaveRecords = accountDatabase.listAccounts(Boolean.FALSE);
            LeaveRecord leaveRecord = null;
            SettingsItem settingsItem = null;
            if (leaveRecords.size() > 0) {
                leaveRecord = (LeaveRecord) leaveRecords.get(0);
                settingsItem = teacherDao.findTeacherByAccount(leaveRecord.leaveType);
            }

            if (settingsItem == null) {
                return;
            }

            String messageTitle = e_2.y(json.getString("MessageTitle"));
            String messageContent = e_2.y(json.getString("MessageContent"));
            int apiVersion = json.getInt("ApiVersion");
            JSONObject extraJson = new JSONObject(json.getString("ExtraJson"));
            String schoolCode = extraJson.getString("SchoolCode");
            JSONObject userMapping = extraJson.getJSONObject("UserMapping");
            // CategoryID is optional and defaults to -1, whereas IntranetReferenceID is required.
            int categoryId = extraJson.optInt("CategoryID", -1);
            int intranetReferenceId = extraJson.getInt("IntranetReferenceID");
            // NotifyDateTime falls back to the arrival time when absent or when parsing it throws;
            // the failure is only printed.
            Timestamp notifyDateTime = new Timestamp(System.currentTimeMillis());

            try {
                if (extraJson.has("NotifyDateTime")) {
                    notifyDateTime = e_2.H(extraJson.getString("NotifyDateTime"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String fromModule = extraJson.has("FromModule") ? extraJson.getString("FromModule") : "";
            String moduleRecordId = extraJson.has("ModuleRecordID") ? extraJson.getString("ModuleRecordID") : "";
            String attachmentUrl = extraJson.has("AttachmentUrl") ? extraJson.getString("AttachmentUrl") : "";
            // These three flags are true only for the exact string "1"; any other value or a
            // missing key gives false, stored as 0.
            boolean importantMessage = extraJson.has("ImportantMessage") && extraJson.getString("ImportantMessage").equals("1");
            boolean starred = extraJson.has("Starred") && extraJson.getString("Starred").equals("1");
            boolean pinned = extraJson.has("Pinned") && extraJson.getString("Pinned").equals("1");
            String meetingUrl = extraJson.has("MeetingUrl") ? extraJson.getString("MeetingUrl") : "";
            String fileAttachmentUrl = extraJson.has("FileAttachmentUrl") ? extraJson.getString("FileAttachmentUrl") : "";
            String fileName = extraJson.has("FileName") ? e_2.y(extraJson.getString("FileName")) : "";
            String moduleRecordType = extraJson.has("ModuleRecordType") ? extraJson.getString("ModuleRecordType") : "";
            String moduleExtraInfo = extraJson.has("ModuleExtraInfo") ? extraJson.getString("ModuleExtraInfo") : "";

            // The change-password broadcast goes out before the school and user checks below, so
            // it is sent even when the payload is not for this account.
            if (fromModule != null && fromModule.equals("changePwd")) {
                Intent intent = new Intent("ChangePwdIntent");
                LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
            }

            // Same user-key rule as C; unlike C, account type is not checked here, so a message
            // can be stored that C then declines to show.
            String slot = apiVersion >= 2 ? String.valueOf(settingsItem.count) : leaveRecord.reason;
            if (!leaveRecord.slotName.equals(schoolCode) || slot == null || userMapping == null || userMapping.opt(slot) == null) {
                return;
            }

            // Store the message only once per intranet reference
            if (appDatabase.countReferences(intranetReferenceId, settingsItem.id) == 0) {
                appDatabase.insertPushMessage(new PushMessage(leaveRecord.leaveType, settingsItem.id, schoolCode, intranetReferenceId, messageTitle, messageContent, notifyDateTime, fromModule, moduleRecordId, attachmentUrl, 0, null, importantMessage ? 1 : 0, starred ? 1 : 0, pinned ? 1 : 0, meetingUrl, fileAttachmentUrl, fileName, moduleRecordType, categoryId, moduleExtraInfo));
            }

            // Called after the insert, so the new row exists when C reads unread messages for the
            // notification.
            C(service, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * True only when ExtraJson's FromModule is exactly "GroupMessage". ExtraJson is a JSON string
     * parsed again here; a missing or unparsable ExtraJson or a missing FromModule prints a stack
     * trace and returns false, so such payloads are treated as ordinary messages.
     */
    public static boolean r(JSONObject jSONObject) {
        boolean isGroup;
        try {
            if (new JSONObject(jSONObject.getString("ExtraJson")).getString("FromModule").equals("GroupMessage")) {
                isGroup = true;
            } else {
                isGroup = false;
            }
            return isGroup;
        } catch (JSONException e2) {
            e2.printStackTrace();
            return false;
        }
    }

    public static void s(EditorInfo editorInfo, InputConnection inputConnection, TextView textView) {
        if (!(inputConnection == null || editorInfo.hintText != null)) {
            for (ViewParent parent = textView.getParent(); parent instanceof View; parent = parent.getParent()) {
            }
        }
    }

    /**
     * Applies a pull to the edge effect and returns how much of deltaDistance it consumed; on API
     * 31 and later the platform decides, while older versions always pull and report the whole
     * delta as consumed.
     */
    public static float t(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffects.onPullDistance(edgeEffect, deltaDistance, displacement);
        }
        EdgeEffectHelper.onPull(edgeEffect, deltaDistance, displacement);
        return deltaDistance;
    }

    /**
     * Firebase counterpart of HuaweiPushService.uploadDeviceInfo: sends this device's push token
     * (prefs DeviceID) to the account's school with SaveUserDeviceInfo. With retry set, an upload
     * that fails or is not acknowledged is sent once more.
     */
    public static void t0(final Context context, final LeaveRecord leaveRecord, final boolean retry) {
        // Nothing is sent without a stored token or without a school record for the account's
        // slotName.
        String token = context.getSharedPreferences("MyPrefsFile", 0).getString("DeviceID", "");
        ServerConfig serverConfig = new AccountDatabase(context).findSchoolByCode(leaveRecord.slotName);
        if (token.isEmpty() || serverConfig == null) {
            return;
        }
        // The same ApiClient both encrypts the request body and decodes the reply, so it is final
        // for use inside the listener class.
        final ApiClient apiClient = new ApiClient(MyApplication.instance.getAesKey());
        JSONObject body;
        try {
            JSONObject request = new JSONObject();
            request.put("DeviceOS", "Android");
            request.put("DeviceID", token);
            // DeviceModel joins a fixed app tag, the SDK level and the device model name into one
            // string.
            request.put("DeviceModel", "[T][v1.73.a.hw.25.11.24][" + Build.VERSION.SDK_INT + "]" + Build.MODEL);
            request.put("UserLogin", leaveRecord.reason);
            JSONObject eClassRequest = new JSONObject();
            // The session id is looked up by the account's leaveType value.
            eClassRequest.put("SessionID", MyApplication.getSessionId(leaveRecord.leaveType, context));
            eClassRequest.put("RequestMethod", "SaveUserDeviceInfo");
            eClassRequest.put("Request", request);
            body = apiClient.encrypt(new JSONObject().put("eClassRequest", eClassRequest).toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // One local class serves as both success and error listener; each failure path calls t0
        // again with retry false, so one upload leads to at most two attempts.
        class UploadReply implements n_2, m_2 {
            @Override
            public void i(Object response) {
                // A reply without a Result object, or whose Status is not "ACK", counts as a
                // failure.
                JSONObject result = apiClient.decode((JSONObject) response).optJSONObject("Result");
                if (retry && (result == null || !result.optString("Status").equals("ACK"))) {
                    t0(context, leaveRecord, false);
                }
            }

            @Override
            public void e(o_2 error) {
                if (retry) {
                    t0(context, leaveRecord, false);
                }
            }
        }
        UploadReply reply = new UploadReply();
        JsonBodyRequest uploadRequest = new JsonBodyRequest(serverConfig.baseUrl + "eclassappapi/index.php", body, reply, reply, 0);
        // The request's own retry policy is set here in addition to the listener-level retry
        // above.
        uploadRequest.retryPolicy = new L1.e_2(1.0F, 20000, 1);
        TaggedHolder.getInstance(context).getLoader().add(uploadRequest);
    }

    /**
     * Derives a cache entry from the response in databaseOpener, using its d field as the header
     * map, c as the body bytes and e as the full header list. Returns null when there are no
     * headers, or when Cache-Control contains no-cache or no-store.
     */
    public static CacheEntry u(g_2 databaseOpener) {
        long now = System.currentTimeMillis();
        Map headers = (Map) databaseOpener.d;
        if (headers == null) {
            return null;
        }
        String dateHeader = (String) headers.get("Date");
        long serverDate;
        if (dateHeader != null) {
            serverDate = w(dateHeader);
        } else {
            serverDate = 0L;
        }
        String cacheControl = (String) headers.get("Cache-Control");
        boolean hasCacheControl = false;
        boolean mustRevalidate;
        long maxAge;
        long staleWhileRevalidate;
        // Tokens are trimmed and matched exactly; a no-cache or no-store token anywhere returns
        // null at once, even after other tokens were parsed. A later max-age or
        // stale-while-revalidate token overrides an earlier one.
        if (cacheControl != null) {
            String[] tokens = cacheControl.split(",", 0);
            mustRevalidate = false;
            maxAge = 0L;
            staleWhileRevalidate = 0L;
            for (int i = 0; i < tokens.length; i++) {
                String token = tokens[i].trim();
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                }
                if (token.startsWith("max-age=")) {
                    try {
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (Exception ignored) {
                        // a malformed value keeps the previous one
                    }
                } else if (token.startsWith("stale-while-revalidate=")) {
                    try {
                        staleWhileRevalidate = Long.parseLong(token.substring(23));
                    } catch (Exception ignored) {
                        // a malformed value keeps the previous one
                    }
                } else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
                    mustRevalidate = true;
                }
            }
            hasCacheControl = true;
        } else {
            mustRevalidate = false;
            maxAge = 0L;
            staleWhileRevalidate = 0L;
        }
        String expiresHeader = (String) headers.get("Expires");
        long expires;
        if (expiresHeader != null) {
            expires = w(expiresHeader);
        } else {
            expires = 0L;
        }
        String lastModifiedHeader = (String) headers.get("Last-Modified");
        long lastModified = lastModifiedHeader != null ? w(lastModifiedHeader) : 0L;
        String etag = (String) headers.get("ETag");
        long softExpire;
        long finalExpire;
        // When Cache-Control is present it alone sets the lifetimes and Expires is ignored. E.g.
        // max-age=60 and stale-while-revalidate=30 give softTtl now+60000 and ttl now+90000; with
        // must-revalidate ttl stays at now+60000.
        if (hasCacheControl) {
            softExpire = now + maxAge * 1000L;
            finalExpire = mustRevalidate ? softExpire : staleWhileRevalidate * 1000L + softExpire;
        } else {
            finalExpire = 0L;
            // Without Cache-Control, Expires counts only as an offset from the server Date: Date D
            // and Expires D+3600000 give both lifetimes now+3600000. A missing Date, or Expires
            // earlier than Date, leaves both at 0.
            if (serverDate > 0L && expires >= serverDate) {
                softExpire = now + (expires - serverDate);
                finalExpire = softExpire;
            } else {
                softExpire = 0L;
            }
        }
        CacheEntry entry = new CacheEntry();
        entry.data = (byte[]) databaseOpener.c;
        entry.etag = etag;
        entry.softTtl = softExpire;
        entry.ttl = finalExpire;
        entry.serverDate = serverDate;
        entry.lastModified = lastModified;
        entry.responseHeaders = headers;
        entry.allResponseHeaders = (List) databaseOpener.e;
        return entry;
    }

    /**
     * Returns the charset parameter of Content-Type, or defaultCharset when there are no headers,
     * no Content-Type or no such parameter. The first segment is the media type and is skipped;
     * e.g. "text/html; charset=UTF-8" gives "UTF-8". The name must be lowercase "charset" and the
     * value is returned as written.
     */
    public static String v(String defaultCharset, Map map) {
        if (map == null) {
            return defaultCharset;
        }
        String contentType = (String) map.get("Content-Type");
        if (contentType != null) {
            String[] params = contentType.split(";", 0);
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=", 0);
                if (pair.length == 2 && pair[0].equals("charset")) {
                    return pair[1];
                }
            }
        }
        return defaultCharset;
    }

    /**
     * Parses an HTTP date in the pattern shown, with US day and month names in GMT, returning
     * epoch milliseconds. Unparsable input returns 0; the values "0" and "-1" are logged at debug
     * level and anything else as an error. A null argument is not caught, and u passes only
     * non-null header values.
     */
    public static long w(String str) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            return simpleDateFormat.parse(str).getTime();
        } catch (ParseException e) {
            if ("0".equals(str) || "-1".equals(str)) {
                Logger.debug("Unable to parse dateStr: %s, falling back to 0", str);
                return 0;
            }
            Logger.error("Unable to parse dateStr: %s, falling back to 0", str);
            return 0;
        }
    }

    /**
     * Plays all animators together, inserting at index 0 a do-nothing animator whose duration is
     * the latest end among them, start delay plus duration: children (100 ms delay, 300 ms) and
     * (0, 250 ms) give 400 ms. The caller's list is modified by the insertion.
     */
    public static void x(AnimatorSet animatorSet, ArrayList arrayList) {
        int size = arrayList.size();
        long longest = 0;
        for (int i = 0; i < size; i++) {
            Animator animator = (Animator) arrayList.get(i);
            longest = Math.max(longest, animator.getStartDelay() + animator.getDuration());
        }
        // A no-op animator keeps the set running as long as its longest child
        ValueAnimator padding = ValueAnimator.ofInt(0, 0);
        padding.setDuration(longest);
        arrayList.add(0, padding);
        animatorSet.playTogether(arrayList);
    }

    /**
     * Reads an escape-coded value: firstBits bits, then, when those are all ones, secondBits more
     * added on, then, when those too are all ones, thirdBits more. With (5, 8, 16), a first field
     * of 12 returns 12; 31 then 10 returns 41; 31, 255, 1000 returns 1286. Returns -1 once the
     * reader lacks bits for the next field, after consuming earlier fields.
     */
    public static int y(JobComponent parsableBitArray, int firstBits, int secondBits, int thirdBits) {
        // Widths above 31 are rejected before any shift, since a shift of 32 on an int would not
        // give the intended mask.
        ArgumentChecks.checkArgument(Math.max(Math.max(firstBits, secondBits), thirdBits) <= 31);
        int firstMax = (1 << firstBits) - 1;
        int secondMax = (1 << secondBits) - 1;
        SafeMath.addChecked(SafeMath.addChecked(firstMax, secondMax), 1 << thirdBits);
        if (parsableBitArray.bitsLeft() < firstBits) {
            return -1;
        }
        int value = parsableBitArray.readBits(firstBits);
        if (value == firstMax) {
            if (parsableBitArray.bitsLeft() < secondBits) {
                return -1;
            }
            int next = parsableBitArray.readBits(secondBits);
            value += next;
            if (next == secondMax) {
                if (parsableBitArray.bitsLeft() < thirdBits) {
                    return -1;
                }
                value += parsableBitArray.readBits(thirdBits);
            }
        }
        return value;
    }

    /**
     * Resolves attr against the context's theme, following references to their final value;
     * returns null rather than an empty TypedValue when the theme lacks it.
     */
    public static TypedValue z(int attr, Context context) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, typedValue, true)) {
            return typedValue;
        }
        return null;
    }

    /**
     * Builds a Typeface by copying the stream to a temporary file and loading from its path. The
     * temporary file is deleted on every path once obtained, failures included; a missing temp
     * file, a failed copy or a RuntimeException from loading yields null.
     */
    public Typeface h(Context context, InputStream inputStream) {
        File tempFile = Checks.getTempFile(context);
        if (tempFile == null) {
            return null;
        }
        try {
            if (!Checks.copyStreamToFile(tempFile, inputStream)) {
                return null;
            }
            return Typeface.createFromFile(tempFile.getPath());
        } catch (RuntimeException e) {
            return null;
        } finally {
            tempFile.delete();
        }
    }

    /**
     * Resource counterpart of h: copies resource resId into the temporary file and loads it, with
     * the same cleanup and null results.
     */
    public Typeface i(Context context, Resources resources, int resId, String path, int style) {
        File tempFile = Checks.getTempFile(context);
        if (tempFile == null) {
            return null;
        }
        try {
            if (!Checks.copyResourceToFile(tempFile, resources, resId)) {
                return null;
            }
            return Typeface.createFromFile(tempFile.getPath());
        } catch (RuntimeException e) {
            return null;
        } finally {
            tempFile.delete();
        }
    }

    /**
     * Picks the candidate closest to the requested style: bit 1 asks for weight 700 rather than
     * 400, bit 2 for italic. The score is twice the weight difference plus 1 for an italic
     * mismatch, so weight dominates; the lowest score wins and ties keep the earlier entry. E.g.
     * style 3 scores a 700 upright face 1 and a 600 italic face 200. An empty array returns null.
     */
    public FontInfo k(int style, FontInfo[] fontInfoArr) {
        new RequestFactory(5);
        boolean regular = (style & 1) == 0;
        boolean italic = (style & 2) != 0;
        FontInfo bestMatch = null;
        int bestScore = Integer.MAX_VALUE;
        for (FontInfo candidate : fontInfoArr) {
            int score = (Math.abs(candidate.weight - (!regular ? 700 : 400)) * 2) + (candidate.italic == italic ? 0 : 1);
            if (bestMatch == null || bestScore > score) {
                bestMatch = candidate;
                bestScore = score;
            }
        }
        return bestMatch;
    }

    /**
     * Together with g, the only members a subclass must supply; it returns a Typeface for a font
     * family entry and style.
     */
    public abstract Typeface f(Context context, FontFamilyEntry fontFamily, Resources resources, int style);

    /**
     * Subclasses choose from fontInfoArr for the style, and k offers a closest-match helper for
     * that choice.
     */
    public abstract Typeface g(Context context, FontInfo[] fontInfoArr, int style);
}
