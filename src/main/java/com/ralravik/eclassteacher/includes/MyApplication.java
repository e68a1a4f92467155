/*
 * Holds the process-wide Application singleton and installs secondary dex files before anything
 * else runs when the runtime needs it. It also lazily loads and caches an AES key from an
 * SQLCipher database. The constructor publishes instance, so static callers such as the push
 * service can reach getAesKey. getSessionId reads per-account session IDs from the "MyPrefsFile"
 * preferences.
 */
package com.ralravik.eclassteacher.includes;

import app.tasks.AppUtils;

import app.database.DatabaseOpener;
import app.database.DatabaseManager;

import app.click.MarkClickListener;

import app.logging.AppLogger;

import app.util.MultiDispatcher;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.support.v4.media.session.b_2;
import android.webkit.WebView;

import com.bumptech.glide.e_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import dex.DexInstaller;

/**
 * 应用入口类：负责初始化
 *
 */
public class MyApplication extends Application {
    /**
     * Set in the constructor, so it is non-null once the framework has created the application
     * object.
     */
    public static MyApplication instance;
    /**
     * Null means not yet loaded; getAesKey fills it once and returns the cached value afterwards.
     */
    public String aesKey = null;

    public static final ArrayList<String> tags = new ArrayList<>(Collections.singletonList("BIZ"));

    public final MarkClickListener callback = new MarkClickListener(11, this);

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installation is skipped entirely when the runtime already supports multiple dex files.
        if (!DexInstaller.alreadySupported) {
            ApplicationInfo applicationInfo = null;
            try {
                // A failure to read ApplicationInfo is swallowed, and installation is then skipped
                // rather than aborting.
                try {
                    applicationInfo = getApplicationInfo();
                } catch (RuntimeException e) {
                    // ignored
                }
                if (applicationInfo != null) {
                    DexInstaller.install(this,
                            new File(applicationInfo.sourceDir),
                            new File(applicationInfo.dataDir));
                }
            } catch (Exception e) {
                // Any install failure is rethrown unchecked out of attachBaseContext, keeping only
                // the original message.
                throw new RuntimeException("MultiDex installation failed (" + e.getMessage() + ").");
            }
        }
    }

    public MyApplication() {
        instance = this;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        e_2.Y(this);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        if (b_2.r()) {
            new WebView(this).destroy();
        }
        e_2.Y(this);
        // Wires this application's click listener into the shared dispatcher singleton during
        // startup.
        MultiDispatcher.getInstance().target = callback;
        MultiDispatcher.getInstance().getClass();
        ArrayList entries = AppLogger.entries;
    }

    public final String getAesKey() {
        Context c = getApplicationContext();
        // Only the first call opens the database. If the table has no rows, the empty string is
        // cached and the query is not run again.
        if (aesKey == null) {
            String slot;
            // SQLCipher's native libraries must be loaded before any database is opened.
            SQLiteDatabase.loadLibs(c);
            DatabaseManager.initializeInstance2(new DatabaseOpener(c));
            DatabaseManager ds = DatabaseManager.getInstance();
            SQLiteDatabase db = ds.openDatabase("AESKEY");
            Cursor cursor = db.rawQuery("SELECT * FROM general", null);
            // When several rows exist, slot is overwritten on each pass, so the last row's AESKey
            // wins.
            if (cursor.moveToFirst()) {
                do {
                    slot = cursor.getString(cursor.getColumnIndex("AESKey"));
                } while (cursor.moveToNext());
            } else {
                slot = "";
            }
            AppUtils.closeCursor(cursor);
            aesKey = slot;
        }
        return aesKey;
    }

    /**
     * Reads the key "SessionID" followed by the index, so index 2 reads "SessionID2". It returns
     * null when nothing is stored.
     */
    public static String getSessionId(final int index, final Context context) {
        return context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
                .getString("SessionID" + index, null);
    }
}
