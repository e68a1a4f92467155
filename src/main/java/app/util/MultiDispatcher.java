/*
 * Routes callbacks from many parts of the app through one class, where the integer kind chosen at
 * construction picks the behaviour of each callback and the target object is cast to whatever that
 * kind expects. Static helpers manage the single reader-communication subscription and its
 * observer list, check GPS, and check whether the measurement receiver is enabled. A
 * location-settings request is built in requestLocationSettings, which creates a kind 21 instance
 * whose dispatchRequest later runs the settings binder call. Task results are relayed through
 * runTask into completion sources, and JSON, error and image callbacks are forwarded to the
 * screens held as targets.
 */
package app.util;

import app.android.MainThread;
import app.api.ApiClient;
import app.api.ApiOptions;
import app.api.ApiOptionsDefaults;
import app.api.ClientSettings;
import app.apis.ApiDescriptor;
import app.appkey.AppDataManager;
import app.appkey.BadgeManager;
import app.appkey.SyncTask;
import app.availability.Availability;
import app.availability.Feature;
import app.availability.PlayServicesUtil;
import app.availability.PlayServicesVersion;
import app.background.ListFilter;
import app.binder.BaseProxy;
import app.ble.ConnectOptions;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.callback.TaskBridge;
import app.client.ModuleClient;
import app.client.ModuleService;
import app.common.BaseClient;
import app.common.Equality;
import app.common.RequestData;
import app.communication.ContactHolder;
import app.communication.SourceCallable;
import app.connection.StateRelay;
import app.consumers.ValueConsumer;
import app.content.TaggedContent;
import app.context.AppContextInter;
import app.dispatch.HighlightEditFragment;
import app.dispatch2.TaggedDelegate;
import app.dispatch3.MultiHandler;
import app.dispose.DisposeHelper;
import app.functions.ChainFunction;
import app.futures.CompletionListener;
import app.futures.CompletionSource;
import app.futures.ListenerEntry;
import app.futures.PendingTask;
import app.futures.TaskContinuation;
import app.futures.TaskExecutors;
import app.heartbeat.HeartBeatStore;
import app.inputcontent.InputContentWrapper;
import app.ipc.InvalidationStub;
import app.ipc.IpcParcels;
import app.ipc.LocationClient;
import app.ipc.ServiceProxy;
import app.leave.ApplyLeaveFragment;
import app.leave.ApplyLeaveFragment2;
import app.listeners.NoticeFragment;
import app.listeners2.EmailSentDialog;
import app.listeners2.ForgetPasswordDialog;
import app.listeners2.SchoolCodeDialog;
import app.locationsettings.SettingsApi;
import app.locationsettings.SettingsClient;
import app.locationsettings.SettingsRequest;
import app.logging.AppLogger;
import app.measurement.DataResultListener;
import app.measurement.UploadHost;
import app.media.TaggedHolder;
import app.valrivo.ValriVoListFragment;
import app.model.ImageReadyListener;
import app.model.StudentApplication;
import app.network.Callback;
import app.network.ErrorCause;
import app.network.ErrorListener;
import app.observable.Source;
import app.observers.ActionObserver;
import app.operators.CallableSource;
import app.operators.MappedSource;
import app.parcels.ParcelState;
import app.cache.BitmapCache;
import app.reactive.SubscriptionHandle;
import app.receivers.CancelListener;
import app.receivers.SettingsResultListener;
import app.review.ReviewClickListener;
import app.review.ReviewFragment;
import app.schedulers.SchedulerHolder;
import app.task.HandlerExecutor;
import app.task.TaskOptions;
import app.tasks.TypeMapping;
import app.widget.QueryListener;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.login.LoginActivity;
import com.google.android.gms.internal.measurement.r0_2;
import com.google.android.gms.location.LocationRequest;
import com.vians.ble.connect.inter.CommunicationObserver;

import protocol.ResultHandler;
import protocol.ScanListener;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipDescription;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.view.GestureDetector;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each interface method switches on kind, so a wrongly paired kind and target ends in a
 * ClassCastException at the first cast rather than at construction.
 */
public final class MultiDispatcher implements Callback, ValueConsumer, ReviewClickListener,
        CompletionListener, ScanListener, ImageReadyListener, ErrorListener, QueryListener, DataResultListener, TaskContinuation {
    /**
     * Filled lazily by getInstance; nothing else in this class assigns it.
     */
    public static MultiDispatcher instance;
    public final int kind;
    /**
     * Not final, because the constructors choose it from their arguments, and the boolean
     * constructor leaves it null.
     */
    public Object target;
    public MultiDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
    /**
     * Replaces the single reader subscription. The observer is registered first, then any
     * still-active previous subscription is disposed and cleared, and only then is the new chain
     * subscribed and stored, so the communicator holds one live subscription at a time.
     */
    public static void subscribeObserver(String url, String callerTag, CommunicationObserver communicationObserver) {
        ConnectOptions options = new ConnectOptions(url, 16, 144);
        options.callerTag = callerTag;

        app.communication.ReaderInfo communicator = app.communication.ReaderInfo.getDispatcher();
        communicator.addObserver(communicationObserver);

        // dispose of the previous subscription if it is still active
        ActionObserver disposable = (ActionObserver) communicator.subscription;
        if (disposable != null && !disposable.isDisposed()) {
            ActionObserver disposable1 = (ActionObserver) communicator.subscription;
            DisposeHelper.dispose(disposable1);
            communicator.subscription = null;
        }

        SourceCallable worker = new SourceCallable(options);
        // The callable source runs the worker built from the options, and its output passes
        // through ChainFunction and then through the heartbeat mapping, which shares the same
        // options.
        Source currentThreadEvent = new CallableSource(1, worker).transform(new ChainFunction(4));

        HeartBeatStore heartbeatdialog = new HeartBeatStore(5, options);
        Source d = new MappedSource(currentThreadEvent, heartbeatdialog, 2)
                .scheduleOn(SchedulerHolder.worker)
                .scheduleOn(MainThread.scheduler());
        // The handler and action both reference the communicator, so the events and completion of
        // the new chain are reported back to the same object that stores the subscription.
        MultiHandler handler = new MultiHandler(5, communicator);
        r0_2 action = new r0_2(communicator, options, 3, false);

        ActionObserver lambdaObserver = new ActionObserver(handler, action);
        d.subscribe(lambdaObserver);
        communicator.subscription = lambdaObserver;
    }
    /**
     * The first caller creates a kind 0 instance; the boolean constructor ignores the flag and
     * leaves target null. The second null check inside the lock stops two racing callers from each
     * creating an instance.
     */
    public static MultiDispatcher getInstance() {
        if (instance == null)
            synchronized (MultiDispatcher.class) {
                if (instance == null)
                    instance = new MultiDispatcher(0, false);
            }

        return instance;
    }
    /**
     * Returns false when the location service is unavailable instead of throwing.
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

        return false;
    }
    /**
     * Compares by identity and removes only the first matching entry, then stops. Entries whose
     * weak reference has been cleared are skipped, not removed. The scan holds the ContactHolder
     * class lock, so it does not interleave with other code that locks on it.
     */
    public static void removeObserver(CommunicationObserver communicationObserver) {
        app.communication.ReaderInfo communicator = app.communication.ReaderInfo.getDispatcher();
        synchronized (ContactHolder.class) {
            for (int i = 0; i < ((ArrayList) communicator.observers).size(); i++) {
                CommunicationObserver obs = (CommunicationObserver) ((WeakReference) ((ArrayList) communicator.observers).get(i)).get();
                if (obs != null && communicationObserver == obs) {
                    ((ArrayList) communicator.observers).remove(i);
                    return;
                }
            }
        }
    }
    /**
     * Gives true only when the receiver component is declared for this package and its enabled
     * flag is set. A missing component raises NameNotFoundException, which is swallowed and gives
     * false, and a null package manager also gives false.
     */
    public static boolean isMeasurementReceiverEnabled(Context context) {
        Equality.checkNotNull(context);

        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return false;
            }

            ComponentName componentName = new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementReceiver");

            ActivityInfo activityInfo = packageManager.getReceiverInfo(componentName, 0);
            if (activityInfo != null && activityInfo.enabled) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;
    }
    @Override
    public void onSubscribe(Object disposable) {
        // Kind 5 stores the subscription handle on the AppDataManager so it can be disposed later.
        // Every other kind expects a Long and reconnects the StateRelay, so a non-Long value
        // throws at the cast.
        switch (kind) {
            case 5:
                disposable = (SubscriptionHandle) disposable;
                AppLogger.debug("doOnSubscribe");
                ((AppDataManager) target).disposable = (SubscriptionHandle) disposable;
                break;
            default:
                disposable = (Long) disposable;
                AppLogger.info("retryConnect 11");
                StateRelay stateRelay = ((StateRelay) target);
                stateRelay.reconnect(true);
        }
    }
    public void dispatchRequest(Object googleApiClient, Object taskCompletionSource) {
        try {
            switch (kind) {
                // Kind 7 is a one-way call: flag 1 is Binder's one-way flag and no reply parcel is
                // passed, so the task is completed with null as soon as transact returns, without
                // waiting for the remote side.
                case 7: {
                    BaseClient client = (ModuleClient) googleApiClient;
                    CompletionSource completionSource = (CompletionSource) taskCompletionSource;

                    BaseProxy proxy = (ModuleService) client.getService();
                    Parcel parcel = Parcel.obtain();
                    parcel.writeInterfaceToken(proxy.descriptor);
                    int state = ParcelState.state;
                    RequestData request = (RequestData) target;
                    // The 0 or 1 presence marker comes before the request body, so the receiver
                    // can tell a null request from an empty one.
                    if (request == null) {
                        parcel.writeInt(0);
                    } else {
                        parcel.writeInt(1);
                        request.writeToParcel(parcel, 0);
                    }
                    try {
                        proxy.remote.transact(1, parcel, null, 1);
                    } finally {
                        // Recycled in finally so the pooled parcel is returned even if transact
                        // throws.
                        parcel.recycle();
                    }

                    // complete the caller's task
                    completionSource.task.setResult(null);
                    return;
                }
                // Every kind other than 7 takes this path, including kind 21, which
                // requestLocationSettings creates with a SettingsRequest as target.
                default: {
                    BaseClient client = (LocationClient) googleApiClient;
                    CompletionSource completionSource = (CompletionSource) taskCompletionSource;

                    // wrap callback
                    TaggedDelegate delegate = new TaggedDelegate(24, completionSource);

                    // Checked before any parcel is obtained, so a disconnected client leaves
                    // nothing to recycle.
                    if (!client.isConnected())
                        throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");

                    SettingsRequest settingsRequest = (SettingsRequest) target;
                    // The stub is attached under the callbacks interface descriptor and passed as
                    // a binder, so the remote side can call back into it. The delegate it holds
                    // then completes the caller's completion source.
                    InvalidationStub iSettingsCallbacks = new InvalidationStub();
                    iSettingsCallbacks.attachInterface(iSettingsCallbacks, "com.google.android.gms.location.internal.ISettingsCallbacks");
                    iSettingsCallbacks.target = delegate;

                    ServiceProxy proxy = (ServiceProxy) client.getService();
                    Parcel parcel = Parcel.obtain();
                    parcel.writeInterfaceToken(proxy.descriptor);
                    int state = IpcParcels.state;
                    parcel.writeInt(1);
                    settingsRequest.writeToParcel(parcel, 0);
                    parcel.writeStrongBinder(iSettingsCallbacks);
                    parcel.writeString(null);
                    // Unlike kind 7 this call is synchronous with a reply, and readException
                    // rethrows any exception the remote side wrote into the reply.
                    Parcel reply = Parcel.obtain();
                    try {
                        proxy.remote.transact(63, parcel, reply, 0);
                        reply.readException();
                    } finally {
                        parcel.recycle();
                        reply.recycle();
                    }
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Passes checked exceptions such as RemoteException out of a method that declares
            // none.
            throw rethrow(thrown);
        }
    }
    @Override
    public void onImageReady(Bitmap bitmap, String pathString, String deleteString) {
        // Only a non-null bitmap with a non-empty path is used. A null bitmap still lets the
        // temporary-file cleanup below run.
        if (bitmap != null && pathString != null && !pathString.isEmpty()) {
            ApplyLeaveFragment2 fragment = ((ApplyLeaveFragment2) target);
            // While the dialog waits for a photo, the path is stored under the pending key and the
            // dialog is pointed at that key with hasExistingRecord cleared, so the attachment
            // counts as new.
            if (fragment.waitingForPhoto) {
                fragment.photoMap.put(fragment.pendingPhotoKey, pathString);
                ApplyLeaveFragment leaveEventDialog = fragment.photoDialog;
                leaveEventDialog.recordKey = fragment.pendingPhotoKey;
                leaveEventDialog.hasExistingRecord = false;
                leaveEventDialog.pendingImages.put(leaveEventDialog.timeSlotId, fragment.pendingPhotoKey);
                leaveEventDialog.showAttachment(bitmap);
            } else {
                // Otherwise each added photo takes a key one below the previous one, keeping keys
                // unique as long as only this path lowers newPhotoKey.
                fragment.newPhotoKey--;
                fragment.addPhotoView(bitmap, pathString, fragment.newPhotoKey);
            }
        }

        if (deleteString != null && !deleteString.isEmpty()) {
            // Delete the temporary file on Android 10+ (API 29+)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                File tempFile = new File(deleteString);
                if (tempFile.exists()) {
                    tempFile.delete();
                }
            }
        }
    }
    @Override
    public void onDataResult(String url, int stateCode, IOException ioception, byte[] bytes, Map headers) {
        ((UploadHost) target).handleResponse(url, stateCode, ioception, bytes, headers);
    }
    @Override
    public void onMessage(ErrorCause errorCause) {
        switch (this.kind) {
            case 18: {
                // The string is built and discarded; only the target reaction differs by kind.
                errorCause.toString();
                ((SchoolCodeDialog) this.target).P0(false, false);
                new EmailSentDialog().S0(((SchoolCodeDialog) this.target).fragmentManager, (String) null);
                return;
            }
            case 19: {
                errorCause.toString();
                ((LoginActivity) this.target).forgetPasswordText.setEnabled(true);
                return;
            }
            default: {
                errorCause.toString();
                ((ForgetPasswordDialog) this.target).P0(false, false);
                return;
            }
        }
    }
    @Override
    public void onResult(int resultCode, Bundle resultData) {
        ((ResultHandler) target).onReceiveResult(resultCode, resultData);
    }
    @Override
    public void onTaskComplete(PendingTask task) {
        ((TaggedHolder) this.target).handleSignInResult(task);
    }
    @Override
    public void onJsonResponse(Object jsonResponse) {
        switch (this.kind) {
            case 2: {
                JSONObject linkJsonObject = (JSONObject) jsonResponse;
                (new SyncTask(this, 0, linkJsonObject)).execute(new Void[0]);
                return;
            }
            case 3: {
                JSONObject linkJsonObject1 = (JSONObject) jsonResponse;
                linkJsonObject1.toString();

                try {
                    Date currentDate = new Date();
                    String result = linkJsonObject1.getString("MethodResult");
                    Date metadata = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(result);
                    Intent packageId = new Intent("ReloadBadge");
                    // The flag is "1" only when the parsed time is later than now; an earlier or
                    // exactly equal time gives "0". A MethodResult that is missing or does not
                    // match the pattern skips the broadcast entirely, since the exception is
                    // caught before sendBroadcast.
                    if (currentDate.compareTo(metadata) > 0) {
                        packageId.putExtra("GroupMessageMuted", "0");
                    } else if (currentDate.compareTo(metadata) < 0) {
                        packageId.putExtra("GroupMessageMuted", "1");
                    } else if (currentDate.compareTo(metadata) == 0) {
                        packageId.putExtra("GroupMessageMuted", "0");
                    }

                    // Sent through LocalBroadcastManager, so only receivers inside this app
                    // process get the ReloadBadge intent.
                    LocalBroadcastManager.getInstance(((BadgeManager) this.target).app).sendBroadcast(packageId);
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                } catch (ParseException parseException) {
                    parseException.printStackTrace();
                }
                return;
            }
            case 17: {
                JSONObject result1 = (JSONObject) jsonResponse;
                NoticeFragment noticeFragment = (NoticeFragment) this.target;
                JSONObject resultJSON;
                try {
                    // The raw response is decoded through the fragment's session store before the
                    // Result array is read.
                    resultJSON = noticeFragment.sessionStore.decode(result1);
                    resultJSON.toString();
                    JSONArray messages = resultJSON.getJSONArray("Result");
                    ArrayList processed = new ArrayList();

                    for (int i = 0; i < messages.length(); i++) {
                        JSONObject msg = messages.getJSONObject(i);
                        // Every message becomes a StudentApplication tied to the fragment's
                        // teacherId. One malformed entry throws JSONException, and the whole batch
                        // is then dropped in favour of a refresh.
                        StudentApplication model = new StudentApplication(noticeFragment.teacherId, msg);
                        processed.add(model);
                    }

                    // Non-empty results go to a SyncTask in mode 2; an empty list or a JSON error
                    // falls back to refreshFromParent.
                    if (processed.size() > 0) {
                        (new SyncTask(this, 2, processed)).execute(new String[0]);
                    } else {
                        NoticeFragment.refreshFromParent(noticeFragment);
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    NoticeFragment.refreshFromParent(noticeFragment);
                }

                // Runs on both the success path and the JSON-error path, so the list redraws
                // either way.
                noticeFragment.adapter.notifyDataSetChanged();
                return;
            }
            default: {
                JSONObject responseJSON = (JSONObject) jsonResponse;

                boolean success;
                try {
                    // A response without ReturnResult is ignored with no feedback to the user.
                    if (!responseJSON.has("ReturnResult")) {
                        return;
                    }

                    String result2 = responseJSON.getString("ReturnResult");
                    success = result2.equals("Y");
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    return;
                }

                HighlightEditFragment fragment = (HighlightEditFragment) this.target;
                if (success) {
                    // Only "Y" counts as success. The fragment may already be detached, so the
                    // activity is checked before it is given RESULT_OK (-1) with the extras and
                    // finished.
                    if (fragment.getActivity() != null) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("isSuccessful", true);
                        returnIntent.putExtra("viewType", 2);
                        fragment.getActivity().setResult(-1, returnIntent);
                        fragment.getActivity().finish();
                    }
                } else {
                    // Any other ReturnResult value, including lowercase "y", shows the alert
                    // instead.
                    HighlightEditFragment.showAlertDialog(fragment);
                }
                return;
            }
        }
    }
    public void requestLocationSettings(Activity activity, Context context, int requestCode) {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.i = true;
        locationRequest.a = LocationRequest.PRIORITY_HIGH_ACCURACY;
        locationRequest.b = 5000;
        // When d is false, c is derived as b divided by 6 and truncated: with b at 5000 this gives
        // 833.33, cast to 833.
        if (!locationRequest.d) {
            locationRequest.c = (long)((double)locationRequest.b / 6.0);
        }

        ArrayList locationRequests = new ArrayList();
        locationRequests.add(locationRequest);
        ApiOptions fes = ApiOptionsDefaults.NONE;
        ClientSettings googleApiClient = ClientSettings.DEFAULT;
        ApiDescriptor checkLocationSettings = SettingsApi.API;

        SettingsClient googleApiAdapter = new SettingsClient(context, checkLocationSettings, fes, googleApiClient);

        // Wraps the single request in a list with the two flags true and false and no further
        // argument; the list is what dispatchRequest later serialises.
        SettingsRequest locationSettingsRequest = new SettingsRequest(locationRequests, true, false, null);

        TaskOptions builder = new TaskOptions();
        builder.resolvable = true;
        // The remote call is a kind 21 instance, so execution reaches the default branch of
        // dispatchRequest, which sends this SettingsRequest over the binder.
        builder.remoteCall = new MultiDispatcher(21, locationSettingsRequest);
        builder.methodKey = 2426;

        // The options are copied into a new TaskOptions from the builder's features, resolvable
        // flag and method key before execution.
        PendingTask task = googleApiAdapter.execute(0, new TaskOptions(builder, (Feature[]) builder.features, builder.resolvable, builder.methodKey));
        // The listener carries requestCode and this instance, and is run on the main executor, so
        // the settings result is handled on the UI thread.
        SettingsResultListener callback = new SettingsResultListener(requestCode, 0, this, activity);
        HandlerExecutor executor = TaskExecutors.MAIN;
        ListenerEntry checkLocationSettings2 = new ListenerEntry(executor, callback);
        // The listener is queued first and notifyListeners is then called on the task, so the
        // queued entry is handed to the task's listener delivery.
        task.listeners.enqueue(checkLocationSettings2);
        task.notifyListeners();
    }
    @Override
    public Object runTask(PendingTask task) {
        try {
            switch (kind) {
                // Kind 25 ignores the task and returns whatever the stored Callable produces; an
                // exception from call() is rethrown unchecked.
                case 25:
                    Callable<String> ret = (Callable<String>) target;
                    return ret.call();
                default:
                    // Other kinds copy the finished task's outcome into the bridge's completion
                    // source, either the result or the exception, and return null.
                    boolean success = task.isSuccessful();
                    TaskBridge bridge = (TaskBridge) target;
                    if (success) {
                        Object tokenString = task.getResult();
                        ((CompletionSource) bridge.source).task.setResult(tokenString);
                    } else {
                        Exception exception = task.getException();
                        ((CompletionSource) bridge.source).task.setException(exception);
                    }
                    return null;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean onQueryChanged(String query) {
        ((ListFilter) ((ValriVoListFragment) target).adapter.filter).filter(query);
        // Returning true reports the query as handled after passing it to the adapter's filter.
        return true;
    }
    public Context getAppContext() {
        AppContextInter inter = (AppContextInter) target;

        // Fails fast with a message when the application has not supplied its context holder.
        if (inter == null) {
            throw new NullPointerException("AppContextInter is null please set it in Application ");
        } else {
            return ((MyApplication) inter.application).getApplicationContext();
        }
    }
    /**
     * When type is already a supertype of variant, the result is just [type]. Otherwise type is
     * added once for each mapping whose fromClass accepts variant and whose toClass fits type, so
     * two matching mappings give [type, type] and none give an empty list. For example, variant
     * Integer and type Number return [Number] at once. The method is synchronized on the instance
     * while it reads the shared mapping list.
     */
    public synchronized ArrayList collectAssignable(Class<?> variant, Class<?> type) {
        ArrayList path = new ArrayList();
        if (type.isAssignableFrom(variant)) {
            path.add(type);
            return path;
        }

        ArrayList<TypeMapping> typeArrayList = (ArrayList<TypeMapping>) target;
        for (TypeMapping typeObject : typeArrayList) {
            boolean accept = typeObject.fromClass.isAssignableFrom(variant) && type.isAssignableFrom(typeObject.toClass);
            if (accept) path.add(type);
        }

        return path;
    }
    public boolean checkPlayServices(Context context, FragmentActivity activity) {
        Availability waterfall = Availability.INSTANCE;
        int m = waterfall.checkAvailability(PlayServicesVersion.VERSION_CODE, context);

        // Result 0 means available, and only that case skips any dialog.
        if (m == 0) {
            return true;
        }
        int baseVersion = PlayServicesUtil.baseVersion;
        // only results 1, 2 and 3 get an error dialog
        if (m != 1 && m != 2 && m != 3 && m != 9 || m == 9) {
            return false;
        }
        // The cancel listener is tied to this instance. True is returned even when no dialog could
        // be created.
        Dialog dialog = waterfall.createErrorDialog(activity, m, new CancelListener(0, this));
        if (dialog != null) {
            dialog.show();
        }

        return true;
    }
    public void onStatus(String bytes) {
    }
    @Override
    public String toString() {
        switch (this.kind) {
            // Kind 6 appends the review fragment's own string form.
            case 6:
                return super.toString() + "{fragment=" + ((ReviewFragment)this.target) + "}";
            default:
                return super.toString();
        }
    }

    public MultiDispatcher(int kind, boolean flag) {
        this.kind = kind;
    }

    public MultiDispatcher(int kind) {
        this.kind = kind;
        switch (kind) {
            case 13:
                // Only kind 13 gets a BitmapCache of 20 images. Every other kind gets an empty list.
                target = new BitmapCache(20);
                return;
            default:
                target = new ArrayList<>();
                return;
        }
    }

    /**
     * Kind 11. Passing a null handler makes GestureDetector use the calling thread's Looper, so
     * this must be built on a thread that has one.
     */
    public MultiDispatcher(Context context, GestureDetector.OnGestureListener listener) {
        kind = 11;
        target = new GestureDetector(context, listener, null);
    }

    public MultiDispatcher(Uri contentUri, ClipDescription description, Uri linkUri) {
        kind = 14;
        // From API 25 the content goes into an InputContentWrapper; older versions get a
        // TaggedContent tagged 9 with the same three values.
        if (Build.VERSION.SDK_INT >= 25) {
            target = new InputContentWrapper(contentUri, description, linkUri);
        } else {
            target = new TaggedContent(contentUri, description, linkUri, 9);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
