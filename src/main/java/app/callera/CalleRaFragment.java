/*
 * Drives a WebView lesson page for one teacher account. j0 must run before l0: it loads the
 * teacher, account and school records and builds loginPayload, and l0 reads these when it sets up
 * the WebView, posts the login form and starts the subject and classroom requests.
 * ResponseHandler, SessionCallback and TaggedCallback read and write this fragment's public fields
 * and call its methods, so those fields are shared state. A session error found by
 * checkSessionError passes control to LoginApi and then SessionCallback, which either resends a
 * lesson plan or refetches both lists. Video picking runs from t0 to ClassroomPickerDialog, into
 * g0 with request code -1, and back into g0 with request code 1.
 */
package app.callera;

import app.appkey.LoginApi;
import app.background.DispatchingWebViewClient;
import app.background.PermissionRequestListener;
import app.callback.TaggedCallback;
import app.database.AccountDatabase;
import app.database.AppSettings;
import app.database.DatabaseOpener;
import app.database.DatabaseManager;
import app.database.TeacherDao;
import app.database.TeacherDataStore;
import app.errors.ErrorListener;
import app.model.LeaveRecord;
import app.model.ServerConfig;
import app.model.SettingsItem;
import app.network.request.RequestFactory;
import app.parser.ResponseParser;
import app.tasks.AppUtils;
import app.tasks.PermissionChecker;
import app.touch.OnTouchDispatcher;
import app.text.StringUtils;
import app.webview.ChromeClientDelegate;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the CalleRa web page. It logs in by POSTing loginPayload, pushes subject and classroom
 * data into the page through javascript: URLs, and answers the page's video file chooser.
 */
public class CalleRaFragment extends Fragment {
  public MyApplication app;
  
  public LoginApi loginHelper;
  
  public ServerConfig schoolInfo;
  
  public LeaveRecord account;
  
  public ProgressBar progressBar;
  
  public AccountDatabase accountStore;
  
  public TeacherDao teacherStore;
  
  public AppSettings serverConfig;
  
  public TeacherDataStore cipherConfig;
  
  public int teacherId;
  
  public int accountId;
  
  /**
   * Pending answer for the page's file chooser; each shown path that answers it sets it to null
   * afterwards, so the page gets one answer.
   */
  public ValueCallback filePathCallback;
  
  public RequestFactory requestBuilder;
  
  public ResponseParser classroomParser;
  
  public ArrayList classroomList;
  
  public ArrayList subjects;
  
  /**
   * True while a re-login started by checkSessionError runs, so repeated session errors make only
   * one registerDevice call; SessionCallback's onChanged and onRangeChanged clear it.
   */
  public boolean reloginInProgress;
  
  /**
   * Set by ResponseHandler when a lesson-plan upload hit a session error; with pendingRequest
   * present, SessionCallback resends that body after re-login instead of refetching the lists.
   */
  public boolean pendingUpload;
  
  public JSONObject pendingRequest;
  
  public String loginPayload;
  
  /**
   * JSON array text built from the classroom list by ResponseHandler and passed to the page's
   * set_classroom_data.
   */
  public String classroomData;
  
  public String categoryData;
  
  public WebView webView;
  
  public String capturePath;
  
  public Uri videoUri;
  
  public View rootView;
  
  public SettingsItem teacher;
  
  public CalleRaFragment() {
    this.reloginInProgress = false;
    this.pendingUpload = false;
  }
  
  /**
   * Encodes as UTF-8 and turns the encoder's + for a space into %20, e.g. "Class 1A" becomes
   * "Class%201A"; null, or an encoding failure, gives an empty string.
   */
  public static String urlEncode(String value) {
    String encoded = "";
    if (value != null)
      try {
        encoded = URLEncoder.encode(value, "UTF-8").replace("+", "%20");
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }  
    return encoded;
  }
  
  /**
   * Returns true when the response may be used. On ErrorCode 5 it returns false, points
   * loginHelper's listener at a new SessionCallback, and calls registerDevice only if
   * reloginInProgress is false. An Error object without ErrorCode makes getString throw
   * JSONException to the caller.
   */
  public final Boolean checkSessionError(JSONObject responseObj) throws JSONException {
    Boolean result = true;
    // ErrorCode 5 starts a re-login
    if (responseObj.has("Error") && responseObj.getJSONObject("Error") != null && 
      responseObj.getJSONObject("Error").getString("ErrorCode").equals("5")) {
      LoginApi loginHelper = this.loginHelper;
      loginHelper.listener = new SessionCallback(this);
      if (!this.reloginInProgress) {
        this.reloginInProgress = true;
        loginHelper.registerDevice(false, false);
      } 
      result = false;
    } 
    
    return result;
  }
  
  /**
   * Acts only while the page URL contains content/add_video.php: "S" pushes categoryData and "C"
   * pushes classroomData, each only if it is non-null, so data that is still missing is skipped.
   */
  public final void sendPageData(String url, String data) {
    if (url.indexOf("content/add_video.php") != -1) {
      if (data.equals("S") && this.categoryData != null)
        this.webView.loadUrl("javascript:set_category_data(" + this.categoryData + ")"); 
      if (data.equals("C") && this.classroomData != null)
        this.webView.loadUrl("javascript:set_classroom_data(" + this.classroomData + ");"); 
    } 
  }
  
  /**
   * Asks webserviceapi for the teacher's classrooms with the CalleRaOnly, withMemberType T and
   * noWWSClassroom flags and the current session ID; ResponseHandler mode 1 parses the reply.
   */
  public final void fetchClassrooms() {
    RequestFactory requestBuilder = this.requestBuilder;
    SettingsItem teacher = this.teacher;
    String sessionId = MyApplication.getSessionId(this.accountId, this.app);
    JSONObject request = AppUtils.createRequestJson(requestBuilder);
    JSONObject requestBody = new JSONObject();
    JSONObject eClassRequest = new JSONObject();
    try {
      requestBody.put("userID", teacher.count);
      requestBody.put("CalleRaOnly", "1");
      requestBody.put("withMemberType", "T");
      requestBody.put("noWWSClassroom", "1");
      eClassRequest.put("Request", requestBody);
      eClassRequest.put("RequestID", "RequestID");
      eClassRequest.put("RequestMethod", "AppGetClassroom");
      eClassRequest.put("SessionID", sessionId);
      eClassRequest.put("APIKey", "YOUR_API_KEY");
      request.put("eClassRequest", eClassRequest);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    request.toString();
    request.toString();
    app.network.JsonBodyRequest jsonRequest = new app.network.JsonBodyRequest(StringUtils.concat(new StringBuilder(), this.schoolInfo.baseUrl, 
          "webserviceapi/index.php?reqtype=json"), request, new ResponseHandler(this, 1), 
        new ErrorListener(23), 0);
    jsonRequest.retryPolicy = new L1.e_2(1.0F, 20000, 1);
    AppUtils.addToRequestQueue(this.app, jsonRequest);
  }
  
  /**
   * Requests the subject list from eclassappapi with only the method name and session ID; the
   * reply goes to a TaggedCallback built with 11 and this fragment.
   */
  public final void fetchSubjects() {
    RequestFactory requestBuilder = this.requestBuilder;
    String sessionId = MyApplication.getSessionId(this.accountId, this.app);
    JSONObject request = AppUtils.createRequestJson(requestBuilder);
    JSONObject eClassRequest = new JSONObject();
    try {
      eClassRequest.put("RequestMethod", "GetSubjectListForApp");
      eClassRequest.put("RequestID", "RequestID");
      eClassRequest.put("SessionID", sessionId);
      request.put("eClassRequest", eClassRequest);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    request.toString();
    app.network.JsonBodyRequest jsonRequest = new app.network.JsonBodyRequest(StringUtils.concat(new StringBuilder(), this.schoolInfo.baseUrl, 
          "eclassappapi/index.php"), request, new TaggedCallback(11, this), 
        new ErrorListener(23), 0);
    jsonRequest.retryPolicy = new L1.e_2(1.0F, 20000, 1);
    AppUtils.addToRequestQueue(this.app, jsonRequest);
  }
  
  /**
   * Posts a lesson-plan body that is already built. A reply, including a session error, goes to
   * ResponseHandler mode 0; a request error goes to SessionCallback.e, which reports
   * create_lesson_plan_complete(false) to the page.
   */
  public final void postLessonPlan(JSONObject requestBody) {
    app.network.JsonBodyRequest request = new app.network.JsonBodyRequest(StringUtils.concat(new StringBuilder(), this.schoolInfo.baseUrl, 
          "webserviceapi/index.php?reqtype=json"), requestBody, new ResponseHandler(this, 0), 
        new SessionCallback(this), 0);
    // Uses 60000 where the two list requests use 20000.
    request.retryPolicy = new L1.e_2(1.0F, 60000, 1);
    AppUtils.addToRequestQueue(this.app, request);
  }
  
  /**
   * The button hands the same code to PermissionRequestListener. Codes 1 and 2 show the same
   * string resource, 4 shows another, and any other code leaves the message empty.
   */
  public final void showPermissionError(int marginStart) {
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(T());
    dialogBuilder.setPositiveButton(R.string.i_have_changed_the_setting, new PermissionRequestListener(marginStart, 7, this));
    AppUtils.showDialog(dialogBuilder, (marginStart != 1) ? ((marginStart != 2) ? ((marginStart != 4) ? "" : X(2131886988)) : X(2131886995)) : 
        X(2131886995), false);
  }
  
  @Override
  public final void g0(int requestCode, int resultCode, Intent data) {
    super.g0(requestCode, resultCode, data);
    if (requestCode == 1) {
      if (this.filePathCallback != null) {
        Uri[] resultUri = null;
        // -1 is the platform's RESULT_OK value; any other result leaves resultUri null, which the
        // page takes as a cancelled pick.
        if (resultCode == -1) {
          // Above API 29 an intent with no data URI is treated as no intent, so the recorded-video
          // path is used.
          if (Build.VERSION.SDK_INT > 29 && data != null && data.getData() == null) 
            data = null; 
          if (data == null) {
            String str = this.capturePath;
            if (str != null)
              resultUri = new Uri[] { Uri.parse(str) }; 
          } else {
            // A picked file's URI comes first; capturePath is the fallback when the intent has no
            // data string.
            String str = data.getDataString();
            if (str != null)
              resultUri = new Uri[] { Uri.parse(str) }; 
            else if (this.capturePath != null)
              resultUri = new Uri[] { Uri.parse(this.capturePath) }; 
          } 
        } 
        this.filePathCallback.onReceiveValue(resultUri);
        this.filePathCallback = null;
      } 
    } else if (requestCode == -1) {
      File file;
      Intent captureIntent;
      // Row index from the picker dialog; a missing extra counts as row 1, which adds no recording
      // option.
      int position = data.getIntExtra("position", 1);
      Intent contentIntent = new Intent("android.intent.action.GET_CONTENT");
      contentIntent.addCategory("android.intent.category.OPENABLE");
      contentIntent.setType("video/*");
      contentIntent = Intent.createChooser(contentIntent, "File Chooser");
      // Position 0 also offers recording a new video
      if (position == 0) {
        captureIntent = null;
        // The recording goes to a file named VID_ plus the current milliseconds and .3gp in
        // Pictures/eClassTeacherApp, shared through this app's FileProvider; if the folder cannot
        // be made, captureIntent stays null and null is put as the extra intent.
        file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "eClassTeacherApp");
        if (file.exists() || file.mkdirs()) {
          File dest = new File(file + File.separator + "VID_" + System.currentTimeMillis() + ".3gp");
          dest.toString();
          this.videoUri = FileProvider.getUriForFile(this.app, this.app.getPackageName() + ".fileprovider", dest);
          // Kept so the request-code-1 branch can return this URI when the camera result has no
          // data.
          this.capturePath = this.videoUri.toString();
          captureIntent = new Intent("android.media.action.VIDEO_CAPTURE");
          captureIntent.putExtra("output", this.videoUri);
          captureIntent.putExtra("android.intent.extra.videoQuality", 1);
        } 
        contentIntent.putExtra("android.intent.extra.INTENT", captureIntent);
      } 
      // Request code 1 matches the branch above that answers filePathCallback.
      O0(contentIntent, 1, null);
    } 
  }
  
  @Override
  public final void j0(Bundle savedInstanceState) {
    super.j0(savedInstanceState);
    J0(true);
    BaseBundle extras = this.g;
    this.app = (MyApplication)R().getApplicationContext();
    this.accountStore = new AccountDatabase(this.app);
    this.teacherStore = new TeacherDao(this.app);
    MyApplication activity = this.app;
    TeacherDataStore dataStore = new TeacherDataStore();
    dataStore.SQLCIPHER_PASSWORD = "AESKEY";
    // SQLCipher needs its native libraries loaded before any encrypted database opens, so this
    // comes before DatabaseManager is set up.
    SQLiteDatabase.loadLibs(activity);
    DatabaseManager.initializeInstance2(new DatabaseOpener(activity));
    this.cipherConfig = dataStore;
    this.serverConfig = new AppSettings(this.app);
    this.accountId = extras.getInt("AppAccountID");
    this.teacherId = extras.getInt("AppTeacherID");
    this.requestBuilder = new RequestFactory(12);
    this.classroomParser = new ResponseParser(12);
    this.teacher = this.teacherStore.findTeacher(this.teacherId);
    this.account = this.accountStore.findAccount(this.accountId);
    SettingsItem settingsItem = this.teacher;
    String email = settingsItem.descriptionZh;
    String schoolCode = settingsItem.value;
    ServerConfig record = this.schoolInfo = this.accountStore.findSchoolByCode(schoolCode);
    LeaveRecord leaveRecord = this.account;
    DatabaseManager taskDispatcher = new DatabaseManager(5);
    MyApplication myApplication = this.app;
    this.loginHelper = new LoginApi(leaveRecord, record, taskDispatcher, myApplication, 2);
    String params = "";
    try {
      // SysLang is en when F() returns "en" and b5 for any other value.
      String language = "en";
      if (!"en".equals(com.bumptech.glide.e_2.F()))
        language = "b5"; 
      params = "" + "SysLang=" + URLEncoder.encode(language, "UTF-8").replace("+", "%20");
      params = params + "&SchoolCode=" + URLEncoder.encode(this.schoolInfo.schoolCode, "UTF-8").replace("+", "%20");
      params = params + "&eClassUserType=" + URLEncoder.encode("T", "UTF-8").replace("+", "%20");
      // eClassUserID is appended unencoded, unlike the other values.
      params = params + "&eClassUserID=" + this.teacher.count;
      params = params + "&UserNameChi=" + urlEncode(this.teacher.nameZh);
      params = params + "&UserNameEng=" + urlEncode(this.teacher.nameEn);
      params = params + "&ClassLevel=" + urlEncode(this.teacher.subtitleZh);
      params = params + "&ClassName=" + urlEncode(this.teacher.descriptionEn);
      params = params + "&ClassNumber=" + urlEncode(this.teacher.subtitleEn);
      params = params + "&LoginPlatform=" + URLEncoder.encode("Teacher_App(iOS)_v1.25", "UTF-8").replace("+", "%20");
      params = params + "&UserEmail=" + urlEncode(this.teacher.descriptionZh);
      params = params + "&SchoolAddress=" + urlEncode(this.schoolInfo.baseUrl);
      String serverUrl = this.schoolInfo.baseUrl;
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    } 
    // Base64 the parameters, swap the two halves, append the split offset and Base64 again
    byte[] encoded = Base64.encode(params.getBytes(), 0);
    String base64 = new String(encoded);
    // length()/2 is integer division, so half is the floor. For "ABCDEFGHI" (9 characters) half is
    // 4, the halves are "ABCD" and "EFGHI", and the text encoded again is "EFGHIABCD=5". Flag 0
    // adds line breaks, which count in the length.
    int half = (int)Math.ceil((base64.length() / 2));
    String firstHalf = base64.substring(0, half);
    String secondHalf = base64.substring(half);
    encoded = Base64.encode((secondHalf + firstHalf + "=" + (base64.length() - half)).getBytes(), 0);
    this.loginPayload = "enc=" + new String(encoded);
  }
  
  @Override
  public final View l0(LayoutInflater inflater, ViewGroup container, Bundle saved) {
    if (!android.support.v4.media.session.b_2.r())
      return android.support.v4.media.session.b_2.p(inflater, container, (androidx.appcompat.app.AppCompatActivity)R(), 
          container.getContext().getString(R.string.power_lesson), 2131231224); 
    this.rootView = inflater.inflate(R.layout.callera, container, false);
    this.webView = (WebView)this.rootView.findViewById(R.id.webview);
    this.progressBar = (ProgressBar)this.rootView.findViewById(R.id.progress_bar);
    Toolbar toolbar = (Toolbar)this.rootView.findViewById(2131363333);
    toolbar.setTitle(2131886624);
    AppUtils.setupToolbar((androidx.appcompat.app.AppCompatActivity)R(), toolbar, 2131231224, true);
    this.webView.requestFocus();
    this.webView.setWebViewClient(new DispatchingWebViewClient(12, this));
    this.webView.setWebChromeClient(new ChromeClientDelegate(14, this));
    this.webView.setOnTouchListener(new OnTouchDispatcher(4, this));
    // The javascript: URLs that this fragment and its callbacks load only run with JavaScript
    // enabled.
    this.webView.getSettings().setJavaScriptEnabled(true);
    this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    this.webView.getSettings().setDomStorageEnabled(true);
    this.webView.getSettings().setAllowFileAccess(true);
    this.webView.getSettings().setCacheMode(2);
    this.webView.setVerticalScrollBarEnabled(true);
    this.webView.setHorizontalScrollBarEnabled(true);
    // The login form goes to this teacher's flippedChannelsCentralServerUrl setting plus
    // content/login.php, as a POST body holding loginPayload.
    String str = this.serverConfig.getSetting(this.teacherId, "flippedChannelsCentralServerUrl") + "content/login.php";
    this.webView.postUrl(str, this.loginPayload.getBytes());
    // Both lists are requested at once; the classroom reply reaches the page through sendPageData
    // only if the page is on add_video.php when it arrives.
    fetchSubjects();
    fetchClassrooms();
    return this.rootView;
  }
  
  @Override
  public final boolean q0(MenuItem item) {
    if (item.getItemId() != 16908332)
      return false; 
    ((MainActivity)R()).closeDrawer();
    return true;
  }
  
  @Override
  public final void t0(int requestCode, String[] permissions, int[] grantResults) {
    if (grantResults.length == 0 || grantResults[0] != 0) {
      if (this.filePathCallback != null) this.filePathCallback.onReceiveValue(null);
      this.filePathCallback = null;
    }
    if (requestCode != 1) {
      if (requestCode != 2) {
        if (requestCode == 4 && grantResults.length > 0 && grantResults[0] == 0) {
          if (Build.VERSION.SDK_INT >= 33) {
            (new ClassroomPickerDialog()).S0(R().k(), null);
            return;
          } 
          if (PermissionChecker.checkSelfPermission(T(), "android.permission.READ_EXTERNAL_STORAGE") != 0) {
            if (Build.VERSION.SDK_INT >= 26) {
              showPermissionError(1);
              return;
            } 
            showPermissionError(2);
            return;
          } 
          (new ClassroomPickerDialog()).S0(R().k(), null);
        } 
      } else if (grantResults.length > 0 && grantResults[0] == 0) {
        (new ClassroomPickerDialog()).S0(R().k(), null);
      } 
    } else if (grantResults.length > 0 && grantResults[0] == 0) {
        (new ClassroomPickerDialog()).S0(R().k(), null);
    } 
  }
  
  @Override
  public final void u0() {
    this.U = true;
    ((MainActivity)R()).checkMenuItem(19, 0);
  }
}
