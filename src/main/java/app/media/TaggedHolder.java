package app.media;

import app.actionmode.ActionModeWrapper;
import app.actionmode.SupportActionMode;
import app.album.AlbumAdapter;
import app.analytics.EventTarget;
import app.api.ApiClient;
import app.appkey.AppDataManager;
import app.appkey.SyncTask;
import app.async.Task;
import app.async.TaskSource;
import app.auth.SignInClientFactory;
import app.background.ListFilter;
import app.cache.BitmapCache;
import app.check.Assertions;
import app.callback.FileCleaner;
import app.collection.CompactMap;
import app.collection.ReferenceHolder;
import app.common.Equality;
import app.communication.ContactHolder;
import app.core.AttendanceTask;
import app.core.StreamSource;
import app.database.TaskDispatcher;
import app.datasource.CryptoUtils;
import app.datasource.DataSourceProvider;
import app.datasource.LessonViewHolder;
import app.delegate.Circular;
import app.delegate.DigitalChannelHighlight;
import app.dispatch3.MultiHandler;
import app.dispatch3.ResultHandler;
import app.errors.StatusException;
import app.event.CacheEntry;
import app.extractor.DataItem;
import app.extractor.EmptyDataItem;
import app.extractor.Extractor;
import app.extractor.ItemCallback;
import app.format.AttendanceHolder;
import app.format.ClassListFragment;
import app.format.CursorUtils;
import app.format.PlayerEvent;
import app.loader.Callback;
import app.loader.ExtensionLoader;
import app.main.fragments.RecordListFragment;
import app.measurement.GroupMessageListener;
import app.menu.MenuBuilder;
import app.menu.MenuWrapper;
import app.model.Survey;
import app.network.JsonBodyRequest;
import app.network.ResourceEntry;
import app.network.request.RequestFactory;
import app.parser.ResponseParser;
import app.pipeline.ResultListener;
import app.plugin.PluginManager;
import app.queue.ElementInputStream;
import app.queue.ElementReader;
import app.receivers.NetworkReceiver;
import app.signin.SignInListener;
import app.source.ConstructorSource;
import app.source.PdfLoadRunnable;
import app.source.SampleQueue;
import app.task.SwitchRunnable;
import app.text.EditableFactory;
import app.text.TextWatcherAdapter;
import app.track.ChatTargetProvider;
import app.uri.UriUtils;
import app.util.MultiDispatcher;
import app.view.MeasurementService;
import app.view.ViewCompatHelper;
import app.view.ViewGroupHelper;
import app.widget.DataCallback;

import android.accounts.Account;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.support.v4.media.session.b_2;
import android.view.ActionMode;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralravik.eclassteacher.digitalchannels2.DC2AlbumListFragment;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

// Multi-purpose holder; "kind" selects which role the two slots play.
public final class TaggedHolder implements Callback, TaskSource, ElementReader, DataCallback, DataSourceProvider {
    public final int kind;
    public Object first;
    public Object second;

    public TaggedHolder(int kind, Object second) {
        this.kind = kind;
        this.second = second;
        this.first = null;
    }
    public TaggedHolder(int kind, boolean x) {
        this.kind = kind;
    }
    public TaggedHolder(Animation first) {
        kind = 20;
        this.first = first;
        this.second = null;
    }
    public TaggedHolder(ConstructorSource first) {
        kind = 7;
        this.first = first;
        second = new AtomicBoolean(false);
    }
    public TaggedHolder(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public TaggedHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 13: {
                first = new ByteArrayOutputStream(512);
                // The stream writes into the buffer in first, which toCacheBytes resets and reads
                // back.
                second = new DataOutputStream((ByteArrayOutputStream)first);
                break;
            }
            case 21: {
                first = new Rect();
                second = new Rect();
                break;
            }
            case 22: {
                // Initial capacity 16, load factor 0.75 and an estimated 10 concurrent writers.
                first = new ConcurrentHashMap(16, 0.75f, 10);
                second = new ReferenceQueue();
                break;
            }
            default: {
                first = new AtomicReference();
                second = new ReferenceHolder();
            }
        }
    }

    /**
     * Builds parallel arrays sized by the first list, so the second list needs at least as many
     * entries. Elements are unboxed by cast, so a null or a wrong boxed type throws.
     */
    public TaggedHolder(ArrayList first, ArrayList second) {
        kind = 2;
        this.first = new int[first.size()];
        this.second = new float[first.size()];
        for (int i=0; i<first.size(); i++) {
            ((int[]) this.first)[i] = (int) first.get(i);
            ((float[]) this.second)[i] = (float) second.get(i);
        }
    }
    public TaggedHolder(int first, int second) {
        kind = 2;
        // Two values are placed at positions 0 and 1. The three-value form below spreads them at
        // 0, 0.5 and 1.
        this.first = new int[]{first, second};
        this.second = new float[]{0, 1};
    }
    public TaggedHolder(int first, int second, int third) {
        kind = 2;
        this.first = new int[]{first, second, third};
        this.second = new float[]{0, 0.5f, 1};
    }
    public TaggedHolder(Activity activity) {
        kind = 8;
        first = activity;
    }
    /**
     * Case 28 keeps the application context, not the one passed in. The default case needs a
     * non-null context and stores the package name that getStringResource uses for lookups.
     */
    public TaggedHolder(Context context, int kind) {
        this.kind = kind;

        switch(kind) {
            case 28: {
                StreamSource source = new StreamSource(6);
                first = context.getApplicationContext();
                second = source;
                break;
            }
            case 19: {
                first= context;
                second = new AttendanceTask(11);
                ((AttendanceTask)second).superviseUserId(context.getApplicationInfo().sourceDir);
                break;
            }
            default: {
                Equality.checkNotNull(context);
                Resources resources = context.getResources();
                first = resources;
                second = resources.getResourcePackageName(2131886312);
            }
        }
    }
    public TaggedHolder(Context context, String tempDir) {
        kind = 27;
        first = context;
        second = tempDir;
    }
    /**
     * The watcher is attached before the factory is set. If the watcher class can't be loaded, the
     * error is swallowed and the factory is still installed. Loading passes false, so the class's
     * static initialisation isn't run.
     */
    public TaggedHolder(EditText edit) {
        kind = 18;
        first = edit;
        second = new TextWatcherAdapter(edit);
        edit.addTextChangedListener((TextWatcherAdapter)second);
        // lazily creates the shared editable factory
        if (EditableFactory.instance == null) {
            synchronized (EditableFactory.lock) {
                if (EditableFactory.instance == null) {
                    EditableFactory factory = new EditableFactory();
                    try {
                        EditableFactory.watcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false,
                                EditableFactory.class.getClassLoader());
                    } catch (Throwable e) {}
                    EditableFactory.instance = factory;
                }
            }
        }
        edit.setEditableFactory(EditableFactory.instance);
    }
    public TaggedHolder(List sub) {
        kind = 29;
        first = sub;
        second = new DataItem[sub.size()];
    }

    /**
     * Argument order is swapped: the first argument goes into second and the second into first.
     */
    public TaggedHolder(Object first, Object second, int kind, boolean x) {
        this.kind = kind;
        this.second = first;
        this.first = second;
    }

    public static TaggedHolder instance;
    public static Context appContext;
    /**
     * Stores the context before getLoader runs, because getLoader reads the static appContext;
     * reversing the two steps would fail there. The manager's requestQueue is the same loader kept
     * in first. Only the first caller's context is kept; later calls return the existing holder
     * and ignore their argument.
     */
    public static synchronized TaggedHolder getInstance(Context context) {
        if (instance == null) {
            TaggedHolder holder = new TaggedHolder(0, false);
            appContext = context;
            holder.first = holder.getLoader();
            AppDataManager manager = new AppDataManager();
            manager.inFlightRequests = new HashMap();
            manager.batchedResponses = new HashMap();
            MultiDispatcher multiDispatcher = new MultiDispatcher(13);
            Handler handler = new Handler(Looper.getMainLooper());
            manager.handler = handler;
            manager.requestQueue = (ExtensionLoader) holder.first;
            manager.cacheDispatcher = multiDispatcher;
            holder.second = manager;
            instance = holder;
        }
        return instance;
    }

    @Override
    public void read(ElementInputStream source, int length) throws IOException {
        int[] c = (int[]) second;
        try {
            source.read((byte[]) first, c[0], length);
            c[0] += length;
        } finally {
            source.close();
        }
    }

    public void toAnotherActivity(JsonBodyRequest request) {
        getLoader().add(request);
    }

    @Override
    public CryptoUtils createDataSourceFactory() {
        CryptoUtils cache = ((StreamSource) second).createDataSourceFactory();
        Context context = (Context) first;
        return new LessonViewHolder(context, cache);
    }

    /**
     * A file URI is reduced to its path, or to the whole string if it has none. A content URI must
     * open in write mode and is returned unchanged. Any other scheme fails. Checked exceptions
     * leave through rethrow undeclared.
     */
    public String resolveFilePath(String file, boolean a) {
        try {
            Context context = (Context) first;
            if (UriUtils.isUriString(file)) {
                Uri uri = Uri.parse(file);
                if ("file".equals(uri.getScheme())) {
                    String path = uri.getPath();
                    if (path != null) {
                        file = path;
                    }
                    file = b_2.g(file, a);
                } else {
                    if (!"content".equals(uri.getScheme())) {
                        throw new IOException("FNC");
                    }

                    ContentResolver contentResolver = context.getContentResolver();
                    if (contentResolver.openFileDescriptor(uri, "w") == null) {
                        throw new IOException("FNC");
                    }
                }
            } else {
                file = b_2.g(file, a);
            }
            return file;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }

    }

    public void createTrackOutputs(ItemCallback itemCallback, ChatTargetProvider position) {
        // Fills second, sized from the caption list in the list constructor, with one output per
        // caption format and in the same order. MIME types other than cea-608 and cea-708 fail the
        // argument check. A null id falls back to position.formatId.
        for (int i = 0; i < ((DataItem[]) second).length; i++) {
            position.generateNewId();
            position.checkInitialized();
            DataItem trackOutput = itemCallback.track(position.trackId, 3);
            List closedCaptions = (List) first;
            ClassListFragment texts = (ClassListFragment) closedCaptions.get(i);
            String mimeType = texts.mimeType;
            Assertions.checkArgument("Invalid closed caption MIME type provided: " + mimeType, "application/cea-608".equals(mimeType) || "application/cea-708".equals(mimeType));
            String id = texts.id;
            if (id == null) {
                position.checkInitialized();
                id = position.formatId;
            }

            CursorUtils builder = new CursorUtils();
            builder.id = id;
            builder.mimeType = AttendanceHolder.normalize(mimeType);
            builder.flags = texts.flags;
            builder.language = texts.language;
            builder.channel = texts.channel;
            builder.initData = texts.initData;
            trackOutput.format(new ClassListFragment(builder));
            ((DataItem[]) second)[i] = trackOutput;
        }
    }

    /**
     * Record layout: scheme bytes, a 0 byte, value bytes (null is written as empty), a 0 byte,
     * durationMs and id as 8-byte big-endian longs, then the raw payload. writeBytes keeps only
     * the low byte of each char. Example: scheme "ab", value null, empty payload gives 'a','b',0,0
     * plus 16 bytes, 20 in all. The buffer and stream are shared, so calls must not overlap.
     */
    public byte[] toCacheBytes(CacheEntry entry) {
        ByteArrayOutputStream baos = (ByteArrayOutputStream) first;
        DataOutputStream dos = (DataOutputStream) second;
        // Reuses the single buffer; the stream wraps that same buffer, so resetting it restarts
        // the output.
        baos.reset();
        try {
            dos.writeBytes(entry.scheme);
            dos.writeByte(0);
            dos.writeBytes(entry.value == null ? "" : entry.value);
            dos.writeByte(0);
            dos.writeLong(entry.durationMs);
            dos.writeLong(entry.id);
            dos.write(entry.payload);
            dos.flush();
            return baos.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * An empty name is rejected without touching the resolver. Any failure to open means false,
     * and a stream that does open is closed at once.
     */
    public boolean isOpenable(String file) {
        if (file.length() == 0) {
            return false;
        }
        boolean openable = false;
        try {
            ContentResolver contentResolver = ((Context) first).getContentResolver();
            b_2.m(file, contentResolver).close();
            openable = true;
        } catch (Exception e) {}
        return openable;
    }

    public AttendanceTask createPipeline() {
        // The listeners are passed in this order; all of them share the AttendanceTask in second.
        return new AttendanceTask(12, new ResultListener[] {
                new ResultHandler(25),
                new NetworkReceiver((Context) first, (AttendanceTask) second),
                new RequestFactory(25),
                new ResponseParser(25),
                new ResultHandler(25),
                new TaskDispatcher((Context) first, 19, (AttendanceTask) second)
        });
    }

    @Override
    public void onResult(Object data) {
        switch (kind) {
            case 9:{
                Bitmap image = (Bitmap) data;
                BitmapCache cache = (BitmapCache) ((MultiDispatcher)((AppDataManager)second).cacheDispatcher).target;
                // The bitmap is cached even when no request is waiting for it.
                cache.put((String) first, image);

                // Only requests still in flight are moved to the batch. The first response
                // schedules one runnable 100 ms later; while batchRunnable is set, later responses
                // only join batchedResponses and are delivered by that same run.
                ResourceEntry entry = (ResourceEntry) ((HashMap)((AppDataManager)second).inFlightRequests).remove(first);
                if (entry != null) {
                    entry.bitmap = image;
                    ((HashMap)((AppDataManager)second).batchedResponses).put(first, entry);
                    if(((AppDataManager)second).batchRunnable == null){
                        SwitchRunnable runnable = new SwitchRunnable(7, second);
                        ((AppDataManager)second).batchRunnable = runnable;
                        ((Handler)((AppDataManager)second).handler).postDelayed(runnable, 100);
                    }
                }
                break;
            }
            default: {
                JSONObject result = (JSONObject) data;
                RecordListFragment fragment = (RecordListFragment) second;
                try {
                    JSONObject retString = ((ApiClient) first).parseResponse(result);
                    retString.toString();
                    ArrayList tags = MyApplication.tags;

                    // Only "Y" parses the survey list. Any other result or any exception refreshes
                    // the parent tab. An empty list just stops the refresh indicator.
                    if (retString.getString("ReturnResult").equals("Y")) {
                        JSONObject obj = retString.getJSONObject("Result");

                        JSONArray ja = obj.getJSONArray("eSurvey");
                        ArrayList<Survey> pojoList = new ArrayList<>();
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject object = ja.getJSONObject(i);
                            Survey eSurvey = null;
                            eSurvey = new Survey(object);
                            pojoList.add(eSurvey);
                        }
                        if (pojoList.size() > 0) {
                            SyncTask curTask = new SyncTask(this, 7, pojoList);
                            curTask.execute();
                        } else {
                            fragment.swipeRefresh.setRefreshing(false);
                        }
                    } else {
                        RecordListFragment.refreshParentTab(fragment);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    RecordListFragment.refreshParentTab(fragment);
                }
                break;
            }
        }
    }

    public File getVolleyCacheDir() {
        // Builds only the path of the "volley" folder under the cache dir; the folder itself isn't
        // created on disk.
        if ((File)first == null) { first = new File(((Context)second).getCacheDir(), "volley"); }
        return (File) first;
    }

    public Extractor createExtractor(Object... args) {
        Constructor constructor = null;

        // The lookup runs under the flag's lock, but instantiation runs outside it. A
        // ClassNotFoundException sets the flag for good, so every later call skips the lookup and
        // returns null. Any other lookup failure is rethrown and leaves the flag unset.
        synchronized (((AtomicBoolean)second)) {
            if (!((AtomicBoolean)second).get()) {
                try {
                    constructor = ((ConstructorSource) first).getConstructor();
                } catch (ClassNotFoundException e) {
                    ((AtomicBoolean) second).set(true);
                } catch (Exception e) {
                    throw new RuntimeException("Error instantiating extension", e);
                }
            }
        }
        if (constructor == null) {
            return null;
        }

        try {
            return (Extractor) constructor.newInstance(args);
        } catch (Exception e) {
            throw new IllegalStateException("Unexpected error creating extractor", e);
        }
    }

    @Override
    public boolean onFilterChange(String text) {
        // Empty text dims the image to 179 of 255, about 70% opacity. Any text restores full
        // opacity. Always returns false.
        if(!text.equals("")){
            ((ImageView)first).setImageAlpha(255);
        } else {
            ((ImageView)first).setImageAlpha(179);
        }
        DC2AlbumListFragment fragment = (DC2AlbumListFragment)second;
        AlbumAdapter adapter = fragment.currentAdapter;
        new ListFilter(adapter, 5).filter(text);
        fragment.sectionAdapter.notifyChanged();
        return false;
    }

    /**
     * Lazily creates the loader from the static appContext, which must be set first.
     */
    public ExtensionLoader getLoader() {
        if ((ExtensionLoader)first == null) {
            first = PluginManager.createQueue(((Context) appContext).getApplicationContext());
        }
        return (ExtensionLoader) first;
    }

    public String getStringResource(String key) {
        Resources resources = (Resources) first;
        // getIdentifier returns 0 for an unknown name, reported here as null.
        int resId = resources.getIdentifier(key, "string", (String) second);
        if (resId == 0) {
            return null;
        } else {
            return resources.getString(resId);
        }
    }

    @Override
    public Task signInSilently(Object data) {
        return ((FileCleaner)second).worker.submit(new GroupMessageListener(this, 2, (Boolean) data));
    }

    public void signIn(int requestCode) {
        HashSet newSet = new HashSet();
        new HashMap();
        Equality.checkNotNull(GoogleSignInOptions.k);
        HashSet allowedScopes = new HashSet(GoogleSignInOptions.k.b);
        boolean forceCodeForRefreshToken = GoogleSignInOptions.k.d;
        boolean requestIdToken = GoogleSignInOptions.k.e;
        boolean requestEmail = GoogleSignInOptions.k.f;
        String serverClientId = GoogleSignInOptions.k.g;
        Account account = GoogleSignInOptions.k.c;
        String hostedDomain = GoogleSignInOptions.k.h;
        HashMap extensionParcelableMap = GoogleSignInOptions.d(GoogleSignInOptions.k.i);
        String logSessionId = GoogleSignInOptions.k.j;
        allowedScopes.add(GoogleSignInOptions.l);
        if (allowedScopes.contains(GoogleSignInOptions.o) && allowedScopes.contains(GoogleSignInOptions.n)) {
            allowedScopes.remove(GoogleSignInOptions.n);
        }
        // Because l was just added, allowedScopes can't be empty here, so in practice m is added
        // whenever forceCodeForRefreshToken is set.
        if (forceCodeForRefreshToken && (account == null || !allowedScopes.isEmpty())) {
            allowedScopes.add(GoogleSignInOptions.m);
        }
        // Sign-out runs first; its completion is handed to an AttendanceTask carrying requestCode.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions(3, new ArrayList(allowedScopes), account, forceCodeForRefreshToken, requestIdToken, requestEmail, serverClientId, hostedDomain, extensionParcelableMap, logSessionId);

        Activity activity = (Activity) first;
        GoogleSignInOptions options = signInOptions;
        Context applicationContext = activity.getApplicationContext();
        SignInClientFactory.create(applicationContext, options).signOut().addOnCompleteListener(activity, new AttendanceTask(requestCode, 4, this));
    }
    @Override
    public void onStringEvent(String stringParam) {
    }

    public void handleSignInResult(Task result) {
        try {
            // keeps the checked failure catchable here
            if (false) {
                throw (StatusException) null;
            }
            // result() throws StatusException on failure. Success reports code 0 with the email.
            // Failure reports the status code and an empty email. With no listener in second,
            // nothing is reported.
            GoogleSignInAccount gsa = (GoogleSignInAccount)result.result();
            ArrayList tags = MyApplication.tags;
            String email = gsa.c;
            if (this.second != null) ((SignInListener) this.second).onSignInResult(0, email, true);

        } catch (StatusException e) {
            String message = e.getMessage();
            Status status = e.status;
            int statusCode = status.b;
            ArrayList tags = MyApplication.tags;

            if (this.second != null) {
                ((SignInListener) this.second).onSignInResult(status.b, "", false);
            }
        }
    }

    /**
     * The wrapped callback is told first. Then any pending hide is cancelled, and the action view
     * fades to alpha 0, replacing a running animation. Finally the mode is cleared, insets are
     * requested again and the mode is finished.
     */
    public void onDestroyActionMode2(SupportActionMode mode) {
        ActionModeWrapper wrapper = ((ContactHolder)first).wrapMode(mode);
        ActionMode.Callback callback = (ActionMode.Callback) ((ContactHolder)first).callback;
        callback.onDestroyActionMode(wrapper);

        Circular cir = ((Circular)second);
        Runnable r = cir.hideRunnable;
        if (cir.delayedHide != null) {
            Window w = cir.window;
            View dec = w.getDecorView();
            dec.removeCallbacks(r);
        }
        if (cir.actionView != null) {
            MeasurementService oldm = cir.currentAnimator;
            if (oldm != null) { oldm.cancel(); }

            View act = cir.actionView;
            MeasurementService m = ViewCompatHelper.animate(act);
            m.alpha(0);
            cir.currentAnimator = m;
            MeasurementService m2 = cir.currentAnimator;
            m2.setListener(new DigitalChannelHighlight(2, this));
        }

        cir.actionMode = null;
        ViewGroup sly = cir.decorContainer;
        WeakHashMap views = ViewCompatHelper.animatorMap;
        ViewGroupHelper.requestApplyInsets(sly);
        cir.finishActionMode();
    }

    public void logEvent(Bundle event) {
        Objects.toString(event);
        // Events without a name are dropped. Missing params become an empty bundle. Routing uses
        // the "_o" param: "clx" goes to first, anything else to second.
        String eventName = event.getString("name");
        if (eventName != null) {
            Bundle eventParams = event.getBundle("params");
            if (eventParams == null) {
                eventParams = new Bundle();
            }
            EventTarget target = "clx".equals(eventParams.getString("_o"))?((ContactHolder)first):((MultiHandler)second);
            if (target != null) {
                target.onEvent(eventParams, eventName);
            }
        }
    }

    public boolean onPrepareMenu(SupportActionMode mode, MenuBuilder menu) {
        Circular cir = ((Circular)second);
        ViewGroup sly = cir.decorContainer;
        WeakHashMap views = ViewCompatHelper.animatorMap;
        ViewGroupHelper.requestApplyInsets(sly);

        ActionModeWrapper wrappedMode = ((ContactHolder)first).wrapMode(mode);
        CompactMap map = (CompactMap) ((ContactHolder)first).menus;
        // One wrapper is cached per MenuBuilder, so repeated prepares reuse the same Menu object.
        Menu wrappedMenu = (Menu)map.getOrDefault(menu, null);
        if (wrappedMenu == null) {
            wrappedMenu = new MenuWrapper((Context) ((ContactHolder)first).context, menu);
            map.put(menu, wrappedMenu);
        }
        return ((ActionMode.Callback) ((ContactHolder)first).callback).onPrepareActionMode(wrappedMode, wrappedMenu);
    }

    /**
     * An empty name fails even when d is below 1. Any d below 1 is then a no-op. Checked
     * exceptions leave through rethrow undeclared. In the content branch, every failure becomes
     * the same IOException message.
     */
    public void preallocateFile(long d, String file) {
        try {
            if (file.length() == 0) {
                throw new FileNotFoundException(file.concat(" file_not_found"));
            }
            if (d < 1) { return; }
            Context context = (Context) first;
            if (UriUtils.isUriString(file)) {
                Uri uri = Uri.parse(file);
                if ("file".equals(uri.getScheme())) {
                    String path = uri.getPath();
                    File file2 = new File(path != null ? path : file);
                    b_2.a(file2, d);
                } else {
                    if (!"content".equals(uri.getScheme())) {
                        throw new IOException("file_allocation_error");
                    }

                    ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(uri, "w");
                    if (fd == null) {
                        throw new IOException("file_allocation_error");
                    }
                    if (d <= 0) {
                        return;
                    }

                    try {
                        FileOutputStream fos = new FileOutputStream(fd.getFileDescriptor());
                        if (fos.getChannel().size() == d) { return; }

                        // Seeking to d - 1 and writing one byte makes the file d bytes long.
                        // Example: d = 4096 writes at offset 4095. A file that already has size d
                        // is left untouched.
                        fos.getChannel().position(d - 1);
                        fos.write(1);
                    } catch (Exception e) {
                        throw new IOException("file_allocation_error");
                    }
                }
            } else {
                b_2.a(new File(file), d);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Linear search over parallel arrays. An unknown key logs a warning and yields an empty item
     * rather than null.
     */
    public DataItem getTrack(int key) {
        int i = 0;
        while (i < ((int[]) first).length) {
            if (key == ((int[]) first)[i]) { return ((SampleQueue[]) second)[i]; }
            i++;
        }
        Assertions.warn("Unmatched track of type: " + key);
        return new EmptyDataItem();
    }

    public void postEvent(PlayerEvent event) {
        // With no handler, events are silently dropped.
        if (first != null) {
            ((Handler) first).post(new PdfLoadRunnable(this, 2, event));
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T { throw (T)throwable; }
}
