/*
 * Bundles several unrelated callbacks behind one class whose integer field matters only to the
 * error handler. It opens, configures and starts a MediaCodec inside trace sections and wraps it
 * in an adapter. It also flattens a collection into Parcel-marshalled Bundle bytes, hands out and
 * recycles bitmaps, shortens very long stack traces, builds SHA-256 digest holders and turns a
 * settings JSON object into a Settings value. The menu and position callbacks accept their events
 * without acting on them.
 */
package app.attendance;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Trace;

import app.groupmessage.ChatPositionListener;
import app.json.JsonParser;
import app.pipeline.ItemProvider;
import app.tasks.AppUtils;

import bundler.ToBundleFunction;

import codec.CodecAdapter;
import codec.CodecAdapterFactory;
import codec.CodecConfiguration;

import collect.ChatTargetProvider;

import com.ralravik.eclassteacher.includes.MyApplication;

import digest.DigestContainer;

import flags.FeatureFlags;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

import menu.MenuCallback;
import menu.MenuModel;

import L1.o_2;
import L1.m_2;

import org.json.JSONException;
import org.json.JSONObject;

import playback.NavHelper;

import pool.PoolFactory;

import session.SessionSettings;

import settings.AppSettings;
import settings.Settings;

import stacktrace.StackTraceTrimmer;

import app.text.StringUtils;

import time.TimeProvider;

public class ArrayMap implements m_2, JsonParser, StackTraceTrimmer, MenuCallback, ChatPositionListener, PoolFactory, ItemProvider, CodecAdapterFactory {

    /**
     * Read only by onErrorResponse: 0 and 8 return quietly, 2 and 7 just stringify the cause, and
     * any other value prints the stack trace.
     */
    public final int method;

    public ArrayMap(int method) {
        this.method = method;
    }

    /**
     * Looks up the codec by its info's name inside a trace section labelled "createCodec:" plus
     * that name; the codec comes back unconfigured and unstarted.
     */
    public static MediaCodec createCodec(CodecConfiguration mediaCodecInfo) throws IOException {
        String codecName = mediaCodecInfo.codecInfo.name;
        Trace.beginSection("createCodec:" + codecName);
        MediaCodec codec = MediaCodec.createByCodecName(codecName);
        Trace.endSection();
        return codec;
    }

    /**
     * Converts each element with a ToBundleFunction, stores the list under key "c" and the long
     * under "d", then writes the Bundle into a Parcel and returns its marshalled bytes; the list
     * is presized to the provider's size.
     */
    public static byte[] marshallBundle(ChatTargetProvider recentSessionCache, long value) {
        ToBundleFunction toBundle = new ToBundleFunction(25);
        ArrayList bundles = new ArrayList<>(recentSessionCache.size());
        Iterator iterator = recentSessionCache.iterator();
        while (iterator.hasNext()) {
            bundles.add((Bundle) toBundle.apply(iterator.next()));
        }

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("c", bundles);
        bundle.putLong("d", value);
        // Parcel.obtain draws from the platform pool, so recycle must follow marshall and the
        // parcel must not be used afterwards.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(bundle);
        byte[] serialized = parcel.marshall();
        parcel.recycle();
        return serialized;
    }

    /**
     * Allocates a fresh bitmap on every call with no reuse, the same as newBitmap below.
     */
    @Override
    public Bitmap obtainBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void onCloseMenu(MenuModel menu, boolean allMenusAreClosing) {
    }

    @Override
    public Bitmap newBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void releaseBitmap(Bitmap bitmap) {
        // Recycling frees the pixel memory at once, so callers must not draw the bitmap after
        // releasing it.
        bitmap.recycle();
    }

    @Override
    public void onErrorResponse(o_2 errorCause) {
        switch (method) {
            case 0: {
                return;
            }
            case 2: {
                // The string result is discarded, so for this case nothing is logged or thrown.
                Objects.toString(errorCause);
                return;
            }
            case 7: {
                Objects.toString(errorCause);
                return;
            }
            case 8: {
                return;
            }
            default: {
                errorCause.printStackTrace();
                return;
            }
        }
    }

    @Override
    public void onPositionSelected(int position) {
    }

    @Override
    public void clearMemory() {
    }

    @Override
    public boolean onOpenSubMenu(MenuModel menu) {
        return false;
    }

    // Keeps the first and last 512 frames of traces longer than 1024 frames.
    @Override
    public StackTraceElement[] trimStackTrace(StackTraceElement[] stackTrace) {
        if (stackTrace.length <= 1024) {
            return stackTrace;
        }
        // For a 1500-frame trace, frames 0–511 fill slots 0–511 and frames 988–1499 fill slots
        // 512–1023, dropping the middle 476 frames.
        StackTraceElement[] trimmed = new StackTraceElement[1024];
        System.arraycopy(stackTrace, 0, trimmed, 0, 512);
        System.arraycopy(stackTrace, stackTrace.length - 512, trimmed, 512, 512);
        return trimmed;
    }

    @Override
    public Object create() {
        try {
            // SHA-256 is a required algorithm on Java platforms, so the checked exception is only
            // rethrown unchecked rather than handled.
            return new DigestContainer(MessageDigest.getInstance("SHA-256"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onPositionChanged(int position) {
    }

    @Override
    public Settings parse(TimeProvider timeProvider, JSONObject json) throws JSONException {
        // The version is read and discarded; a missing "fabric", "app", "features", "status",
        // "bundle_id" or "org_id" throws JSONException, while the optional keys fall back to their
        // defaults.
        json.optInt("settings_version", 0);
        int cacheDuration = json.optInt("cache_duration", 3600);
        JSONObject fabric = json.getJSONObject("fabric");
        JSONObject app = json.getJSONObject("app");
        String status = app.getString("status");
        boolean isNew = "new".equals(status);
        String bundleId = fabric.getString("bundle_id");
        String orgId = fabric.getString("org_id");
        String createUrl;
        // An app whose status is "new" gets the bare collection URL; any other status gets that
        // URL with the bundle id appended.
        if (isNew) {
            createUrl = "https://update.crashlytics.com/spi/v1/platforms/android/apps";
        } else {
            Locale locale = Locale.US;
            createUrl = StringUtils.append("https://update.crashlytics.com/spi/v1/platforms/android/apps/", bundleId);
        }

        Locale locale = Locale.US;
        // The reports and minidumps endpoints both place the bundle id between a fixed prefix and
        // suffix.
        String reportsUrl = AppUtils.concat("https://reports.crashlytics.com/spi/v1/platforms/android/apps/", bundleId, "/reports");
        String minidumpsUrl = AppUtils.concat("https://reports.crashlytics.com/sdk-api/v1/platforms/android/apps/", bundleId, "/minidumps");

        boolean updateRequired = app.optBoolean("update_required", false);
        int reportUploadVariant = app.optInt("report_upload_variant", 0);
        int nativeReportUploadVariant = app.optInt("native_report_upload_variant", 0);
        AppSettings appSettings = new AppSettings(status, createUrl, reportsUrl, minidumpsUrl, orgId, updateRequired, reportUploadVariant, nativeReportUploadVariant);
        SessionSettings sessionSettings = new SessionSettings(8);
        boolean collectReports = json.getJSONObject("features").optBoolean("collect_reports", true);
        FeatureFlags featureFlags = new FeatureFlags(collectReports);
        long expiresAt;
        // An explicit expires_at wins; otherwise expiry is now plus cache_duration seconds, so the
        // default 3600 puts it 3,600,000 ms ahead, with the multiplication done in long.
        if (json.has("expires_at")) {
            expiresAt = json.optLong("expires_at");
        } else {
            expiresAt = (long) cacheDuration * 1000L + System.currentTimeMillis();
        }

        return new Settings(expiresAt, appSettings, sessionSettings, featureFlags);
    }

    @Override
    public CodecAdapter createAdapter(CodecConfiguration mediaCodecInfo) throws IOException {
        // codec stays null until createCodec succeeds, so the catch block releases only a codec
        // that was really created when configure or start fails, then rethrows the same exception.
        MediaCodec codec = null;
        try {
            codec = createCodec(mediaCodecInfo);
            Trace.beginSection("configureCodec");
            codec.configure(mediaCodecInfo.mediaFormat, mediaCodecInfo.surface, mediaCodecInfo.crypto, 0);
            Trace.endSection();
            Trace.beginSection("startCodec");
            codec.start();
            Trace.endSection();
            // The adapter receives the codec only after it has been configured and started.
            return new NavHelper(codec);
        } catch (IOException | RuntimeException e) {
            if (codec != null) {
                codec.release();
            }
            throw e;
        }
    }

    @Override
    public void onPositionRemoved(int position) {
    }
}
