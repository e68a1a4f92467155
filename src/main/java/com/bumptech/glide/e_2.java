package com.bumptech.glide;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import androidx.fragment.app.BackStackRecord;

import com.ralravik.eclassteacher.includes.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.model.ServerConfig;
import app.database.MessageDatabase;

/**
 * The app's own static helpers that the minifier merged into this class: UI language, dates, SQL
 * text escaping, dp sizes, MD5, a blocking JSON POST and the IPEJ stop-date check.
 */
public final class e_2 {

    /** Key of the language choice in the default preferences (settings screen). */
    public static final String LANGUAGE_KEY = "pref_key_language_settings";

    /** The current UI language code: "en", or "zh" for both Chinese choices. */
    public static String F() {
        return Locale.getDefault().getLanguage();
    }

    /** Applies the language saved in the settings ("zh" when unset) to the default locale and the context. */
    public static void Y(Context context) {
        String value = PreferenceManager.getDefaultSharedPreferences(context).getString(LANGUAGE_KEY, "zh");
        Locale locale;
        if (value.equals("en")) {
            locale = Locale.ENGLISH;
        } else if (value.equals("zh_CN")) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else {
            locale = Locale.TRADITIONAL_CHINESE;
        }
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /** Called after a WebView is built, which resets the locale: applies the saved language again. */
    public static void m(Context context) {
        Y(context);
    }

    /** Escapes text for a SQL string literal by doubling single quotes. */
    public static String G(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /** Text read back from the database: undoes G. */
    public static String x(String value) {
        return value == null ? null : value.replace("''", "'");
    }

    /** Text read back for display: undoes G, and null reads as "". */
    public static String y(String value) {
        return value == null ? "" : x(value);
    }

    /** Parses "yyyy-MM-dd HH:mm:ss" (or a bare "yyyy-MM-dd") into a Timestamp. */
    public static Timestamp H(String value) {
        String text = x(value).trim();
        if (text.length() == 10) {
            text = text + " 00:00:00";
        }
        return Timestamp.valueOf(text);
    }

    /** Date key "yyyy-MM-dd" from a year, a 0-based month (as Calendar and the date picker give) and a day. */
    public static String f(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    /** "HH:mm" from an hour and a minute. */
    public static String e(int hour, int minute) {
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    /** True when the date start ("yyyy-MM-dd") is not after the date end. */
    public static boolean K(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            return !format.parse(start).after(format.parse(end));
        } catch (ParseException e) {
            return false;
        }
    }

    /** Day of the week (Calendar.SUNDAY = 1 ... SATURDAY = 7) of a "yyyy-MM-dd" date; 0 when it does not parse. */
    public static int E(String date) {
        try {
            Date parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parsed);
            return calendar.get(Calendar.DAY_OF_WEEK);
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Short weekday name of a Calendar day-of-week in the UI language. */
    public static String g(int dayOfWeek, Context context) {
        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        return dayOfWeek > 0 && dayOfWeek < names.length ? names[dayOfWeek] : "";
    }

    /** A date for display: "d MMM yyyy" in English, "yyyy年M月d日" otherwise. */
    public static String C(Timestamp timestamp, Context context) {
        String pattern = F().equals("en") ? "d MMM yyyy" : "yyyy年M月d日";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(timestamp);
    }

    /** Density-independent pixels to pixels. */
    public static int n(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Task description of the app's screens in the recents list: the app colour. */
    public static ActivityManager.TaskDescription I() {
        int color = 0xFF1E88E5;
        MyApplication app = MyApplication.instance;
        if (app != null) {
            color = app.getResources().getColor(com.ralravik.eclassteacher.R.color.colorPrimary, null);
        }
        return new ActivityManager.TaskDescription(null, null, color);
    }

    /** The file name with the characters a file system refuses (path separators, wildcards, quotes) as "_". */
    public static String D(String text) {
        return text.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    /** Hash of a record type name; callers take it modulo the colour count. */
    public static int v(String type) {
        return type.hashCode();
    }

    /** Trace point of the login sync; release builds log nothing here. */
    public static void V() {
    }

    /** Gives a fragment transaction the "open" transition. */
    public static void U(BackStackRecord transaction) {
        transaction.f = 4097;
    }

    /** Blocking POST of a JSON body; the reply body parsed as JSON. */
    public static JSONObject z(String url, JSONObject body) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int read;
            while (in != null && (read = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            if (in != null) {
                in.close();
            }
            return new JSONObject(new String(buffer.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * True once the school's IPEJStopDate flag ("yyyy-MM-dd") has passed: the school has moved on
     * and this app's leave forms become read-only.
     */
    public static boolean l(ServerConfig school, Context app) {
        String stopDate = new MessageDatabase(app, 5).getSchoolFlag(school.schoolCode, "IPEJStopDate");
        if (stopDate == null || stopDate.length() == 0) {
            return false;
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(stopDate);
            return System.currentTimeMillis() > date.getTime();
        } catch (ParseException e) {
            return false;
        }
    }

    /** Play services' Tasks.forResult, merged here: a task already complete with the value. */
    public static com.google.android.gms.tasks.Task B(Object value) {
        com.google.android.gms.tasks.Task task = new com.google.android.gms.tasks.Task();
        task.i(value);
        return task;
    }
}
