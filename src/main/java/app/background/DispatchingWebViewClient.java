/*
 * Routes WebView callbacks for many unrelated screens through one client. The integer kind picks a
 * branch in each callback, and owner is cast to the screen type that branch expects, so a client
 * built with a mismatched pair throws ClassCastException at the first callback that casts. Page
 * start and finish events mostly toggle the owner's progress bar or toolbar controls.
 * shouldOverrideUrlLoading decides per kind whether a link loads in place, opens in another app or
 * activity, pops the owner's fragment back stack, or posts a link record. Some kinds pair
 * callbacks: kind 13 tags scan links so onPageFinished can click the page's camera button, and
 * kind 5 calls handleAttendancePage from both page start and link handling.
 */
package app.background;

import app.ui.ItemClickDispatcher;

import app.dispatch.CallbackDispatcher;
import app.dispatch.ActionDispatcher;
import com.ralravik.eclassteacher.digitalchannels.DigitalChannelWebviewFragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.network.JsonBodyRequest;
import app.network.request.RequestFactory;
import app.tasks.AppUtils;
import app.heartbeat.HeartBeatStore;
import app.callera.CalleRaFragment;
import app.main.fragments.RecordListFragment;
import app.main.fragments.SurveyWebFragment;
import app.fragments.PageListFragment;
import app.fragments.NoticeWebFragment;
import app.challenge.DailyChallengeFragment;
import app.dorsanex.DorsaNexFragment;
import app.esports.ESportsFragment;
import app.lanratro.LanraTroFragment;
import app.valrivo.ValriVoWebFragment;
import app.homework.HomeworkImportFragment;
import app.homework.HomeworkWebFragment;
import app.homework.HomeworkItemFragment;
import app.homework2.HomeworkListFragment;
import app.homework2.HomeworkNewFragment;
import app.zenrodex.ReloadOrFinishListener;
import app.model.SettingsItem;
import app.listeners.NoticeFragment;
import app.webview2.WebViewFragment;
import ui.inventory.InventoryFragment;
import app.api.ApiClient;
import app.text.StringUtils;
import attendance.ui.TakeAttendanceFragment;
import news.NewsFragment;

import com.ralravik.eclassteacher.eHWImport.eHWImportNewFragment;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.includes.file.PdfActivity;
import com.ralravik.eclassteacher.zenrodex.ZenrodexActivity;
import com.bumptech.glide.load.data.l_2;
import com.facebook.soloader.r_2;

import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebViewClient shared by many screens; {@code kind} tells which screen {@code owner} is
 * and how its pages are handled.
 */
public final class DispatchingWebViewClient extends WebViewClient {
   /**
    * Selects the branch taken in every overridden callback; the values handled here run from 0 to
    * 28, and a kind with no case in a callback gets the WebViewClient default there.
    */
   public final int kind;
   /**
    * Screen the callbacks act on, cast per kind (ImageChooserFragment for 0, ZenrodexActivity for
    * 9, NoticeWebFragment for 28), so it must be the type that the kind's branches expect.
    */
   public final Object owner;


   public DispatchingWebViewClient(int kind, Object owner) {
      super();
      this.kind = kind;
      this.owner = owner;
   }

   private final void logPageUrl(WebView view, String url) {
   }

   private static boolean isAllowedUrl(String url, String allowed) {
      if (url.startsWith(allowed)) {
         return true;
      }
      int schemeEnd = url.indexOf("://");
      return schemeEnd != -1 && url.startsWith(allowed, schemeEnd + 3);
   }

   /**
    * Kind 5 only; called with pageStarted true from onPageStarted and false from
    * shouldOverrideUrlLoading. On the take-attendance and early-leave form pages, a start shrinks
    * the parent and a link disables its controls. On the two list pages, both calls enable the
    * controls and a start also expands the parent. Any other URL changes nothing.
    */
   public void handleAttendancePage(String url, boolean pageStarted) {
      boolean isTakeAttendance = url.contains("take_attendance.php");
      app.ui2.WebViewFragment fragment = (app.ui2.WebViewFragment) this.owner;
      if (!isTakeAttendance && !url.contains("add_early_leave.php") && !url.contains("view_early_leave.php")) {
         if (url.contains("attendance_list.php") || url.contains("earlyleave_list.php")) {
            if (pageStarted) {
               app.ui2.WebViewFragment.animateParentHeight(fragment, true);
            }
            app.ui2.WebViewFragment.setParentControlsEnabled(fragment, true);
         }
      } else if (pageStarted) {
         app.ui2.WebViewFragment.animateParentHeight(fragment, false);
      } else {
         app.ui2.WebViewFragment.setParentControlsEnabled(fragment, false);
      }
   }

   @Override
   public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
      // Kind 9 finishes the owning activity when navigation reaches an access-denied or logout
      // path, and that URL is not passed on to the default history handling.
      switch (this.kind) {
         case 9:
            if (!url.contains("/access-denied") && !url.contains("/logout")) {
               super.doUpdateVisitedHistory(view, url, isReload);
            } else {
               ((ZenrodexActivity) owner).finish();
            }
            break;
         default:
            super.doUpdateVisitedHistory(view, url, isReload);
            break;
      }
   }

   @Override
   public void onPageFinished(WebView view, String url) {
      // Each kind's branch touches only its own owner type; branches that return early skip the
      // default handling unless they call super themselves.
      switch (this.kind) {
         case 0:
            ((ImageChooserFragment) this.owner).progressBar.setVisibility(8);
            return;
         case 6:
            if (url.contains("details.php")) {
               ((NewsFragment) this.owner).presenter.requestUnreadCseNews();
            }
            return;
         case 8:
            // Kind 8 leaves the switch without calling super, so a finished page has no effect for
            // it.
            break;
         case 9: {
            // Default handling runs first, then the activity is asked to inject safe-area insets
            // into the page that just loaded.
            super.onPageFinished(view, url);
            int mode = ZenrodexActivity.DEFAULT_VALUE;
            ((ZenrodexActivity) this.owner).injectSafeAreaInsets();
            break;
         }
         case 10: {
            DigitalChannelWebviewFragment fragment = (DigitalChannelWebviewFragment) this.owner;
            fragment.progressBar.setVisibility(4);
            if (url.contains("photo_comment.php") || url.contains("photo_information.php")) {
               // Evaluates the page's get_Comment_Fav_Data function and passes its result to the
               // page-side object named android; kind 11 does the same only for photo_comment.php.
               fragment.webView.loadUrl("javascript:android.onData(get_Comment_Fav_Data())");
            }
            return;
         }
         case 11: {
            DigitalChannelWebviewFragment fragment = (DigitalChannelWebviewFragment) this.owner;
            fragment.progressBar.setVisibility(8);
            if (url.contains("photo_comment.php")) {
               fragment.webView.loadUrl("javascript:android.onData(get_Comment_Fav_Data())");
            }
            return;
         }
         case 12: {
            super.onPageFinished(view, url);
            CalleRaFragment fragment = (CalleRaFragment) this.owner;
            fragment.progressBar.setVisibility(8);
            // The page data is sent twice, once with the "S" tag and once with the "C" tag, after
            // the progress bar is hidden.
            fragment.sendPageData(url, "S");
            fragment.sendPageData(url, "C");
            return;
         }
         case 13: {
            // Reads the WebView's current URL rather than the url argument; the marker is the one
            // kind 13's link handling appends to select_by_scan links, and the script clicks
            // cameraBtn once the page's DOM is ready.
            boolean openByAndroid = view.getUrl().contains("popupModel=openByAndroid");
            app.attendance.AttendanceListFragment fragment = (app.attendance.AttendanceListFragment) this.owner;
            if (openByAndroid) {
               fragment.webView.loadUrl("javascript:$(document).ready(function() {\n document.getElementById('cameraBtn').click();\n});");
            }
            // Toolbar state is updated only when the WebView reports full progress, so finish
            // events that arrive earlier leave the toggle and the mode as they were.
            if (fragment.webView.getProgress() == 100) {
               String[] parts = url.split("chkloec\\?")[0].split("/");
               String page = parts[parts.length - 1].trim();
               if (page.equals("take_attendance.php")) {
                  fragment.toggleButton.setVisibility(8);
                  fragment.takeAttendanceMode = Boolean.TRUE;
               }
               if (page.equals("attendance_list.php")) {
                  fragment.toggleButton.setVisibility(0);
                  fragment.takeAttendanceMode = Boolean.FALSE;
               }
            }
            return;
         }
         case 14: {
            ((HomeworkImportFragment) this.owner).progressBar.setVisibility(8);
            return;
         }
         case 15:
            ((eHWImportNewFragment) this.owner).progressBar.setVisibility(8);
            return;
         case 17:
            ((HomeworkItemFragment) this.owner).progressBar.setVisibility(8);
            return;
         case 18:
            super.onPageFinished(view, url);
            ((HomeworkListFragment) this.owner).progressBar.setVisibility(8);
            return;
         case 20:
            if (view.getUrl().contains("popupModel=openByAndroid")) {
               ((InventoryFragment) this.owner).webView
                     .loadUrl("javascript:$(document).ready(function() {\n document.getElementById('cameraBtn').click();\n});");
            }
            return;
         case 21:
            super.onPageFinished(view, url);
            ((app.listeners.WebViewFragment) this.owner).progressBar.setVisibility(8);
            return;
         case 22:
            super.onPageFinished(view, url);
            ((app.web2.WebViewFragment) this.owner).progressBar.setVisibility(8);
            return;
         case 23:
            if (url.contains("details.php")) {
               ((DorsaNexFragment) this.owner).presenter.requestUnreadDorsaNex();
            }
            return;
         case 24: {
            super.onPageFinished(view, url);
            ESportsFragment fragment = (ESportsFragment) this.owner;
            // The reload menu item can still be null when the first page finishes, so it is
            // changed only once it exists; landing.php hides it and every other page shows it.
            if (fragment.reloadItem != null) {
               if (url.contains("landing.php")) {
                  fragment.reloadItem.setVisible(false);
               } else {
                  fragment.reloadItem.setVisible(true);
               }
            }
            return;
         }
         case 25: {
            super.onPageFinished(view, url);
            LanraTroFragment fragment = (LanraTroFragment) this.owner;
            if (fragment.reloadItem != null) {
               if (url.contains("landing.php")) {
                  fragment.reloadItem.setVisible(false);
               } else {
                  fragment.reloadItem.setVisible(true);
               }
            }
            return;
         }
         case 27:
            super.onPageFinished(view, url);
            ((app.web2.WebViewFragment) this.owner).progressBar.setVisibility(8);
            return;
         default:
            super.onPageFinished(view, url);
            return;
      }
   }

   @Override
   public void onPageStarted(WebView view, String url, Bitmap favicon) {
      // Most kinds only run the default handling here; kinds 15, 17 and 21 also show their
      // progress bar, which their onPageFinished branches hide again.
      switch (this.kind) {
         case 5:
            this.handleAttendancePage(url, true);
            return;
         case 10: {
            super.onPageStarted(view, url, favicon);
            return;
         }
         case 15:
            super.onPageStarted(view, url, favicon);
            ((eHWImportNewFragment) this.owner).progressBar.setVisibility(0);
            return;
         case 17:
            super.onPageStarted(view, url, favicon);
            ((HomeworkItemFragment) this.owner).progressBar.setVisibility(0);
            return;
         case 21:
            super.onPageStarted(view, url, favicon);
            ((app.listeners.WebViewFragment) this.owner).progressBar.setVisibility(0);
            return;
         default:
            super.onPageStarted(view, url, favicon);
            return;
      }
   }

   @Override
   public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      // Both paths run the default handling; kind 9 then shows a non-cancelable dialog, so the
      // user must pick one of its two buttons, each backed by a ReloadOrFinishListener with this
      // client and selector 0 or 1.
      if (this.kind != 9) {
         super.onReceivedError(view, request, error);
      } else {
         super.onReceivedError(view, request, error);
         AlertDialog.Builder builder = new AlertDialog.Builder((ZenrodexActivity) this.owner);
         builder.setPositiveButton(2131887087, new ReloadOrFinishListener(this, 0));
         builder.setNegativeButton(2131886998, new ReloadOrFinishListener(this, 1));
         builder.setMessage(2131886706);
         builder.setCancelable(false);
         builder.create().show();
      }
   }

   @Override
   public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      switch (this.kind) {
         // Kind 2 keeps a link in the WebView if it matches any entry of allowedUrls, or else if
         // its host equals the host of fragment.appTitle read as a URL; other links go to
         // openExternal.
         case 2: {
            String url = request.getUrl().toString();
            WebViewFragment fragment = (WebViewFragment) this.owner;
            boolean handled = true;
            boolean openOutside;
            try {
               String[] allowedUrls = fragment.allowedUrls;
               int count = allowedUrls.length;
               openOutside = false;
               int i = 0;
               // Allowed URLs stay in the WebView; otherwise only the same host does.
               while (true) {
                  if (i >= count) {
                     URL target = new URL(url);
                     openOutside = !new URL(fragment.appTitle).getHost().equals(target.getHost());
                     break;
                  }
                  if (isAllowedUrl(url, allowedUrls[i])) {
                     break;
                  }
                  i++;
               }
            } catch (Exception e) {
               openOutside = true;
            }

            if (openOutside) {
               // handled stays true, so the WebView does not also load the link.
               fragment.openExternal(url);
            } else {
               // The framework's request overload delegates to the String overload, which for kind
               // 2 hits its default case and returns false, so the WebView loads the link itself.
               handled = super.shouldOverrideUrlLoading(view, request);
            }
            return handled;
         }
         default:
            return super.shouldOverrideUrlLoading(view, request);
      }
   }

   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // Only kind 13 changes loadTarget; other kinds load or hand off the original url.
      String loadTarget = url;
      switch (this.kind) {
         // Returning false for the "&Updated=" URL lets the WebView load it while the back press
         // leaves the screen; other links are loaded explicitly and true stops a second load.
         case 0: {
            ImageChooserFragment callback = (ImageChooserFragment) this.owner;
            callback.progressBar.setVisibility(0);
            boolean handled;
            if (url.contains("&Updated=")) {
               callback.R().onBackPressed();
               handled = false;
            } else {
               view.loadUrl(url);
               handled = true;
            }
            return handled;
         }
         case 1: {
            boolean isAnnouncement = url.endsWith("view_announcement.php");
            Fragment fragment = (SchoolNewsDetailFragment) this.owner;
            // The announcement index swaps the detail screen for a fresh list fragment that is
            // given the detail fragment's arguments, replacing the content of the same container.
            if (isAnnouncement) {
               FragmentManager manager = fragment.R().k();
               BackStackRecord transaction = new BackStackRecord(manager);
               transaction.f = 8194;
               SchoolNewsListFragment list = new SchoolNewsListFragment();
               list.I0(((SchoolNewsDetailFragment) fragment).arguments);
               transaction.i(2131362310, list, null);
               transaction.e(false);
            } else if (url.contains("/home/pdf_viewer_module.php")) {
               // PDF links open in PdfActivity; the type extra is 2 here, 3 for kind 18 and 1 for
               // kind 28.
               Intent intent = new Intent(fragment.R(), PdfActivity.class);
               intent.putExtra("pdfUrl", url);
               intent.putExtra("type", 2);
               fragment.N0(intent);
            } else {
               if (url.contains("/home/download_attachment.php")) {
                  // Attachment downloads fall back to the default handling; every other link opens
                  // through an ACTION_VIEW intent, and true keeps the WebView from loading it.
                  return super.shouldOverrideUrlLoading(view, url);
               }
               fragment.N0(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            }
            return true;
         }
         case 3: {
            TakeAttendanceFragment fragment = (TakeAttendanceFragment) this.owner;
            String today = fragment.dateFormat.format(new Date());
            String selectedDate = fragment.lastOpenedDate;
            // Defaults lastOpenedDate to today's formatted date only when it is null or empty,
            // then a non-empty "date" query parameter overrides it, e.g. "...?date=X" stores "X".
            if (selectedDate == null || selectedDate.equals("")) {
               fragment.lastOpenedDate = today;
            }
            String date = Uri.parse(url).getQueryParameter("date");
            if (date != null && !date.equals("")) {
               fragment.lastOpenedDate = date;
            }
            view.loadUrl(url);
            return true;
         }
         case 4: {
            boolean isLeaveIndex = url.contains("approve_leave_index.php");
            app.listeners.WebViewFragment fragment = (app.listeners.WebViewFragment) this.owner;
            if (isLeaveIndex) {
               // Popping the back stack can throw IllegalStateException; the failure is recorded
               // in needsReload instead of propagating.
               try {
                  FragmentManager manager = fragment.s_3;
                  if (manager != null) {
                     manager.O();
                  }
               } catch (IllegalStateException e) {
                  e.printStackTrace();
                  fragment.needsReload = true;
               }
               // A Msg query parameter means the notice list must refresh; it is reached through
               // sessionHelper's delegate target and marked refreshNeeded before loadNotices runs.
               if (Uri.parse(url).getQueryParameter("Msg") != null) {
                  HeartBeatStore listener = fragment.sessionHelper;
                  if (listener != null) {
                     NoticeFragment parent = (NoticeFragment) ((ItemClickDispatcher) listener.delegate).target;
                     parent.refreshNeeded = Boolean.TRUE;
                     parent.loadNotices();
                  }
               }
            } else {
               fragment.webView.loadUrl(url);
            }
            return true;
         }
         case 5: {
            app.ui2.WebViewFragment fragment = (app.ui2.WebViewFragment) this.owner;
            String today = fragment.dateFormat.format(new Date());
            String selectedDate = fragment.lastDate;
            // Same date bookkeeping as kind 3 but on lastDate, followed by the attendance layout
            // update for a link (pageStarted false) before the page loads.
            if (selectedDate == null || selectedDate.equals("")) {
               fragment.lastDate = today;
            }
            String date = Uri.parse(url).getQueryParameter("date");
            if (date != null && !date.equals("")) {
               fragment.lastDate = date;
            }
            this.handleAttendancePage(url, false);
            view.loadUrl(url);
            return true;
         }
         case 6: {
            boolean isNews = url.contains("apps.portal.example/CSeNews/");
            NewsFragment fragment = (NewsFragment) this.owner;
            // Only news pages on the two listed paths load in place; each such load also posts a
            // record of the link, and every other URL goes to an ACTION_VIEW intent.
            if (!isNews && !url.contains("news.portal.example/csenewsletter/IP")
                  && !url.contains("news.portal.example/csenewsletter/EJ")) {
               fragment.N0(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } else {
               view.loadUrl(url);
               // The record is a query string of school code, both school names and the teacher's
               // count field, with the clicked URL appended as Link without escaping.
               String params = "SchoolCode=" + fragment.schoolConfig.schoolCode + "&SchoolNameEn=" + fragment.schoolConfig.englishName
                     + "&SchoolNameB5=" + fragment.schoolConfig.chineseName + "&UserID=" + fragment.teacher.count;
               String record = params + "&Link=" + url;
               JSONObject body = fragment.urlBuilder.buildRequestJson(record);
               JsonBodyRequest request = new JsonBodyRequest("https://apps.portal.example/CSeNews/api/dorsaNex_link_record.php",
                     body, new l_2(3), new r_2(3), 0);
               request.retryPolicy = new L1.e_2(1.0F, 20000, 1);
               // The request carries the built JSON body and a custom retry policy and is queued
               // through the fragment's app; its callbacks come from l_2 and r_2 built with 3.
               AppUtils.enqueue(fragment.app, request);
            }
            return true;
         }
         case 7:
            if (url.contains("medical_item_list")) {
               ValriVoWebFragment fragment = (ValriVoWebFragment) this.owner;
               // uploadState counts medical_item_list hits, and only the first pops the back
               // stack, e.g. first hit pops and sets 1, second leaves the stack and sets 2.
               if (fragment.uploadState == 0) {
                  fragment.s_3.O();
               }
               fragment.uploadState++;
            } else {
               view.loadUrl(url);
            }
            return true;
         case 8: {
            boolean handled;
            if (url.contains("applink://")) {
               String link = url.replace("applink://", "http://");
               Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(link));
               ((DailyChallengeFragment) this.owner).N0(intent);
               handled = true;
            } else {
               handled = false;
            }
            return handled;
         }
         case 12: {
            CalleRaFragment fragment = (CalleRaFragment) this.owner;
            fragment.progressBar.setVisibility(0);
            // A video-library link stops the page load and carries Base64 JSON after
            // "json_encoded=" (13 characters); if that marker is absent, indexOf gives -1 and
            // decoding starts at index 12.
            if (url.indexOf("appvideolib") != -1) {
               fragment.webView.stopLoading();
               byte[] bytes = Base64.decode(url.substring(url.indexOf("json_encoded=") + 13).getBytes(), 0);
               String json = new String(bytes);
               try {
                  (fragment.pendingRequest = new JSONObject(json)).toString();
                  SettingsItem settings = fragment.teacher;
                  String userKey = MyApplication.getSessionId(fragment.accountId, fragment.app);
                  JSONObject videoData = fragment.pendingRequest;
                  JSONObject request = RequestFactory.createLessonPlanRequest(settings, userKey, videoData);
                  request.toString();
                  fragment.postLessonPlan(request);
               } catch (JSONException e) {
                  e.printStackTrace();
               }
            } else {
               // Ordinary links load in place and return true; the close link stops loading and
               // steps back one page if history allows, and both special links return false.
               if (url.indexOf("appclosethickbox://?js_encoded=") == -1) {
                  view.loadUrl(url);
                  return true;
               }
               fragment.webView.stopLoading();
               if (fragment.webView.canGoBack()) {
                  fragment.webView.goBack();
               }
            }
            return false;
         }
         case 13: {
            Uri uri = Uri.parse(url);
            // Scan links get the popupModel marker that onPageFinished looks for to open the
            // camera; the action button is hidden only on take_attendance pages.
            if (uri.toString().contains("select_by_scan")) {
               loadTarget = StringUtils.concat(url, "&popupModel=openByAndroid");
            }
            boolean isTakeAttendance = uri.toString().contains("take_attendance");
            app.attendance.AttendanceListFragment fragment = (app.attendance.AttendanceListFragment) this.owner;
            if (isTakeAttendance) {
               fragment.actionButton.setVisibility(8);
            } else {
               fragment.actionButton.setVisibility(0);
            }
            view.loadUrl(loadTarget);
            return true;
         }
         case 14: {
            HomeworkImportFragment fragment = (HomeworkImportFragment) this.owner;
            fragment.progressBar.setVisibility(0);
            boolean handled;
            if (url.contains("eHWBlackboardlist_new.php")) {
               fragment.openWebPage(url);
               handled = true;
            } else {
               // Stores everything after "ChosenDate=" (11 characters) to the end of the URL, e.g.
               // "...&ChosenDate=X&y=1" gives "X&y=1"; returning false lets the WebView load the
               // link.
               if (url.contains("ChosenDate=")) {
                  fragment.chosenDate = url.substring(url.indexOf("ChosenDate=") + 11);
               }
               handled = false;
            }
            return handled;
         }
         case 15: {
            boolean handled;
            // The finish page closes the screen and returns false; other links load explicitly and
            // return true. Kinds 16, 17 and 19 follow the same pattern, and kind 19 matches "msg"
            // anywhere in the URL.
            if (url.contains("eHWFinish.php")) {
               ((eHWImportNewFragment) this.owner).onBackPressed();
               handled = false;
            } else {
               view.loadUrl(url);
               handled = true;
            }
            return handled;
         }
         case 16: {
            boolean handled;
            if (url.contains("eHWFinish.php")) {
               ((HomeworkWebFragment) this.owner).s_3.O();
               handled = false;
            } else {
               view.loadUrl(url);
               handled = true;
            }
            return handled;
         }
         case 17: {
            boolean handled;
            if (url.contains("eHWFinish.php")) {
               ((HomeworkItemFragment) this.owner).s_3.O();
               handled = false;
            } else {
               view.loadUrl(url);
               handled = true;
            }
            return handled;
         }
         case 18: {
            // tel links become a dial intent with the trimmed URL, PDF links open PdfActivity, and
            // anything else loads here with the progress bar shown.
            boolean isPhone = url.startsWith("tel");
            HomeworkListFragment fragment = (HomeworkListFragment) this.owner;
            if (isPhone) {
               Intent intent = new Intent("android.intent.action.DIAL");
               intent.setData(Uri.parse(url.trim()));
               intent.setFlags(268435456);
               fragment.N0(intent);
            } else if (url.contains("/home/pdf_viewer_module.php")) {
               Intent intent = new Intent(fragment.R(), PdfActivity.class);
               intent.putExtra("pdfUrl", url);
               intent.putExtra("type", 3);
               fragment.N0(intent);
            } else {
               fragment.progressBar.setVisibility(0);
               view.loadUrl(url);
            }
            return true;
         }
         case 19: {
            boolean handled;
            if (url.contains("msg")) {
               ((HomeworkNewFragment) this.owner).s_3.O();
               handled = false;
            } else {
               view.loadUrl(url);
               handled = true;
            }
            return handled;
         }
         case 20:
            view.loadUrl(url);
            return true;
         case 22: {
            boolean isPhone = url.startsWith("tel");
            app.web2.WebViewFragment fragment = (app.web2.WebViewFragment) this.owner;
            if (isPhone) {
               Intent intent = new Intent("android.intent.action.DIAL");
               intent.setData(Uri.parse(url.trim()));
               intent.setFlags(268435456);
               fragment.N0(intent);
            } else {
               fragment.progressBar.setVisibility(0);
               fragment.webView.loadUrl(url);
            }
            return true;
         }
         case 23: {
            // Mirrors kind 6 for the dorsaNex paths, except that the request JSON comes from a new
            // ApiClient keyed with the application's AES key.
            boolean isNews = url.contains("apps.portal.example/dorsaNex/");
            DorsaNexFragment fragment = (DorsaNexFragment) this.owner;
            if (!isNews && !url.contains("news.portal.example/enewsletter/")) {
               fragment.N0(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } else {
               view.loadUrl(url);
               String params = "SchoolCode=" + fragment.school.schoolCode + "&SchoolNameEn=" + fragment.school.englishName
                     + "&SchoolNameB5=" + fragment.school.chineseName + "&UserID=" + fragment.user.count;
               String record = params + "&Link=" + url;
               ApiClient apiClient = new ApiClient();
               apiClient.setKey(MyApplication.instance.getAesKey());
               JSONObject body = apiClient.buildRequestJson(record);
               JsonBodyRequest request = new JsonBodyRequest("https://apps.portal.example/dorsaNex/api/dorsaNex_link_record.php",
                     body, new l_2(3), new r_2(3), 0);
               request.retryPolicy = new L1.e_2(1.0F, 20000, 1);
               AppUtils.enqueue(fragment.app, request);
            }
            return true;
         }
         case 26: {
            SurveyWebFragment fragment = (SurveyWebFragment) this.owner;
            boolean handled;
            // The completion page pops the survey screen, falling back to needsReload if popping
            // fails, and then reloads the record list if listHolder is set; other links take the
            // default handling.
            if (url.endsWith("esurvey_sign_eclassApp_complete.php")) {
               try {
                  FragmentManager manager = fragment.s_3;
                  if (manager != null) {
                     manager.O();
                  }
               } catch (IllegalStateException e) {
                  e.printStackTrace();
                  fragment.needsReload = true;
               }
               CallbackDispatcher dispatcher = fragment.listHolder;
               if (dispatcher != null) {
                  ((RecordListFragment) dispatcher.target).loadRecords();
               }
               handled = true;
            } else {
               handled = super.shouldOverrideUrlLoading(view, url);
            }
            return handled;
         }
         case 27: {
            boolean isPhone = url.startsWith("tel");
            app.web2.WebViewFragment fragment = (app.web2.WebViewFragment) this.owner;
            if (isPhone) {
               Intent intent = new Intent("android.intent.action.DIAL");
               intent.setData(Uri.parse(url.trim()));
               intent.setFlags(268435456);
               fragment.N0(intent);
            } else {
               fragment.progressBar.setVisibility(0);
               fragment.webView.loadUrl(url);
            }
            return true;
         }
         case 28: {
            boolean isSignUpdate = url.endsWith("enotice_sign_update.php");
            NoticeWebFragment fragment = (NoticeWebFragment) this.owner;
            // Non-sign links are handled in order: attachment download by default handling, PDF
            // viewer, intent URI with a browser fallback, and finally an ACTION_VIEW intent on the
            // raw URL.
            if (!isSignUpdate && !url.contains("ecircular_sign_eclassApp_complete.php")
                  && !url.contains("ecircular_sign_eclassApp.php")) {
               if (url.contains("download_attachment.php")) {
                  return super.shouldOverrideUrlLoading(view, url);
               }
               if (url.contains("/home/pdf_viewer_module.php")) {
                  Intent intent = new Intent(fragment.R(), PdfActivity.class);
                  intent.putExtra("pdfUrl", url);
                  intent.putExtra("type", 1);
                  fragment.N0(intent);
                  return true;
               }
               if (url.startsWith("intent")) {
                  try {
                     // A fallback URL on the current site loads in fragment.web and any other
                     // fallback opens externally; a missing fallback or a URISyntaxException falls
                     // through to the raw-URL intent.
                     String fallbackUrl = Intent.parseUri(url, 1).getStringExtra("browser_fallback_url");
                     if (fallbackUrl != null) {
                        if (app.imail.PageWebViewClient.isSiteWebUrl(fallbackUrl, view.getUrl())) {
                           fragment.web.loadUrl(fallbackUrl);
                        } else {
                           fragment.N0(new Intent("android.intent.action.VIEW", Uri.parse(fallbackUrl)));
                        }
                        return true;
                     }
                  } catch (URISyntaxException e) {
                     e.printStackTrace();
                  }
               }
               fragment.N0(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } else {
               try {
                  // Sign and completion pages pop the notice screen, set needPop if that throws,
                  // and ask the page list reached through loader's nested targets to reload its
                  // content.
                  FragmentManager manager = fragment.s_3;
                  if (manager != null) {
                     manager.O();
                  }
               } catch (IllegalStateException e) {
                  e.printStackTrace();
                  fragment.needPop = true;
               }
               ActionDispatcher loader = fragment.loader;
               if (loader != null) {
                  ((PageListFragment) ((ItemClickDispatcher) loader.target).target).reloadContent();
               }
            }
            return true;
         }
         default:
            // Kinds without a case here take the WebViewClient default, which returns false and
            // lets the WebView load the URL itself.
            return super.shouldOverrideUrlLoading(view, url);
      }
   }
}
