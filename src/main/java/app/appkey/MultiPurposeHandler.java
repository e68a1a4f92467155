package app.appkey;

import account.AccountInfo;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import app.api.ApiClient;

import backend.BackendLookup;

import builders.MapBuilder;

import app.callback.TaggedCallback;

import checks.Checks;

import collect.ImmutableLookup;
import collect.ImmutableSeq;

import com.ralravik.eclassteacher.includes.MyApplication;

import compat.ColorResources;
import compat.Helpers;

import crashmodel.CrashReport;
import crashmodel.DeviceInfo;

import database.AccountDao;
import database.GroupTargetDao;
import database.PushMessageDao;

import encoding.EventPriority;
import encoding.PayloadEncoding;

import factory.InstanceFactory;

import graphics.ColorMixer;

import handler.TaggedHandler;

import http.Callback;

import hub.TaggedAction;
import hub.TransportBundle;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import lambdas.TaggedCallable;

import media.MediaPlayerApi;
import media.PeriodInfo;
import media.TimelineInfo;

import mediasource.MediaPeriodKey;

import mediautil.TimeUtil;

import options.ClientOptions;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.request.RequestFactory;

import persistence.ReportFileStore;

import playback.PlayerImpl;

import provider.ValueSource;

import queue.RequestQueueHolder;

import reports.StoredReport;
import reports.TaggedContinuation;

import runnables.ScheduleRunnable;

import rx.CallableSource;
import rx.ChainedSource;
import rx.FilteredSource;

import rxcore.AsyncSource;
import rxcore.ExecutionScheduler;

import rxschedulers.SchedulerPool;

import scheduling.EventScheduler;
import scheduling.SchedulerSource;

import sender.ReportSender;
import sender.ReportTransformer;

import serialization.ReportJsonCodec;

import storage.EventStorage;

import sync.SyncGuard;

import tasks.AsyncResult;
import tasks.ResultSource;

import textutil.TextBuilders;

import theme.DrawableManager;
import theme.ThemeColors;
import theme.TintFilters;

import transport.Destination;
import transport.EncodedPayload;
import transport.EventRecord;
import transport.TransportEngine;

import upload.EventUploader;
import upload.UploadScheduler;

import app.text.StringUtils;

/**
 * The six untyped fields mean different things depending on the constructor and on which method is
 * called. Each method casts them to its own types, so calling a method on an instance built for
 * another use throws ClassCastException.
 */
public final class MultiPurposeHandler implements Callback, InstanceFactory {
    public Object first;
    public Object fourth;
    public Object third;
    public Object second;
    public Object fifth;
    public Object sixth;

    /**
     * Mode 8 fills the fields with id groups for getTintListForDrawableRes. Every other mode
     * builds the delayed pipeline below.
     */
    public MultiPurposeHandler(int mode) {
        switch (mode) {
            case 8:
                // Drawable resource groups used when looking up tints
                first = new int[]{2131230843, 2131230841, 2131230767};
                second = new int[]{2131230791, 2131230826, 2131230798, 2131230793, 2131230794, 2131230797, 2131230796};
                third = new int[]{2131230840, 2131230842, 2131230784, 2131230836, 2131230837, 2131230838, 2131230839};
                fourth = new int[]{2131230816, 2131230782, 2131230815};
                fifth = new int[]{2131230834, 2131230844};
                sixth = new int[]{2131230770, 2131230776, 2131230771, 2131230777};
                return;
            default:
                {
                    // first starts as a false flag, and fourth starts null.
                    first = new AtomicBoolean(false);
                    fourth = null;
                    TaggedCallable callable = new TaggedCallable(6, this);
                    AsyncSource source = new CallableSource(0, callable).then(new TaggedHandler(6, this)).runOn(SchedulerPool.ioScheduler);
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    ExecutionScheduler scheduler = SchedulerPool.delayScheduler;
                    // Null arguments fail here with a named message, before the delayed chain is
                    // built.
                    Checks.requireNonNull(unit, "timeUnit is null");
                    Checks.requireNonNull(scheduler, "scheduler is null");
                    ChainedSource delayed = new ChainedSource(source, unit, scheduler, 1);
                    TaggedCallback callback = new TaggedCallback(5, this);
                    FilteredSource filtered = new FilteredSource(delayed, callback, 0);
                    TaggedAction firstAction = new TaggedAction(this, 0);
                    RequestFactory emptyAction = Checks.emptyAction;
                    ChainedSource chained = new ChainedSource(filtered, firstAction, emptyAction, 0);
                    TaggedAction secondAction = new TaggedAction(this, 1);
                    // The final chain is kept in third. The two actions on this handler sit in
                    // opposite slots, and the empty action fills the other slot each time.
                    third = new ChainedSource(chained, emptyAction, secondAction, 0);
                    return;
                }
        }
    }

    /**
     * Linear scan. An empty array returns false and a null array throws NullPointerException.
     */
    public static boolean arrayContains(int value, int[] values) {
        for (int item : values) {
            if (item == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * ColorStateList uses the first state set that matches. emptyStates must therefore stay last
     * as the fallback, and disabled must stay first. Pressed and focused both draw the highlight
     * over the base color.
     */
    public static ColorStateList createButtonColorStateList(int baseColor, Context context) {
        int[] colors = new int[4];
        int highlightColor = ThemeColors.getThemeAttrColor(2130968818, context);
        colors[0] = ThemeColors.getDisabledThemeAttrColor(2130968815, context);
        int[][] states = new int[4][];
        states[0] = ThemeColors.disabledStates;
        states[1] = ThemeColors.pressedStates;
        int pressedColor = ColorMixer.compositeColors(highlightColor, baseColor);
        states[2] = ThemeColors.focusedStates;
        int focusedColor = ColorMixer.compositeColors(highlightColor, baseColor);
        states[3] = ThemeColors.emptyStates;
        colors[1] = pressedColor;
        colors[2] = focusedColor;
        colors[3] = baseColor;
        return new ColorStateList(states, colors);
    }

    /**
     * Returns the queued period that matches the player's current position, or null. An empty
     * timeline gives a null uid.
     */
    public static MediaPeriodKey findMediaPeriodInQueue(MediaPlayerApi player, ImmutableSeq queue, MediaPeriodKey playingPeriod, PeriodInfo period) {
        PlayerImpl playerImpl = (PlayerImpl) player;
        TimelineInfo timeline = playerImpl.getCurrentTimeline();
        int periodIndex = playerImpl.getCurrentPeriodIndex();
        Object periodUid;
        if (timeline.isEmpty()) {
            periodUid = null;
        } else {
            periodUid = timeline.getUidOfPeriod(periodIndex);
        }
        int adGroupIndex;
        if (!playerImpl.isPlayingAd() && !timeline.isEmpty()) {
            // The position is converted to microseconds and made relative to the period start. For
            // example, 5000 ms with a period offset of 1,000,000 us gives 4,000,000 us.
            adGroupIndex = timeline.getPeriod(periodIndex, period, false).adGroupIndexAfter(TimeUtil.msToUs(playerImpl.getContentPosition()) - period.positionInWindowUs);
        } else {
            // During an ad, or with an empty timeline, no next ad group is computed (-1).
            adGroupIndex = -1;
        }
        for (int i = 0; i < queue.size(); i++) {
            MediaPeriodKey candidate = (MediaPeriodKey) queue.get(i);
            if (isMatchingMediaPeriod(candidate, periodUid, playerImpl.isPlayingAd(), playerImpl.getCurrentAdGroupIndex(), playerImpl.getCurrentAdIndexInAdGroup(), adGroupIndex)) {
                return candidate;
            }
        }
        // playingPeriod is consulted only when the queue is empty.
        if (queue.isEmpty() && playingPeriod != null && isMatchingMediaPeriod(playingPeriod, periodUid, playerImpl.isPlayingAd(), playerImpl.getCurrentAdGroupIndex(), playerImpl.getCurrentAdIndexInAdGroup(), adGroupIndex)) {
            return playingPeriod;
        }
        return null;
    }

    /**
     * Builds a three-layer rating drawable whose layer ids are the standard background, secondary
     * progress and progress ids. A star already of the exact pixel size is reused as is; any other
     * star is first drawn into a square bitmap of that size.
     */
    public static LayerDrawable getRatingBarLayerDrawable(DrawableManager manager, Context context, int dimenRes) {
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(dimenRes);
        Drawable starDrawable = manager.getDrawable(context, 2131230830);
        Drawable halfDrawable = manager.getDrawable(context, 2131230831);
        BitmapDrawable backgroundDrawable;
        BitmapDrawable progressDrawable;
        if (starDrawable instanceof BitmapDrawable && starDrawable.getIntrinsicWidth() == dimensionPixelSize
                && starDrawable.getIntrinsicHeight() == dimensionPixelSize) {
            backgroundDrawable = (BitmapDrawable) starDrawable;
            // The progress layer gets its own BitmapDrawable, so the tile mode set below does not
            // affect the background.
            progressDrawable = new BitmapDrawable(backgroundDrawable.getBitmap());
        } else {
            Bitmap bitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            starDrawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            starDrawable.draw(canvas);
            backgroundDrawable = new BitmapDrawable(bitmap);
            progressDrawable = new BitmapDrawable(bitmap);
        }
        // Horizontal repeat lets one star image fill the progress width.
        progressDrawable.setTileModeX(Shader.TileMode.REPEAT);
        BitmapDrawable secondaryDrawable;
        if (halfDrawable instanceof BitmapDrawable && halfDrawable.getIntrinsicWidth() == dimensionPixelSize
                && halfDrawable.getIntrinsicHeight() == dimensionPixelSize) {
            secondaryDrawable = (BitmapDrawable) halfDrawable;
        } else {
            Bitmap bitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            halfDrawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            halfDrawable.draw(canvas);
            secondaryDrawable = new BitmapDrawable(bitmap);
        }
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{backgroundDrawable, secondaryDrawable, progressDrawable});
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        return layerDrawable;
    }

    /**
     * The period uid must match first. During an ad, the key's ad group and ad index must match.
     * In content, the key must have no ad group (-1) and its next ad group must match. A null uid
     * never matches, since equals(null) is false.
     */
    public static boolean isMatchingMediaPeriod(MediaPeriodKey key, Object periodUid, boolean isPlayingAd, int adGroupIndex, int adIndexInAdGroup, int nextAdGroupIndex) {
        boolean equals = key.periodUid.equals(periodUid);
        boolean result = false;
        if (!equals) {
            return false;
        }
        int keyAdGroupIndex = key.adGroupIndex;
        return isPlayingAd && keyAdGroupIndex == adGroupIndex && key.adIndexInAdGroup == adIndexInAdGroup || !isPlayingAd && keyAdGroupIndex == -1 && key.nextAdGroupIndex == nextAdGroupIndex ? true : result;
    }

    public static void setPorterDuffColorFilter(Drawable drawable, int color, PorterDuff.Mode mode) {
        // mutate keeps the filter from reaching other drawables that share the same state. A null
        // mode falls back to the default.
        drawable.mutate().setColorFilter(TintFilters.createTintFilter(color, mode == null ? TintFilters.DEFAULT_MODE : mode));
    }

    public void addMetadata(String key, String value) {
        // sixth must already hold the metadata map; sendReports sets it before building.
        HashMap metadata = (HashMap) sixth;
        if (metadata == null) {
            throw new IllegalStateException("Property \"autoMetadata\" has not been set");
        }
        metadata.put(key, value);
    }

    public void addTimelineForMediaPeriodId(MapBuilder builder, MediaPeriodKey key, TimelineInfo timeline) {
        if (key == null) {
            return;
        }
        // The new timeline is used if it still has the period. Otherwise the one cached in third
        // is used, and if neither applies the key gets no entry. A null key is ignored.
        if (timeline.indexOfPeriod(key.periodUid) != -1) {
            builder.put(key, timeline);
        } else {
            TimelineInfo cached = (TimelineInfo) ((ImmutableLookup) third).get(key);
            if (cached != null) {
                builder.put(key, cached);
            }
        }
    }

    /**
     * Every missing field is collected so a single exception names them all. For example, null
     * second and sixth give "Missing required properties: batteryVelocity diskUsed". first is
     * optional.
     */
    public DeviceInfo buildDevice() {
        String missing;
        if ((Integer) second == null) {
            missing = " batteryVelocity";
        } else {
            missing = "";
        }
        if ((Boolean) third == null) {
            missing = missing.concat(" proximityOn");
        }
        if ((Integer) fourth == null) {
            missing = StringUtils.concat(missing, " orientation");
        }
        if ((Long) fifth == null) {
            missing = StringUtils.concat(missing, " ramUsed");
        }
        if ((Long) sixth == null) {
            missing = StringUtils.concat(missing, " diskUsed");
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        }
        return new DeviceInfo((Double) first, (Integer) second, (Boolean) third, (Integer) fourth, (Long) fifth, (Long) sixth);
    }

    /**
     * Same rule as buildDevice. second is optional and may stay null.
     */
    public EventRecord buildEvent() {
        String missing;
        if ((String) first == null) {
            missing = " transportName";
        } else {
            missing = "";
        }
        if ((EncodedPayload) third == null) {
            missing = missing.concat(" encodedPayload");
        }
        if ((Long) fourth == null) {
            missing = StringUtils.concat(missing, " eventMillis");
        }
        if ((Long) fifth == null) {
            missing = StringUtils.concat(missing, " uptimeMillis");
        }
        if ((HashMap) sixth == null) {
            missing = StringUtils.concat(missing, " autoMetadata");
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        }
        return new EventRecord((String) first, (Integer) second, (EncodedPayload) third, (Long) fourth, (Long) fifth, (HashMap) sixth);
    }

    @Override
    public Object get() {
        // Every dependency is fetched from its provider on each call, so each get returns a new
        // EventUploader.
        return new EventUploader((Context) ((TaggedHandler) first).target, (BackendLookup) ((ValueSource) second).get(), (EventStorage) ((ValueSource) third).get(),
                (UploadScheduler) ((SchedulerSource) fourth).get(), (Executor) ((ValueSource) fifth).get(), (SyncGuard) ((ValueSource) sixth).get(),
                new com.google.android.material.datepicker.c_2(16));
    }

    @Override
    public void onResponse(Object o) {
        JSONObject response = (JSONObject) o;
        // first must be the ApiClient holding the key that matches this response.
        JSONObject decrypted = ((ApiClient) first).decryptResponse(response);
        String deleteSuccess;
        try {
            deleteSuccess = decrypted.getJSONObject("Result").getString("DeleteSuccess");
        } catch (JSONException e) {
            e.printStackTrace();
            deleteSuccess = null;
        }
        // Only the exact string "1" triggers deletion. A missing Result or DeleteSuccess gives
        // null, and nothing is removed.
        if ("1".equals(deleteSuccess)) {
            AccountInfo account = (AccountInfo) second;
            int accountType = account.accountType;
            PushMessageDao messageDao = (PushMessageDao) third;
            GroupTargetDao groupDao = (GroupTargetDao) fourth;
            Context context = (MyApplication) fifth;
            // Types 6 and 5 both clear push messages, both group-target tables and the
            // retrieve-time preference. Only type 5 also deletes the stored account and teacher
            // rows.
            if (accountType == 6) {
                messageDao.deletePushMessages(account.appAccountId, account.loginName);
                groupDao.openDatabase(groupDao.password);
                groupDao.database.execSQL("DELETE FROM group_target_user");
                GroupTargetDao.closeDatabase();
                groupDao.openDatabase(groupDao.password);
                groupDao.database.execSQL("DELETE FROM individual_group_target");
                GroupTargetDao.closeDatabase();
                // The key joins the school code and login name with no separator.
                String prefKey = "PushMessageLatestRetrieveTime" + account.schoolCode + account.loginName;
                // commit writes synchronously before the handler returns.
                context.getSharedPreferences("MyPrefsFile", 0).edit().remove(prefKey).commit();
            }
            if (account.accountType == 5) {
                messageDao.deletePushMessages(account.appAccountId, account.loginName);
                groupDao.openDatabase(groupDao.password);
                groupDao.database.execSQL("DELETE FROM group_target_user");
                GroupTargetDao.closeDatabase();
                groupDao.openDatabase(groupDao.password);
                groupDao.database.execSQL("DELETE FROM individual_group_target");
                GroupTargetDao.closeDatabase();
                ArrayList list = new ArrayList<>();
                list.add(account);
                AccountDao accountDao = (AccountDao) sixth;
                accountDao.openDatabase(AccountDao.password);
                String ids = "";
                // Joins the ids with ", ". With the single account added above, the result is just
                // that one id.
                for (int i = 0; i < list.size(); i++) {
                    AccountInfo item = (AccountInfo) list.get(i);
                    ids = StringUtils.appendAndBuild(TextBuilders.newBuilder(ids), item.appAccountId, "");
                    if (i != list.size() - 1) {
                        ids = StringUtils.concat(ids, ", ");
                    }
                }
                String deleteAccounts = Helpers.concat3("DELETE FROM account_info WHERE AppAccountID in (", ids, ")");
                String deleteTeachers = Helpers.concat3("DELETE FROM teacher_info WHERE AppAccountID in (", ids, ")");
                accountDao.database.execSQL(deleteAccounts);
                accountDao.database.execSQL(deleteTeachers);
                AccountDao.closeDatabase();
                String prefKey = "PushMessageLatestRetrieveTime" + account.schoolCode + account.loginName;
                context.getSharedPreferences("MyPrefsFile", 0).edit().remove(prefKey).commit();
            }
        }
    }

    /**
     * Checks run in order and the first match wins. The group lookups need the arrays from mode 8.
     * Returns null when the drawable has no tint.
     */
    public ColorStateList getTintListForDrawableRes(int resId, Context context) {
        if (resId == 2131230787) {
            return ColorResources.getColorStateList(2131099669, context);
        }
        if (resId == 2131230833) {
            return ColorResources.getColorStateList(2131099672, context);
        }
        if (resId == 2131230832) {
            int[][] states = new int[3][];
            int[] colors = new int[3];
            ColorStateList thumbColors = ThemeColors.getThemeAttrColorStateList(2130968869, context);
            // A stateful theme list supplies its own disabled color. Otherwise the disabled color
            // is derived from the attribute.
            if (thumbColors != null && thumbColors.isStateful()) {
                colors[0] = thumbColors.getColorForState(states[0] = ThemeColors.disabledStates, 0);
                states[1] = ThemeColors.checkedStates;
                colors[1] = ThemeColors.getThemeAttrColor(2130968817, context);
                states[2] = ThemeColors.emptyStates;
                colors[2] = thumbColors.getDefaultColor();
            } else {
                states[0] = ThemeColors.disabledStates;
                colors[0] = ThemeColors.getDisabledThemeAttrColor(2130968869, context);
                states[1] = ThemeColors.checkedStates;
                colors[1] = ThemeColors.getThemeAttrColor(2130968817, context);
                states[2] = ThemeColors.emptyStates;
                colors[2] = ThemeColors.getThemeAttrColor(2130968869, context);
            }
            return new ColorStateList(states, colors);
        }
        if (resId == 2131230775) {
            return createButtonColorStateList(ThemeColors.getThemeAttrColor(2130968815, context), context);
        }
        if (resId == 2131230769) {
            return createButtonColorStateList(0, context);
        }
        if (resId == 2131230774) {
            return createButtonColorStateList(ThemeColors.getThemeAttrColor(2130968813, context), context);
        }
        if (resId != 2131230828 && resId != 2131230829) {
            if (arrayContains(resId, (int[]) second)) {
                return ThemeColors.getThemeAttrColorStateList(2130968819, context);
            }
            if (arrayContains(resId, (int[]) fifth)) {
                return ColorResources.getColorStateList(2131099668, context);
            }
            if (arrayContains(resId, (int[]) sixth)) {
                return ColorResources.getColorStateList(2131099667, context);
            }
            if (resId == 2131230825) {
                return ColorResources.getColorStateList(2131099670, context);
            }
            return null;
        }
        return ColorResources.getColorStateList(2131099671, context);
    }

    /**
     * Reason 1 deletes every stored report and sends nothing. Otherwise, unreadable files are
     * deleted, and a report is sent only if it has a session, has no NDK payload, or reason is 3;
     * all other reports are deleted unsent. The result combines all sends.
     */
    public AsyncResult sendReports(int reason, Executor executor) {
        ReportFileStore store = (ReportFileStore) second;
        if (reason == 1) {
            for (File file : (ArrayList<File>) store.getAllReportFiles()) {
                file.delete();
            }
            return com.bumptech.glide.e_2.B(null);
        }
        ArrayList files = store.getAllReportFiles();
        ArrayList reports = new ArrayList<>();
        reports.ensureCapacity(files.size());
        for (File file : (ArrayList<File>) store.getAllReportFiles()) {
            try {
                String content = ReportFileStore.readFile(file);
                CrashReport report = ReportJsonCodec.parseReport(content);
                String name = file.getName();
                reports.add(new StoredReport(report, name));
            } catch (IOException e) {
                file.delete();
            }
        }
        ArrayList results = new ArrayList<>();
        for (StoredReport stored : (ArrayList<StoredReport>) reports) {
            CrashReport report = stored.report;
            if (report.session != null || report.ndkPayload == null || reason == 3) {
                ReportSender sender = (ReportSender) third;
                ResultSource resultSource = new ResultSource();
                CrashReport toSend = stored.report;
                RequestQueueHolder completion = new RequestQueueHolder(resultSource, 25, stored);
                TransportBundle transport = sender.transport;
                Destination destination = (Destination) transport.destination;
                if ((ReportTransformer) transport.transformer == null) {
                    throw new NullPointerException("Null transformer");
                }
                PayloadEncoding encoding = (PayloadEncoding) transport.encoding;
                TransportEngine engine = (TransportEngine) transport.engine;
                String backendName = destination.backendName;
                if (backendName == null) {
                    throw new NullPointerException("Null backendName");
                }
                EventPriority priority = EventPriority.HIGHEST;
                byte[] extras = destination.extras;
                // The destination is rebuilt at HIGHEST priority, keeping its backend name and
                // extras.
                Destination prioritized = new Destination(backendName, extras, priority);
                MultiPurposeHandler eventBuilder = new MultiPurposeHandler();
                // buildEvent rejects a null metadata map. second is left null because it is
                // optional.
                eventBuilder.sixth = new HashMap<>();
                eventBuilder.fourth = engine.eventClock.getTime();
                eventBuilder.fifth = engine.uptimeClock.getTime();
                eventBuilder.first = "FIREBASE_CRASHLYTICS_REPORT";
                // The report is encoded as JSON and sent as UTF-8 bytes.
                byte[] bytes = ReportJsonCodec.encoder.encode(toSend).getBytes(Charset.forName("UTF-8"));
                eventBuilder.third = new EncodedPayload(encoding, bytes);
                eventBuilder.second = null;
                EventRecord event = eventBuilder.buildEvent();
                EventScheduler scheduler = (EventScheduler) engine.scheduler;
                ScheduleRunnable runnable = new ScheduleRunnable(scheduler, prioritized, completion, event);
                // The send runs on the scheduler's executor. completion is built from resultSource
                // and the stored report.
                scheduler.executor.execute(runnable);
                TaggedContinuation continuation = new TaggedContinuation(0, this);
                results.add(resultSource.task.continueWith(executor, continuation));
                continue;
            }
            store.deleteReport(stored.fileName);
        }
        return com.bumptech.glide.e_2.a0(results);
    }

    /**
     * Rebuilds the period-to-timeline map in third. With an empty queue it considers fifth, sixth
     * and fourth under the conditions shown. Otherwise it adds every queued period, plus fourth
     * when it is not queued.
     */
    public void updateMediaPeriodTimelines(TimelineInfo timeline) {
        MapBuilder builder = new MapBuilder(4);
        if (((ImmutableSeq) second).isEmpty()) {
            addTimelineForMediaPeriodId(builder, (MediaPeriodKey) fifth, timeline);
            if (!com.bumptech.glide.c_2.l((MediaPeriodKey) sixth, (MediaPeriodKey) fifth)) {
                addTimelineForMediaPeriodId(builder, (MediaPeriodKey) sixth, timeline);
            }
            if (!com.bumptech.glide.c_2.l((MediaPeriodKey) fourth, (MediaPeriodKey) fifth) && !com.bumptech.glide.c_2.l((MediaPeriodKey) fourth, (MediaPeriodKey) sixth)) {
                addTimelineForMediaPeriodId(builder, (MediaPeriodKey) fourth, timeline);
            }
        } else {
            for (int i = 0; i < ((ImmutableSeq) second).size(); i++) {
                addTimelineForMediaPeriodId(builder, (MediaPeriodKey) ((ImmutableSeq) second).get(i), timeline);
            }
            if (!((ImmutableSeq) second).contains((MediaPeriodKey) fourth)) {
                addTimelineForMediaPeriodId(builder, (MediaPeriodKey) fourth, timeline);
            }
        }
        third = builder.build();
    }

    /**
     * Plain assignment; each slot's meaning comes from the method later called.
     */
    public MultiPurposeHandler(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    public MultiPurposeHandler(Set set, String primaryName, String secondaryName) {
        ClientOptions options = ClientOptions.DEFAULT;
        Set scopes;
        // A null set becomes an empty set.
        if (set == null) {
            scopes = Collections.emptySet();
        } else {
            scopes = Collections.unmodifiableSet(set);
        }
        first = scopes;
        Map map = Collections.emptyMap();
        third = primaryName;
        fourth = secondaryName;
        fifth = options;
        HashSet allScopes = new HashSet<>(scopes);
        // map is always empty, so this throw never runs.
        Iterator iterator = map.values().iterator();
        if (iterator.hasNext()) {
            throw Helpers.toException(iterator);
        }
        // second is a copy, so later changes to the caller's set show through first but not
        // second.
        second = Collections.unmodifiableSet(allScopes);
    }

    /**
     * Used by sendReports as an empty event builder.
     */
    public MultiPurposeHandler() {}
}
