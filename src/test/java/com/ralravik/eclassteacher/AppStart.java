package com.ralravik.eclassteacher;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ralravik.eclassteacher.login.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (mvn -q test -Dtest=AppStart): starts the school-server stand-in,
 * launches the manifest's launcher activity, follows the activities it starts, and prints each
 * screen's visible text and writes a PNG of it under target/screens. The first run has no saved
 * account and stops at the login screen, where it signs in with the stand-in's first teacher; the
 * second start restores that saved account and opens the main screen and its drawer.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {
    int shot;

    @Test
    public void start() throws Exception {
        Activity screen = show(startApp());
        screen = show(follow(screen));
        if (screen instanceof LoginActivity) {
            JSONObject teacher = state.getJSONArray("teachers").getJSONObject(0);
            submitLogin((LoginActivity) screen, teacher.getString("UserLogin"), teacher.getString("Password"));
            show(screen);
            show(follow(screen));
            // A second start: the launcher restores the saved account on its own.
            screen = show(startApp());
            screen = show(follow(screen));
        }
        DrawerLayout drawer = screen == null ? null : screen.findViewById(R.id.drawer_layout);
        if (drawer != null) {
            drawer.p(drawer.f(Gravity.START));
            settle(2000);
            show(screen);
        }
    }

    Activity show(Activity activity) throws Exception {
        if (activity == null) {
            return null;
        }
        View root = activity.getWindow().getDecorView();
        String name = String.format("%02d-%s", ++shot, activity.getClass().getSimpleName());
        System.out.println("== screen " + name + "\n" + screenText(activity));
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
        return activity;
    }
}
