package com.ralravik.eclassteacher;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.navigation.NavigationView;
import com.ralravik.eclassteacher.login.LoadingActivity;
import com.ralravik.eclassteacher.login.LoginActivity;
import com.ralravik.eclassteacher.main.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Server;

/**
 * Base of the app's tests. The school-server stand-in runs for each test class ({@link #state},
 * {@link #received(String)}); the helpers drive the app as a user does: start it, follow the screens
 * it opens, answer its prompts, log in, open drawer items, read what the screen shows.
 * The main looper is PAUSED: {@link #settle(long)} runs it and moves its clock on with real time
 * while the app's real background threads (Volley workers, AsyncTasks, the server) work. Frames wait
 * for the clock, so an endless animation (the login screen's) cannot keep the looper busy.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {
    protected static Server server;
    /** The server's data, changed by the requests it handles. */
    protected static JSONObject state;
    /** The activities started and not yet gone back from, oldest first. */
    protected final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    protected final List<Intent> starts = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        server = Server.start();
        state = server.state;
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /** Each test starts a new app: the app's singletons must not carry the last test's database or queue over. */
    @Before
    public void forgetLastApp() {
        app.database.DatabaseManager.instance = null;
        app.database.DatabaseManager.databaseHelper = null;
        app.media.TaggedHolder.instance = null;
        app.media.TaggedHolder.appContext = null;
        app.util.MultiDispatcher.instance = null;
        app.audio.AudioPlayer.instance = null;
        app.groupmessage.WebSocketManager.instance = null;
    }

    /** The requests the server received with this RequestMethod ("GET" for plain page loads), oldest first. */
    protected static List<JSONObject> received(String method) {
        return server.received(method);
    }

    // ---- screens ----

    /** Starts the app from the launcher. */
    protected Activity startApp() throws Exception {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.ralravik.eclassteacher", LoadingActivity.class.getName()));
    }

    /** Creates, starts and resumes the activity the intent names (the one below it is paused and stopped). */
    protected Activity launch(Intent intent) throws Exception {
        if (!screens.isEmpty()) {
            ActivityController<? extends Activity> below = screens.get(screens.size() - 1);
            below.pause().stop();
            if (below.get().isFinishing()) {
                below.destroy();
                screens.remove(below);
                starts.remove(starts.size() - 1);
            }
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        screens.add(controller);
        starts.add(intent);
        controller.setup();
        settle(500);
        answerPrompts(controller.get());
        return controller.get();
    }

    /** Runs the app until `from` starts another activity (at most 30 s, answering prompts), then launches that one. */
    protected Activity follow(Activity from) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            Intent next = startedScreen(from);
            if (next != null) {
                return launch(next);
            }
            settle(100);
            answerPrompts(from);
        }
        System.out.println("== " + from.getClass().getSimpleName() + " started no other screen within 30 s");
        return null;
    }

    /** The next activity of this app that `from` (or the app) started and nobody launched yet; permission requests are skipped. */
    protected static Intent startedScreen(Activity from) {
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null || (next = shadowOf(from.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                return next;
            }
        }
        return null;
    }

    /**
     * Goes back from the top screen: presses back unless it has finished by itself, then hands its
     * result to the screen below (if that one asked for it), resumes and returns that one.
     */
    protected Activity back() throws Exception {
        ActivityController<? extends Activity> top = screens.get(screens.size() - 1);
        Activity child = top.get();
        if (!child.isFinishing()) {
            child.onBackPressed();
            settle(300);
        }
        if (!child.isFinishing() || screens.size() < 2) {
            return child;
        }
        top.pause().stop().destroy();
        screens.remove(screens.size() - 1);
        Intent request = starts.remove(starts.size() - 1);
        ActivityController<? extends Activity> below = screens.get(screens.size() - 1);
        ShadowActivity shadowChild = shadowOf(child);
        try {
            shadowOf(below.get()).receiveResult(request, shadowChild.getResultCode(), shadowChild.getResultIntent());
        } catch (RuntimeException notForResult) {
            // started with startActivity: no result to hand over
        }
        below.restart().resume().postResume();
        settle(500);
        answerPrompts(below.get());
        return below.get();
    }

    /** Answers the screen's prompts as a user would: the positive button of a dialog, "allow" on a permission request. */
    protected static void answerPrompts(Activity activity) throws Exception {
        for (int n = 0; n < 10; n++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) {
                break;
            }
            View ok = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
            System.out.println("== dialog\n" + textOf(dialog.getWindow().getDecorView()));
            if (ok == null || ok.getVisibility() != View.VISIBLE || !ok.isEnabled()) {
                break;
            }
            ok.performClick();
            settle(300);
            allowPermissions(activity);
        }
        allowPermissions(activity);
    }

    /** Answers the screen's permission requests as a user who taps "allow". */
    protected static void allowPermissions(Activity activity) throws Exception {
        ShadowActivity.PermissionsRequest asked, answered = null;
        while ((asked = shadowOf(activity).getLastRequestedPermission()) != null && asked != answered) {
            answered = asked;
            shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[asked.requestedPermissions.length]);
            settle(500);
        }
    }

    // ---- time ----

    /**
     * Runs the main looper for at least `millis` of real time, its clock moving on with real time, and
     * then while an AsyncTask or a Volley request is still at work (at most 15 s more).
     */
    protected static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis, limit = end + 15000, last = System.currentTimeMillis();
        while (true) {
            Thread.sleep(10);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(now - last, 100)));
            last = now;
            if (now >= limit || (now >= end && !backgroundBusy())) {
                break;
            }
        }
    }

    /** Settles until the condition holds (at most `millis`); returns whether it does. */
    protected static boolean settleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            settle(100);
        }
        return true;
    }

    protected static boolean backgroundBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                String type = frame.getClassName();
                if (type.startsWith("android.os.AsyncTask") || type.startsWith("app.loader.ExtensionLoader")) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- what the user sees ----

    /** The visible text of a view and its visible children, one line each. */
    protected static String textOf(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /** The visible text of the activity's window, and of a dialog showing over it. */
    protected static String screenText(Activity activity) {
        String text = textOf(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            text += textOf(dialog.getWindow().getDecorView());
        }
        return text;
    }

    /** The text of the latest toast (null if none was shown). */
    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (((TextView) view).getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod) {
                t = t.toString().replaceAll(".", "\u2022");
            }
            if (t != null && t.length() > 0) {
                out.append("  ").append(t).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Taps the row that shows this text and returns the web view of the page it opens. */
    protected static android.webkit.WebView pageOpenedBy(Activity activity, String rowText) throws Exception {
        if (!tapText(activity, rowText)) throw new AssertionError("no row shows " + rowText + ": " + screenText(activity));
        android.webkit.WebView web = find(activity.getWindow().getDecorView(), android.webkit.WebView.class);
        assertNotNull(screenText(activity), web);
        return web;
    }

    /** The first visible view of this type under root (depth first), or null. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- login and the drawer ----

    /** Starts the app with no saved account and follows it to the login screen. */
    protected LoginActivity openLogin() throws Exception {
        Activity screen = startApp();
        if (!(screen instanceof LoginActivity)) {
            screen = follow(screen);
        }
        assertNotNull("the start opened no login screen", screen);
        return (LoginActivity) screen;
    }

    /** At the login screen, as a user: taps the school field, searches the list for the server's school and taps it. */
    protected void pickSchool(LoginActivity login) throws Exception {
        String school = state.getJSONObject("school").getString("NameEn");
        String shown = login.schoolNameText.getText().toString();
        if (!shown.equals(school) && !shown.equals(state.getJSONObject("school").getString("NameCh"))) {
            login.schoolNameText.performClick();
            Activity list = follow(login);
            assertNotNull("the school field opened no school list", list);
            androidx.appcompat.widget.SearchView searchView = find(list.getWindow().getDecorView(), androidx.appcompat.widget.SearchView.class);
            assertNotNull("the school list shows no search", searchView);
            searchView.getChildAt(0).performClick(); // the magnifier opens the query field
            settle(100);
            android.widget.AutoCompleteTextView search = find(searchView, android.widget.AutoCompleteTextView.class);
            assertNotNull("the school list's search shows no query field", search);
            search.setText(school);
            settle(300);
            View row = null;
            for (View v : allViews(list.getWindow().getDecorView())) {
                if (v instanceof TextView && school.contentEquals(((TextView) v).getText()) && !(v instanceof android.widget.EditText)) {
                    for (row = v; row != null && !row.hasOnClickListeners(); ) {
                        row = row.getParent() instanceof View ? (View) row.getParent() : null;
                    }
                }
            }
            assertNotNull("the school list shows no row for " + school, row);
            row.performClick();
            settle(500);
            back();
        }
    }

    /**
     * At the login screen, as a user: taps the school field, searches the school list for the
     * server's school and taps it, types the login ID and password, taps login.
     */
    protected void submitLogin(LoginActivity login, String userLogin, String password) throws Exception {
        pickSchool(login);
        login.usernameEdit.setText(userLogin);
        login.passwordEdit.setText(password);
        login.loginImageButton.performClick();
        settle(500);
    }

    /** Logs in at the login screen as the server's first teacher, exactly as a user, and follows to the main screen. */
    protected MainActivity loginAndOpenMain() throws Exception {
        LoginActivity login = openLogin();
        JSONObject teacher = state.getJSONArray("teachers").getJSONObject(0);
        submitLogin(login, teacher.getString("UserLogin"), teacher.getString("Password"));
        Activity main = follow(login);
        assertNotNull("login opened no main screen: " + lastToast(), main);
        return (MainActivity) main;
    }

    /** Opens the drawer and taps the item as a user does; returns the fragment then shown. */
    protected Fragment openDrawerItem(MainActivity main, int navItemId) throws Exception {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.p(drawer.f(Gravity.START));
        settle(300);
        NavigationView nav = main.findViewById(R.id.nav_view);
        MenuItem item = nav.getMenu().findItem(navItemId);
        assertNotNull("no drawer item " + navItemId, item);
        View row = null;
        for (View v : allViews(nav)) {
            if (v instanceof TextView && item.getTitle() != null && item.getTitle().toString().contentEquals(((TextView) v).getText())
                    && v.getParent() instanceof View && ((View) v.getParent()).hasOnClickListeners()) {
                row = (View) v.getParent();
            }
        }
        assertNotNull("the drawer shows no row for " + item.getTitle(), row);
        row.performClick();
        settle(1500);
        answerPrompts(main);
        return shownFragment(main);
    }

    /** The fragment added last whose view is on the screen. */
    @SuppressWarnings("unchecked")
    protected static Fragment shownFragment(FragmentActivity activity) throws Exception {
        java.lang.reflect.Field added = activity.k().c.getClass().getDeclaredField("mAdded");
        added.setAccessible(true);
        List<Fragment> fragments = (List<Fragment>) added.get(activity.k().c);
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f.getView() != null && f.getView().isShown()) {
                return f;
            }
        }
        return null;
    }

    /** The fragment of this type added last to the activity's fragment manager, or null. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T added(FragmentActivity activity, Class<T> type) {
        List<Fragment> fragments;
        try {
            java.lang.reflect.Field field = activity.k().c.getClass().getDeclaredField("mAdded");
            field.setAccessible(true);
            fragments = (List<Fragment>) field.get(activity.k().c);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (type.isInstance(fragments.get(i))) {
                return type.cast(fragments.get(i));
            }
        }
        return null;
    }

    protected static List<View> allViews(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        for (int i = 0; i < out.size(); i++) {
            if (out.get(i) instanceof ViewGroup && out.get(i).getVisibility() == View.VISIBLE) {
                ViewGroup g = (ViewGroup) out.get(i);
                for (int k = 0; k < g.getChildCount(); k++) {
                    out.add(g.getChildAt(k));
                }
            }
        }
        return out;
    }

    /** Taps the item of the screen's options menu (in the toolbar acting as action bar) as a user does. */
    protected static void clickMenuItem(Activity activity, int itemId) throws Exception {
        activity.invalidateOptionsMenu();
        settle(300);
        MenuItem item = null;
        for (View v : allViews(activity.getWindow().getDecorView())) {
            if (v instanceof android.widget.Toolbar && v.isShown() && ((android.widget.Toolbar) v).getMenu().findItem(itemId) != null) {
                item = ((android.widget.Toolbar) v).getMenu().findItem(itemId);
            }
        }
        if (item == null || !item.isVisible()) {
            throw new AssertionError("the screen's menu shows no item " + itemId);
        }
        // what the action bar does with a tap: the item's own click listener first (MenuItemImpl.invoke),
        // else the window's callback gets the options-panel item
        java.lang.reflect.Field own = item.getClass().getDeclaredField("mClickListener");
        own.setAccessible(true);
        MenuItem.OnMenuItemClickListener listener = (MenuItem.OnMenuItemClickListener) own.get(item);
        if (listener == null || !listener.onMenuItemClick(item)) {
            activity.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, item);
        }
        settle(500);
        answerPrompts(activity);
    }

    /** Pulls the list under this swipe-to-refresh layout down from its top as a user does, and lets the refresh run. */
    protected static void pullToRefresh(View swipe) throws Exception {
        float x = swipe.getWidth() / 2f, y = 10, dy = 200 * swipe.getResources().getDisplayMetrics().density;
        long t = android.os.SystemClock.uptimeMillis();
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        float[] ys = {y, y + dy / 2, y + dy, y + dy};
        for (int i = 0; i < actions.length; i++) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(t, t + 50 * i, actions[i], x, ys[i], 0);
            swipe.dispatchTouchEvent(event);
            event.recycle();
        }
        settle(1500);
    }

    /** Runs the services the app has asked to start since the last call (as Android would): create, then start. */
    protected static void runStartedServices(Activity activity) throws Exception {
        Intent intent;
        for (int id = 1; (intent = shadowOf(activity.getApplication()).getNextStartedService()) != null; id++) {
            Class<? extends android.app.Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Service.class);
            Robolectric.buildService(type, intent).create().startCommand(0, id);
            settle(500);
        }
    }

    /**
     * Taps the visible text as a user does: the list row holding it (a ListView item click) or its
     * nearest clickable view; returns false if no visible view shows this text.
     */
    protected static boolean tapText(Activity activity, String text) throws Exception {
        for (View v : allViews(activity.getWindow().getDecorView())) {
            if (!(v instanceof TextView) || !v.isShown() || !text.contentEquals(((TextView) v).getText())) {
                continue;
            }
            for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
                if (at.getParent() instanceof android.widget.AdapterView) {
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) at.getParent();
                    int position = list.getPositionForView(at);
                    list.performItemClick(at, position, list.getItemIdAtPosition(position));
                    settle(1000);
                    return true;
                }
                if (at.hasOnClickListeners()) {
                    at.performClick();
                    settle(1000);
                    return true;
                }
            }
        }
        return false;
    }

    /** The URLs the shown web views under root have loaded last (Robolectric's WebView keeps them), top to bottom. */
    protected static List<String> loadedPages(View root) {
        List<String> urls = new ArrayList<>();
        for (View v : allViews(root)) {
            if (v instanceof android.webkit.WebView && v.isShown() && shadowOf((android.webkit.WebView) v).getLastLoadedUrl() != null) {
                urls.add(shadowOf((android.webkit.WebView) v).getLastLoadedUrl());
            }
        }
        return urls;
    }

    /** The phone's media store as its provider keeps pictures: a MIME type other than the one of the name's extension is refused. */
    public static class MediaStoreProvider extends android.content.ContentProvider {
        public static final List<java.io.File> saved = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            String name = values.getAsString(android.provider.MediaStore.MediaColumns.DISPLAY_NAME);
            String type = values.getAsString(android.provider.MediaStore.MediaColumns.MIME_TYPE);
            if (!type.equals(android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1)))) {
                throw new IllegalArgumentException("Unsupported MIME type " + type);
            }
            saved.add(new java.io.File(getContext().getCacheDir(), name));
            return android.content.ContentUris.withAppendedId(uri, saved.size());
        }
        @Override public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            return android.os.ParcelFileDescriptor.open(saved.get((int) android.content.ContentUris.parseId(uri) - 1), android.os.ParcelFileDescriptor.parseMode(mode));
        }
        @Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }
}
