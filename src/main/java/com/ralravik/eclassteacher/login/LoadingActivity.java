/*
 * Acts as the start-up screen that decides where the app goes next. onCreate scales the decorative
 * bar images for the display, registers a close-broadcast receiver and asks for storage permission
 * on first run. It also records whether the launch came from a share intent. Once no permission
 * request is outstanding a BackgroundTask is started, and checkAccountsAndRoute picks the stored
 * account. It then opens LoginActivity, attempts a Google silent sign-in, or auto-logs in through
 * LoginApi, which reports back through onRangeChanged and onNetworkResult. Shared text, images or
 * documents are read here and handed on through SessionState and intent extras.
 */
package com.ralravik.eclassteacher.login;

import app.tasks.AppUtils;
import app.tasks.PermissionChecker;

import app.appkey.ProgressListener;
import app.appkey.LoginApi;

import app.database.DatabaseManager;
import app.database.AccountDatabase;

import app.task.ApiConnection;
import app.task.PendingResultWrapper;

import app.common.Equality;
import app.common.ResultForwarder;

import app.callback.NetworkCallback;

import app.background.BackgroundTask;

import app.network.request.RequestFactory;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.q_2;

import app.runnable.ErrorRunnable;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;
import com.bumptech.glide.e_2;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import app.model.LeaveRecord;
import app.model.ServerConfig;
import app.model.SessionState;

import app.receivers.ActionReceiver;
import app.receivers.Logger;
import app.dialog.ActionClickListener;
import app.listeners2.PermissionRequestListener;
import app.util.MultiDispatcher;
import app.media.TaggedHolder;
import app.parser.ResponseParser;
import app.mediapicker.ObjectHolder;
import com.google.android.gms.tasks.TaskCompletionSource;
import app.mediapicker.SilentSignInRequest;

import app.clients.ClientFactory;
import app.signin.ResultConverter;
import app.signin.SignInClient;
import app.signin.SignInResult;
import app.pending.ImmediatePendingResult;
import z4.j_2;

import app.compat.ReceiverCompat;

import app.text.StringUtils;
import builders.BuilderFactory;

import app.imaging.ErrorListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadingActivity extends AppCompatActivity implements ProgressListener, NetworkCallback
{
  public static final int INITIAL_STATE = 0;
  public DatabaseManager syncManager;
  /**
   * Set in onCreate only for ACTION_SEND with a MIME type; at most one of the three kind flags
   * below is then set, and the open methods clear a kind flag when its extra is missing.
   */
  public boolean shareIntent;
  public boolean sharedText;
  public boolean sharedImage;
  public boolean sharedDocument;
  /**
   * Counts permissions still not granted; BackgroundTask starts only when this and
   * permissionRequests are both zero.
   */
  public int pendingPermissions;
  /**
   * Counts permission dialogs whose result has not yet arrived in onRequestPermissionsResult.
   */
  public int permissionRequests;
  public ImageView topImageView;
  public RequestFactory taskExecutor;
  public ImageView bottomImageView;
  public RelativeLayout rootLayout;
  public SharedPreferences prefs;
  public ActionReceiver closeReceiver;
  /**
   * First stored account, set by checkAccountsAndRoute; onNetworkResult reads it again, so it
   * depends on that method having run first.
   */
  public LeaveRecord currentAccount;
  public ResponseParser listCache;
  public AccountDatabase database;
  public MyApplication application;
  /**
   * The code reads its first slot as the hosting Activity and sets its second slot to this
   * activity in onCreate.
   */
  public TaggedHolder signInHelper;
  
  public LoadingActivity()
  {
    // Counters start at zero and no share kind is assumed until onCreate inspects the launch
    // intent.
    this.pendingPermissions = 0;
    this.permissionRequests = 0;
    this.shareIntent = false;
    this.sharedText = false;
    this.sharedImage = false;
    this.sharedDocument = false;
  }
  
  // Replaces the cached school list when the server reports a newer version, then continues routing
  public static void updateSchoolData(final LoadingActivity activity, final int currentVersion, final int newVersion, final JSONObject object) {
    // When the version is not newer or parsing throws, the list stays empty, so the table is not
    // touched and SCHOOLVERSION is not advanced.
    ArrayList list = new ArrayList();
    if (currentVersion < newVersion) {
      try {
        final JSONArray jsonArray = object.getJSONArray("NewSchoolData");
        list = ResponseParser.parseSchools(jsonArray);
      }
      catch (JSONException ex) {
        ex.printStackTrace();
      }
      // Only a non-empty parsed list clears school_info, so a malformed response cannot wipe the
      // cached schools.
      if (list.size() != 0) {
        final AccountDatabase database = activity.database;
        final String dbName = AccountDatabase.databaseKey;
        database.openDatabase(dbName);
        // The delete runs in its own open/close cycle before the database is reopened for the
        // inserts.
        database.database.execSQL("DELETE FROM school_info");
        AccountDatabase.closeDatabase();
        final AccountDatabase database2 = activity.database;
        database2.openDatabase(dbName);
        // values collects one "(?, ?, ?, ?, ?, ?)" group per school joined by commas, and args
        // holds the six bound values in the same column order as the INSERT.
        String values = "";
        final ArrayList<Object> args = new ArrayList<Object>();
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
          final ServerConfig school = (ServerConfig)list.get(i);
          if (count != 0) {
            values = StringUtils.concat(values, ", ");
          }
          values = StringUtils.concat(values, "(?, ?, ?, ?, ?, ?)");
          args.add(school.schoolCode);
          args.add(school.chineseName);
          args.add(school.englishName);
          args.add(school.schoolType);
          args.add(school.region);
          args.add(school.baseUrl);
          count++;
          // Rows are inserted in batches of 100
          if (i == list.size() - 1 || count > 0 && count % 100 == 0) {
            // Example with 250 schools: statements run at i=99 and i=199 with 100 rows each, then
            // at i=249 with 50 rows; values, args and count reset after each so one statement
            // binds at most 600 values.
            final String sql = StringUtils.combine("INSERT INTO school_info (SchoolCode, SchoolChineseName, SchoolEnglishName, SchoolType, Region, IntranetURL) VALUES  ", values);
            database2.database.execSQL(sql, args.toArray());
            values = "";
            args.clear();
            count = 0;
          }
        }
        AccountDatabase.closeDatabase();
        // The new version is stored with a synchronous commit only after every batch has been
        // inserted.
        activity.prefs.edit().putInt("SCHOOLVERSION", newVersion).commit();
      }
    }
    // Routing continues whether or not an update was applied.
    activity.checkAccountsAndRoute();
  }
  
  @Override
  public final void onCreate(final Bundle bundle) {
    super.onCreate(bundle);
    q_2.a(this);
    this.setContentView(com.ralravik.eclassteacher.R.layout.activity_loading);
    this.application = (MyApplication)this.getApplicationContext();
    this.setTaskDescription(e_2.I());
    e_2.Y(this);
    e_2.Y(this.getApplicationContext());
    e_2.F();
    this.taskExecutor = new RequestFactory(12);
    this.listCache = new ResponseParser(12);
    this.database = new AccountDatabase(this.getApplicationContext());
    for (final LeaveRecord leaveRecord : (ArrayList<LeaveRecord>)this.database.listAccounts(Boolean.valueOf(true))) {
      final String name = leaveRecord.reason;
    }
    // This preferences file holds the firstCheckPermission marker and SCHOOLVERSION.
    this.prefs = this.getSharedPreferences("MyPrefsFile", 0);
    this.rootLayout = (RelativeLayout)this.findViewById(R.id.root_layout);
    this.topImageView = (ImageView)this.findViewById(R.id.barImageView_top);
    this.bottomImageView = (ImageView)this.findViewById(R.id.barImageView_bottom);
    final ImageView imageView = (ImageView)this.findViewById(R.id.imageView_logo);
    final TextView textView = (TextView)this.findViewById(R.id.welcome_msg);
    final TextView textView2 = (TextView)this.findViewById(R.id.HK_Bylaw);
    final EditText accountText = (EditText)this.findViewById(R.id.put_Account);
    final EditText passwordText = (EditText)this.findViewById(R.id.put_Password);
    final TextView textView3 = (TextView)this.findViewById(R.id.login_basic_doa);
    final DisplayMetrics displayMetrics = new DisplayMetrics();
    this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    final float density = this.getResources().getDisplayMetrics().density;
    final int heightPixels = displayMetrics.heightPixels;
    // n is the scale applied to both bar images and paddingRatio the fraction of screen height
    // used as their top padding.
    float n = 1.3f;
    float paddingRatio = 0.1f;
    // Large screens of density up to 3.0 get a fixed padding formula and keep scale 1.3: for
    // example 2400 px high gives 2400 × 0.1 + 200 = 440 px.
    if (heightPixels > 2000 && displayMetrics.widthPixels > 1500 && density <= 3.0f) {
      this.topImageView.setPadding(0, (int)(heightPixels * 0.1f + 200.0f), 0, 0);
      this.bottomImageView.setPadding(0, (int)(displayMetrics.heightPixels * 0.1f + 200.0f), 0, 0);
    }
    else {
      // Otherwise density picks the values: up to 1.5 gives 1.6 and 5%; up to 2.0 at 1280 px or
      // less swaps in medium drawables with 1.3 and 10%; up to 2.0 at 1440 px or less gives 1.55
      // and 5%; up to 3.0 gives 1.6 and 10%; above that 1.8 and 10%.
      final double n3 = density;
      if (n3 <= 1.5) {
        n = 1.6f;
        paddingRatio = 0.05f;
      }
      else if (n3 <= 2.0 && heightPixels <= 1280) {
        this.topImageView.setImageDrawable(this.getResources().getDrawable((int)com.ralravik.eclassteacher.R.drawable.top_md));
        this.bottomImageView.setImageDrawable(this.getResources().getDrawable((int)com.ralravik.eclassteacher.R.drawable.bottom_md));
      }
      else if (n3 <= 2.0 && heightPixels <= 1440) {
        n = 1.55f;
        paddingRatio = 0.05f;
      }
      else if (n3 <= 3.0) {
        n = 1.6f;
      }
      else {
        n = 1.8f;
      }
      // For example, 1920 px high at density 3.0 gives 192 px of padding and a scale of 1.6.
      this.topImageView.setPadding(0, (int)(displayMetrics.heightPixels * paddingRatio), 0, 0);
      this.bottomImageView.setPadding(0, (int)(displayMetrics.heightPixels * paddingRatio), 0, 0);
    }
    this.bottomImageView.setScaleX(n);
    this.bottomImageView.setScaleY(n);
    this.topImageView.setScaleX(n);
    this.topImageView.setScaleY(n);
    this.rootLayout.setBackgroundResource(com.ralravik.eclassteacher.R.drawable.login_background_main);
    ((TextView)this.findViewById(R.id.version)).setText((CharSequence)"v1.73.a.hw.25.11.24");
    final View versionView = (TextView)this.findViewById(R.id.version);
    // Posting defers the ErrorRunnable until the view has been attached, and this only happens on
    // API 31 or later.
    if (versionView != null && Build.VERSION.SDK_INT >= 31) {
      versionView.post((Runnable)new ErrorRunnable(this, versionView, 9));
    }
    // Registered for the app's CloseApplication broadcast through ReceiverCompat on API 34+,
    // otherwise directly; onDestroy unregisters it.
    this.closeReceiver = new ActionReceiver(3, this);
    final IntentFilter intentFilter = new IntentFilter("com.ralravik.eclassteacher.CloseApplication");
    final int sdkInt = Build.VERSION.SDK_INT;
    if (sdkInt >= 34) {
      ReceiverCompat.register(this, this.closeReceiver, intentFilter);
    }
    else {
      this.registerReceiver(this.closeReceiver, intentFilter);
    }
    // Storage permission is requested only while firstCheckPermission is unset and
    // READ_EXTERNAL_STORAGE is not granted (0 means granted); both counters rise so start-up waits
    // for the answer.
    if (this.prefs.getString("firstCheckPermission", null) == null && PermissionChecker.checkPermission((Context)this, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
      ++this.pendingPermissions;
      ++this.permissionRequests;
      // The request code depends on API level: 6 on 33+, 1 on 26–32, 2 below that;
      // onRequestPermissionsResult handles all three the same way.
      if (sdkInt >= 33) {
        this.showPermissionDialog(6);
      }
      else if (sdkInt >= 26) {
        this.showPermissionDialog(1);
      }
      else {
        this.showPermissionDialog(2);
      }
    }
    // With nothing pending the background task starts at once; otherwise
    // onRequestPermissionsResult starts it after the last answer.
    if (this.pendingPermissions == 0) {
      new BackgroundTask(2, this).execute(new Void[0]);
    }
    this.signInHelper = new TaggedHolder(this);
    this.signInHelper.second = (Object)this;
    final Intent intent = this.getIntent();
    final String action = intent.getAction();
    final String type = intent.getType();
    if ("android.intent.action.SEND".equals(action) && type != null) {
      this.shareIntent = true;
      if ("text/plain".equals(type)) {
        this.sharedText = true;
      }
      else if (type.startsWith("image/")) {
        this.sharedImage = true;
      }
      else if (type.startsWith("application/")) {
        this.sharedDocument = true;
      }
    }
  }
  
  @Override
  public final void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in onCreate; the activity must not be destroyed without onCreate
    // having registered the receiver.
    this.unregisterReceiver(this.closeReceiver);
  }
  
  @Override
  public final void onRequestPermissionsResult(final int n, final String[] array, final int[] array2) {
    // Codes 1, 2 and 6 are the first-run storage request: the grant result is not examined, the
    // "no" marker stops the question from being asked again, and both counters drop.
    switch (n) {
      case 1:
      case 2:
      case 6: {
        final SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("firstCheckPermission", "no");
        editor.commit();
        --this.pendingPermissions;
        --this.permissionRequests;
        break;
      }
      // Codes 3 and 4 lower pendingPermissions only when the first result is granted (0), but
      // always lower permissionRequests.
      case 3:
      case 4: {
        if (array2.length > 0 && array2[0] == 0) {
          --this.pendingPermissions;
        }
        --this.permissionRequests;
        break;
      }
    }
    // After the last answer, the background task starts if everything was granted; otherwise a
    // non-cancelable dialog appears whose button is handled by ActionClickListener with code 7.
    if (this.permissionRequests == 0) {
      if (this.pendingPermissions == 0) {
        new BackgroundTask(2, this).execute(new Void[0]);
      }
      else {
        final AlertDialog.Builder builder = new AlertDialog.Builder((Context)this);
        builder.setPositiveButton(2131886326, new ActionClickListener(7, this));
        builder.setMessage((CharSequence)this.getString(2131886937));
        builder.setCancelable(false);
        builder.create().show();
      }
    }
  }
  
  public final void checkAccountsAndRoute() {
    // Only the first returned account is used.
    final ArrayList listAccounts = this.database.listAccounts(Boolean.valueOf(false));
    final int size = listAccounts.size();
    if (size == 0) {
      // With no stored account, LoginActivity opens without AppAccountID or AccountStatus extras.
      this.openLoginActivity(-1, -1);
    }
    else if (size > 0) {
      this.currentAccount = (LeaveRecord)listAccounts.get(0);
      final int leaveType = this.currentAccount.leaveType;
      // Starts at 1 and is cleared when the sign-in client's mode is not 3; while it is still 1
      // and no saved result qualifies, an immediate failure is delivered instead of a silent
      // sign-in.
      int signInRequired = 1;
      // Status 1 takes the Google sign-in path, which needs a cached GoogleSignInAccount in
      // ObjectHolder; without one the login screen opens with the account's leaveType as
      // AppAccountID.
      if (this.currentAccount.status == 1) {
        final ObjectHolder instance = ObjectHolder.getInstance((Context)this.application);
        GoogleSignInAccount googleSignInAccount2;
        synchronized (instance) {
          googleSignInAccount2 = (GoogleSignInAccount)instance.secondary;
        }
        if (googleSignInAccount2 != null) {
          final TaggedHolder signInHelper = this.signInHelper;
          // New options are built by copying every field of the default options, then adjusting
          // the scope set and fixing the server client id.
          final GoogleSignInOptions defaultOptions = GoogleSignInOptions.k;
          Equality.checkNotNull(defaultOptions);
          final HashSet scopes = new HashSet(defaultOptions.b);
          final boolean serverAuthRequested = defaultOptions.e;
          final boolean forceRefresh = defaultOptions.f;
          final String clientId = defaultOptions.g;
          final Account account = defaultOptions.c;
          final String hostedDomain = defaultOptions.h;
          final HashMap extensions = GoogleSignInOptions.d(defaultOptions.i);
          final String sessionId = defaultOptions.j;
          Equality.checkNotEmpty("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com");
          // Fails with the given message when the default options already carry a different server
          // client id.
          Equality.checkArgument("two different server client ids provided", clientId == null || clientId.equals("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"));
          scopes.add(GoogleSignInOptions.l);
          if (scopes.contains(GoogleSignInOptions.o)) {
            final Scope scope = GoogleSignInOptions.n;
            if (scopes.contains(scope)) {
              scopes.remove(scope);
            }
          }
          if (account == null || !scopes.isEmpty()) {
            scopes.add(GoogleSignInOptions.m);
          }
          final GoogleSignInOptions options = new GoogleSignInOptions(3, new ArrayList(scopes), account, true, serverAuthRequested, forceRefresh, "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com", hostedDomain, extensions, sessionId);
          final SignInClient client = ClientFactory.create(((Activity)signInHelper.first).getApplicationContext(), options);
          final ApiConnection connection = client.apiConnection;
          final Context context = client.context;
          final GoogleSignInOptions clientOptions = (GoogleSignInOptions)client.options;
          if (client.getMode() != 3) {
            signInRequired = 0;
          }
          final Logger logger = j_2.a;
          logger.debug("silentSignIn()");
          logger.debug("getEligibleSavedSignInResult()");
          Equality.checkNotNull(clientOptions);
          final ObjectHolder savedHolder = ObjectHolder.getInstance(context);
          GoogleSignInOptions savedOptions;
          synchronized (savedHolder) {
            savedOptions = (GoogleSignInOptions)savedHolder.savedSignInOptions;
          }
          SignInResult savedResult;
          // A saved result is reused only if saved options exist, the accounts match (both null
          // counts as a match), e is false on the requested options, d is either off or set on
          // both with equal g, and the saved scopes cover every requested scope.
          if (savedOptions != null) {
            final Account savedAccount = savedOptions.c;
            final Account requestedAccount = clientOptions.c;
            if ((savedAccount == null ? requestedAccount == null : savedAccount.equals(requestedAccount)) && !clientOptions.e && ((!clientOptions.d || savedOptions.d && Equality.isEqual(clientOptions.g, savedOptions.g)) && new HashSet(new ArrayList(savedOptions.b)).containsAll(new HashSet(new ArrayList(clientOptions.b))))) {
              final ObjectHolder accountHolder = ObjectHolder.getInstance(context);
              GoogleSignInAccount savedSignIn;
              synchronized (accountHolder) {
                savedSignIn = (GoogleSignInAccount)accountHolder.secondary;
              }
              // A saved sign-in is reused only while it is more than five minutes from expiry
              if (savedSignIn != null && System.currentTimeMillis() / 1000L < savedSignIn.h + -300L) {
                savedResult = new SignInResult(savedSignIn, Status.f);
              }
              else {
                savedResult = null;
              }
            }
            else {
              savedResult = null;
            }
          }
          else {
            savedResult = null;
          }
          PendingResultWrapper pending;
          // One of three pending results follows: the saved result delivered immediately, an
          // immediate failure with status code 4, or a SilentSignInRequest queued on the
          // connection's executor.
          if (savedResult != null) {
            logger.debug("Eligible saved sign in result found");
            final BasePendingResult result = new ImmediatePendingResult(connection, 0);
            result.V(savedResult);
            pending = new PendingResultWrapper(result);
          }
          else if (signInRequired != 0) {
            final SignInResult failedResult = new SignInResult(null, new Status(4, null));
            final BasePendingResult result = new ImmediatePendingResult(connection, 0);
            result.V(failedResult);
            pending = new PendingResultWrapper(result);
          }
          else {
            logger.debug("trySilentSignIn()");
            final SilentSignInRequest request = new SilentSignInRequest(connection, context, clientOptions);
            connection.executor.execute(0, request);
            pending = new PendingResultWrapper(request);
          }
          // The forwarder passes the pending result through the converter into the task source,
          // and the completion listener is bound to the activity held by signInHelper.
          final ResultConverter converter = SignInClient.resultConverter;
          final TaskCompletionSource source = new TaskCompletionSource();
          final ResultForwarder forwarder = new ResultForwarder(pending, source, converter);
          pending.pendingResult.R(forwarder);
          source.task.addOnCompleteListener((Activity)signInHelper.first, new MultiDispatcher(10, signInHelper));
        }
        else {
          this.openLoginActivity(this.currentAccount.leaveType, -1);
        }
      }
      else if (!this.currentAccount.remark.equals("") && (this.currentAccount.approvalCount == 1 || this.currentAccount.approvalCount == 3 || this.currentAccount.approvalCount == 4 || this.currentAccount.approvalCount == 2)) {
        final LoginApi loginApi = new LoginApi(this.currentAccount, this.database.findSchoolByCode(this.currentAccount.slotName), this.syncManager, (MyApplication)this.getApplicationContext(), 2);
        loginApi.listener = this;
        loginApi.registerDevice(false, false);
      }
      else {
        // Any other account goes to the login screen with its leaveType as AppAccountID.
        this.openLoginActivity(this.currentAccount.leaveType, -1);
      }
    }
  }
  
  /**
   * n becomes AppAccountID and n2 becomes AccountStatus; -1 for either leaves that extra out.
   */
  public final void openLoginActivity(final int n, final int n2) {
    final Intent intent = this.getIntent();
    final Intent intent2 = new Intent((Context)this, (Class)LoginActivity.class);
    final Bundle bundle = new Bundle();
    bundle.putBoolean("DoAnimation", true);
    if (n != -1) {
      bundle.putInt("AppAccountID", n);
    }
    if (n2 != -1) {
      bundle.putInt("AccountStatus", n2);
    }
    // Shared content travels through SessionState fields: text in sessionId, an image as base64
    // JPEG in token, and a document as a temp-file URI string in userName; the bundle flags tell
    // LoginActivity which one is set.
    bundle.putBoolean("isShareContent", this.shareIntent);
    if (this.shareIntent) {
      if (this.sharedText) {
        final String stringExtra = intent.getStringExtra("android.intent.extra.TEXT");
        if (stringExtra != null) {
          SessionState.INSTANCE.sessionId = stringExtra;
          bundle.putBoolean("SharedText", this.sharedText);
        }
        else {
          // A share with no text extra is downgraded so later code treats it as having no text.
          this.sharedText = false;
          bundle.putBoolean("SharedText", false);
        }
      }
      else if (this.sharedImage) {
        final Uri uri = (Uri)intent.getParcelableExtra("android.intent.extra.STREAM");
        if (uri != null) {
          Bitmap decodeStream = null;
          int degree = 0;
          try {
            final InputStream openInputStream = this.getContentResolver().openInputStream(uri);
            decodeStream = BitmapFactory.decodeStream(openInputStream);
            // Stays 0 when opening the stream throws before this call.
            degree = ErrorListener.getRotationDegree((Context)this, uri);
            openInputStream.close();
          }
          catch (SecurityException ex) {
            ex.printStackTrace();
          }
          catch (MalformedURLException ex2) {
            ex2.printStackTrace();
          }
          catch (IOException ex3) {
            ex3.printStackTrace();
          }
          // If decoding fails an empty string is stored, yet SharedImage is still put as true.
          String encodeToString = "";
          if (decodeStream != null) {
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The image is re-encoded as JPEG at quality 50 before the base64 step.
            decodeStream.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
            encodeToString = Base64.encodeToString(byteArrayOutputStream.toByteArray(), 0);
          }
          SessionState.INSTANCE.token = encodeToString;
          bundle.putInt("rotationDegree", degree);
          bundle.putBoolean("SharedImage", this.sharedImage);
        }
        else {
          this.sharedImage = false;
          bundle.putBoolean("SharedImage", false);
        }
      }
      else if (this.sharedDocument) {
        final Uri uri2 = (Uri)intent.getParcelableExtra("android.intent.extra.STREAM");
        if (uri2 != null) {
          if (this.readSharedFile(uri2).size() > 0) {
            // writeTempFile stores the first entry's text in the cache directory, so in the
            // over-limit case the file holds the "error" marker text.
            final Uri writeTempFile = this.writeTempFile((String)this.readSharedFile(uri2).get(0));
            String string3 = null;
            // Size 1 occurs only in the over-limit case, and a failed read gives the "error"
            // marker; then the filename extra stays null and the main screen reports the error.
            if (this.readSharedFile(uri2).size() != 1 && !"error".equals(this.readSharedFile(uri2).get(0))) {
              string3 = (String)this.readSharedFile(uri2).get(1);
            }
            // String.valueOf turns a null URI from writeTempFile into the text "null".
            SessionState.INSTANCE.userName = String.valueOf(writeTempFile);
            bundle.putString("filename", string3);
            bundle.putBoolean("SharedDoc", this.sharedDocument);
          }
          else {
            bundle.putBoolean("SharedDoc", false);
          }
        }
        else {
          bundle.putBoolean("SharedDoc", false);
        }
      }
    }
    intent2.putExtras(bundle);
    this.startActivity(intent2);
    // Passing 0, 0 suppresses the transition animation, and finish removes this screen from the
    // back stack.
    this.overridePendingTransition(0, 0);
    this.finish();
  }
  
  /**
   * n, n2 and n3 become AppAccountID, AppTeacherID and AccountStatus; the remaining values go into
   * SessionState, where onRangeChanged puts the text/image/document flags in
   * expired/remembered/loggedIn, the payloads in sessionId/token/userName, the file name in
   * schoolName and the rotation in role.
   */
  public final synchronized void openMainActivity(final int n, final int n2, final int n3, final boolean b, final boolean b2, final boolean b3, final String s, final String s2, final String s3, final String s4, final int role) {
    final Intent intent = new Intent((Context)this, (Class)MainActivity.class);
    final Bundle bundle = new Bundle();
    bundle.putInt("AppAccountID", n);
    bundle.putInt("AppTeacherID", n2);
    bundle.putInt("AccountStatus", n3);
    final SessionState instance = SessionState.INSTANCE;
    instance.token = s2;
    instance.userName = s3;
    instance.sessionId = s;
    instance.schoolName = s4;
    instance.role = role;
    instance.expired = b;
    instance.remembered = b2;
    instance.loggedIn = b3;
    intent.putExtras(bundle);
    intent.setFlags(603979776);
    this.startActivity(intent);
    this.finish();
  }
  
  // Returns [base64 content, display name], or ["error"] when the file exceeds 10 MB
  public final ArrayList readSharedFile(final Uri uri) {
    // Starts as the error marker, so an IOException returns ["error", name-or-null] and the caller
    // skips the file name.
    String s = "error";
    final ContentResolver contentResolver = this.getContentResolver();
    String s3 = null;
    try {
      // The provider is asked only for the display name and size; with no row the size counts as 0
      // and the name as null, and reading still goes ahead.
      final Cursor query = contentResolver.query(uri, new String[] { "_display_name", "_size" }, (String)null, (String[])null, (String)null);
      long n;
      if (query != null && query.moveToFirst()) {
        s3 = query.getString(query.getColumnIndex("_display_name"));
        n = query.getLong(query.getColumnIndex("_size"));
        final int lastIndex = s3.lastIndexOf(".");
        if (lastIndex >= 0) {
          s3.substring(lastIndex);
        }
      }
      else {
        n = 0L;
        s3 = null;
      }
      if (query != null) {
        query.close();
      }
      // Example: a 12,000,000-byte file exceeds 10,485,760, so ["error"] is returned without
      // opening the stream.
      if (n > 10485760L) {
        final ArrayList list = new ArrayList();
        list.add("error");
        return list;
      }
      // The whole stream is copied in 1 KB chunks into memory and then base64-encoded with flag 0.
      final InputStream openInputStream = contentResolver.openInputStream(uri);
      if (openInputStream != null) {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        final byte[] b = new byte[1024];
        while (true) {
          final int read = openInputStream.read(b);
          if (read == -1) {
            break;
          }
          byteArrayOutputStream.write(b, 0, read);
        }
        final String encoded = Base64.encodeToString(byteArrayOutputStream.toByteArray(), 0);
        openInputStream.close();
        s = encoded;
      }
      else {
        // A null stream yields [null, name], and writeTempFile then returns null for that content.
        s = null;
      }
    }
    catch (IOException ex) {
      ex.printStackTrace();
      // The toast requires this method to run on a thread that can show UI.
      Toast.makeText((Context)this, (CharSequence)"Error handling file", 0).show();
    }
    final ArrayList list2 = new ArrayList();
    list2.add(s);
    list2.add(s3);
    return list2;
  }
  
  public final Uri writeTempFile(final String s) {
    // Null or empty content returns null without creating a file; otherwise a uniquely named
    // tempData*.txt is created in the cache directory and written as UTF-8.
    if (s != null && !s.isEmpty()) {
      try {
        final File file = File.createTempFile("tempData", ".txt", this.getCacheDir());
        try (final FileOutputStream out = new FileOutputStream(file)) {
          out.write(s.getBytes(StandardCharsets.UTF_8));
        }
        // The stream is closed by try-with-resources before the file URI is returned; any
        // IOException shows a toast and returns null.
        return Uri.fromFile(file);
      }
      catch (IOException ex) {
        ex.printStackTrace();
        Toast.makeText((Context)this, (CharSequence)"Error creating file from data string", 0).show();
        return null;
      }
    }
    return null;
  }
  
  public final void showPermissionDialog(final int n) {
    final AlertDialog.Builder builder = new AlertDialog.Builder((Context)this);
    String s = "";
    // Codes 1 and 2 share one message, 3, 4 and 6 each have their own, and any other code leaves
    // the message empty.
    if (n != 1) {
      if (n != 2) {
        if (n != 3) {
          if (n != 4) {
            if (n == 6) {
              s = this.getString(2131886993);
            }
          }
          else {
            s = this.getString(2131886988);
          }
        }
        else {
          s = this.getString(2131886994);
        }
      }
      else {
        s = this.getString(2131886995);
      }
    }
    else {
      s = this.getString(2131886995);
    }
    // The button listener receives the same code so that the request it triggers can be matched in
    // onRequestPermissionsResult.
    builder.setPositiveButton(2131887205, new PermissionRequestListener(this, n, this));
    builder.setMessage((CharSequence)s);
    builder.setCancelable(false);
    builder.create().show();
  }
  
  @Override
  public final void onRangeChanged(final int n, final int n2, final int leaveType) {
    if (this.shareIntent) {
      final Intent intent = this.getIntent();
      String stringExtra = null;
      String imageData = null;
      String fileUri = null;
      String fileName = null;
      int n3 = 0;
      // The same share payload as in openLoginActivity is built, but passed to openMainActivity as
      // arguments, with the image rotation carried in the role slot.
      if (this.sharedText) {
        stringExtra = intent.getStringExtra("android.intent.extra.TEXT");
        if (stringExtra == null) {
          this.sharedText = false;
        }
      }
      else if (this.sharedImage) {
        final Uri uri = (Uri)intent.getParcelableExtra("android.intent.extra.STREAM");
        if (uri != null) {
          Bitmap decodeStream = null;
          try {
            final InputStream openInputStream = this.getContentResolver().openInputStream(uri);
            decodeStream = BitmapFactory.decodeStream(openInputStream);
            n3 = ErrorListener.getRotationDegree((Context)this, uri);
            openInputStream.close();
          }
          catch (SecurityException ex) {
            ex.printStackTrace();
          }
          catch (MalformedURLException ex2) {
            ex2.printStackTrace();
          }
          catch (IOException ex3) {
            ex3.printStackTrace();
          }
          if (decodeStream != null) {
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            decodeStream.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
            imageData = Base64.encodeToString(byteArrayOutputStream.toByteArray(), 0);
          }
          else {
            // A failed decode still sends an empty image string while the image flag stays true.
            imageData = "";
          }
        }
        else {
          // A missing stream clears the flag and imageData stays null.
          this.sharedImage = false;
        }
      }
      else if (this.sharedDocument) {
        final Uri uri2 = (Uri)intent.getParcelableExtra("android.intent.extra.STREAM");
        if (uri2 != null) {
          if (this.readSharedFile(uri2).size() > 0) {
            // As in openLoginActivity, a null URI is passed on as the text "null".
            fileUri = String.valueOf(this.writeTempFile((String)this.readSharedFile(uri2).get(0)));
            if (this.readSharedFile(uri2).size() != 1 && !"error".equals(this.readSharedFile(uri2).get(0))) {
              fileName = (String)this.readSharedFile(uri2).get(1);
            }
          }
          else {
            this.openMainActivity(n, n2, leaveType, false, false, this.sharedDocument, "", "", "", "", 0);
          }
        }
      }
      this.openMainActivity(n, n2, leaveType, this.sharedText, this.sharedImage, this.sharedDocument, stringExtra, imageData, fileUri, fileName, n3);
    }
    else {
      // A normal launch passes all flags false, empty strings and role -1.
      this.openMainActivity(n, n2, leaveType, false, false, false, "", "", "", "", -1);
    }
  }
  
  @Override
  public final void onNetworkResult(final int n, final String s, final boolean b) {
    if (b) {
      final LoginApi loginApi = new LoginApi(this.currentAccount, this.database.findSchoolByCode(this.currentAccount.slotName), this.syncManager, (MyApplication)this.getApplicationContext(), 2);
      loginApi.retryCount = 1;
      loginApi.lastError = s;
      loginApi.listener = this;
      loginApi.registerDevice(false, false);
    }
    else {
      if (n == 7) {
        Toast.makeText((Context)this, (CharSequence)"Please check your network connection and try again", 1).show();
      }
      else {
        Toast.makeText((Context)this, (CharSequence)"Please try again later or try to use password to login", 1).show();
      }
      this.openLoginActivity(-1, -1);
    }
  }
  
  @Override
  public final void onCallbackReceived(final int n) {
  }
  
  @Override
  public final void onChanged(final int leaveType, final int n) {
    final ObjectHolder instance = ObjectHolder.getInstance((Activity)this.signInHelper.first);
    GoogleSignInAccount googleSignInAccount2;
    synchronized (instance) {
      googleSignInAccount2 = (GoogleSignInAccount)instance.secondary;
    }
    String c;
    if (googleSignInAccount2 != null) {
      c = googleSignInAccount2.c;
    }
    else {
      c = "";
    }
    if (c.equals("")) {
      this.signInHelper.signIn(0);
    }
    this.openLoginActivity(leaveType, n);
  }
}
