/*
 * Keeps an integer kind plus two untyped slots, and each method casts those slots to whatever its
 * kind expects. The constructors fill the slots for several roles: parallel int and float arrays
 * (kind 2), an activity (kind 8), an animation (kind 20), and a context with a temp directory
 * (kind 27). getInstance builds one process-wide holder whose first slot is a lazily created
 * request queue and whose second is an AppDataManager; kind 9 responses then cache bitmaps and
 * batch their delivery through that manager. Other roles parse survey JSON into a list fragment,
 * filter an album list from a search field, copy stream bytes into a buffer, or run a sign-out and
 * report sign-in results to a listener.
 */
package app.media;

import app.dispatch.PhotoAlbumAdapter;
import androidx.appcompat.widget.SearchView;
import app.api.ApiClient;
import app.appkey.AppDataManager;
import app.appkey.SyncTask;
import L1.n_2;
import com.google.android.gms.tasks.Task;
import app.clients.ClientFactory;
import app.background.ListFilter;
import app.cache.BitmapCache;
import app.common.Equality;
import app.core.AttendanceTask;
import app.errors.StatusException;
import app.loader.ExtensionLoader;
import app.main.fragments.RecordListFragment;
import app.model.Survey;
import app.network.JsonBodyRequest;
import app.network.ResourceEntry;
import app.plugin.PluginManager;
import app.queue.ElementInputStream;
import app.queue.ElementReader;
import app.signin.SignInListener;
import app.task.SwitchRunnable;
import app.util.MultiDispatcher;
import app.widget.DataCallback;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.ralravik.eclassteacher.digitalchannels2.DC2AlbumListFragment;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

// Multi-purpose holder; "kind" selects which role the two slots play.
public final class TaggedHolder implements n_2, ElementReader, DataCallback, SearchView.OnQueryTextListener {
    /**
     * Fixed at construction; only onResponse checks it, and every other method casts the slots
     * directly, so calling one on a holder of the wrong kind throws ClassCastException.
     */
    public final int kind;
    public Object first;
    public Object second;

    /**
     * Sets only the second slot; first starts as null.
     */
    public TaggedHolder(int kind, Object second) {
        this.kind = kind;
        this.second = second;
        this.first = null;
    }
    /**
     * The boolean is ignored and both slots stay null; getInstance uses this form and fills both
     * slots afterwards.
     */
    public TaggedHolder(int kind, boolean x) {
        this.kind = kind;
    }
    public TaggedHolder(Animation first) {
        kind = 20;
        this.first = first;
        this.second = null;
    }
    public TaggedHolder(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * The lists must hold Integer and Float values, and second must be at least as long as first,
     * or the casts or the get calls throw; both arrays are sized by first.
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
    /**
     * Pairs two values with stops 0 and 1.
     */
    public TaggedHolder(int first, int second) {
        kind = 2;
        this.first = new int[]{first, second};
        this.second = new float[]{0, 1};
    }
    /**
     * For example (a, b, c) gives first {a, b, c} and second {0, 0.5f, 1}.
     */
    public TaggedHolder(int first, int second, int third) {
        kind = 2;
        this.first = new int[]{first, second, third};
        this.second = new float[]{0, 0.5f, 1};
    }
    public TaggedHolder(Activity activity) {
        kind = 8;
        first = activity;
    }
    public TaggedHolder(Context context, String tempDir) {
        kind = 27;
        first = context;
        second = tempDir;
    }

    /**
     * The two objects are stored swapped: the first argument goes into the second slot.
     */
    public TaggedHolder(Object first, Object second, int kind, boolean x) {
        this.kind = kind;
        this.second = first;
        this.first = second;
    }

    public static TaggedHolder instance;
    /**
     * Set only by the call that creates the instance; contexts passed on later calls are ignored.
     */
    public static Context appContext;
    /**
     * Synchronized so that concurrent first calls still build a single instance.
     */
    public static synchronized TaggedHolder getInstance(Context context) {
        if (instance == null) {
            TaggedHolder holder = new TaggedHolder(0, false);
            appContext = context;
            // getLoader reads appContext, so appContext has to be assigned on the line above
            // before this call.
            holder.first = holder.getLoader();
            AppDataManager manager = new AppDataManager();
            manager.inFlightRequests = new HashMap();
            manager.batchedResponses = new HashMap();
            MultiDispatcher multiDispatcher = new MultiDispatcher(13);
            // Bound to the main looper, so the delayed batch runnable posted in onResponse runs on
            // the UI thread.
            Handler handler = new Handler(Looper.getMainLooper());
            manager.handler = handler;
            // The manager and the holder share one queue object.
            manager.requestQueue = (ExtensionLoader) holder.first;
            manager.cacheDispatcher = multiDispatcher;
            holder.second = manager;
            instance = holder;
        }
        return instance;
    }

    @Override
    public void read(ElementInputStream source, int length) throws IOException {
        // second must be an int[] whose element 0 is the write offset into the byte array in
        // first; for example, offset 10 and length 4 write bytes 10 to 13 and leave the offset at
        // 14.
        int[] c = (int[]) second;
        try {
            source.read((byte[]) first, c[0], length);
            c[0] += length;
        } finally {
            // The source is closed even when the read throws, and in that case the offset is not
            // advanced.
            source.close();
        }
    }

    public void toAnotherActivity(JsonBodyRequest request) {
        getLoader().add(request);
    }

    @Override
    public void onResponse(Object data) {
        // Only kind 9 is handled as an image; every other kind takes the JSON branch.
        switch (kind) {
            case 9:{
                Bitmap image = (Bitmap) data;
                // first is the request key, and the bitmap is cached under that key whether or not
                // a request is still waiting for it.
                BitmapCache cache = (BitmapCache) ((MultiDispatcher)((AppDataManager)second).cacheDispatcher).target;
                cache.put((String) first, image);

                // Only requests still in flight are moved to the batch. The first response
                // schedules one runnable 100 ms later; while pendingRunnable is set, later responses
                // only join batchedResponses and are delivered by that same run.
                ResourceEntry entry = (ResourceEntry) ((HashMap)((AppDataManager)second).inFlightRequests).remove(first);
                // A null entry means the key was no longer in inFlightRequests, so the image is
                // only cached.
                if (entry != null) {
                    entry.resource = image;
                    ((HashMap)((AppDataManager)second).batchedResponses).put(first, entry);
                    if(((AppDataManager)second).pendingRunnable == null){
                        SwitchRunnable runnable = new SwitchRunnable(7, second);
                        ((AppDataManager)second).pendingRunnable = runnable;
                        ((Handler)((AppDataManager)second).handler).postDelayed(runnable, 100);
                    }
                }
                break;
            }
            default: {
                // In this branch first must be an ApiClient and second a RecordListFragment.
                JSONObject result = (JSONObject) data;
                RecordListFragment fragment = (RecordListFragment) second;
                try {
                    JSONObject retString = ((ApiClient) first).parseResponse(result);
                    retString.toString();

                    // Any ReturnResult other than Y, and any exception such as a missing key,
                    // refreshes the parent tab instead.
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
                        // A non-empty list goes to a SyncTask built with this holder and code 7;
                        // an empty list only stops the refresh spinner.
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

    // The album search field (kind 17) calls this name.
    @Override
    public boolean onQueryTextChange(String text) {
        return onFilterChange(text);
    }

    @Override
    public boolean onFilterChange(String text) {
        // first must be an ImageView: it is fully opaque (255) while there is text and about 70%
        // opaque (179 of 255) when the text is empty.
        if(!text.equals("")){
            ((ImageView)first).setImageAlpha(255);
        } else {
            ((ImageView)first).setImageAlpha(179);
        }
        DC2AlbumListFragment fragment = (DC2AlbumListFragment)second;
        PhotoAlbumAdapter adapter = fragment.currentAdapter;
        // Filters the fragment's current adapter with code 5, then tells the section adapter to
        // redraw.
        new ListFilter(adapter, 5).filter(text);
        fragment.sectionAdapter.notifyDataSetChanged();
        // Returning false lets the SearchView perform its default action.
        return false;
    }

    public ExtensionLoader getLoader() {
        // Creates the queue on first use from the application context of appContext, so
        // getInstance has to have run before this.
        if ((ExtensionLoader)first == null) {
            first = PluginManager.createQueue(((Context) appContext).getApplicationContext());
        }
        return (ExtensionLoader) first;
    }

    public void signIn(int requestCode) {
        HashSet newSet = new HashSet();
        new HashMap();
        // The following lines copy each field of GoogleSignInOptions.k into locals so that a new
        // options object can be built with a changed scope set.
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
        // When both o and n are present, n is dropped.
        if (allowedScopes.contains(GoogleSignInOptions.o) && allowedScopes.contains(GoogleSignInOptions.n)) {
            allowedScopes.remove(GoogleSignInOptions.n);
        }
        // m is added only when forceCodeForRefreshToken is set and either there is no account or
        // the scope set is non-empty; since l was just added, the set is never empty here.
        if (forceCodeForRefreshToken && (account == null || !allowedScopes.isEmpty())) {
            allowedScopes.add(GoogleSignInOptions.m);
        }
        GoogleSignInOptions signInOptions = new GoogleSignInOptions(3, new ArrayList(allowedScopes), account, forceCodeForRefreshToken, requestIdToken, requestEmail, serverClientId, hostedDomain, extensionParcelableMap, logSessionId);

        // first must be the Activity, as set by the kind 8 constructor.
        Activity activity = (Activity) first;
        GoogleSignInOptions options = signInOptions;
        Context applicationContext = activity.getApplicationContext();
        // Signs out, and on completion runs an AttendanceTask carrying requestCode, code 4 and
        // this holder; the listener is bound to the activity.
        ClientFactory.create(applicationContext, options).signOut().addOnCompleteListener(activity, new AttendanceTask(requestCode, 4, this));
    }
    @Override
    public void onStringEvent(String stringParam) {
    }

    /**
     * result() throws StatusException on failure, which the catch block reports; second is an
     * optional SignInListener, and a null second skips reporting.
     */
    public void handleSignInResult(Task result) {
        try {
            // keeps the checked failure catchable here
            if (false) {
                throw (StatusException) null;
            }
            GoogleSignInAccount gsa = (GoogleSignInAccount)result.result();
            String email = gsa.c;
            // Success is reported as code 0, the value read into email, and true.
            if (this.second != null) ((SignInListener) this.second).onSignInResult(0, email, true);

        } catch (StatusException e) {
            String message = e.getMessage();
            Status status = e.status;
            int statusCode = status.b;

            // Failure is reported with the status code, an empty string and false.
            if (this.second != null) {
                ((SignInListener) this.second).onSignInResult(status.b, "", false);
            }
        }
    }

}
