/*
 * Handles WebChromeClient callbacks for many different screens. Each screen is chosen by the
 * integer kind, and the host object is kept in owner. Each override switches on kind, casts owner
 * to the concrete activity or fragment that kind stands for, and then works on that host's fields
 * directly: its progress bar, its stored file-chooser callback or its pending permission request.
 * Kinds with no branch in a method fall through to the WebChromeClient default, except in
 * onProgressChanged, where the default branch itself casts owner. Because of this, owner must
 * always be the type its kind expects.
 */
package app.webview;

import app.tasks.PermissionChecker;

import app.lesson.Lesson;

import app.background.ImageChooserFragment;

import app.webview2.WebCallbackHandler;

import com.ralravik.eclassteacher.digitalchannels.DigitalChannelWebviewFragment;
import app.dispatch.ActionDispatcher;
import app.dispatch.PhotoInfoFragment;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build.VERSION;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.account.AccountChangePasswordLDAPActivity;
import com.ralravik.eclassteacher.eHWImport.eHWImportNewFragment;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.zenrodex.ZenrodexActivity;
import com.ralravik.eclassteacher.settings.PrivacyPolicyActivity;
import com.ralravik.eclassteacher.settings.TermsOfUseActivity;

import java.util.ArrayList;

import app.dialog.ActionClickListener;
import app.background.SchoolNewsDetailFragment;
import attendance.ui.TakeAttendanceFragment;
import app.webview4.WebFragment;
import news.NewsFragment;
import app.valrivo.ValriVoWebFragment;
import app.challenge.DailyChallengeFragment;
import app.web.PhysicalFitnessFragment;
import app.callera.ClassroomPickerDialog;
import app.callera.CalleRaFragment;
import app.model.PermissionHelper;
import app.model.PermissionType;
import app.listener.ReloadListener;
import app.homework.HomeworkImportFragment;
import app.homework.HomeworkWebFragment;
import app.homework.HomeworkItemFragment;
import app.homework2.HomeworkListFragment;
import app.homework2.HomeworkNewFragment;
import ui.inventory.InventoryFragment;

/**
 * Kind is fixed at construction, so a given WebView's callbacks take the same branch in every
 * method. One instance therefore stands for a single host screen.
 */
public final class ChromeClientDelegate extends WebChromeClient {

    /**
     * Selects the branch in every override and decides which concrete type owner is cast to. For
     * example, 0 is the LDAP password activity, 18 and 28 are the inventory fragment, 15, 16, 17
     * and 21 are WebFragment, and 29 or any unlisted value reaches the web2 fragment in
     * onProgressChanged.
     */
    public final int kind;
    /**
     * The host screen, held as Object and cast per kind on each callback. It is read and written
     * through, because file-chooser callbacks and permission requests are stored into its fields.
     */
    public final Object owner;

    /**
     * Nothing checks that owner matches kind. A mismatch shows up only later, as a
     * ClassCastException on the first callback whose branch casts owner.
     */
    public ChromeClientDelegate(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Deprecated three-argument console hook, which WebView may call instead of the ConsoleMessage
     * overload. Kinds 1, 8, 27 and 29 swallow the message, and all other kinds defer to the base
     * class.
     */
    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        switch (kind) {
            case 1:
            case 8:
            case 27:
            case 29:
                // Console output of these pages is consumed without being forwarded
                ArrayList<?> entries = MyApplication.tags;
                // Returning without calling super means messages from these kinds get no default
                // handling.
                return;
            default:
                // Other kinds keep the platform's default console behaviour.
                super.onConsoleMessage(message, lineNumber, sourceID);
        }
    }

    /**
     * Same kind split as the three-argument overload. Returning true tells WebView the message was
     * handled, so its own console logging is skipped for kinds 1, 8, 27 and 29.
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        switch (kind) {
            case 1:
            case 8:
            case 27:
            case 29:
                consoleMessage.message();
                consoleMessage.lineNumber();
                consoleMessage.sourceId();
                ArrayList<?> entries = MyApplication.tags;
                // True marks the message as consumed for these four kinds.
                return true;
            default:
                // For all other kinds, the base implementation's return value decides whether
                // WebView logs the message.
                return super.onConsoleMessage(consoleMessage);
        }
    }

    /**
     * Turns a page's request for camera, microphone or media resources into Android runtime
     * permission checks. Kinds 3 and 10 hand the request to PermissionHelper. Kinds 18 and 28
     * check only the camera permission themselves. Every other kind gets the base behaviour, which
     * denies the request.
     */
    @Override
    public void onPermissionRequest(final PermissionRequest permissionRequest) {
        switch (kind) {
            // Kind 3 maps only video and audio capture to runtime permissions. Any other resource
            // string is ignored while the list is built.
            case 3:
                app.webview2.WebViewFragment fragment = (app.webview2.WebViewFragment) owner;
                fragment.getClass();
                ArrayList<PermissionType> permissions = new ArrayList<>();
                // Example: resources [VIDEO_CAPTURE, AUDIO_CAPTURE] become [CAMERA, AUDIO]. A
                // request for just PROTECTED_MEDIA_ID leaves the list empty.
                for (String name : permissionRequest.getResources()) {
                    switch (name) {
                        case "android.webkit.resource.VIDEO_CAPTURE":
                            permissions.add(PermissionType.CAMERA);
                            break;
                        case "android.webkit.resource.AUDIO_CAPTURE":
                            permissions.add(PermissionType.AUDIO);
                            break;
                    }
                }

                // When no resource maps to a runtime permission, everything the page asked for is
                // granted at once, including resources that were skipped while mapping.
                if (permissions.isEmpty()) {
                    permissionRequest.grant(permissionRequest.getResources());
                } else {
                    // The request is stored on the fragment before permissions are requested. This
                    // method neither grants nor denies it in this path, so that must happen
                    // elsewhere through this field.
                    fragment.permissionRequest = permissionRequest;
                    // The two WebCallbackHandler instances share the fragment and differ only by
                    // code, 2 and 3. Both are handed to PermissionHelper together with the mapped
                    // permission array.
                    PermissionHelper.requestPermissions(
                            fragment.T(),
                            permissions.toArray(new PermissionType[0]),
                            new WebCallbackHandler(fragment, 2),
                            new WebCallbackHandler(fragment, 3)
                    );
                }

                // Break rather than return, although nothing follows the switch, so the effect is
                // the same.
                break;
            case 10:
                int val = ZenrodexActivity.DEFAULT_VALUE;

                ZenrodexActivity zenrodexActivity = (ZenrodexActivity) owner;

                // Unlike kind 3, kind 10 also maps PROTECTED_MEDIA_ID to STORAGE, and it adds a
                // null entry for any other resource name.
                ArrayList<PermissionType> permissions10 = new ArrayList<>();
                for (String name : permissionRequest.getResources()) {
                    switch (name) {
                        case "android.webkit.resource.VIDEO_CAPTURE":
                            permissions10.add(PermissionType.CAMERA);
                            break;
                        case "android.webkit.resource.AUDIO_CAPTURE":
                            permissions10.add(PermissionType.AUDIO);
                            break;
                        case "android.webkit.resource.PROTECTED_MEDIA_ID":
                            permissions10.add(PermissionType.STORAGE);
                            break;
                        default:
                            permissions10.add(null);
                            break;
                    }

                }

                // Every resource adds one entry, even unmatched ones as null. So this list is
                // empty only when the request names no resources at all, for example zero
                // resources grants an empty set.
                if (permissions10.isEmpty()) {
                    permissionRequest.grant(permissionRequest.getResources());
                } else {
                    // The pending request is kept on the activity's permissionRequest field, just
                    // as kind 3 keeps it on its fragment.
                    zenrodexActivity.permissionRequest = permissionRequest;
                    // Two separate ZenrodexPermissionHandler instances are built on the same
                    // activity and passed in the two callback slots.
                    PermissionHelper.requestPermissions(
                            zenrodexActivity,
                            permissions10.toArray(new PermissionType[0]),
                            new app.zenrodex.ZenrodexPermissionHandler(zenrodexActivity),
                            new app.zenrodex.ZenrodexPermissionHandler(zenrodexActivity)
                    );
                }

                break;
            case 18: {
                InventoryFragment scanFragment = (InventoryFragment) owner;

                // Only the camera permission is checked. When it is held, only video capture is
                // granted; a request without it is denied.
                if (PermissionChecker.checkSelfPermission(scanFragment.T(), "android.permission.CAMERA") !=
                        PackageManager.PERMISSION_GRANTED) {

                    // Shown when the camera permission is missing. The page's request is then not
                    // answered in this method.
                    AlertDialog.Builder builder = new AlertDialog.Builder(scanFragment.T());
                    // OK routes to ActionClickListener with code 12 and the fragment. Because the
                    // dialog cannot be cancelled, pressing OK is the only way to close it.
                    builder.setPositiveButton(R.string.OK, new ActionClickListener(12, scanFragment));
                    builder.setMessage(scanFragment.X(R.string.SCAN_BARCODE_ERROR));
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    // With the camera permission held, the request goes to
                    // MultiChromeClient.grantCameraOnly, so other requested resources are not
                    // granted here.
                    app.dorsanex.MultiChromeClient.grantCameraOnly(permissionRequest);
                }
                break;
            }

            case 28: {
                InventoryFragment inventory = (InventoryFragment) owner;

                // This has the same shape as case 18, with a different owner type and listener
                // code. When the camera permission is held, only video capture is granted.
                if (PermissionChecker.checkSelfPermission(inventory.T(), "android.permission.CAMERA") !=
                        PackageManager.PERMISSION_GRANTED) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(inventory.T());
                    // Same dialog as kind 18, but the OK button carries listener code 15 instead
                    // of 12.
                    builder.setPositiveButton(R.string.OK, new ActionClickListener(15, inventory));
                    builder.setMessage(inventory.X(R.string.SCAN_BARCODE_ERROR));
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    app.dorsanex.MultiChromeClient.grantCameraOnly(permissionRequest);
                }
                break;
            }
            default:
                // Kinds without a branch get the WebChromeClient base behaviour, which denies the
                // permission request.
                super.onPermissionRequest(permissionRequest);
                return;
        }
    }

    /**
     * Drives the host's loading bar from WebView progress. Every branch calls super first, then
     * casts owner for its kind. Below 100 it sets the bar's value, and at 100 it hides the bar
     * with GONE. Nothing here makes the bar visible again.
     */
    @Override
    public final void onProgressChanged(WebView webView, int progress) {
        switch (kind) {
            case 0:
                super.onProgressChanged(webView, progress);
                AccountChangePasswordLDAPActivity activity = (AccountChangePasswordLDAPActivity) owner;
                // Example: progress 45 sets the bar to 45, while progress 100 hides it. Only the
                // value 100 or above counts as finished.
                if (progress < 100) {
                    activity.progressBar.setProgress(progress);
                    return;
                } else {
                    activity.progressBar.setVisibility(View.GONE);
                    return;
                }
            case 1:
                super.onProgressChanged(webView, progress);
                ImageChooserFragment listener = (ImageChooserFragment) owner;
                if (progress < 100) {
                    listener.progressBar.setProgress(progress);
                    return;
                } else {
                    listener.progressBar.setVisibility(View.GONE);
                    return;
                }
            case 2:
                super.onProgressChanged(webView, progress);
                SchoolNewsDetailFragment schoolNewsDetailFragment = (SchoolNewsDetailFragment) owner;
                if (progress < 100) {
                    schoolNewsDetailFragment.progressBar.setProgress(progress);
                    return;
                } else {
                    schoolNewsDetailFragment.progressBar.setVisibility(View.GONE);
                    return;
                }
            case 3:
                super.onProgressChanged(webView, progress);
                app.webview2.WebViewFragment webViewFragment = (app.webview2.WebViewFragment) owner;
                if (progress < 100) {
                    webViewFragment.progressBar.setProgress(progress);
                    return;
                } else {
                    webViewFragment.progressBar.setVisibility(View.GONE);
                    return;
                }
            case 4:
                super.onProgressChanged(webView, progress);
                TakeAttendanceFragment takeAttendanceFragment = (TakeAttendanceFragment) owner;
                if (progress < 100) {
                    takeAttendanceFragment.progressBar.setProgress(progress);
                    return;
                } else {
                    takeAttendanceFragment.progressBar.setVisibility(View.GONE);
                    return;
                }
            case 5:
                super.onProgressChanged(webView, progress);
                app.listeners.WebViewFragment webViewFragment2 = (app.listeners.WebViewFragment) owner;
                if (progress < 100) {
                    webViewFragment2.progressBar.setProgress(progress);
                    return;
                } else {
                    webViewFragment2.progressBar.setVisibility(View.GONE);
                    return;
                }
            case 6:
                super.onProgressChanged(webView, progress);
                app.ui2.WebViewFragment fragment = (app.ui2.WebViewFragment) owner;
                if (progress < 100) {
                    fragment.progressBar.setProgress(progress);
                    return;
                } else {
                    fragment.progressBar.setVisibility(View.GONE);
                    return;
                }
            case 7:
                super.onProgressChanged(webView, progress);
                NewsFragment newsFragment = (NewsFragment) owner;
                if (progress < 100) {
                    newsFragment.progressBar.setProgress(progress);
                    return;
                } else {
                    newsFragment.progressBar.setVisibility(View.GONE);
                    return;
                }
            case 8:
                super.onProgressChanged(webView, progress);
                ValriVoWebFragment valriVoWebFragment = (ValriVoWebFragment) owner;
                // ValriVoWebFragment names its bar mProgressBar, unlike the other hosts.
                if (progress < 100) {
                    valriVoWebFragment.mProgressBar.setProgress(progress);
                    return;
                } else {
                    valriVoWebFragment.mProgressBar.setVisibility(View.GONE);
                    return;
                }
            case 9:
                super.onProgressChanged(webView, progress);
                DailyChallengeFragment dailyChallengeFragment = (DailyChallengeFragment) owner;
                if (progress < 100) {
                    dailyChallengeFragment.progressBar.setProgress(progress);
                    return;
                } else {
                    dailyChallengeFragment.progressBar.setVisibility(View.GONE);
                    return;
                }
            case 10:
                super.onProgressChanged(webView, progress);
                ZenrodexActivity zenrodexActivity = (ZenrodexActivity) owner;
                if (progress < 100) {
                    zenrodexActivity.progressBar.setProgress(progress);
                    return;
                } else {
                    zenrodexActivity.progressBar.setVisibility(View.GONE);
                    return;
                }
            case 11:
                super.onProgressChanged(webView, progress);
                PhysicalFitnessFragment physicalFitnessFragment = (PhysicalFitnessFragment) owner;
                // PhysicalFitnessFragment's bar field is pbLoading.
                if (progress < 100) {
                    physicalFitnessFragment.pbLoading.setProgress(progress);
                    return;
                } else {
                    physicalFitnessFragment.pbLoading.setVisibility(View.GONE);
                    return;
                }
            case 12:
                super.onProgressChanged(webView, progress);
                DigitalChannelWebviewFragment groupChatFragment = (DigitalChannelWebviewFragment) owner;
                if (progress < 100) {
                    groupChatFragment.progressBar.setProgress(progress);
                    return;
                } else {
                    groupChatFragment.progressBar.setVisibility(View.GONE);
                    return;
                }
            case 13:
                super.onProgressChanged(webView, progress);
                PhotoInfoFragment photoInfoFragment = (PhotoInfoFragment) owner;
                if (progress < 100) {
                    photoInfoFragment.progressBar.setProgress(progress);
                    return;
                } else {
                    photoInfoFragment.progressBar.setVisibility(View.GONE);
                    return;
                }
            case 14:
                super.onProgressChanged(webView, progress);
                CalleRaFragment calleRaFragment = (CalleRaFragment) owner;
                if (progress < 100) {
                    calleRaFragment.progressBar.setProgress(progress);
                    return;
                } else {
                    calleRaFragment.progressBar.setVisibility(View.GONE);
                    return;
                }
            // Kinds 15, 16, 17 and 21 all cast to WebFragment and act the same way. The separate
            // kinds only keep the other overrides able to tell those hosts apart.
            case 15:
                super.onProgressChanged(webView, progress);
                WebFragment externalLinkHostA = (WebFragment) owner;
                if (progress < 100) {
                    externalLinkHostA.progressBar.setProgress(progress);
                    return;
                } else {
                    externalLinkHostA.progressBar.setVisibility(View.GONE);
                    return;
                }
            case 16:
                super.onProgressChanged(webView, progress);
                WebFragment externalLinkHostB = (WebFragment) owner;
                if (progress < 100) {
                    externalLinkHostB.progressBar.setProgress(progress);
                    return;
                } else {
                    externalLinkHostB.progressBar.setVisibility(View.GONE);
                    return;
                }
            case 17:
                super.onProgressChanged(webView, progress);
                WebFragment externalLinkHostC = (WebFragment) owner;
                if (progress < 100) {
                    externalLinkHostC.progressBar.setProgress(progress);
                    return;
                } else {
                    externalLinkHostC.progressBar.setVisibility(View.GONE);
                    return;
                }
            // Kinds 18 and 28 both use InventoryFragment and behave the same here. They differ
            // only in onPermissionRequest.
            case 18:
                super.onProgressChanged(webView, progress);
                InventoryFragment scanFragment = (InventoryFragment) owner;
                if (progress < 100) {
                    scanFragment.progressBar.setProgress(progress);
                    return;
                } else {
                    scanFragment.progressBar.setVisibility(View.GONE);
                    return;
                }
            case 19:
                super.onProgressChanged(webView, progress);
                PrivacyPolicyActivity privacyPolicyActivity = (PrivacyPolicyActivity) owner;
                if (progress < 100) {
                    privacyPolicyActivity.progressBar.setProgress(progress);
                    return;
                } else {
                    privacyPolicyActivity.progressBar.setVisibility(View.GONE);
                    return;
                }
            case 20:
                super.onProgressChanged(webView, progress);
                TermsOfUseActivity termsOfUseActivity = (TermsOfUseActivity) owner;
                if (progress < 100) {
                    termsOfUseActivity.progressBar.setProgress(progress);
                    return;
                } else {
                    termsOfUseActivity.progressBar.setVisibility(View.GONE);
                    return;
                }
            case 21:
                super.onProgressChanged(webView, progress);
                WebFragment webFragment = (WebFragment) owner;
                if (progress < 100) {
                    webFragment.progressBar.setProgress(progress);
                    return;
                } else {
                    webFragment.progressBar.setVisibility(View.GONE);
                    return;
                }
            case 22:
                super.onProgressChanged(webView, progress);
                HomeworkImportFragment homeworkImportFragment = (HomeworkImportFragment) owner;
                if (progress < 100) {
                    homeworkImportFragment.progressBar.setProgress(progress);
                    return;
                } else {
                    homeworkImportFragment.progressBar.setVisibility(View.GONE);
                    return;
                }
            case 23:
                super.onProgressChanged(webView, progress);
                eHWImportNewFragment eHWImportNewFragment = (eHWImportNewFragment) owner;
                if (progress < 100) {
                    eHWImportNewFragment.progressBar.setProgress(progress);
                    return;
                } else {
                    eHWImportNewFragment.progressBar.setVisibility(View.GONE);
                    return;
                }
            case 24:
                super.onProgressChanged(webView, progress);
                HomeworkWebFragment homeworkWebFragment = (HomeworkWebFragment) owner;
                if (progress < 100) {
                    homeworkWebFragment.progressBar.setProgress(progress);
                    return;
                } else {
                    homeworkWebFragment.progressBar.setVisibility(View.GONE);
                    return;
                }
            case 25:
                super.onProgressChanged(webView, progress);
                HomeworkItemFragment homeworkItemFragment = (HomeworkItemFragment) owner;
                if (progress < 100) {
                    homeworkItemFragment.progressBar.setProgress(progress);
                    return;
                } else {
                    homeworkItemFragment.progressBar.setVisibility(View.GONE);
                    return;
                }
            case 26:
                super.onProgressChanged(webView, progress);
                HomeworkListFragment homeworkListFragment = (HomeworkListFragment) owner;
                if (progress < 100) {
                    homeworkListFragment.progressBar.setProgress(progress);
                    return;
                } else {
                    homeworkListFragment.progressBar.setVisibility(View.GONE);
                    return;
                }
            case 27:
                super.onProgressChanged(webView, progress);
                HomeworkNewFragment homeworkNewFragment = (HomeworkNewFragment) owner;
                if (progress < 100) {
                    homeworkNewFragment.progressBar.setProgress(progress);
                    return;
                } else {
                    homeworkNewFragment.progressBar.setVisibility(View.GONE);
                    return;
                }
            case 28:
                super.onProgressChanged(webView, progress);
                InventoryFragment inventoryFragment = (InventoryFragment) owner;
                if (progress < 100) {
                    inventoryFragment.progressBar.setProgress(progress);
                    return;
                } else {
                    inventoryFragment.progressBar.setVisibility(View.GONE);
                    return;
                }
            // The default branch also casts owner, so kind 29 and any kind not listed above must
            // be given an app.web2.WebViewFragment. Otherwise the cast throws on the first
            // progress update.
            default:
                super.onProgressChanged(webView, progress);
                app.web2.WebViewFragment web2Fragment = (app.web2.WebViewFragment) owner;
                if (progress < 100) {
                    web2Fragment.progressBar.setProgress(progress);
                    return;
                } else {
                    web2Fragment.progressBar.setVisibility(View.GONE);
                    return;
                }
        }
    }

    /**
     * Takes over the page's file input. Every handled kind first fails any earlier callback with
     * null, then stores the new one on the host so the chosen files can be delivered to it later.
     * Returning true tells WebView the app now owns that callback.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        switch (kind) {
            case 1:
                ImageChooserFragment listener = (ImageChooserFragment) owner;
                // An earlier chooser that never finished is ended with null before it is replaced.
                // WebView expects each callback to be answered, and overwriting it silently would
                // leave the earlier one unanswered.
                if (listener.filePathCallback != null) {
                    listener.filePathCallback.onReceiveValue(null);
                }
                listener.filePathCallback = filePathCallback;
                // The camera permission is checked first. If it is missing, the dialog with code 4
                // is shown and storage is not checked at all.
                if (PermissionChecker.checkSelfPermission(listener.T(), "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                    listener.showImageSourceDialog(4);
                } else if (VERSION.SDK_INT >= 33) {
                    listener.launchImageChooser();
                } else if (PermissionChecker.checkSelfPermission(listener.T(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    if (VERSION.SDK_INT >= 26) {
                        listener.showImageSourceDialog(1);
                    } else {
                        listener.showImageSourceDialog(2);
                    }
                } else {
                    listener.launchImageChooser();
                }
                // True even when only a permission dialog was shown, so the stored callback stays
                // pending until the host answers it.
                return true;
            // Kind 3 does no permission checks of its own. PermissionHelper gets a Lesson with
            // code 7 and a ReloadListener with code 2 that carries fileChooserParams, and what
            // happens next depends on those objects.
            case 3:
                final app.webview2.WebViewFragment webViewFragment = (app.webview2.WebViewFragment) owner;
                if (webViewFragment.filePathCallback != null) {
                    webViewFragment.filePathCallback.onReceiveValue(null);
                }
                webViewFragment.filePathCallback = filePathCallback;
                PermissionHelper.requestMediaPermissions(
                        webViewFragment.R(),
                        new Lesson(
                                7,
                                this
                        ),
                        new ReloadListener(this, 2, fileChooserParams)
                );
                // The callback stays on the fragment, so these continuations can complete it.
                return true;
            case 8:
                // Kind 8 follows the same camera, API and storage order as kind 1, using
                // showPickerDialog and launchFileChooser.
                ValriVoWebFragment valriVoWebFragment = (ValriVoWebFragment) owner;
                if (valriVoWebFragment.mFilePathCallback != null) {
                    valriVoWebFragment.mFilePathCallback.onReceiveValue(null);
                }
                valriVoWebFragment.mFilePathCallback = filePathCallback;
                if (PermissionChecker.checkSelfPermission(valriVoWebFragment.T(), "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                    valriVoWebFragment.showPickerDialog(4);
                } else if (VERSION.SDK_INT >= 33) {
                    valriVoWebFragment.launchFileChooser();
                } else if (PermissionChecker.checkSelfPermission(valriVoWebFragment.T(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    if (VERSION.SDK_INT >= 26) {
                        valriVoWebFragment.showPickerDialog(1);
                    } else {
                        valriVoWebFragment.showPickerDialog(2);
                    }
                } else {
                    valriVoWebFragment.launchFileChooser();
                }
                return true;
            // Same delegation as kind 3 but on the activity itself, with Lesson code 8 and
            // ReloadListener code 3.
            case 10:
                ZenrodexActivity zenrodexActivity = (ZenrodexActivity) owner;
                if (zenrodexActivity.filePathCallback != null) {
                    zenrodexActivity.filePathCallback.onReceiveValue(null);
                }
                zenrodexActivity.filePathCallback = filePathCallback;
                PermissionHelper.requestMediaPermissions(
                        zenrodexActivity,
                        new Lesson(
                                8,
                                this
                        ),
                        new ReloadListener(
                                this
                                , 3
                                , fileChooserParams
                        )
                );
                return true;
            // Kind 14 follows the kind 1 order, but on success it opens a ClassroomPickerDialog
            // instead of launching a chooser directly.
            case 14:
                CalleRaFragment listener2 = (CalleRaFragment) owner;
                if (listener2.filePathCallback != null) {
                    listener2.filePathCallback.onReceiveValue(null);
                }
                listener2.filePathCallback = filePathCallback;
                if (PermissionChecker.checkSelfPermission(listener2.T(), "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                    listener2.showPermissionError(4);
                } else if (VERSION.SDK_INT >= 33) {
                    // The dialog gets an ActionDispatcher with code 6 on the fragment as its
                    // fragmentHolder. It is shown with no tag, and the same construction is
                    // repeated in the storage-granted branch below.
                    ClassroomPickerDialog dialog = new ClassroomPickerDialog();
                    dialog.fragmentHolder = new ActionDispatcher(6, listener2);
                    dialog.show(listener2.R().k(), null);
                } else if (PermissionChecker.checkSelfPermission(listener2.T(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    if (VERSION.SDK_INT >= 26) {
                        listener2.showPermissionError(1);
                    } else {
                        listener2.showPermissionError(2);
                    }
                } else {
                    ClassroomPickerDialog dialog = new ClassroomPickerDialog();
                    dialog.fragmentHolder = new ActionDispatcher(6, listener2);
                    dialog.show(listener2.R().k(), null);
                }
                return true;
            // Kind 23 follows the same order but checks permissions against its
            // getApplicationContext() instead of T().
            case 23:
                eHWImportNewFragment listener3 = (eHWImportNewFragment) owner;
                if (listener3.filePathCallback != null) {
                    listener3.filePathCallback.onReceiveValue(null);
                }
                listener3.filePathCallback = filePathCallback;
                if (PermissionChecker.checkSelfPermission(listener3.getApplicationContext(), "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                    listener3.showPermissionDialog(4);
                } else if (VERSION.SDK_INT >= 33) {
                    listener3.launchImageChooser();
                } else if (PermissionChecker.checkSelfPermission(listener3.getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    if (VERSION.SDK_INT >= 26) {
                        listener3.showPermissionDialog(1);
                    } else {
                        listener3.showPermissionDialog(2);
                    }
                } else {
                    listener3.launchImageChooser();
                }
                return true;
            // Kind 25 uses showPermissionError and launchImagePicker in the same camera, API and
            // storage order.
            case 25:
                HomeworkItemFragment homeworkItemFragment = (HomeworkItemFragment) owner;
                if (homeworkItemFragment.filePathCallback != null) {
                    homeworkItemFragment.filePathCallback.onReceiveValue(null);
                }
                homeworkItemFragment.filePathCallback = filePathCallback;
                if (PermissionChecker.checkSelfPermission(homeworkItemFragment.T(), "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                    homeworkItemFragment.showPermissionError(4);
                } else if (VERSION.SDK_INT >= 33) {
                    homeworkItemFragment.launchImagePicker();
                } else if (PermissionChecker.checkSelfPermission(homeworkItemFragment.T(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    if (VERSION.SDK_INT >= 26) {
                        homeworkItemFragment.showPermissionError(1);
                    } else {
                        homeworkItemFragment.showPermissionError(2);
                    }
                } else {
                    homeworkItemFragment.launchImagePicker();
                }
                return true;
            // Kind 27 uses showErrorDialog and launchFileChooser in that same order.
            case 27:
                HomeworkNewFragment homeworkNewFragment = (HomeworkNewFragment) owner;
                if (homeworkNewFragment.filePathCallback != null) {
                    homeworkNewFragment.filePathCallback.onReceiveValue(null);
                }
                homeworkNewFragment.filePathCallback = filePathCallback;
                if (PermissionChecker.checkSelfPermission(homeworkNewFragment.T(), "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                    homeworkNewFragment.showErrorDialog(4);
                } else if (VERSION.SDK_INT >= 33) {
                    homeworkNewFragment.launchFileChooser();
                } else if (PermissionChecker.checkSelfPermission(homeworkNewFragment.T(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    if (VERSION.SDK_INT >= 26) {
                        homeworkNewFragment.showErrorDialog(1);
                    } else {
                        homeworkNewFragment.showErrorDialog(2);
                    }
                } else {
                    homeworkNewFragment.launchFileChooser();
                }
                return true;
            // Kind 29 adds a PDF path ahead of the image path.
            case 29:
                app.web2.WebViewFragment web2Fragment = (app.web2.WebViewFragment) owner;
                if (web2Fragment.filePathCallback != null) {
                    web2Fragment.filePathCallback.onReceiveValue(null);
                }
                web2Fragment.filePathCallback = filePathCallback;
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                // A null or empty accept list skips the PDF scan and goes straight to the image
                // flow.
                if (acceptTypes != null && acceptTypes.length > 0) {
                    for (String contains : acceptTypes) {
                        if (contains.equals("application/pdf")) {
                            // The PDF path never checks the camera. Below API 33 it needs only
                            // storage, and without storage it always shows rationale 1, with no
                            // split at API 26.
                            if (VERSION.SDK_INT >= 33) {
                                app.web2.WebViewFragment.openPdfChooser(web2Fragment);
                            } else if (PermissionChecker.checkSelfPermission(web2Fragment.T(), "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                                app.web2.WebViewFragment.openPdfChooser(web2Fragment);
                            } else {
                                web2Fragment.showPermissionRationale(1);
                            }
                            // Returns on the first PDF match, so the image flow below runs only
                            // when no accept type is exactly application/pdf.
                            return true;
                        }
                    }
                }
                // Image flow for kind 29, in the same camera, API and storage order as kind 1,
                // using showPermissionRationale and openImageChooser.
                if (PermissionChecker.checkSelfPermission(web2Fragment.T(), "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                    web2Fragment.showPermissionRationale(4);
                } else if (VERSION.SDK_INT >= 33) {
                    web2Fragment.openImageChooser();
                } else if (PermissionChecker.checkSelfPermission(web2Fragment.T(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    if (VERSION.SDK_INT >= 26) {
                        web2Fragment.showPermissionRationale(1);
                    } else {
                        web2Fragment.showPermissionRationale(2);
                    }
                } else {
                    web2Fragment.openImageChooser();
                }
                return true;
            default:
                // Kinds without a chooser branch defer to the base class, which declines to show a
                // chooser and does not keep the callback.
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }
}
