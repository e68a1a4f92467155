package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import app.doorrecord.DoorRecord;
import com.ralravik.eclassteacher.includes.MyApplication;

/**
 * The app's own static helpers that the minifier merged into this class: system-bar colours and
 * insets of the screens, theme colours, and the upload of the e-key door-open log.
 */
public final class d_2 {

    /** Door-open log service of the e-key cloud (placeholder host, mapped to the local stand-in in runs). */
    public static final String DOOR_RECORD_URL = "https://doormaster.example/doormaster/open_door_records";

    /** Status bar in the theme's dark primary colour, drawn by the window. */
    public static void y(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(themeColor(activity, android.R.attr.colorPrimaryDark));
    }

    /** Navigation bar in the theme's dark primary colour. */
    public static void e(Activity activity) {
        activity.getWindow().setNavigationBarColor(themeColor(activity, android.R.attr.colorPrimaryDark));
    }

    /** Status bar in the given colour resource. */
    public static void z(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(colorRes, activity.getTheme()));
    }

    /** The app bar keeps clear of the status bar: its top padding follows the top inset. */
    public static void x(Activity activity, View appBar) {
        applyInsets(appBar, true, false);
    }

    /** The layout keeps clear of the navigation bar: its bottom padding follows the bottom inset. */
    public static void w(Activity activity, View layout) {
        applyInsets(layout, false, true);
    }

    /** A full-screen layout keeps clear of both bars. */
    public static void f(Activity activity, View layout) {
        applyInsets(layout, true, true);
    }

    private static void applyInsets(View view, final boolean top, final boolean bottom) {
        if (view == null) {
            return;
        }
        final int left = view.getPaddingLeft();
        final int start = view.getPaddingTop();
        final int right = view.getPaddingRight();
        final int end = view.getPaddingBottom();
        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                v.setPadding(left, start + (top ? insets.getSystemWindowInsetTop() : 0), right,
                        end + (bottom ? insets.getSystemWindowInsetBottom() : 0));
                return insets;
            }
        });
        view.requestApplyInsets();
    }

    /** Colour of a theme attribute of the view's context. */
    public static int n(View view, int attr) {
        return themeColor(view.getContext(), attr);
    }

    private static int themeColor(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            return array.getColor(0, Color.BLACK);
        } finally {
            array.recycle();
        }
    }

    /** The overlay colour at the given alpha laid over the background colour. */
    public static int r(float alpha, int background, int overlay) {
        int a = Math.round(Color.alpha(overlay) * alpha);
        int inv = 255 - a;
        int outA = Math.min(255, a + Color.alpha(background) * inv / 255);
        int red = (Color.red(overlay) * a + Color.red(background) * inv) / 255;
        int green = (Color.green(overlay) * a + Color.green(background) * inv) / 255;
        int blue = (Color.blue(overlay) * a + Color.blue(background) * inv) / 255;
        return Color.argb(outA, red, green, blue);
    }

    /** True when the text field takes typing (its input type is not TYPE_NULL). */
    public static boolean q(EditText editText) {
        return editText.getInputType() != 0;
    }

    /**
     * Uploads door-open records with the e-key access token (default preferences
     * doormaster_sdk_accesstoken); returns the service's reply, or null when the call fails.
     */
    public static JSONObject b(List list) {
        try {
            JSONArray records = new JSONArray();
            for (Object item : list) {
                DoorRecord record = (DoorRecord) item;
                JSONObject json = new JSONObject();
                json.put("dev_sn", record.devSn);
                json.put("event_time", record.eventTime);
                json.put("event_type", record.eventType);
                json.put("terminal_apply_type", record.terminalApplyType);
                json.put("terminal_os_type", record.terminalOsType);
                json.put("upload_result", record.uploadResult);
                json.put("expand", record.expand);
                records.put(json);
            }
            JSONObject body = new JSONObject();
            body.put("access_token", PreferenceManager.getDefaultSharedPreferences(MyApplication.instance)
                    .getString("doormaster_sdk_accesstoken", ""));
            body.put("data", records);
            return e_2.z(DOOR_RECORD_URL, body);
        } catch (JSONException | java.io.IOException e) {
            return null;
        }
    }
}
