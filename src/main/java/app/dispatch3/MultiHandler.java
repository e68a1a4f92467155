package app.dispatch3;

import app.analytics.BreadcrumbProvider;
import app.analytics.EventLogger;
import app.appkey.AppDataManager;
import app.appkey.BadgeManager;
import app.appkey.HeaderLoader;
import app.appkey.HeaderView;
import app.appkey.LoginApi;
import app.async.TaskContinuation;
import app.async.TaskResult;
import app.async.TaskSource;
import app.async.TaskStep;
import app.asserts.Asserts;
import app.background.SchoolNewsDetailFragment;
import app.base.BaseRequest;
import app.bluetooth.BleDeviceManager;
import app.bluetooth.GattConnection;
import app.broadcast.LocalBroadcaster;
import app.checks.Checks;
import app.communication.ContactHolder;
import app.communication.ObserverAdapter;
import app.compat.ExtendedNodeProviderAdapter;
import app.compat.NodeInfo;
import app.compat.NodeProviderAdapter;
import app.compat.ViewAction;
import app.components.ComponentCreator;
import app.components.ComponentLookup;
import app.config.SettingsData;
import app.config.SettingsRequest;
import app.connector.EventConnector;
import app.connector.EventConnectorImpl;
import app.connector.ListenerHandle;
import app.content.ContentBuilder;
import app.content.ContentCompat;
import app.content.ContentInfoWrapper;
import app.crash.CoreTask;
import app.crash.CrashController;
import app.crash.CrashCore;
import app.crash.CrashListener;
import app.crash.CrashUtils;
import app.crash.ExceptionHandler;
import app.crash.IdentifierManager;
import app.crash.ImmediateExecutor;
import app.crash.LogWriteTask;
import app.crash.TaskUtils;
import app.crash.TimeProvider;
import app.crashcore.DefaultLogger;
import app.crashcore.NativeComponent;
import app.crashcore.StartupConfig;
import app.database.SqlCipherKeyHook;
import app.dialog.ActionClickListener;
import app.dispatch.DismissClickListener;
import app.dispatch.PhotoAlbumAdapter;
import app.dispatch.PhotoViewHolder5;
import app.dispatch.SelectionListener;
import app.dispatch.SettingsParserHandler;
import app.dispatch.TargetListFragment;
import app.events.ValueCallback;
import app.firebase.AppInstance;
import app.firebase.AppOptions;
import app.flags.ReportFlags;
import app.heartbeat.HeartBeatStore;
import app.http.HttpClientFactory;
import app.installations.InstallationsProvider;
import app.items.ItemListener;
import app.leave.AttendanceListFragment;
import app.leave.DeleteConfirmListener;
import app.limits.ExceptionLimits;
import app.listeners.TaggedClickListener;
import app.logging.Track;
import app.measurement.Logger;
import app.measurement.MeasurementService;
import app.media.TaggedHolder;
import app.menu.MenuClickListener;
import app.menu.QueryListener;
import app.model.AppAccount;
import app.model.LeaveApprovalItem;
import app.network.Callback;
import app.network.ErrorCause;
import app.network.ErrorListener;
import app.network.request.RequestFactory;
import app.network.request.StartupTask;
import app.playback.PlaybackListener;
import app.receiver.EventReceiver;
import app.request.SubscribeRequest;
import app.request.TokenInfo;
import app.result.ResultCallback;
import app.settings.SettingsApiCall;
import app.storage.FileStore;
import app.sync.SettingsManager;
import app.tasks.AppUtils;
import app.tasks.TaskRunnable;
import app.util.MultiDispatcher;
import app.version.VersionProvider;
import app.video.FrameListener;
import app.video.FrameRenderedTask;
import app.video.FrameRenderer;
import app.widget.TransientBar;
import app.worker.ControllerTask;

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
import com.google.android.gms.internal.measurement.r0_2;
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
  implements Callback, ErrorListener, PlaybackListener, ValueCallback, FrameListener,
   ContentBuilder, ComponentCreator, TaskStep, ItemListener, BreadcrumbProvider,
   EventReceiver, TaskContinuation, ViewAction, MenuClickListener, QueryListener  {
    public static MultiHandler instance;
    public final int type;

    public Object target;
    public MultiHandler(int type, boolean flag) {
        this.type = type;
    }

    public MultiHandler(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    public MultiHandler(int type) {
        this.type = type;
        switch (type) {
            case 7:
                this.target = new CopyOnWriteArrayList<>();
                return;
            case 8:
                this.target = new ArrayList<>();
                return;
            case 14:
                if (Build.VERSION.SDK_INT >= 26) {
                    this.target = new ExtendedNodeProviderAdapter(this);
                } else {
                    this.target = new NodeProviderAdapter(this);
                }
                return;
            default:
                this.target = new com.bumptech.glide.load.data.l_2(2);
                return;
        }
    }

    public MultiHandler(ClipData clb, int label) {
        this.type = 13;
        this.target = ContentCompat.createBuilder(clb, label);
    }
    public static String buildEventJson(Bundle parameters, String eventName)
            throws JSONException {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonParameters = new JSONObject();
        for (String key : parameters.keySet()) {
            jsonParameters.put(key, parameters.get(key));
        }
        jsonObject.put("name", eventName);
        jsonObject.put("parameters", jsonParameters);
        return jsonObject.toString();
    }

    @Override
    public void onEvent(Object o) {
        switch (this.type) {
            case 5:
                ((ContactHolder) this.target).send((BaseRequest) o);
                return;
            default:
                ((GattConnection) this.target).manager.notifyError(200006);
                return;
        }
    }


    @Override
    public void logout(int code) {
        ArrayList tags = MyApplication.tags;
        MainActivity activity = (MainActivity) this.target;
        AppAccount account = activity.currentAccount;

        account.approvalCount = 6;
        account.remark = "";
        account.status = 0;
        activity.accountStore.updateAccount(account);
        try {
            LoginApi.requestDeleteAccount(activity.currentAccount, activity.app);
            Intent intent = new Intent(activity, LoginActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("DoAnimation", false);
            bundle.putInt("AppAccountID", activity.currentAccount.leaveType);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.no_anim, R.anim.fade_out_anim);
            activity.finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Closes the drawer unless it is locked open (lock mode 2)
    @Override
    public boolean closeDrawer(View view) {
        DrawerLayout layout = (DrawerLayout) this.target;
        if (DrawerLayout.n(view) && layout.i(view) != 2){
                layout.c(view, true);
            return true;
        }return false;
    }

    @Override
    public ContentInfoWrapper build2() {
        HeartBeatStore store = new HeartBeatStore(((ContentInfo.Builder)this.target).build());
        return new ContentInfoWrapper(store);
    }

    @Override
    public void onCompleted(ErrorCause error) {
        switch (this.type) {
            case 2:
                ((HeaderView) ((HeaderLoader) this.target).listener).onLoadFailed();
                return;
            default:
                AttendanceListFragment fragment = (AttendanceListFragment) this.target;
                AttendanceListFragment.handleLoadError(fragment, fragment.pendingRequest);
                return;
        }
    }

    @Override
    public void logEvent(Bundle parameters, String eventName) {
        HeartBeatStore store = (HeartBeatStore) this.target;
        if (store != null) {
            try {
                String event = "$A$:" + buildEventJson(parameters, eventName);
                CrashCore core = (CrashCore) store.payload;
                long elapsed = System.currentTimeMillis() - core.startTime;
                CrashController controller = core.controller;
                LogWriteTask task = new LogWriteTask(controller, elapsed, event);
                controller.worker.submit(task);
            } catch (JSONException e2) {
            }
        }
    }

    @Override
    public void renderFrame() {
        FrameRenderer renderer = (FrameRenderer) this.target;
        Asserts.notNull(renderer.surface);
        Surface surface = renderer.surface;
        TaggedHolder dispatcher = renderer.eventDispatcher;
        Handler handler = (Handler) dispatcher.first;
        if (handler != null) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            handler.post(new FrameRenderedTask(dispatcher, surface, elapsedRealtime));
        }
        renderer.renderedFirstFrame = true;
    }

    @Override
    public Object initialize(ComponentLookup container) {
        AppInstance app = (AppInstance) container.get(AppInstance.class);
        NativeComponent nativeComponent = (NativeComponent) container.get(NativeComponent.class);
        EventConnector connector = (EventConnector) container.get(EventConnector.class);
        InstallationsProvider provider = (InstallationsProvider) container.get(InstallationsProvider.class);
        app.ensureActive();
        Context context = app.context;
        String packageName = context.getPackageName();
        IdentifierManager idManager = new IdentifierManager(context, packageName, provider);
        HeaderLoader headerLoader = new HeaderLoader(app);
        NativeComponent component = nativeComponent == null ? new NativeComponent() : nativeComponent;
        StartupConfig config = new StartupConfig(0);
        config.requestFactory = new HttpClientFactory(25);
        config.app = app;
        config.context = context;
        config.idManager = idManager;
        config.dataCollection = headerLoader;
        EventLogger eventLogger;
        EventReceiver eventReceiver;
        if (connector != null) {
            eventLogger = new HeartBeatStore(23, connector);
            TaggedHolder taggedHolder = new TaggedHolder(12, false);
            EventConnectorImpl connectorImpl = (EventConnectorImpl) connector;
            ListenerHandle handle = connectorImpl.registerListener("clx", taggedHolder);
            if ((handle == null ? connectorImpl.registerListener("crash", taggedHolder) : handle) != null) {
                eventReceiver = new MultiHandler(22, false);
                TimeUnit unit = TimeUnit.MILLISECONDS;
                ContactHolder contactHolder = new ContactHolder();
                contactHolder.lock = new Object();
                contactHolder.delegate = eventLogger;
                contactHolder.timeUnit = unit;
                taggedHolder.second = eventReceiver;
                taggedHolder.first = contactHolder;
                eventLogger = contactHolder;
            } else {
                eventReceiver = new RequestFactory(20);
            }
        } else {
            RequestFactory receiver = new RequestFactory(20);
            RequestFactory logger = new RequestFactory(19);
            eventReceiver = receiver;
            eventLogger = logger;
        }
        ExecutorService handlerExecutor = CrashUtils.buildExecutor("Crashlytics Exception Handler");
        CrashCore core = new CrashCore(app, idManager, component, headerLoader, eventReceiver, eventLogger, handlerExecutor);
        try {
            config.installerPackage = idManager.getInstallerPackage();
            config.packageManager = context.getPackageManager();
            String packageName1 = context.getPackageName();
            PackageInfo packageInfo = ((PackageManager) config.packageManager).getPackageInfo(packageName1, 0);
            config.packageInfo = packageInfo;
            config.versionCode = Integer.toString(packageInfo.versionCode);
            String versionName = ((PackageInfo) config.packageInfo).versionName;
            config.versionName = versionName == null ? "0.0" : versionName;
            config.appLabel = ((PackageManager) config.packageManager).getApplicationLabel(context.getApplicationInfo()).toString();
            config.targetSdk = Integer.toString(context.getApplicationInfo().targetSdkVersion);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        ExecutorService startupExecutor = CrashUtils.buildExecutor("com.google.firebase.crashlytics.startup");
        app.ensureActive();
        AppOptions options = app.options;
        String appId = options.applicationId;
        String versionCode = (String) config.versionCode;
        String versionName2 = (String) config.versionName;
        int resourceId = CrashUtils.getResourceId(context, "com.crashlytics.ApiEndpoint", "string");
        String endpoint = resourceId > 0 ? context.getString(resourceId) : "";
        String installerPackage = idManager.getInstallerPackage();
        TimeProvider timeProvider = new TimeProvider();
        SettingsParserHandler parser = new SettingsParserHandler(15, timeProvider);
        SqlCipherKeyHook sqlCipherKeyHook = new SqlCipherKeyHook(context);
        Locale locale = Locale.US;
        String settingsUrl = AppUtils.concat("https://firebase-settings.crashlytics.com/spi/v2/platforms/android/gmp/", appId, "/settings");
        DefaultLogger defaultLogger = DefaultLogger.instance;
        HttpClientFactory requestFactory = (HttpClientFactory) config.requestFactory;
        SettingsApiCall apiCall = new SettingsApiCall(endpoint, settingsUrl, requestFactory, 1);
        apiCall.logger = defaultLogger;
        String manufacturer = Build.MANUFACTURER;
        String invalidChars = IdentifierManager.INVALID_CHARS;
        String deviceModel = manufacturer.replaceAll(invalidChars, "") + "/" + Build.MODEL.replaceAll(invalidChars, "");
        String osBuild = Build.VERSION.INCREMENTAL.replaceAll(invalidChars, "");
        String osVersion = Build.VERSION.RELEASE.replaceAll(invalidChars, "");
        String instanceId = CrashUtils.createInstanceId(CrashUtils.getBuildId(context), appId, versionName2, versionCode);
        int deliveryMechanism = AppUtils.toId(installerPackage != null ? 4 : 1);
        SettingsRequest settingsRequest = new SettingsRequest(appId, deviceModel, osBuild, osVersion, idManager, instanceId, versionName2, versionCode, deliveryMechanism);
        SettingsManager settingsManager = new SettingsManager();
        AtomicReference atomicReference = new AtomicReference<>();
        settingsManager.settings = atomicReference;
        TaskSource taskSource = new TaskSource();
        settingsManager.settingsTask = new AtomicReference<>(taskSource);
        settingsManager.context = context;
        settingsManager.request = settingsRequest;
        settingsManager.timeProvider = timeProvider;
        settingsManager.parser = parser;
        settingsManager.keyHook = sqlCipherKeyHook;
        settingsManager.apiCall = apiCall;
        settingsManager.dataCollection = headerLoader;
        // Default settings until the cached or fetched ones are loaded
        JSONObject defaults = new JSONObject();
        int maxEvents = defaults.optInt("max_custom_exception_events", 8);
        ExceptionLimits limits = new ExceptionLimits(maxEvents);
        boolean collectReports = defaults.optBoolean("collect_reports", true);
        ReportFlags flags = new ReportFlags(collectReports);
        long expiresAt = defaults.has("expires_at") ? defaults.optLong("expires_at") : System.currentTimeMillis() + 3600000L;
        atomicReference.set(new SettingsData(expiresAt, null, limits, flags));
        settingsManager.loadSettings(1, startupExecutor).then(startupExecutor, new DefaultLogger());
        Context coreContext = core.context;
        String buildId = CrashUtils.getBuildId(coreContext);
        if (CrashUtils.getBooleanResource(coreContext, "com.crashlytics.RequireBuildId") && (buildId == null || buildId.length() == 0)) {
            throw new IllegalStateException("The Crashlytics build ID is missing. This occurs when Crashlytics tooling is absent from your app's build configuration. Please review Crashlytics onboarding instructions and ensure you have a valid Crashlytics account.");
        }
        app.ensureActive();
        String appId2 = options.applicationId;
        boolean started;
        try {
            FileStore fileStore = new FileStore(coreContext);
            core.crashMarker = new r0_2("crash_marker", 15, fileStore);
            core.initializationMarker = new r0_2("initialization_marker", 15, fileStore);
            HttpClientFactory clientFactory = new HttpClientFactory(25);
            IdentifierManager coreIdManager = core.idManager;
            String packageName2 = coreContext.getPackageName();
            String installer = coreIdManager.getInstallerPackage();
            PackageInfo packageInfo = coreContext.getPackageManager().getPackageInfo(packageName2, 0);
            String versionCode2 = Integer.toString(packageInfo.versionCode);
            String rawVersionName = packageInfo.versionName;
            String versionName3 = rawVersionName == null ? "0.0" : rawVersionName;
            AppDataManager appDataManager = new AppDataManager(appId2, buildId, installer, packageName2, versionCode2, versionName3);
            VersionProvider versionProvider = new VersionProvider(coreContext);
            Object sessionLock = CrashController.lock;
            Context controllerContext = core.context;
            ContactHolder worker = core.backgroundWorker;
            IdentifierManager controllerIds = core.idManager;
            r0_2 crashMarker = core.crashMarker;
            NativeComponent coreNative = core.nativeComponent;
            EventLogger coreLogger = core.eventLogger;
            core.controller = new CrashController(controllerContext, worker, clientFactory, controllerIds, headerLoader, fileStore, crashMarker, appDataManager, coreNative, versionProvider, coreLogger, settingsManager);
            r0_2 initMarker = core.initializationMarker;
            File rootDir = ((FileStore) initMarker.c).getRootDir();
            String markerName = (String) initMarker.b;
            boolean markerExists = new File(rootDir, markerName).exists();
            CoreTask coreTask = new CoreTask(core, 1);
            TaskResult markerTask = core.backgroundWorker.submit(coreTask);
            try {
                Boolean removed = (Boolean) TaskUtils.await(markerTask);
                Boolean.TRUE.equals(removed);
            } catch (Exception e) {
            }
            CrashController controller = core.controller;
            Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            ControllerTask controllerTask = new ControllerTask(3, controller);
            controller.worker.submit(controllerTask);
            CrashListener crashListener = new CrashListener(controller);
            Thread.setDefaultUncaughtExceptionHandler(controller.crashHandler = new ExceptionHandler(crashListener, settingsManager, defaultHandler));
            if (!markerExists || !CrashUtils.hasNetwork(coreContext)) {
                started = true;
            } else {
                // The previous start did not finish: wait briefly for pending reports
                TaskRunnable reportTask = new TaskRunnable(core, settingsManager, 23, false);
                Future<?> future = core.executor.submit(reportTask);
                try {
                    future.get(4L, TimeUnit.SECONDS);
                } catch (InterruptedException | ExecutionException | TimeoutException e1) {
                }
                started = false;
            }
        } catch (Exception e4) {
            core.controller = null;
            started = false;
        }
        StartupTask startupTask = new StartupTask(config, startupExecutor, settingsManager, started, core);
        Checks.checkNotNull(startupExecutor, "Executor must not be null");
        TaskResult taskResult = new TaskResult();
        startupExecutor.execute(new TaskRunnable(taskResult, 29, startupTask));
        return new RequestFactory(0);
    }



    @Override
    public void onResponse(Object o) {
        switch (this.type) {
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
                        list.add(new LeaveApprovalItem(manager.teacherInfo.id, jsonObject));
                    }
                    if (list.size() > 0) {
                        manager.noticeStore.saveLeaveApprovals(list, manager.teacherInfo.id);
                    }
                    Intent intent = new Intent("ReloadBadge");
                    intent.putExtra("LeaveApproval", manager.getLeaveApproval());
                    LocalBroadcaster.getInstance(manager.app).sendBroadcast(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            case 15:
               AccountChangePasswordActivity activity_ = (AccountChangePasswordActivity)this.target;
                activity_.progressBar.setVisibility(8);
                JSONObject result_ = activity_.requestEncoder.decode((JSONObject) o);
                result_.toString();
                ArrayList r1_ = MyApplication.tags;
                try {
                    if (result_.getString("ReturnResult").equals("Y")) {
                        String string_ = result_.getJSONObject("Result").getString("UpdateSuccess");
                        if (string_.equals("UpdateSuccess")) {
                            activity_.preferences.savePassword(activity_.accountId, activity_.newPasswordInput.getText().toString());
                            AccountChangePasswordActivity.showMessage(activity_, activity_.getString(R.string.update_password_success), true);
                        } else if (string_.equals("InvalidPassword")) {
                            AccountChangePasswordActivity.showMessage(activity_, activity_.getString(R.string.password_not_match_requirement), false);
                        } else {
                            AccountChangePasswordActivity.showMessage(activity_, activity_.getString(R.string.update_password_fail), false);
                        }
                    }
                } catch (JSONException e4_) {
                    e4_.printStackTrace();
                    AccountChangePasswordActivity.showMessage(activity_, activity_.getString(R.string.update_password_fail), false);
                }
                activity_.isSubmitting = false;
                AccountChangePasswordActivity.refreshSubmitState(activity_);
                return;
            default:
                JSONObject R4 = (JSONObject) o;
                SchoolNewsDetailFragment schoolNewsDetailFragment = (SchoolNewsDetailFragment) this.target;
                JSONObject newsResult = schoolNewsDetailFragment.requestBuilder.decode(R4);
                newsResult.toString();
                ArrayList R2 = MyApplication.tags;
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

    @Override
    public void refresh() {
        ((FrameRenderer) this.target).updateFrameCounters(0, 1);
    }

    @Override
    public Object release(TaskResult task) {
        ImmediateExecutor executor = TaskUtils.executor;
        ((CountDownLatch) this.target).countDown();
        return null;
    }

    @Override
    public boolean applyFilter(String newText) {
        ArrayList tags = MyApplication.tags;
        ((TargetListFragment) this.target).adapter.searchFilter.filter(newText);
        return true;
    }

    @Override
    public void setLinkUri(Uri foo) {
        ContentCompat.setLinkUri((ContentInfo.Builder)this.target, foo);
    }

    @Override
    public void onStatus(int code, String message, boolean flag) {

    }

    @Override
    public void setTarget(HeartBeatStore tgt) {
        this.target = tgt;
    }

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
                dialog.requestWindowFeature(1);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialog_delete_download);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                ((RelativeLayout) dialog.findViewById(R.id.cancelRL)).setOnClickListener(new DismissClickListener(dialog, 0));
                ((RelativeLayout) dialog.findViewById(R.id.removeRL)).setOnClickListener(new DeleteConfirmListener(adapter, position, dialog));
                dialog.show();
            }
        }
    }

    @Override
    public TaskResult getTask(Object arg) {
        return ((TaskSource) ((AtomicReference)((SettingsManager)this.target).settingsTask).
                get()).task;}

    @Override
    public void setFlags(int flags) {
        ContentCompat.setFlags((ContentInfo.Builder)this.target, flags);
    }

    @Override
    public void setLabel(String label) {
    }

    @Override
    public void setExtras(Bundle extras) {
        ContentCompat.setExtras((ContentInfo.Builder)this.target, extras);
    }

    public NodeInfo getItem(int item) {
        return null;
    }

    public NodeInfo getFallback(int fallback) {
        return null;
    }

    public void hideView(View view) {
        if (view.getParent() != null) {
            view.setVisibility(View.GONE);
        }
        ((TransientBar)this.target).dismiss(0);
    }

    public boolean onAction(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    public void connect(ResultCallback callback) {
        switch (this.type) {
            case 6:
                Track.logIfDebug("subscribe");
                AppDataManager appDataManager = (AppDataManager)this.target;
            BaseRequest loginInfo = (TokenInfo)appDataManager.tokenInfo;
            if (loginInfo != null && !TextUtils.isEmpty(loginInfo.key)) {
                final SubscribeRequest request = new SubscribeRequest(((TokenInfo)appDataManager.tokenInfo).key, 0, 128);
                if ((ObserverAdapter)appDataManager.observer == null) {
                    appDataManager.observer = new ObserverAdapter();
                }

                ObserverAdapter observer = (ObserverAdapter)appDataManager.observer;
                Reference previous = (WeakReference) observer.target;
                if (previous != null && previous.get() != null) {
                    ((WeakReference) observer.target).clear(); observer.target = null;}

                observer.target = new WeakReference<>(callback);
                ContactHolder holder = ContactHolder.getInstance();
                holder.register((ObserverAdapter)appDataManager.observer);
                holder.send(request);
            } else {
                callback.onError(new Throwable("load token failed"));
            }
                return;
            default:
            BleDeviceManager bleHolder = (BleDeviceManager) this.target;
            GattConnection existing = bleHolder.connection;
            boolean deviceMissing = true;
            if (existing != null && bleHolder.gatt != null) {
            Track.logIfDebug("连接已经存在直接使用");
                GattConnection connection = bleHolder.connection;
                BluetoothGatt gatt= bleHolder.gatt;
                connection.pendingRequest = null;
                connection.retryCount = 0;
                connection.clearQueue();
                connection.resetState();
                connection.closeServices(gatt);
                connection.state.set(3);
                connection.onConnected(gatt, true);}
            else {
                Track.logIfDebug("创建设备设备");
                bleHolder.connection = new GattConnection(bleHolder);
                bleHolder.device.getClass();
                BluetoothAdapter adapter = ((BluetoothManager)MultiDispatcher.getInstance().getContext().getSystemService("bluetooth")).getAdapter();
                    Track.logCondition("创建连接getRequest", bleHolder.device != null ? false : deviceMissing);
                BaseRequest device = bleHolder.device;
                if (device == null) {
                    bleHolder.connection = null;
                } else {
                BluetoothDevice remoteDevice = adapter.getRemoteDevice(device.key);
                if (remoteDevice == null) {
                    bleHolder.connection = null;
                    bleHolder.notifyError(39);}
                 else {
                    bleHolder.device.getClass();
                    bleHolder.gatt = remoteDevice.connectGatt(MultiDispatcher.getInstance().getContext(),
                            false, bleHolder.connection, 2);}
                }}
                return;
        }



    }

    public Logger getController() {
        Logger controller = MeasurementService.getInstance((Service) this.target, null, null).logger;
        MeasurementService.checkInitialized(controller);
        return controller;
    }

}
