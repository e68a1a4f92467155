package app.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.ralravik.eclassteacher.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * The app's runtime-permission requests (storage, camera, audio), the denied-permission dialog, the
 * keyboard hide and the date parse of the school flags (IPXStartDate, IPEJStopDate: yyyy-MM-dd).
 * A request asks only for what is not held yet; granted gets onCompleted when everything is held,
 * denied gets onLoaded with the names of the permissions refused (a null callback is skipped).
 */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    // ---- requests ----

    /** Storage, for picking a photo from the album. */
    public static void requestPermission(Context context, ListCallback denied, Callback granted) {
        request(context, new PermissionType[]{PermissionType.STORAGE}, granted, denied);
    }

    public static void requestPermissions(Context context, ListCallback denied, Callback granted) {
        requestPermission(context, denied, granted);
    }

    /** Camera and storage, for a web page's file chooser that may take a photo. */
    public static void requestMediaPermissions(Context context, ListCallback denied, Callback granted) {
        request(context, new PermissionType[]{PermissionType.CAMERA, PermissionType.STORAGE}, granted, denied);
    }

    /** Storage, for saving a download. */
    public static void checkPermissions(Context context, ListCallback denied, Callback granted) {
        request(context, new PermissionType[]{PermissionType.STORAGE}, granted, denied);
    }

    public static void requestPermissions(Context context, PermissionType[] types, Callback granted, ListCallback denied) {
        request(context, types, granted, denied);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int checkPermission(Context context, String permission) {
        return checkSelfPermission(context, permission);
    }

    /** The manifest permissions of a type; storage needs none from Android 13 (photo picker, own folders). */
    static ArrayList<String> permissionsOf(PermissionType type) {
        ArrayList<String> names = new ArrayList<>();
        switch (type) {
            case CAMERA:
                names.add("android.permission.CAMERA");
                break;
            case AUDIO:
                names.add("android.permission.RECORD_AUDIO");
                break;
            default:
                if (Build.VERSION.SDK_INT < 33) {
                    names.add("android.permission.READ_EXTERNAL_STORAGE");
                }
                if (Build.VERSION.SDK_INT < 29) {
                    names.add("android.permission.WRITE_EXTERNAL_STORAGE");
                }
                break;
        }
        return names;
    }

    static void request(Context context, PermissionType[] types, Callback granted, ListCallback denied) {
        ArrayList<String> missing = new ArrayList<>();
        for (PermissionType type : types) {
            for (String name : permissionsOf(type)) {
                if (!missing.contains(name) && checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(name);
                }
            }
        }
        if (missing.isEmpty()) {
            if (granted != null) {
                granted.onCompleted();
            }
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.granted = granted;
        fragment.denied = denied;
        ((Activity) context).getFragmentManager().beginTransaction().add(fragment, "PermissionHelper").commitAllowingStateLoss();
    }

    /** Asks the system once, answers the callbacks with the outcome and removes itself. */
    public static final class RequestFragment extends Fragment {
        String[] permissions;
        Callback granted;
        ListCallback denied;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Re-created by the system without its request: nothing left to answer.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            ArrayList<String> refused = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                if (i >= results.length || results[i] != PackageManager.PERMISSION_GRANTED) {
                    refused.add(names[i]);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (names.length > 0 && refused.isEmpty()) {
                if (granted != null) {
                    granted.onCompleted();
                }
            } else if (denied != null) {
                denied.onLoaded(names.length == 0 ? new ArrayList<>(Arrays.asList(permissions)) : refused);
            }
        }
    }

    /** Says which permission is missing and offers the app's settings page. */
    public static void showDeniedDialog(Context context, String permission) {
        int message = permission.contains("STORAGE") ? R.string.permission_explanation_storage
                : permission.contains("CAMERA") ? R.string.cameraPermissionNeeded
                : permission.contains("RECORD_AUDIO") ? R.string.record_audio_permission_msg
                : R.string.noPermissionContent;
        new AlertDialog.Builder(context)
                .setTitle(R.string.noPermissionTitle)
                .setMessage(message)
                .setPositiveButton(R.string.go_to_app_settings, (dialog, which) -> context.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null))))
                .setNegativeButton(R.string.close, null)
                .show();
    }

    // ---- others ----

    public static void hideKeyboard(Context context, View focus) {
        if (focus == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /** A school flag's date (yyyy-MM-dd); null when the flag is unset or not a date. */
    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
