/*
 * One WebChromeClient class is shared by many WebView fragments; the int kind chooses which
 * fragment class the stored Fragment is cast to and which branch runs. Progress updates write into
 * each fragment's public progressBar and hide it at 100. For kinds 6, 7, 13 and 14, file chooser
 * requests park the WebView callback on the fragment and check permissions before opening a
 * chooser. Kinds 6, 7 and 13 also swallow console messages, and kinds 9 and 14 answer page
 * permission requests. The kind must match the fragment's class, or the cast throws
 * ClassCastException on first use.
 */
package app.dorsanex;

import app.tasks.PermissionChecker;

import android.net.Uri;
import android.os.Build;
import android.webkit.ConsoleMessage;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import app.fragments.NoticeWebFragment;
import app.imail.ImailFragment;
import app.esports.ESportsFragment;
import app.main.fragments.SurveyWebFragment;
import app.soltalio.SoltaLioFragment;
import app.lanratro.LanraTroFragment;
import app.tapcard.TapCardFragment;
import app.webview3.WebViewFragment;
import app.webview5.IncentiveSchemeFragment;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

import app.webview4.WebFragment;

public final class MultiChromeClient extends WebChromeClient {
    // Selects which fragment type this client serves
    public final int kind;
    /**
     * Kept as the base type and cast per call, so the same field serves every kind.
     */
    public final Fragment fragment;

    /**
     * Nothing checks the pairing of type and f here; a mismatch shows up only when a callback
     * casts.
     */
    public MultiChromeClient(int type, Fragment f) {
        kind = type;
        fragment = f;
    }

    @Override
    public final void onProgressChanged(WebView webView, int i) {
        // Each case keeps the bar showing progress below 100 and sets it GONE (8) at 100. For
        // example, a page reporting 40 then 100 sets progress to 40, then hides the bar.
        switch (kind) {
            case 0:
                // The superclass call runs first in every case, before the fragment's bar is
                // touched.
                super.onProgressChanged(webView, i);
                DorsaNexFragment dorsanexFragment = (DorsaNexFragment) fragment;
                if (i < 100) {
                    dorsanexFragment.progressBar.setProgress(i);
                    return;
                } else {
                    dorsanexFragment.progressBar.setVisibility(8);
                    return;
                }
            case 1:
                super.onProgressChanged(webView, i);
                TapCardFragment tapCardFragment = (TapCardFragment) fragment;
                // Kind 1 differs: below 100 it only makes the bar VISIBLE (0) and never sets a
                // progress value.
                if (i < 100) {
                    tapCardFragment.progressBar.setVisibility(0);
                    return;
                } else {
                    tapCardFragment.progressBar.setVisibility(8);
                    return;
                }
            case 2:
                super.onProgressChanged(webView, i);
                SoltaLioFragment soltaLioFragment = (SoltaLioFragment) fragment;
                if (i < 100) {
                    soltaLioFragment.progressBar.setProgress(i);
                    return;
                } else {
                    soltaLioFragment.progressBar.setVisibility(8);
                    return;
                }
            case 3:
                super.onProgressChanged(webView, i);
                ESportsFragment eSportsFragment = (ESportsFragment) fragment;
                if (i < 100) {
                    eSportsFragment.progressBar.setProgress(i);
                    return;
                } else {
                    eSportsFragment.progressBar.setVisibility(8);
                    return;
                }
            case 4:
                super.onProgressChanged(webView, i);
                LanraTroFragment lanraTroFragment = (LanraTroFragment) fragment;
                if (i < 100) {
                    lanraTroFragment.progressBar.setProgress(i);
                    return;
                } else {
                    lanraTroFragment.progressBar.setVisibility(8);
                    return;
                }
            case 5:
                super.onProgressChanged(webView, i);
                SurveyWebFragment surveyWebFragment = (SurveyWebFragment) fragment;
                if (i < 100) {
                    surveyWebFragment.progressBar.setProgress(i);
                    return;
                } else {
                    surveyWebFragment.progressBar.setVisibility(8);
                    return;
                }
            case 6:
                super.onProgressChanged(webView, i);
                ImailFragment fileChooserFragment = (ImailFragment) fragment;
                if (i < 100) {
                    fileChooserFragment.progressBar.setProgress(i);
                    return;
                } else {
                    fileChooserFragment.progressBar.setVisibility(8);
                    return;
                }
            case 7:
                super.onProgressChanged(webView, i);
                NoticeWebFragment noticeWebFragment = (NoticeWebFragment) fragment;
                if (i < 100) {
                    noticeWebFragment.progressBar.setProgress(i);
                    return;
                } else {
                    noticeWebFragment.progressBar.setVisibility(8);
                    return;
                }
            case 8:
                super.onProgressChanged(webView, i);
                // Same shape as kind 7, but cast to the NoticeWebFragment in the notice2 package,
                // a different class from the imported one.
                app.notice2.NoticeWebFragment noticeWebFragment2 = (app.notice2.NoticeWebFragment) fragment;
                if (i < 100) {
                    noticeWebFragment2.progressBar.setProgress(i);
                    return;
                } else {
                    noticeWebFragment2.progressBar.setVisibility(8);
                    return;
                }
            case 9:
                super.onProgressChanged(webView, i);
                WebViewFragment webViewFragment = (WebViewFragment) fragment;
                if (i < 100) {
                    webViewFragment.progressBar.setProgress(i);
                    return;
                } else {
                    webViewFragment.progressBar.setVisibility(8);
                    return;
                }
            // Kinds 10, 11 and 12 all cast to WebFragment and behave identically.
            case 10:
                super.onProgressChanged(webView, i);
                WebFragment webPageFragment = (WebFragment) fragment;
                if (i < 100) {
                    webPageFragment.progressBar.setProgress(i);
                    return;
                } else {
                    webPageFragment.progressBar.setVisibility(8);
                    return;
                }
            case 11:
                super.onProgressChanged(webView, i);
                WebFragment plainWebFragment = (WebFragment) fragment;
                if (i < 100) {
                    plainWebFragment.progressBar.setProgress(i);
                    return;
                } else {
                    plainWebFragment.progressBar.setVisibility(8);
                    return;
                }
            case 12:
                super.onProgressChanged(webView, i);
                WebFragment reportWebFragment = (WebFragment) fragment;
                if (i < 100) {
                    reportWebFragment.progressBar.setProgress(i);
                    return;
                } else {
                    reportWebFragment.progressBar.setVisibility(8);
                    return;
                }
            // Kind 13 casts to ImailFragment like kind 6, so both update the bar the same way.
            case 13:
                super.onProgressChanged(webView, i);
                ImailFragment imailFragment = (ImailFragment) fragment;
                if (i < 100) {
                    imailFragment.progressBar.setProgress(i);
                    return;
                } else {
                    imailFragment.progressBar.setVisibility(8);
                    return;
                }
            // Reached by kind 14 and by any kind not listed above, so any such kind must be an
            // IncentiveSchemeFragment.
            default:
                super.onProgressChanged(webView, i);
                IncentiveSchemeFragment incentiveSchemeFragment = (IncentiveSchemeFragment) fragment;
                if (i < 100) {
                    incentiveSchemeFragment.progressBar.setProgress(i);
                    return;
                } else {
                    incentiveSchemeFragment.progressBar.setVisibility(8);
                    return;
                }
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Only kinds 6, 7, 13 and 14 handle the chooser themselves, and all four follow the same
        // order: release, store, check CAMERA, then check storage.
        switch (kind) {
            case 6:
                ImailFragment fileChooserFragment = (ImailFragment) fragment;
                ValueCallback<Uri[]> valueCallback2 = fileChooserFragment.fileCallback;
                // An earlier chooser callback that was never answered gets null, so the page's
                // previous request is cancelled before the new one replaces it.
                if (valueCallback2 != null) {
                    valueCallback2.onReceiveValue(null);
                }
                // Stored on the fragment so the chooser or dialog code there can later answer this
                // callback.
                fileChooserFragment.fileCallback = valueCallback;
                // Any result other than 0 shows dialog code 4, and no chooser opens until CAMERA
                // passes.
                if (PermissionChecker.checkPermission(fileChooserFragment.T(), "android.permission.CAMERA") != 0) {
                    fileChooserFragment.showPermissionDialog(4);
                } else {
                    int i = Build.VERSION.SDK_INT;
                    // On API 33 and above the chooser opens without the READ_EXTERNAL_STORAGE
                    // check. Below 33 that permission decides: for example, SDK 30 with storage
                    // not passing shows code 1, and SDK 24 shows code 2.
                    if (i >= 33) {
                        fileChooserFragment.openImageChooser();
                    } else if (PermissionChecker.checkPermission(fileChooserFragment.T(), "android.permission.READ_EXTERNAL_STORAGE") == 0) {
                        fileChooserFragment.openImageChooser();
                    } else if (i >= 26) {
                        fileChooserFragment.showPermissionDialog(1);
                    } else {
                        fileChooserFragment.showPermissionDialog(2);
                    }
                }
                // Returning true tells WebView the app owns the callback, which stays stored on
                // the fragment even when only a dialog was shown.
                return true;
            // Same flow as kind 6, using filePathCallback, launchImageChooser and
            // showStorageError.
            case 7:
                NoticeWebFragment noticeWebFragment = (NoticeWebFragment) fragment;
                ValueCallback<Uri[]> valueCallback3 = noticeWebFragment.filePathCallback;
                if (valueCallback3 != null) {
                    valueCallback3.onReceiveValue(null);
                }
                noticeWebFragment.filePathCallback = valueCallback;
                if (PermissionChecker.checkPermission(noticeWebFragment.T(), "android.permission.CAMERA") != 0) {
                    noticeWebFragment.showStorageError(4);
                } else {
                    int i2 = Build.VERSION.SDK_INT;
                    if (i2 >= 33) {
                        noticeWebFragment.launchImageChooser();
                    } else if (PermissionChecker.checkPermission(noticeWebFragment.T(), "android.permission.READ_EXTERNAL_STORAGE") == 0) {
                        noticeWebFragment.launchImageChooser();
                    } else if (i2 >= 26) {
                        noticeWebFragment.showStorageError(1);
                    } else {
                        noticeWebFragment.showStorageError(2);
                    }
                }
                return true;
            case 13:
                ImailFragment imailFragment = (ImailFragment) fragment;
                ValueCallback<Uri[]> valueCallback4 = imailFragment.fileCallback;
                if (valueCallback4 != null) {
                    valueCallback4.onReceiveValue(null);
                }
                imailFragment.fileCallback = valueCallback;
                if (PermissionChecker.checkPermission(imailFragment.T(), "android.permission.CAMERA") != 0) {
                    imailFragment.showPermissionDialog(4);
                } else {
                    int i3 = Build.VERSION.SDK_INT;
                    if (i3 >= 33) {
                        imailFragment.openImageChooser();
                    } else if (PermissionChecker.checkPermission(imailFragment.T(), "android.permission.READ_EXTERNAL_STORAGE") == 0) {
                        imailFragment.openImageChooser();
                    } else if (i3 >= 26) {
                        imailFragment.showPermissionDialog(1);
                    } else {
                        imailFragment.showPermissionDialog(2);
                    }
                }
                return true;
            // IncentiveSchemeFragment's dialog is reached through a static method taking the
            // fragment, unlike the instance calls in the other kinds.
            case 14:
                IncentiveSchemeFragment incentiveSchemeFragment = (IncentiveSchemeFragment) fragment;
                ValueCallback<Uri[]> valueCallback5 = incentiveSchemeFragment.filePathCallback;
                if (valueCallback5 != null) {
                    valueCallback5.onReceiveValue(null);
                }
                incentiveSchemeFragment.filePathCallback = valueCallback;
                if (PermissionChecker.checkPermission(incentiveSchemeFragment.T(), "android.permission.CAMERA") != 0) {
                    IncentiveSchemeFragment.showPermissionDialog(incentiveSchemeFragment, 4);
                } else {
                    int i4 = Build.VERSION.SDK_INT;
                    if (i4 >= 33) {
                        incentiveSchemeFragment.launchImageChooser();
                    } else if (PermissionChecker.checkPermission(incentiveSchemeFragment.T(), "android.permission.READ_EXTERNAL_STORAGE") == 0) {
                        incentiveSchemeFragment.launchImageChooser();
                    } else if (i4 >= 26) {
                        IncentiveSchemeFragment.showPermissionDialog(incentiveSchemeFragment, 1);
                    } else {
                        IncentiveSchemeFragment.showPermissionDialog(incentiveSchemeFragment, 2);
                    }
                }
                return true;
            // For other kinds the framework default runs, and it does not open a chooser.
            default:
                return super.onShowFileChooser(webView, valueCallback, fileChooserParams);
        }
    }

    @Override
    public void onConsoleMessage(String consoleMessage, int n, String log) {
        // Kinds 6, 7 and 13 break out without calling super, so this older overload does nothing
        // for them.
        switch (kind) {
            case 6:
                break;
            case 7:
                break;
            case 13:
                break;
            default:
                super.onConsoleMessage(consoleMessage, n, log);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        switch (kind) {
            case 6:
                // The values are read and discarded; for these kinds nothing is passed on.
                consoleMessage.message();
                consoleMessage.lineNumber();
                consoleMessage.sourceId();
                // Returning true marks the message as handled, so WebView does not print it
                // through its own default reporting.
                return true;
            case 7:
                consoleMessage.message();
                consoleMessage.lineNumber();
                consoleMessage.sourceId();
                return true;
            case 13:
                consoleMessage.message();
                consoleMessage.lineNumber();
                consoleMessage.sourceId();
                return true;
            default:
                return super.onConsoleMessage(consoleMessage);
        }
    }

    /**
     * Kinds 9 and 14 grant only the camera (video capture) resource the page asked for, but only
     * once the app itself holds CAMERA; a request without it is denied. Without CAMERA the
     * fragment shows its dialog with code 4, and the request is neither granted nor denied here.
     * All other kinds fall to the framework default, which denies.
     */
    @Override
    public void onPermissionRequest(PermissionRequest permissionRequest) {
        Fragment f = fragment;
        switch (kind) {
            case 9:
                WebViewFragment webViewFragment = (WebViewFragment) f;
                // Without CAMERA the request object is left unanswered; only grantCameraOnly ever
                // grants or denies it.
                if (PermissionChecker.checkPermission(webViewFragment.T(), "android.permission.CAMERA") != 0) {
                    webViewFragment.showErrorDialog(4);
                    return;
                } else {
                    grantCameraOnly(permissionRequest);
                    return;
                }
            case 14:
                IncentiveSchemeFragment incentiveSchemeFragment = (IncentiveSchemeFragment) f;
                if (PermissionChecker.checkPermission(incentiveSchemeFragment.T(), "android.permission.CAMERA") != 0) {
                    IncentiveSchemeFragment.showPermissionDialog(incentiveSchemeFragment, 4);
                    return;
                } else {
                    grantCameraOnly(permissionRequest);
                    return;
                }
            default:
                super.onPermissionRequest(permissionRequest);
        }
    }

    /**
     * Grants at most the single video capture resource, even when more were requested. For
     * example, resources VIDEO_CAPTURE and AUDIO_CAPTURE grant only VIDEO_CAPTURE, while
     * AUDIO_CAPTURE alone is denied.
     */
    public static void grantCameraOnly(PermissionRequest request) {
        for (String resource : request.getResources()) {
            if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)) {
                request.grant(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE});
                // Returns at the first match, so grant is called at most once and deny is never
                // reached after it.
                return;
            }
        }
        // Also reached when getResources is empty, so an empty request is denied.
        request.deny();
    }
}
