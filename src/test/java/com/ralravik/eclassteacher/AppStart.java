package com.ralravik.eclassteacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ralravik.eclassteacher.login.LoadingActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import server.Server;

/**
 * The README's start command (mvn -q test -Dtest=AppStart): starts the school-server stand-in,
 * launches the manifest's launcher activity, follows the activities it starts, and prints each
 * screen's visible text and writes a PNG of it under target/screens. The first run has no saved
 * account and stops at the login screen, where it signs in with the stand-in's first teacher; the
 * second start restores that saved account and opens the main screen and its drawer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStart {
    static Server server;
    int shot;

    @BeforeClass
    public static void startServer() {
        server = Server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Activity screen = launch(new Intent(Intent.ACTION_MAIN).setClassName("com.ralravik.eclassteacher",
                LoadingActivity.class.getName()));
        show(screen);
        screen = follow(screen);
        if (screen == null) {
            return;
        }
        show(screen);
        if (screen.getClass().getSimpleName().equals("LoginActivity")) {
            // Sign in with the stand-in's first teacher at its school.
            org.json.JSONObject school = server.state.getJSONObject("school");
            org.json.JSONObject teacher = server.state.getJSONArray("teachers").getJSONObject(0);
            ((TextView) screen.findViewById(R.id.schoolNameTextView)).setText(school.getString("NameEn"));
            ((EditText) screen.findViewById(R.id.loginIDEditText)).setText(teacher.getString("UserLogin"));
            ((EditText) screen.findViewById(R.id.passwordTextView)).setText(teacher.getString("Password"));
            screen.findViewById(R.id.loginImageBtn).performClick();
            Activity main = follow(screen);
            if (main != null) {
                show(main);
            }
            // A second start: the launcher restores the saved account on its own.
            screen = launch(new Intent(Intent.ACTION_MAIN).setClassName("com.ralravik.eclassteacher",
                    LoadingActivity.class.getName()));
            show(screen);
            screen = follow(screen);
            if (screen == null) {
                return;
            }
            show(screen);
        }
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        if (drawer != null) {
            drawer.p(drawer.f(Gravity.START));
            settle(2000);
            show(screen);
        }
    }

    Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(500);
        answerPrompts(activity);
        return activity;
    }

    /** Answers the screen's prompts as a user would: "OK" on a dialog, "allow" on a permission request. */
    static void answerPrompts(Activity activity) throws Exception {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        while (dialog instanceof android.app.AlertDialog && dialog.isShowing()) {
            StringBuilder text = new StringBuilder();
            collect(dialog.getWindow().getDecorView(), text);
            System.out.println("== dialog\n" + text);
            ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            settle(300);
            allowPermissions(activity);
            dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        }
        allowPermissions(activity);
    }

    /** Answers the screen's permission prompts as a user who taps "allow". */
    static void allowPermissions(Activity activity) throws Exception {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked, answered = null;
        while ((asked = shadowOf(activity).getLastRequestedPermission()) != null && asked != answered) {
            answered = asked;
            shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            settle(500);
        }
    }

    /** Runs the app until `from` starts another activity (at most 30 s), then launches that one. */
    Activity follow(Activity from) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(from.getApplication()).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                return launch(next);
            }
            settle(100);
            answerPrompts(from);
        }
        System.out.println("== " + from.getClass().getSimpleName() + " started no other screen within 30 s");
        return null;
    }

    static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collect(root, text);
        String name = String.format("%02d-%s", ++shot, activity.getClass().getSimpleName());
        System.out.println("== screen " + name + "\n" + text);
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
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
}
