package app.background;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.bumptech.glide.e_2;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.settings.PrivacyPolicyActivity;
import com.ralravik.eclassteacher.settings.TermsOfUseActivity;

import app.tasks.PermissionChecker;
import app.downloads.DownloadCompleteReceiver;
import app.listeners.WebViewFragment;
import app.valrivo.ValriVoWebFragment;
import app.homework.HomeworkItemFragment;
import app.homework2.HomeworkListFragment;
import app.esports.ESportsFragment;
import app.lanratro.LanraTroFragment;
import app.fragments.NoticeWebFragment;
import app.imail.ImailFragment;
import androidx.fragment.app.Fragment;
import app.webview4.WebFragment;
import app.webview5.IncentiveSchemeFragment;
import app.web.PhysicalFitnessFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * WebView download handler shared by many screens. Each instance serves one host. The kind given
 * at construction decides both the cast applied to target and whether a file goes through
 * DownloadManager or is handed to another app as a VIEW intent.
 */
public final class FileDownloadListener implements DownloadListener {
    /**
     * Values 0 to 18 each select one host type. Any other value is treated as an
     * IncentiveSchemeFragment host.
     */
    public final int kind;
    /**
     * Must be an instance of the type that kind selects. Otherwise onDownloadStart throws
     * ClassCastException on the cast at the start of its case. The reference is held for as long
     * as this listener is.
     */
    public final Object target;

    /**
     * Nothing here ties kind to target, so a mismatched pair shows up only when the first download
     * starts.
     */
    public FileDownloadListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // kind selects the type of host that target holds
    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Runs once per download the WebView starts. Only url and contentDisposition shape the
        // request itself. The mimetype argument is used only as a hint when guessing a file name.
        switch (kind) {
            // Kind 0 shows the full download sequence. The other DownloadManager hosts repeat it
            // step for step and differ only in the host type and the method called when permission
            // is missing.
            case 0: {
                // Above API 26 the URL is only handed to a VIEW intent and nothing is enqueued.
                // The permission check and DownloadManager steps below run only on API 26 or
                // lower. So the inner SDK_INT >= 26 test holds exactly on API 26, which passes 1,
                // while older releases pass 2.
                SchoolNewsDetailFragment actionClickListener = (SchoolNewsDetailFragment) this.target; Uri uri = Uri.parse(url); if (Build.VERSION.SDK_INT > 26) { Intent intent = new Intent("android.intent.action.VIEW"); intent.setData(uri); actionClickListener.N0(intent); break; } if (PermissionChecker.checkPermission(actionClickListener.E0(), "android.permission.READ_EXTERNAL_STORAGE") != 0) { if (Build.VERSION.SDK_INT >= 26) { actionClickListener.showErrorDialog(1); break; } actionClickListener.showErrorDialog(2); break; } String string = actionClickListener.app.getString(2131886441); Toast.makeText(actionClickListener.app, string, 0).show(); IntentFilter intentFilter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"); DownloadCompleteReceiver downloadCompleteReceiver = new DownloadCompleteReceiver(); actionClickListener.app.registerReceiver(downloadCompleteReceiver, intentFilter); DownloadManager downloadManager = (DownloadManager) actionClickListener.app.getSystemService("download"); String str; if (contentDisposition.contains("filename*=utf-8''")) { str = contentDisposition.substring(contentDisposition.lastIndexOf("utf-8''") + 7); try { str = URLDecoder.decode(str, "UTF-8"); } catch (UnsupportedEncodingException e) { e.printStackTrace(); } } else { str = URLUtil.guessFileName(url, contentDisposition, mimetype); } String replace = str.substring(str.lastIndexOf(".")).replace(".", ""); String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(replace.toLowerCase()); if (mimeTypeFromExtension == null) { mimeTypeFromExtension = "null"; } ArrayList tags = MyApplication.tags; DownloadManager.Request request = new DownloadManager.Request(uri); request.setMimeType(mimeTypeFromExtension); request.setTitle(str); request.setDescription(string); String sanitizeFileName = e_2.D(str); request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, sanitizeFileName); downloadCompleteReceiver.downloadId = downloadManager.enqueue(request); downloadCompleteReceiver.savedFileName = sanitizeFileName; Toast.makeText(actionClickListener.app, string, 0).show(); break;
            }
            case 1: {
                // Same API split, permission check, naming and enqueue order as kind 0. A missing
                // permission calls showErrorDialog with 1 on API 26 and 2 below.
                WebViewFragment webViewFragment = (WebViewFragment) this.target; Uri uri = Uri.parse(url); if (Build.VERSION.SDK_INT > 26) { Intent intent = new Intent("android.intent.action.VIEW"); intent.setData(uri); webViewFragment.N0(intent); break; } if (PermissionChecker.checkPermission(webViewFragment.E0(), "android.permission.READ_EXTERNAL_STORAGE") != 0) { if (Build.VERSION.SDK_INT >= 26) { webViewFragment.showErrorDialog(1); break; } webViewFragment.showErrorDialog(2); break; } String string2 = webViewFragment.app.getString(2131886441); Toast.makeText(webViewFragment.app, string2, 0).show(); IntentFilter intentFilter2 = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"); DownloadCompleteReceiver downloadCompleteReceiver2 = new DownloadCompleteReceiver(); webViewFragment.app.registerReceiver(downloadCompleteReceiver2, intentFilter2); DownloadManager downloadManager2 = (DownloadManager) webViewFragment.app.getSystemService("download"); String str2; if (contentDisposition.contains("filename*=utf-8''")) { str2 = contentDisposition.substring(contentDisposition.lastIndexOf("utf-8''") + 7); try { str2 = URLDecoder.decode(str2, "UTF-8"); } catch (UnsupportedEncodingException e2) { e2.printStackTrace(); } } else { str2 = URLUtil.guessFileName(url, contentDisposition, mimetype); } String replace2 = str2.substring(str2.lastIndexOf(".")).replace(".", ""); String mimeTypeFromExtension2 = MimeTypeMap.getSingleton().getMimeTypeFromExtension(replace2.toLowerCase()); if (mimeTypeFromExtension2 == null) { mimeTypeFromExtension2 = "null"; } ArrayList tags = MyApplication.tags; DownloadManager.Request request2 = new DownloadManager.Request(uri); request2.setMimeType(mimeTypeFromExtension2); request2.setTitle(str2); request2.setDescription(string2); String sanitizeFileName2 = e_2.D(str2); request2.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, sanitizeFileName2); downloadCompleteReceiver2.downloadId = downloadManager2.enqueue(request2); downloadCompleteReceiver2.savedFileName = sanitizeFileName2; Toast.makeText(webViewFragment.app, string2, 0).show(); break;
            }
            case 2: {
                // This host alone wraps the download path in a catch for IllegalArgumentException
                // and falls back to the same VIEW intent used on newer releases.
                // DownloadManager.Request accepts only http and https URIs, and URLDecoder.decode
                // rejects a malformed escape such as "%E". A blob:, data: or badly encoded
                // download therefore opens in another app here, where in the other download hosts
                // the exception leaves onDownloadStart.
                ValriVoWebFragment valriVoWebFragment = (ValriVoWebFragment) this.target; Uri uri = Uri.parse(url); if (Build.VERSION.SDK_INT > 26) { Intent intent = new Intent("android.intent.action.VIEW"); intent.setData(uri); valriVoWebFragment.N0(intent); break; } try { if (PermissionChecker.checkPermission(valriVoWebFragment.E0(), "android.permission.READ_EXTERNAL_STORAGE") != 0) { if (Build.VERSION.SDK_INT >= 26) { valriVoWebFragment.showPickerDialog(1); break; } valriVoWebFragment.showPickerDialog(2); break; } String string3 = valriVoWebFragment.app.getString(2131886441); Toast.makeText(valriVoWebFragment.app, string3, 0).show(); IntentFilter intentFilter3 = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"); DownloadCompleteReceiver downloadCompleteReceiver3 = new DownloadCompleteReceiver(); valriVoWebFragment.app.registerReceiver(downloadCompleteReceiver3, intentFilter3); DownloadManager downloadManager3 = (DownloadManager) valriVoWebFragment.app.getSystemService("download"); String str3; if (contentDisposition.contains("filename*=utf-8''")) { str3 = contentDisposition.substring(contentDisposition.lastIndexOf("utf-8''") + 7); try { str3 = URLDecoder.decode(str3, "UTF-8"); } catch (UnsupportedEncodingException e3) { e3.printStackTrace(); } } else { str3 = URLUtil.guessFileName(url, contentDisposition, mimetype); } String replace3 = str3.substring(str3.lastIndexOf(".")).replace(".", ""); String mimeTypeFromExtension3 = MimeTypeMap.getSingleton().getMimeTypeFromExtension(replace3.toLowerCase()); if (mimeTypeFromExtension3 == null) { mimeTypeFromExtension3 = "null"; } ArrayList tags = MyApplication.tags; DownloadManager.Request request3 = new DownloadManager.Request(uri); request3.setMimeType(mimeTypeFromExtension3); request3.setTitle(str3); request3.setDescription(string3); String sanitizeFileName3 = e_2.D(str3); request3.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, sanitizeFileName3); downloadCompleteReceiver3.downloadId = downloadManager3.enqueue(request3); downloadCompleteReceiver3.savedFileName = sanitizeFileName3; Toast.makeText(valriVoWebFragment.app, string3, 0).show(); break; } catch (IllegalArgumentException e4) { e4.printStackTrace(); Intent intent2 = new Intent("android.intent.action.VIEW"); intent2.setData(uri); valriVoWebFragment.N0(intent2); break; }
            }
            // Kinds 3 to 8, 12 and 13 never use DownloadManager on any release. The URL is only
            // handed to a VIEW intent, so no storage permission, receiver or file name is
            // involved.
            case 3: {
                PhysicalFitnessFragment physicalFitnessFragment = (PhysicalFitnessFragment) this.target; Intent intent3 = new Intent("android.intent.action.VIEW"); intent3.setData(Uri.parse(url)); physicalFitnessFragment.N0(intent3); break;
            }
            case 4: {
                Fragment linkViewerFragment = (Fragment) this.target; Intent intent4 = new Intent("android.intent.action.VIEW"); intent4.setData(Uri.parse(url)); linkViewerFragment.N0(intent4); break;
            }
            case 5: {
                // The linkviewer2 host, kept apart from kind 4 because it is a different class
                // under the same simple name.
                Fragment linkViewerFragment2 = (Fragment) this.target; Intent intent5 = new Intent("android.intent.action.VIEW"); intent5.setData(Uri.parse(url)); linkViewerFragment2.N0(intent5); break;
            }
            case 6: {
                // The linkviewer3 host, a third class named LinkViewerFragment.
                Fragment linkViewerFragment3 = (Fragment) this.target; Intent intent6 = new Intent("android.intent.action.VIEW"); intent6.setData(Uri.parse(url)); linkViewerFragment3.N0(intent6); break;
            }
            // Kinds 7 and 8 hold activities, so they start the intent themselves instead of going
            // through an openIntent helper.
            case 7: {
                PrivacyPolicyActivity privacyPolicyActivity = (PrivacyPolicyActivity) this.target; Intent intent7 = new Intent("android.intent.action.VIEW"); intent7.setData(Uri.parse(url)); privacyPolicyActivity.startActivity(intent7); break;
            }
            case 8: {
                TermsOfUseActivity termsOfUseActivity = (TermsOfUseActivity) this.target; Intent intent8 = new Intent("android.intent.action.VIEW"); intent8.setData(Uri.parse(url)); termsOfUseActivity.startActivity(intent8); break;
            }
            case 9: {
                // Same API split, file naming and enqueue order as kind 0. On API 26 and lower
                // this host goes from the API check straight to the toast and receiver
                // registration.
                WebFragment webFragment = (WebFragment) this.target; Uri uri2 = Uri.parse(url); if (Build.VERSION.SDK_INT > 26) { Intent intent9 = new Intent("android.intent.action.VIEW"); intent9.setData(uri2); webFragment.N0(intent9); break; } String string4 = webFragment.app.getString(2131886441); Toast.makeText(webFragment.app, string4, 0).show(); IntentFilter intentFilter4 = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"); DownloadCompleteReceiver downloadCompleteReceiver4 = new DownloadCompleteReceiver(); webFragment.app.registerReceiver(downloadCompleteReceiver4, intentFilter4); DownloadManager downloadManager4 = (DownloadManager) webFragment.app.getSystemService("download"); String str4; if (contentDisposition.contains("filename*=utf-8''")) { str4 = contentDisposition.substring(contentDisposition.lastIndexOf("utf-8''") + 7); try { str4 = URLDecoder.decode(str4, "UTF-8"); } catch (UnsupportedEncodingException e5) { e5.printStackTrace(); } } else { str4 = URLUtil.guessFileName(url, contentDisposition, mimetype); } String replace4 = str4.substring(str4.lastIndexOf(".")).replace(".", ""); String mimeTypeFromExtension4 = MimeTypeMap.getSingleton().getMimeTypeFromExtension(replace4.toLowerCase()); if (mimeTypeFromExtension4 == null) { mimeTypeFromExtension4 = "null"; } ArrayList tags = MyApplication.tags; DownloadManager.Request request4 = new DownloadManager.Request(uri2); request4.setMimeType(mimeTypeFromExtension4); request4.setTitle(str4); request4.setDescription(string4); String sanitizeFileName4 = e_2.D(str4); request4.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, sanitizeFileName4); downloadCompleteReceiver4.downloadId = downloadManager4.enqueue(request4); downloadCompleteReceiver4.savedFileName = sanitizeFileName4; Toast.makeText(webFragment.app, string4, 0).show(); break;
            }
            case 10: {
                // Same sequence as kind 0. A missing permission calls showPermissionError with 1
                // on API 26 and 2 below.
                HomeworkItemFragment homeworkItemFragment = (HomeworkItemFragment) this.target; Uri uri3 = Uri.parse(url); if (Build.VERSION.SDK_INT > 26) { Intent intent10 = new Intent("android.intent.action.VIEW"); intent10.setData(uri3); homeworkItemFragment.N0(intent10); break; } if (PermissionChecker.checkPermission(homeworkItemFragment.E0(), "android.permission.READ_EXTERNAL_STORAGE") != 0) { if (Build.VERSION.SDK_INT >= 26) { homeworkItemFragment.showPermissionError(1); break; } homeworkItemFragment.showPermissionError(2); break; } String string5 = homeworkItemFragment.app.getString(2131886441); Toast.makeText(homeworkItemFragment.app, string5, 0).show(); IntentFilter intentFilter5 = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"); DownloadCompleteReceiver downloadCompleteReceiver5 = new DownloadCompleteReceiver(); homeworkItemFragment.app.registerReceiver(downloadCompleteReceiver5, intentFilter5); DownloadManager downloadManager5 = (DownloadManager) homeworkItemFragment.app.getSystemService("download"); String str5; if (contentDisposition.contains("filename*=utf-8''")) { str5 = contentDisposition.substring(contentDisposition.lastIndexOf("utf-8''") + 7); try { str5 = URLDecoder.decode(str5, "UTF-8"); } catch (UnsupportedEncodingException e6) { e6.printStackTrace(); } } else { str5 = URLUtil.guessFileName(url, contentDisposition, mimetype); } String replace5 = str5.substring(str5.lastIndexOf(".")).replace(".", ""); String mimeTypeFromExtension5 = MimeTypeMap.getSingleton().getMimeTypeFromExtension(replace5.toLowerCase()); if (mimeTypeFromExtension5 == null) { mimeTypeFromExtension5 = "null"; } ArrayList tags = MyApplication.tags; DownloadManager.Request request5 = new DownloadManager.Request(uri3); request5.setMimeType(mimeTypeFromExtension5); request5.setTitle(str5); request5.setDescription(string5); String sanitizeFileName5 = e_2.D(str5); request5.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, sanitizeFileName5); downloadCompleteReceiver5.downloadId = downloadManager5.enqueue(request5); downloadCompleteReceiver5.savedFileName = sanitizeFileName5; Toast.makeText(homeworkItemFragment.app, string5, 0).show(); break;
            }
            case 11: {
                // Same sequence as kind 0. A missing permission calls showErrorDialog with 1 on
                // API 26 and 2 below.
                HomeworkListFragment homeworkListFragment = (HomeworkListFragment) this.target; Uri uri4 = Uri.parse(url); if (Build.VERSION.SDK_INT > 26) { Intent intent11 = new Intent("android.intent.action.VIEW"); intent11.setData(uri4); homeworkListFragment.N0(intent11); break; } if (PermissionChecker.checkPermission(homeworkListFragment.E0(), "android.permission.READ_EXTERNAL_STORAGE") != 0) { if (Build.VERSION.SDK_INT >= 26) { homeworkListFragment.showErrorDialog(1); break; } homeworkListFragment.showErrorDialog(2); break; } String string6 = homeworkListFragment.app.getString(2131886441); Toast.makeText(homeworkListFragment.app, string6, 0).show(); IntentFilter intentFilter6 = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"); DownloadCompleteReceiver downloadCompleteReceiver6 = new DownloadCompleteReceiver(); homeworkListFragment.app.registerReceiver(downloadCompleteReceiver6, intentFilter6); DownloadManager downloadManager6 = (DownloadManager) homeworkListFragment.app.getSystemService("download"); String str6; if (contentDisposition.contains("filename*=utf-8''")) { str6 = contentDisposition.substring(contentDisposition.lastIndexOf("utf-8''") + 7); try { str6 = URLDecoder.decode(str6, "UTF-8"); } catch (UnsupportedEncodingException e7) { e7.printStackTrace(); } } else { str6 = URLUtil.guessFileName(url, contentDisposition, mimetype); } String replace6 = str6.substring(str6.lastIndexOf(".")).replace(".", ""); String mimeTypeFromExtension6 = MimeTypeMap.getSingleton().getMimeTypeFromExtension(replace6.toLowerCase()); if (mimeTypeFromExtension6 == null) { mimeTypeFromExtension6 = "null"; } ArrayList tags = MyApplication.tags; DownloadManager.Request request6 = new DownloadManager.Request(uri4); request6.setMimeType(mimeTypeFromExtension6); request6.setTitle(str6); request6.setDescription(string6); String sanitizeFileName6 = e_2.D(str6); request6.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, sanitizeFileName6); downloadCompleteReceiver6.downloadId = downloadManager6.enqueue(request6); downloadCompleteReceiver6.savedFileName = sanitizeFileName6; Toast.makeText(homeworkListFragment.app, string6, 0).show(); break;
            }
            case 12: {
                ESportsFragment eSportsFragment = (ESportsFragment) this.target; Intent intent12 = new Intent("android.intent.action.VIEW"); intent12.setData(Uri.parse(url)); eSportsFragment.N0(intent12); break;
            }
            case 13: {
                LanraTroFragment lanraTroFragment = (LanraTroFragment) this.target; Intent intent13 = new Intent("android.intent.action.VIEW"); intent13.setData(Uri.parse(url)); lanraTroFragment.N0(intent13); break;
            }
            case 14: {
                // Same sequence as kind 0. A missing permission calls showStorageError with 1 on
                // API 26 and 2 below.
                NoticeWebFragment noticeWebFragment = (NoticeWebFragment) this.target; Uri uri5 = Uri.parse(url); if (Build.VERSION.SDK_INT > 26) { Intent intent14 = new Intent("android.intent.action.VIEW"); intent14.setData(uri5); noticeWebFragment.N0(intent14); break; } if (PermissionChecker.checkPermission(noticeWebFragment.E0(), "android.permission.READ_EXTERNAL_STORAGE") != 0) { if (Build.VERSION.SDK_INT >= 26) { noticeWebFragment.showStorageError(1); break; } noticeWebFragment.showStorageError(2); break; } String string7 = noticeWebFragment.app.getString(2131886441); Toast.makeText(noticeWebFragment.app, string7, 0).show(); IntentFilter intentFilter7 = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"); DownloadCompleteReceiver downloadCompleteReceiver7 = new DownloadCompleteReceiver(); noticeWebFragment.app.registerReceiver(downloadCompleteReceiver7, intentFilter7); DownloadManager downloadManager7 = (DownloadManager) noticeWebFragment.app.getSystemService("download"); String str7; if (contentDisposition.contains("filename*=utf-8''")) { str7 = contentDisposition.substring(contentDisposition.lastIndexOf("utf-8''") + 7); try { str7 = URLDecoder.decode(str7, "UTF-8"); } catch (UnsupportedEncodingException e8) { e8.printStackTrace(); } } else { str7 = URLUtil.guessFileName(url, contentDisposition, mimetype); } String replace7 = str7.substring(str7.lastIndexOf(".")).replace(".", ""); String mimeTypeFromExtension7 = MimeTypeMap.getSingleton().getMimeTypeFromExtension(replace7.toLowerCase()); if (mimeTypeFromExtension7 == null) { mimeTypeFromExtension7 = "null"; } ArrayList tags = MyApplication.tags; DownloadManager.Request request7 = new DownloadManager.Request(uri5); request7.setMimeType(mimeTypeFromExtension7); request7.setTitle(str7); request7.setDescription(string7); String sanitizeFileName7 = e_2.D(str7); request7.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, sanitizeFileName7); downloadCompleteReceiver7.downloadId = downloadManager7.enqueue(request7); downloadCompleteReceiver7.savedFileName = sanitizeFileName7; Toast.makeText(noticeWebFragment.app, string7, 0).show(); break;
            }
            case 15: {
                // Same sequence as kind 0 for the notice2 host. A missing permission calls
                // showConfirmDialog with 1 on API 26 and 2 below.
                app.notice2.NoticeWebFragment noticeWebFragment2 = (app.notice2.NoticeWebFragment) this.target; Uri uri6 = Uri.parse(url); if (Build.VERSION.SDK_INT > 26) { Intent intent15 = new Intent("android.intent.action.VIEW"); intent15.setData(uri6); noticeWebFragment2.N0(intent15); break; } if (PermissionChecker.checkPermission(noticeWebFragment2.E0(), "android.permission.READ_EXTERNAL_STORAGE") != 0) { if (Build.VERSION.SDK_INT >= 26) { noticeWebFragment2.showConfirmDialog(1); break; } noticeWebFragment2.showConfirmDialog(2); break; } String string8 = noticeWebFragment2.app.getString(2131886441); Toast.makeText(noticeWebFragment2.app, string8, 0).show(); IntentFilter intentFilter8 = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"); DownloadCompleteReceiver downloadCompleteReceiver8 = new DownloadCompleteReceiver(); noticeWebFragment2.app.registerReceiver(downloadCompleteReceiver8, intentFilter8); DownloadManager downloadManager8 = (DownloadManager) noticeWebFragment2.app.getSystemService("download"); String str8; if (contentDisposition.contains("filename*=utf-8''")) { str8 = contentDisposition.substring(contentDisposition.lastIndexOf("utf-8''") + 7); try { str8 = URLDecoder.decode(str8, "UTF-8"); } catch (UnsupportedEncodingException e9) { e9.printStackTrace(); } } else { str8 = URLUtil.guessFileName(url, contentDisposition, mimetype); } String replace8 = str8.substring(str8.lastIndexOf(".")).replace(".", ""); String mimeTypeFromExtension8 = MimeTypeMap.getSingleton().getMimeTypeFromExtension(replace8.toLowerCase()); if (mimeTypeFromExtension8 == null) { mimeTypeFromExtension8 = "null"; } ArrayList tags = MyApplication.tags; DownloadManager.Request request8 = new DownloadManager.Request(uri6); request8.setMimeType(mimeTypeFromExtension8); request8.setTitle(str8); request8.setDescription(string8); String sanitizeFileName8 = e_2.D(str8); request8.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, sanitizeFileName8); downloadCompleteReceiver8.downloadId = downloadManager8.enqueue(request8); downloadCompleteReceiver8.savedFileName = sanitizeFileName8; Toast.makeText(noticeWebFragment2.app, string8, 0).show(); break;
            }
            case 16: {
                // Same sequence as kind 0 for the webview3 host. A missing permission calls
                // showErrorDialog with 1 on API 26 and 2 below.
                app.webview3.WebViewFragment webViewFragment2 = (app.webview3.WebViewFragment) this.target; Uri uri7 = Uri.parse(url); if (Build.VERSION.SDK_INT > 26) { Intent intent16 = new Intent("android.intent.action.VIEW"); intent16.setData(uri7); webViewFragment2.N0(intent16); break; } if (PermissionChecker.checkPermission(webViewFragment2.E0(), "android.permission.READ_EXTERNAL_STORAGE") != 0) { if (Build.VERSION.SDK_INT >= 26) { webViewFragment2.showErrorDialog(1); break; } webViewFragment2.showErrorDialog(2); break; } String string9 = webViewFragment2.app.getString(2131886441); Toast.makeText(webViewFragment2.app, string9, 0).show(); IntentFilter intentFilter9 = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"); DownloadCompleteReceiver downloadCompleteReceiver9 = new DownloadCompleteReceiver(); webViewFragment2.app.registerReceiver(downloadCompleteReceiver9, intentFilter9); DownloadManager downloadManager9 = (DownloadManager) webViewFragment2.app.getSystemService("download"); String str9; if (contentDisposition.contains("filename*=utf-8''")) { str9 = contentDisposition.substring(contentDisposition.lastIndexOf("utf-8''") + 7); try { str9 = URLDecoder.decode(str9, "UTF-8"); } catch (UnsupportedEncodingException e10) { e10.printStackTrace(); } } else { str9 = URLUtil.guessFileName(url, contentDisposition, mimetype); } String replace9 = str9.substring(str9.lastIndexOf(".")).replace(".", ""); String mimeTypeFromExtension9 = MimeTypeMap.getSingleton().getMimeTypeFromExtension(replace9.toLowerCase()); if (mimeTypeFromExtension9 == null) { mimeTypeFromExtension9 = "null"; } ArrayList tags = MyApplication.tags; DownloadManager.Request request9 = new DownloadManager.Request(uri7); request9.setMimeType(mimeTypeFromExtension9); request9.setTitle(str9); request9.setDescription(string9); String sanitizeFileName9 = e_2.D(str9); request9.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, sanitizeFileName9); downloadCompleteReceiver9.downloadId = downloadManager9.enqueue(request9); downloadCompleteReceiver9.savedFileName = sanitizeFileName9; Toast.makeText(webViewFragment2.app, string9, 0).show(); break;
            }
            case 17: {
                // Same sequence as kind 0 for the webview4 host. A missing permission calls
                // showPermissionDialog with 1 on API 26 and 2 below.
                app.webview4.WebFragment webFragment2 = (app.webview4.WebFragment) this.target; Uri uri8 = Uri.parse(url); if (Build.VERSION.SDK_INT > 26) { Intent intent17 = new Intent("android.intent.action.VIEW"); intent17.setData(uri8); webFragment2.N0(intent17); break; } if (PermissionChecker.checkPermission(webFragment2.E0(), "android.permission.READ_EXTERNAL_STORAGE") != 0) { if (Build.VERSION.SDK_INT >= 26) { webFragment2.showPermissionDialog(1); break; } webFragment2.showPermissionDialog(2); break; } String string10 = webFragment2.app.getString(2131886441); Toast.makeText(webFragment2.app, string10, 0).show(); IntentFilter intentFilter10 = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"); DownloadCompleteReceiver downloadCompleteReceiver10 = new DownloadCompleteReceiver(); webFragment2.app.registerReceiver(downloadCompleteReceiver10, intentFilter10); DownloadManager downloadManager10 = (DownloadManager) webFragment2.app.getSystemService("download"); String str10; if (contentDisposition.contains("filename*=utf-8''")) { str10 = contentDisposition.substring(contentDisposition.lastIndexOf("utf-8''") + 7); try { str10 = URLDecoder.decode(str10, "UTF-8"); } catch (UnsupportedEncodingException e11) { e11.printStackTrace(); } } else { str10 = URLUtil.guessFileName(url, contentDisposition, mimetype); } String replace10 = str10.substring(str10.lastIndexOf(".")).replace(".", ""); String mimeTypeFromExtension10 = MimeTypeMap.getSingleton().getMimeTypeFromExtension(replace10.toLowerCase()); if (mimeTypeFromExtension10 == null) { mimeTypeFromExtension10 = "null"; } ArrayList tags = MyApplication.tags; DownloadManager.Request request10 = new DownloadManager.Request(uri8); request10.setMimeType(mimeTypeFromExtension10); request10.setTitle(str10); request10.setDescription(string10); String sanitizeFileName10 = e_2.D(str10); request10.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, sanitizeFileName10); downloadCompleteReceiver10.downloadId = downloadManager10.enqueue(request10); downloadCompleteReceiver10.savedFileName = sanitizeFileName10; Toast.makeText(webFragment2.app, string10, 0).show(); break;
            }
            case 18: {
                // Same sequence as kind 0. A missing permission calls showPermissionDialog with 1
                // on API 26 and 2 below.
                ImailFragment imailFragment = (ImailFragment) this.target; Uri uri9 = Uri.parse(url); if (Build.VERSION.SDK_INT > 26) { Intent intent18 = new Intent("android.intent.action.VIEW"); intent18.setData(uri9); imailFragment.N0(intent18); break; } if (PermissionChecker.checkPermission(imailFragment.E0(), "android.permission.READ_EXTERNAL_STORAGE") != 0) { if (Build.VERSION.SDK_INT >= 26) { imailFragment.showPermissionDialog(1); break; } imailFragment.showPermissionDialog(2); break; } String string11 = imailFragment.app.getString(2131886441); Toast.makeText(imailFragment.app, string11, 0).show(); IntentFilter intentFilter11 = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"); DownloadCompleteReceiver downloadCompleteReceiver11 = new DownloadCompleteReceiver(); imailFragment.app.registerReceiver(downloadCompleteReceiver11, intentFilter11); DownloadManager downloadManager11 = (DownloadManager) imailFragment.app.getSystemService("download"); String str11; if (contentDisposition.contains("filename*=utf-8''")) { str11 = contentDisposition.substring(contentDisposition.lastIndexOf("utf-8''") + 7); try { str11 = URLDecoder.decode(str11, "UTF-8"); } catch (UnsupportedEncodingException e12) { e12.printStackTrace(); } } else { str11 = URLUtil.guessFileName(url, contentDisposition, mimetype); } String replace11 = str11.substring(str11.lastIndexOf(".")).replace(".", ""); String mimeTypeFromExtension11 = MimeTypeMap.getSingleton().getMimeTypeFromExtension(replace11.toLowerCase()); if (mimeTypeFromExtension11 == null) { mimeTypeFromExtension11 = "null"; } ArrayList tags = MyApplication.tags; DownloadManager.Request request11 = new DownloadManager.Request(uri9); request11.setMimeType(mimeTypeFromExtension11); request11.setTitle(str11); request11.setDescription(string11); String sanitizeFileName11 = e_2.D(str11); request11.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, sanitizeFileName11); downloadCompleteReceiver11.downloadId = downloadManager11.enqueue(request11); downloadCompleteReceiver11.savedFileName = sanitizeFileName11; Toast.makeText(imailFragment.app, string11, 0).show(); break;
            }
            default: {
                // Every kind not matched above lands here, so target must then be an
                // IncentiveSchemeFragment. Apart from that, it follows the kind 0 sequence. Its
                // permission dialog is a static method that takes the fragment as its first
                // argument.
                IncentiveSchemeFragment incentiveSchemeFragment = (IncentiveSchemeFragment) this.target; Uri uri10 = Uri.parse(url); if (Build.VERSION.SDK_INT > 26) { Intent intent19 = new Intent("android.intent.action.VIEW"); intent19.setData(uri10); incentiveSchemeFragment.N0(intent19); break; } if (PermissionChecker.checkPermission(incentiveSchemeFragment.E0(), "android.permission.READ_EXTERNAL_STORAGE") != 0) { if (Build.VERSION.SDK_INT >= 26) { IncentiveSchemeFragment.showPermissionDialog(incentiveSchemeFragment, 1); break; } IncentiveSchemeFragment.showPermissionDialog(incentiveSchemeFragment, 2); break; } String string12 = incentiveSchemeFragment.app.getString(2131886441); Toast.makeText(incentiveSchemeFragment.app, string12, 0).show(); IntentFilter intentFilter12 = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"); DownloadCompleteReceiver downloadCompleteReceiver12 = new DownloadCompleteReceiver(); incentiveSchemeFragment.app.registerReceiver(downloadCompleteReceiver12, intentFilter12); DownloadManager downloadManager12 = (DownloadManager) incentiveSchemeFragment.app.getSystemService("download"); String str12; if (contentDisposition.contains("filename*=utf-8''")) { str12 = contentDisposition.substring(contentDisposition.lastIndexOf("utf-8''") + 7); try { str12 = URLDecoder.decode(str12, "UTF-8"); } catch (UnsupportedEncodingException e13) { e13.printStackTrace(); } } else { str12 = URLUtil.guessFileName(url, contentDisposition, mimetype); } String replace12 = str12.substring(str12.lastIndexOf(".")).replace(".", ""); String mimeTypeFromExtension12 = MimeTypeMap.getSingleton().getMimeTypeFromExtension(replace12.toLowerCase()); if (mimeTypeFromExtension12 == null) { mimeTypeFromExtension12 = "null"; } ArrayList tags = MyApplication.tags; DownloadManager.Request request12 = new DownloadManager.Request(uri10); request12.setMimeType(mimeTypeFromExtension12); request12.setTitle(str12); request12.setDescription(string12); String sanitizeFileName12 = e_2.D(str12); request12.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, sanitizeFileName12); downloadCompleteReceiver12.downloadId = downloadManager12.enqueue(request12); downloadCompleteReceiver12.savedFileName = sanitizeFileName12; Toast.makeText(incentiveSchemeFragment.app, string12, 0).show(); break;
            }
        }
    }
}
