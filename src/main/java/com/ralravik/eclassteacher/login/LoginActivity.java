/*
 * Runs the login screen. onCreate reads launch extras and shared session values, sizes the logo
 * and background images to the screen, queues a school-list version request, builds the terms and
 * privacy links, wires the listeners, prefills any saved account and registers a close-app
 * receiver. A login tap resolves the typed school name through the account repository, then either
 * asks the presenter to sign in or starts a LoginApi device registration. That registration
 * reports back through onChanged, onStateChanged, onRangeChanged and onTokenResult. Google sign-in
 * runs as an activity-for-result round trip ending in onActivityResult. The progress bar and
 * setFormEnabled change together: hidden and enabled when idle, shown and disabled while a request
 * is pending.
 */
package com.ralravik.eclassteacher.login;

import app.receivers.Logger;

import app.appkey.LoginApi;
import app.appkey.ProgressListener;

import app.database.AccountDatabase;
import app.database.MessageDatabase;
import app.database.DatabaseManager;

import app.errors.StatusException;

import app.common.Equality;

import app.callbacks.LoginCallback;

import app.listeners2.LegalLinkSpan;
import app.listeners2.LoginAnimationListener;
import app.listeners2.DateLabelUpdater;
import app.listeners2.FieldFocusListener;
import app.listeners2.ErrorIconTextWatcher;
import app.listeners2.EKeyPromptDialog;

import app.listeners.TaggedClickListener;

import app.model.ServerConfig;
import app.model.SessionState;
import app.model.LeaveRecord;

import app.receivers.ActionReceiver;

import app.tasks.AppUtils;

import app.media.TaggedHolder;

import app.network.JsonBodyRequest;

import app.heartbeat.HeartBeatStore;

import app.util.MultiDispatcher;

import app.dispatch2.TaggedDelegate;

import app.ekey.EKeyListFragment;

import app.animation.IntroAnimationListener;

import app.compat.ReceiverCompat;

import app.runnable.ErrorRunnable;

import com.google.android.gms.tasks.Task;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;
import com.bumptech.glide.e_2;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.q_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import org.json.JSONException;
import org.json.JSONObject;

import app.mediapicker.ObjectHolder;
import app.signin.SignInClient;
import app.signin.SignInResult;
import app.clients.ClientFactory;

/**
 * The activity is its own click listener, progress listener and login callback, so every LoginApi
 * built below sets listener to this and reports its outcome to the callback methods of this class.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, ProgressListener, LoginCallback {
    /**
     * View references are filled by findViewById in onCreate, and every handler below assumes
     * onCreate has run.
     */
    public RelativeLayout containerLayout;
    public ImageView logoImage;
    public ImageView backgroundImage;
    public ImageView bottomImage;
    public EditText usernameEdit;
    public EditText passwordEdit;
    public TextView schoolNameText;
    public ImageButton loginImageButton;
    public TextView loginTextView;
    public TextView forgetPasswordText;
    public ImageView decorImageOne;
    public ImageView decorImageTwo;
    public ImageView decorImageThree;
    public ProgressBar progressBar;
    public TextView termsText;
    public TextView privacyText;
    public Button clearSchoolButton;
    public Button clearUsernameButton;
    public Button clearPasswordButton;
    public CoordinatorLayout coordinatorLayout;
    public RelativeLayout googleSignInLayout;
    public SignInButton googleSignInButton;

    public MyApplication app;
    /**
     * Created in onCreate with argument 5 and passed to every LoginApi this activity builds, so
     * all registrations share one instance.
     */
    public DatabaseManager accountStore;
    /**
     * Resolves schools by English name, Chinese name or code, and saved accounts by ID. Every
     * login path first tries the English name, then the Chinese name.
     */
    public AccountDatabase accountRepository;
    /**
     * Holds per-school flags, read by the two visibility helpers at the end of the class with keys
     * "Google", "LDAP" and "HideForgetPassword".
     */
    public MessageDatabase settingsStore;

    /**
     * Loaded from the AppAccountID extra, and null when that extra is absent or -1. The code
     * treats slotName as the school code, reason as the login ID and remark as the password. A
     * status of 1 sends a login tap to the presenter instead of LoginApi.
     */
    public LeaveRecord savedAccount;
    public TranslateAnimation topLoopAnimation;
    public TranslateAnimation topOnceAnimation;
    public TranslateAnimation bottomLoopAnimation;
    public TranslateAnimation bottomOnceAnimation;
    public AnimationSet topAnimationSet;
    public AnimationSet bottomAnimationSet;
    /**
     * The start and end offsets are both -0.075 of the parent height. The loop animations hold the
     * images at that offset, and the once animations slide them there from 0.
     */
    public final float translateStart = -0.075f;
    public final float translateEnd = -0.075f;
    /**
     * Duration of the intro slide in milliseconds. onCreate sets it to 0 unless the DoAnimation
     * extra is true, so the once animations then end at once.
     */
    public int animationDuration = 1500;
    /**
     * Registered at the end of onCreate and unregistered in onDestroy. The two calls must stay
     * paired.
     */
    public ActionReceiver closeAppReceiver;
    /**
     * Picks the success branch in onRangeChanged: when true, the shared content values are written
     * back to SessionState before MainActivity starts.
     */
    public boolean isShareContent = false;

    /**
     * Its first value is cast to Activity for the Google sign-in flow and the ObjectHolder lookup.
     * Its second value is set to this activity in onCreate.
     */
    public TaggedHolder loginPresenter;

    // Shared intent data
    public String sharedUserId = null;
    public String sharedAccountName = null;
    public String sharedTeacherName = null;
    /**
     * Stays 0 unless the rotationDegree extra is present. The extras reads below pass the current
     * field values as defaults.
     */
    public int sharedRotationDegree = 0;
    public String sharedFileName = null;
    public boolean sharedTextFlag = false;
    public boolean sharedImageFlag = false;
    public boolean sharedDocFlag = false;

    /**
     * Maps a status code to a localized message shown as a long toast. Codes 2, 3, 4 and 7 are
     * mapped. For code 7, the message variant depends on whether the application tags contain "T".
     * onCreate calls this with the AccountStatus extra, and onChanged calls it with the status it
     * receives.
     */
    public final void showLoginError(int errorCode) {
        String errorString = "";
        switch (errorCode) {
            case 2:
                errorString = getString(R.string.error_school_name_or_login_id);
                break;
            case 3:
                errorString = getString(R.string.error_connect_wifi);
                break;
            case 4:
                errorString = getString(R.string.error_same_device_already_exist);
                break;
            case 7:
                if (MyApplication.tags.contains("T")) {
                    errorString = getString(R.string.error_unable_to_connect_t);
                } else {
                    errorString = getString(R.string.error_unable_to_connect);
                }
                break;
            default:
                break;
        }
        int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(getApplicationContext(), errorString, duration);
        toast.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        q_2.a(this);
        // A normal login is assumed until the isShareContent extra says otherwise.
        isShareContent = false;
        setContentView(R.layout.activity_login);

        app = (MyApplication) this.getApplicationContext();

        // Must exist before the prefill step further down, because updateGoogleSignInVisibility
        // reads flags from it.
        settingsStore = new MessageDatabase((MyApplication) getApplicationContext(), 5);

        setTaskDescription(e_2.I());

        //Get initial value first
        int appAccountID = -1;
        int accountStatus = -1;
        Bundle retrievedExtras = getIntent().getExtras();
        // Stays false when the intent has no extras, which sets the intro animation duration to 0.
        Boolean receivedBool = false;
        if (retrievedExtras != null) {
            receivedBool = retrievedExtras.getBoolean("DoAnimation");
            appAccountID = retrievedExtras.getInt("AppAccountID", -1);
            accountStatus = retrievedExtras.getInt("AccountStatus", -1);
            isShareContent = retrievedExtras.getBoolean("isShareContent", false);

            // Retrieve shared data from SessionState
            SessionState session = SessionState.INSTANCE;
            sharedAccountName = session.sessionId;
            sharedTextFlag = retrievedExtras.getBoolean("SharedText", sharedTextFlag);
            sharedImageFlag = retrievedExtras.getBoolean("SharedImage", sharedImageFlag);
            sharedUserId = session.token;
            sharedRotationDegree = retrievedExtras.getInt("rotationDegree", sharedRotationDegree);
            sharedDocFlag = retrievedExtras.getBoolean("SharedDoc", sharedDocFlag);
            sharedFileName = retrievedExtras.getString("filename", sharedFileName);
            sharedTeacherName = session.userName;
        }
        if (!receivedBool) {
            animationDuration = 0;
        }

        containerLayout = findViewById(R.id.loginContainer);
        RelativeLayout loginRootLayout = findViewById(R.id.loginRootLayout);
        logoImage = findViewById(R.id.logoImage);
        schoolNameText = findViewById(R.id.schoolNameTextView);
        usernameEdit = findViewById(R.id.loginIDEditText);
        passwordEdit = findViewById(R.id.passwordTextView);
        loginImageButton = findViewById(R.id.loginImageBtn);
        backgroundImage = findViewById(R.id.backgroundImage);
        loginTextView = findViewById(R.id.loginTextView);
        decorImageOne = findViewById(R.id.backgroundDecorImageOne);
        decorImageTwo = findViewById(R.id.backgroundDecorImageTwo);
        decorImageThree = findViewById(R.id.backgroundDecorImageThree);
        progressBar = findViewById(R.id.loginProgressBar);
        forgetPasswordText = findViewById(R.id.forgetPasswordTV);
        ScrollView horizontalScrollView = findViewById(R.id.horizontalScrollView);
        ImageView universityLogoImage = findViewById(R.id.universityLogoImage);
        TextView versionNumText = findViewById(R.id.versionNumberText);
        versionNumText.setText("v1.73.a.hw.25.11.24");
        bottomImage = findViewById(R.id.bottomImage);
        termsText = findViewById(R.id.termsTextView);
        privacyText = findViewById(R.id.privacyTextView);
        clearSchoolButton = findViewById(R.id.clearSchoolBtn);
        clearUsernameButton = findViewById(R.id.clearUsernameBtn);
        clearPasswordButton = findViewById(R.id.clearPwdBtn);
        coordinatorLayout = findViewById(R.id.loginCoordinatorLayout);
        RelativeLayout loginContentLayout = findViewById(R.id.loginContentLayout);
        googleSignInLayout = findViewById(R.id.googleSignInLayout);
        googleSignInButton = findViewById(R.id.googleSignInButton);

        //Match the school name text size to the login ID field
        float editTextSize = usernameEdit.getTextSize();
        // getTextSize returns pixels, but setTextSize(float) takes scaled pixels, so dividing by
        // scaledDensity converts the value. For example, 42 px at scaledDensity 3.0 becomes 14 sp,
        // matching the login ID field.
        float density = getApplicationContext().getResources().getDisplayMetrics().scaledDensity;
        schoolNameText.setTextSize(editTextSize / density);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Default scale for both images. The branches below may replace it.
        float scaleSize = 1.3f;

        // Adjust the padding of backgroundImage based on screen height
        float densityFactor = getResources().getDisplayMetrics().density;

        // On large panels with density at most 3, top padding is 10% of the height plus 200 px,
        // and the scale stays 1.3. For example, heightPixels 2560 gives 256 + 200 = 456 px.
        if (metrics.heightPixels > 2000 && metrics.widthPixels > 1500 && densityFactor <= 3.0f) {
            backgroundImage.setPadding(0, (int) (metrics.heightPixels * 0.1f + 200), 0, 0);
            logoImage.setPadding(0, (int) (metrics.heightPixels * 0.1f + 200), 0, 0);
        } else {
            float paddingFactor = 0.1f;

            // Density tiers pick the scale and the padding fraction. At density 1.5 or less: scale
            // 1.6, padding 5%. At density 2.0 and height up to 1280: scale 1.3, alternate
            // drawables, padding 10%, so 1280 px gives 128 px. At density 2.0 and height up to
            // 1440: scale 1.55, padding 5%, so 1400 px gives 70 px. At density up to 3.0: scale
            // 1.6, padding 10%. Above 3.0: scale 1.8, padding 10%.
            if (densityFactor <= 1.5) {
                scaleSize = 1.6f;
                paddingFactor = 0.05f;
            } else if (densityFactor <= 2.0 && metrics.heightPixels <= 1280) {
                scaleSize = 1.3f;
                backgroundImage.setImageDrawable(getResources().getDrawable(R.drawable.background));
                logoImage.setImageDrawable(getResources().getDrawable(R.drawable.logo4));
            } else if (densityFactor <= 2.0 && metrics.heightPixels <= 1440) {
                scaleSize = 1.55f;
                paddingFactor = 0.05f;
            } else if (densityFactor <= 3.0) {
                scaleSize = 1.6f;
            } else {
                scaleSize = 1.8f;
            }

            backgroundImage.setPadding(0, (int) (metrics.heightPixels * paddingFactor), 0, 0);
            logoImage.setPadding(0, (int) (metrics.heightPixels * paddingFactor), 0, 0);
        }

        // Both images get the same scale on both axes, so their relative layout is kept.
        logoImage.setScaleX(scaleSize);
        logoImage.setScaleY(scaleSize);
        backgroundImage.setScaleX(scaleSize);
        backgroundImage.setScaleY(scaleSize);

        // The intro animations are built only when the tags lack "T". Otherwise all six animation
        // fields stay null.
        if (!MyApplication.tags.contains("T")) {
            //Create animation for top images
            topLoopAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT,
                    0.0f, TranslateAnimation.RELATIVE_TO_PARENT,
                    0.0f, TranslateAnimation.RELATIVE_TO_PARENT,
                    translateStart, TranslateAnimation.RELATIVE_TO_PARENT,
                    translateStart);
            topLoopAnimation.setDuration(1000);
            topLoopAnimation.setRepeatCount(Animation.INFINITE);

            // Slides from 0 to -7.5% of the parent height over animationDuration. Its listener is
            // given this activity and the value 2.
            topOnceAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT,
                    0.0f, TranslateAnimation.RELATIVE_TO_PARENT,
                    0.0f, TranslateAnimation.RELATIVE_TO_PARENT,
                    0.0f, TranslateAnimation.RELATIVE_TO_PARENT,
                    translateStart);
            topOnceAnimation.setDuration(animationDuration);
            topOnceAnimation.setAnimationListener(new IntroAnimationListener(this, 2));

            //Create animation for bottom images
            bottomLoopAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT,
                    0.0f, TranslateAnimation.RELATIVE_TO_PARENT,
                    0.0f, TranslateAnimation.RELATIVE_TO_PARENT,
                    translateEnd, TranslateAnimation.RELATIVE_TO_PARENT,
                    translateEnd);
            bottomLoopAnimation.setDuration(1000);
            bottomLoopAnimation.setRepeatCount(Animation.INFINITE);

            // Holds only the bottom loop animation and is handed to the listener of the bottom
            // once animation, which receives this activity and the set.
            AnimationSet aSet = new AnimationSet(false);
            aSet.addAnimation(bottomLoopAnimation);

            bottomOnceAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT,
                    0.0f, TranslateAnimation.RELATIVE_TO_PARENT,
                    0.0f, TranslateAnimation.RELATIVE_TO_PARENT,
                    0.0f, TranslateAnimation.RELATIVE_TO_PARENT,
                    translateEnd);
            bottomOnceAnimation.setDuration(animationDuration);
            bottomOnceAnimation.setAnimationListener(new LoginAnimationListener(this, aSet ));

            // AnimationSet(false) lets each child keep its own interpolator. Each set holds only
            // the matching once animation.
            topAnimationSet = new AnimationSet(false);
            topAnimationSet.addAnimation(topOnceAnimation);

            bottomAnimationSet = new AnimationSet(false);
            bottomAnimationSet.addAnimation(bottomOnceAnimation);
        }

        //Get cached school list version
        int cachedSchoolVersion = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).getInt("SCHOOLVERSION", 0);

        //Get school info
        JSONObject postContent;
        // If building the JSON fails, postContent becomes null and the request is still queued
        // with that null body.
        try {
            postContent = new JSONObject();
            postContent.put("RequestMethod", "getSchoolListVersionWithNewSchoolData");
            postContent.put("AppSchoolListVersion", cachedSchoolVersion);
            postContent.put("AppName", "TeacherApp");
            postContent.put("AppOS", "Android");
        } catch (JSONException e) {
            e.printStackTrace();
            postContent = null;
        }
        String url = "https://apps-lb.example/webserviceapi/";
        // The response goes to a TaggedDelegate with tag 21, and errors go to a DateLabelUpdater.
        TaggedDelegate responseListener = new TaggedDelegate(21, this);
        DateLabelUpdater errorListener = new DateLabelUpdater(this);
        JsonBodyRequest jsonObjectRequest = new JsonBodyRequest(url, postContent, responseListener, errorListener, 0);
        // The forgot-password request in onClick sets a retry policy with the same three
        // arguments.
        jsonObjectRequest.retryPolicy = new L1.e_2(1.0F, 20000, 1);

        // Queued on the loader of the TaggedHolder singleton, which is not loginPresenter (created
        // later in this method).
        TaggedHolder.getInstance(this.getApplicationContext()).getLoader().add(jsonObjectRequest);

        //Set up terms text with links
        String termsTemp = String.format(getString(R.string.terms_format), getString(R.string.terms), getString(R.string.privacy));
        SpannableString styledTermsString = new SpannableString(termsTemp);
        // A LegalLinkSpan built with 0 covers the terms text, and one built with 1 covers the
        // privacy text.
        LegalLinkSpan clickableTermsText = new LegalLinkSpan(this, 0);
        int termsStart = termsTemp.indexOf(getString(R.string.terms));
        int termsEnd = termsStart + getString(R.string.terms).length();
        styledTermsString.setSpan(clickableTermsText, termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        LegalLinkSpan clickablePrivacyText = new LegalLinkSpan(this, 1);
        int privacyStart = termsTemp.indexOf(getString(R.string.privacy));
        int privacyEnd = privacyStart + getString(R.string.privacy).length();
        styledTermsString.setSpan(clickablePrivacyText, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without a LinkMovementMethod, taps on the text view are not passed to the spans.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        termsText.setText(styledTermsString, TextView.BufferType.SPANNABLE);
        termsText.setLinkTextColor(Color.BLACK);
        // A transparent highlight stops the span area from flashing a background color when
        // tapped.
        termsText.setHighlightColor(Color.TRANSPARENT);
        privacyText.setLinkTextColor(Color.WHITE);
        privacyText.setHighlightColor(Color.TRANSPARENT);

        //Configure google sign in button
        googleSignInButton.setSize(SignInButton.SIZE_STANDARD);
        // Child 0 of the SignInButton is treated as its label. Both sides get the smaller
        // horizontal padding; left 24 and right 16 become 16 and 16.
        View googleSignInLabelView = googleSignInButton.getChildAt(0);
        int minPadding = Math.min(googleSignInLabelView.getPaddingLeft(), googleSignInLabelView.getPaddingRight());
        googleSignInLabelView.setPadding(minPadding, googleSignInLabelView.getPaddingTop(), minPadding, googleSignInLabelView.getPaddingBottom());
        // The label text is replaced only when that child is a TextView.
        if (googleSignInLabelView instanceof TextView) {
            TextView googleSignInButtonText = (TextView) googleSignInLabelView;
            googleSignInButtonText.setText(getString(R.string.google_sign_in));
        }

        //Configure version number
        TextView versionTextView = findViewById(R.id.versionNumberText);
        if (versionTextView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                versionTextView.post(new ErrorRunnable(this, versionTextView,9));
            }
        }

        //Initialize instances
        accountStore = new DatabaseManager(5);
        accountRepository = new AccountDatabase(getApplicationContext());
        loginPresenter = new TaggedHolder(this);
        loginPresenter.second = this;

        //OnClick listeners
        loginImageButton.setOnClickListener(this);
        loginTextView.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        clearSchoolButton.setOnClickListener(this);
        clearUsernameButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        googleSignInButton.setOnClickListener(this);

        //OnFocus listeners
        usernameEdit.setOnFocusChangeListener(new FieldFocusListener(this, 0));

        passwordEdit.setOnFocusChangeListener(new FieldFocusListener(this, 1));

        // School name taps go to TaggedClickListener with tag 1, not to onClick.
        schoolNameText.setOnClickListener(new TaggedClickListener(1, this));

        usernameEdit.addTextChangedListener(new ErrorIconTextWatcher(this, 0));
        passwordEdit.addTextChangedListener(new ErrorIconTextWatcher(this, 1));

        //Fill in account if passed
        if (appAccountID != -1) {
            savedAccount = accountRepository.findAccount(appAccountID);
        } else {
            savedAccount = null;
        }

        if (savedAccount != null) {
            // The school is found by the code stored in slotName. The name shown is the English
            // one when e_2.F() returns "en", and the Chinese one otherwise.
            ServerConfig savedUrlObject = accountRepository.findSchoolByCode(savedAccount.slotName);
            String schoolName = "";
            if (e_2.F().equals("en")) {
                schoolName = savedUrlObject.englishName;
            } else {
                schoolName = savedUrlObject.chineseName;
            }
            schoolNameText.setText(schoolName);
            usernameEdit.setText(savedAccount.reason);
            passwordEdit.setText(savedAccount.remark);

            //Get available login method
            updateGoogleSignInVisibility(savedUrlObject, schoolName);
        }

        // Shows any status the launching intent supplied, after the form has been prefilled.
        if (accountStatus != -1) {
            showLoginError(accountStatus);
        }

        //Register receiver to close app
        closeAppReceiver = new ActionReceiver(4, this);
        IntentFilter closeAppFilter = new IntentFilter();
        closeAppFilter.addAction("com.ralravik.eclassteacher.CloseApplication");
        // API 34 and above register through ReceiverCompat. Older versions call registerReceiver
        // directly with the same receiver and filter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ReceiverCompat.registerReceiver(this, closeAppReceiver, closeAppFilter);
        } else {
            registerReceiver(closeAppReceiver, closeAppFilter);
        }

        // The progress bar starts hidden. The logo runs the bottom set and the background runs the
        // top set.
        progressBar.setVisibility(View.GONE);
        logoImage.startAnimation(bottomAnimationSet);
        backgroundImage.startAnimation(topAnimationSet);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate.
        unregisterReceiver(closeAppReceiver);
    }

    /**
     * Enables or disables the school, login ID, password and login image button, and sets the text
     * of the first three to black or gray. The clear, forgot-password and Google buttons are not
     * changed.
     */
    public final void setFormEnabled(boolean enabled) {
        ArrayList tags = MyApplication.tags;
        schoolNameText.setEnabled(enabled);
        usernameEdit.setEnabled(enabled);
        passwordEdit.setEnabled(enabled);
        loginImageButton.setEnabled(enabled);

        int elementColor;
        if (enabled) {
            elementColor = Color.BLACK;
        } else {
            elementColor = getResources().getColor(R.color.dark_gray_9C9C9C);
        }

        schoolNameText.setTextColor(elementColor);
        usernameEdit.setTextColor(elementColor);
        passwordEdit.setTextColor(elementColor);
    }

    // LoginApi delegate
    @Override
    public final void onChanged(int responseCode, int accountStatus) {
        // The stored Google account is read from the ObjectHolder singleton while holding that
        // instance's lock.
        ObjectHolder signInStore = ObjectHolder.getInstance((Activity) loginPresenter.first);
        GoogleSignInAccount account = null;
        synchronized(signInStore)
        {
            account = (GoogleSignInAccount) signInStore.secondary;
        }

        // A missing account gives an empty string, so signIn(0) runs only when a stored account
        // has a non-empty c value.
        String googleEmail = account != null ? account.c : "";
        boolean isSignedIn = !googleEmail.equals("");
        if (isSignedIn) {
            loginPresenter.signIn(0);
        }
        // Whatever the branch, the error toast is shown and the form is restored for another try.
        showLoginError(accountStatus);
        progressBar.setVisibility(View.GONE);
        setFormEnabled(true);
    }

    @Override
    public final void onStateChanged(int state) {
        // State 0 only resets the form. State 2 retries registration with the current form values.
        // Any other state is ignored.
        if (state == 0) {
            progressBar.setVisibility(View.GONE);
            setFormEnabled(true);
        } else if (state == 2) {
            String schoolName = schoolNameText.getText().toString();
            // Assumes the school name still resolves; if neither lookup finds it, configObj is
            // null and the next line throws.
            ServerConfig configObj = accountRepository.findSchoolByEnglishName(schoolName);
            if (configObj == null) {
                configObj = accountRepository.findSchoolByChineseName(schoolName);
            }
            LeaveRecord newAccount = new LeaveRecord(usernameEdit.getText().toString(), passwordEdit.getText().toString(), configObj.schoolCode, 0);
            // Mode 1 with a fresh account of status 0, the same path as a first-time login, but
            // registerDevice gets false for both arguments.
            LoginApi isAdded = new LoginApi(newAccount, configObj, accountStore, (MyApplication) getApplicationContext(), 1);
            isAdded.listener = this;
            isAdded.registerDevice(false, false);
        }
    }

    @Override
    public final void onRangeChanged(int userID, int roleBits, int accountCount) {
        // Success
        if (accountCount == 1) {
            if (isShareContent) {
                boolean sharedTextFlag = this.sharedTextFlag;
                boolean sharedImageFlag = this.sharedImageFlag;
                boolean sharedDocFlag = this.sharedDocFlag;
                String sharedAccountName = this.sharedAccountName;
                String sharedUserId = this.sharedUserId;
                String sharedTeacherName = this.sharedTeacherName;
                String sharedFileName = this.sharedFileName;
                int sharedRotationDegree = this.sharedRotationDegree;
                // The field-to-session pairings must stay as written, because onCreate reads
                // sessionId, token and userName back from these same SessionState fields.
                synchronized (this) {
                    final ArrayList tagList = MyApplication.tags;
                    Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
                    Bundle toPut = new Bundle();
                    toPut.putInt("AppAccountID", userID);
                    toPut.putInt("AppTeacherID", roleBits);
                    toPut.putInt("AccountStatus", accountCount);

                    // Save shared data to SessionState
                    SessionState session = SessionState.INSTANCE;
                    session.token = sharedUserId;
                    session.userName = sharedTeacherName;
                    session.sessionId = sharedAccountName;
                    session.schoolName = sharedFileName;
                    session.role = sharedRotationDegree;
                    session.expired = sharedTextFlag;
                    session.remembered = sharedImageFlag;
                    session.loggedIn = sharedDocFlag;

                    mainIntent.putExtras(toPut);
                    // SINGLE_TOP together with CLEAR_TOP clears any activities above an existing
                    // MainActivity and hands it this intent, rather than stacking a second copy.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mainIntent);
                    finish();
                }
            } else {
                Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
                // The account and teacher IDs go under the keys AppAccountID and AppTeacherID, the
                // same keys the share branch writes by hand.
                Bundle toPut = AppUtils.createIdBundle(userID, "AppAccountID", roleBits, "AppTeacherID");
                toPut.putInt("AccountStatus", accountCount);
                mainIntent.putExtras(toPut);
                startActivity(mainIntent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                // Finishing removes the login screen, so Back from MainActivity does not return to
                // it.
                finish();
            }
        } else {
            progressBar.setVisibility(View.GONE);
            setFormEnabled(true);
        }
    }

    @Override
    public final void onTokenResult(int retryCount, String errorType, boolean shouldRetry) {
        // On retry, an account with empty login ID and password and status 1 is registered for the
        // same school. retryCount is set to 1 and lastError carries the error type received here.
        if (shouldRetry) {
            String schoolName = schoolNameText.getText().toString();
            // Same precondition as onStateChanged: the school name must still resolve, or
            // configObj is null.
            ServerConfig configObj = accountRepository.findSchoolByEnglishName(schoolName);
            if (configObj == null) {
                configObj = accountRepository.findSchoolByChineseName(schoolName);
            }
            LeaveRecord newAccount = new LeaveRecord("", "", configObj.schoolCode, 1);
            LoginApi apHandler = new LoginApi(newAccount, configObj, accountStore, (MyApplication) getApplicationContext(),1);
            apHandler.retryCount = 1;
            apHandler.lastError = errorType;
            apHandler.listener = this;
            apHandler.registerDevice(false, false);
        } else {
            progressBar.setVisibility(View.GONE);
            setFormEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        // Hides the soft keyboard before any button action, so toasts and the progress bar are not
        // covered.
        View currentFocus = this.getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }

        if (view.getId() == R.id.loginImageBtn || view.getId() == R.id.loginTextView) {
            // Every rejection path below hides the progress bar and re-enables the form.
            // Successful paths leave both to the callbacks.
            progressBar.setVisibility(View.VISIBLE);
            setFormEnabled(false);
            // Try to login
            String userName = usernameEdit.getText().toString();
            String password = passwordEdit.getText().toString();
            String schoolName = schoolNameText.getText().toString();

            Context context = app;
            SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
            boolean isContainForeverValidEKey = sharedPreferences.getBoolean("isContainForeverValidEKey", false);
            ConnectivityManager cm =
                    (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            // Offline, with the stored isContainForeverValidEKey flag set, the eKey prompt is
            // shown. The checks below still run afterward.
            if (network == null && isContainForeverValidEKey) {
                EKeyPromptDialog eKeyPromptDialog = new EKeyPromptDialog();
                eKeyPromptDialog.loginCallback = new DateLabelUpdater(this);
                eKeyPromptDialog.S0(k(), null);
            }

            //Check if school url is found
            ServerConfig schoolUrlObject = accountRepository.findSchoolByEnglishName(schoolName);
            if (schoolUrlObject == null) {
                schoolUrlObject = accountRepository.findSchoolByChineseName(schoolName);
            }

            if (schoolUrlObject == null) {
                //Show invalid school name toast
                Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.error_school_name), Toast.LENGTH_LONG);
                toast.show();

                progressBar.setVisibility(View.GONE);
                setFormEnabled(true);
            } else if (userName.equals("") || password.equals("")) {
                //Show invalid empty string toast
                Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.error_school_name), Toast.LENGTH_LONG);
                toast.show();
                progressBar.setVisibility(View.GONE);
                setFormEnabled(true);
            } else if (savedAccount != null && schoolUrlObject.schoolCode.equals(savedAccount.slotName) && userName.equals(savedAccount.reason)) {
                if (savedAccount.status == 1) {
                    loginPresenter.signIn(2);
                } else {
                    //Replace saved password with the new one
                    savedAccount.remark = password;
                    LoginApi apiProvider = new LoginApi(savedAccount, schoolUrlObject, accountStore, (MyApplication) getApplicationContext(),2);
                    apiProvider.listener = this;
                    apiProvider.registerDevice(false, true);
                }
            } else {
                // A different account still goes to the presenter when the saved one has status 1.
                // Otherwise a new record with status 0 registers in mode 1.
                if (savedAccount != null && savedAccount.status == 1) {
                    loginPresenter.signIn(2);
                } else {
                    LeaveRecord newAccount = new LeaveRecord(userName, password, schoolUrlObject.schoolCode, 0);
                    LoginApi apiHandler = new LoginApi(newAccount, schoolUrlObject, accountStore, (MyApplication) getApplicationContext(),1);
                    apiHandler.listener = this;
                    apiHandler.registerDevice(false, true);
                }
            }
        } else if (view.getId() == R.id.forgetPasswordTV) {
            //Check school name
            if (schoolNameText.getText().toString().equals("")) {
                String errorString = getString(R.string.error_school_name);
                Toast
                        .makeText(getApplicationContext(), errorString, Toast.LENGTH_LONG)
                        .show();
            } else {
                // The link stays disabled while the request is pending. It is re-enabled here only
                // when the school is not found.
                forgetPasswordText.setEnabled(false);
                //Construct post content
                JSONObject postContent = new JSONObject();
                try {
                    // The request method is nested in its own object under the eClassRequest key,
                    // not at the top level of the body.
                    JSONObject eClassRequestObject = new JSONObject();
                    eClassRequestObject.put("RequestMethod", "ForgetPasswordVersion");
                    postContent.put("eClassRequest", eClassRequestObject);
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
                postContent.toString();
                ArrayList tags = MyApplication.tags;
                ServerConfig urlObject = accountRepository.findSchoolByEnglishName(schoolNameText.getText().toString());
                if (urlObject == null) {
                    urlObject = accountRepository.findSchoolByChineseName(schoolNameText.getText().toString());
                }

                if (urlObject == null) {
                    //Show invalid school name toast
                    String errorString = getString(R.string.error_school_name);
                    Toast
                            .makeText(getApplicationContext(), errorString, Toast.LENGTH_LONG)
                            .show();
                    forgetPasswordText.setEnabled(true);
                } else {
                    // Posted to the school's base URL plus the API path. Both the success and
                    // error handlers are built with tag 19 and this activity.
                    JsonBodyRequest jsonObjectRequest = new JsonBodyRequest(urlObject.baseUrl + "eclassappapi/index.php", postContent, new HeartBeatStore(19, this), new MultiDispatcher(19, this), 0);
                    jsonObjectRequest.retryPolicy = new L1.e_2(1.0F, 20000, 1);
                    AppUtils.addToRequestQueue(app, jsonObjectRequest);
                }
            }
        } else if (view.getId() == R.id.clearSchoolBtn) {
            // The clear buttons only empty their field. The Google and forgot-password visibility
            // set for the previous school is left as is.
            schoolNameText.setText("");
        } else if (view.getId() == R.id.clearUsernameBtn) {
            usernameEdit.setText("");
        } else if (view.getId() == R.id.clearPwdBtn) {
            passwordEdit.setText("");
        } else if (view.getId() == R.id.googleSignInButton) {
            ConnectivityManager cm =
                    (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            // Google sign-in needs an active network. Without one, only a toast is shown and the
            // form stays enabled.
            if (network != null) {
                progressBar.setVisibility(View.VISIBLE);
                TaggedHolder presenter = this.loginPresenter;

                //Build sign-in options that request the server client ID
                GoogleSignInOptions defaultOptions = GoogleSignInOptions.k;
                new HashSet<>();
                new HashMap<>();
                Equality.checkNotNull(defaultOptions);
                HashSet scopes = new HashSet<>(defaultOptions.b);
                String existingClientId = defaultOptions.g;
                Account selectedAccount = defaultOptions.c;
                String hostedDomain = defaultOptions.h;
                HashMap extensions = GoogleSignInOptions.d(defaultOptions.i);
                String sessionId = defaultOptions.j;
                Equality.checkNotEmpty("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com");
                Equality.checkArgument("two different server client ids provided",
                        existingClientId == null
                        || existingClientId.equals("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"));
                // Scope l is added. n is dropped when o is present. m is added when there is no
                // account or the scope set is not empty.
                scopes.add(GoogleSignInOptions.l);
                if (scopes.contains(GoogleSignInOptions.o)) {
                    Scope redundantScope = GoogleSignInOptions.n;
                    if (scopes.contains(redundantScope)) {
                        scopes.remove(redundantScope);
                    }
                }
                if (selectedAccount == null || !scopes.isEmpty()) {
                    scopes.add(GoogleSignInOptions.m);
                }
                GoogleSignInOptions signInOptions = new GoogleSignInOptions(3, new ArrayList<>(scopes), selectedAccount, true, defaultOptions.e, defaultOptions.f,
                        "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com", hostedDomain, extensions, sessionId);

                //Pick the sign-in intent for the available implementation
                Activity hostActivity = (Activity) presenter.first;
                SignInClient signInClient = ClientFactory.create(hostActivity.getApplicationContext(), signInOptions);
                // The mode minus one selects the intent. Mode 3 (index 2) gives the fallback
                // intent with the APPAUTH_SIGN_IN action. Mode 4 (index 3) gives the plain intent.
                // Modes 1 and 2 get the NO_IMPL action. Mode 0 throws.
                int implementation = signInClient.getMode();
                int implementationIndex = implementation - 1;
                if (implementation == 0) {
                    throw null;
                }
                Object clientOptions = signInClient.options;
                Context clientContext = signInClient.context;
                Intent signInIntent;
                if (implementationIndex != 2) {
                    if (implementationIndex != 3) {
                        GoogleSignInOptions clientSignInOptions = (GoogleSignInOptions) clientOptions;
                        Object[] logArgs = new Object[0];
                        z4.j_2.a.m("getNoImplementationSignInIntent()", logArgs);
                        signInIntent = z4.j_2.a(clientContext, clientSignInOptions);
                        signInIntent.setAction("com.google.android.gms.auth.NO_IMPL");
                    } else {
                        signInIntent = z4.j_2.a(clientContext, (GoogleSignInOptions) clientOptions);
                    }
                } else {
                    GoogleSignInOptions clientSignInOptions = (GoogleSignInOptions) clientOptions;
                    Object[] logArgs = new Object[0];
                    z4.j_2.a.m("getFallbackSignInIntent()", logArgs);
                    signInIntent = z4.j_2.a(clientContext, clientSignInOptions);
                    signInIntent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                }
                // Request code 5 must match the Google branch in onActivityResult. The form is
                // disabled only after the intent is launched.
                hostActivity.startActivityForResult(signInIntent, 5);
                setFormEnabled(false);
            } else {
                Toast toast = Toast.makeText(LoginActivity.this, getString(R.string.error_connect_wifi), Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with resultCode 1 is read as carrying a school_name extra, whatever the
        // request code. data must not be null here, and both helpers then resolve the new school
        // by name.
        if (resultCode == 1) {
            String schoolName = data.getStringExtra("school_name");
            schoolNameText.setText(schoolName);
            updateGoogleSignInVisibility(null,schoolName);
            updateForgetPasswordVisibility(schoolName);
        }
        switch (requestCode) {
            case 4: //eKeyFragment
                String eKeyFragmentString = "eKeyFragment";
                // Request 4 is passed on only when a fragment tagged eKeyFragment exists and its
                // e0() returns true.
                EKeyListFragment eKeyFragment = (EKeyListFragment) k().C(eKeyFragmentString);
                if (eKeyFragment != null) {
                    if (eKeyFragment.e0()) {
                        eKeyFragment.g0(requestCode, resultCode, data);
                    }
                }
                break;
            case 5: //Handle Google sign-in result
                progressBar.setVisibility(View.VISIBLE);
                Logger signInLogger = z4.j_2.a;
                Status defaultStatus = Status.h;
                SignInResult result;
                // No data gives status h with no account. An account in the data gives status f
                // with that account. Data without an account uses the googleSignInStatus extra, or
                // h when that extra is missing.
                if (data == null) {
                    result = new SignInResult(null, defaultStatus);
                } else {
                    Status status = data.getParcelableExtra("googleSignInStatus");
                    GoogleSignInAccount googleSignInAccount = data.getParcelableExtra("googleSignInAccount");
                    if (googleSignInAccount == null) {
                        result = new SignInResult(null, status != null ? status : defaultStatus);
                    } else {
                        result = new SignInResult(googleSignInAccount, Status.f);
                    }

                }
                Status status = result.a;
                GoogleSignInAccount account;
                Task task;
                // An account counts only when status.c() is true. Any other case becomes a Task
                // failed with the StatusException built from the status.
                if (status.c() && (account = result.b) != null) {
                    task = e_2.B(account);
                } else {
                    StatusException signInError = Equality.fromStatus(status);
                    task = new Task();
                    task.h(signInError);
                }
                // The presenter gets a Task in either case and handles both success and failure.
                loginPresenter.handleSignInResult(task);
                break;
        }
    }

    /**
     * Resolves the school by name when no config is passed. The Google layout is shown only when
     * the school's Google flag is exactly "1". Any other value, or a missing flag, hides it. The
     * school must resolve, or urlObject.schoolCode throws.
     */
    public final void updateGoogleSignInVisibility(ServerConfig urlObject, String schoolName)  {
        if (urlObject == null) {
            urlObject = accountRepository.findSchoolByEnglishName(schoolName);
            if (urlObject == null) {
                urlObject = accountRepository.findSchoolByChineseName(schoolName);
            }
        }
        String googleSignIn = settingsStore.getSchoolFlag(urlObject.schoolCode, "Google");
        if (googleSignIn != null) {
            if (googleSignIn.equals("1")) {
                googleSignInLayout.setVisibility(View.VISIBLE);
            } else {
                googleSignInLayout.setVisibility(View.GONE);
            }
        } else {
            googleSignInLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs two passes: the LDAP flag, then the HideForgetPassword flag. Each pass sets the
     * visibility outright, so the second pass decides what stays on screen. Within each pass, the
     * settings store flag comes first, then a shared preference, with "1" meaning hidden.
     */
    public final void updateForgetPasswordVisibility(String schoolName)  {
        ServerConfig urlObject = accountRepository.findSchoolByEnglishName(schoolName);
        if (urlObject == null) {
            urlObject = accountRepository.findSchoolByChineseName(schoolName);
        }
        String hideForget = settingsStore.getSchoolFlag(urlObject.schoolCode, "LDAP");
        String schoolCode = urlObject.schoolCode;
        if (hideForget != null) {
            if (hideForget.equals("1")) {
                forgetPasswordText.setVisibility(View.GONE);
            } else {
                forgetPasswordText.setVisibility(View.VISIBLE);
            }
        } else {
            Context context = app;
            // Falls back to the key schoolCode + "_ldapClient" in MyPrefsFile. For example, code
            // ABC reads ABC_ldapClient, and a missing key gives "0", which shows the link.
            hideForget = context.getSharedPreferences("MyPrefsFile", MODE_PRIVATE).getString(schoolCode + "_ldapClient", "0");
            if (hideForget.equals("1")) {
                forgetPasswordText.setVisibility(View.GONE);
            } else {
                forgetPasswordText.setVisibility(View.VISIBLE);
            }
        }
        hideForget = settingsStore.getSchoolFlag(schoolCode, "HideForgetPassword");
        if (hideForget != null) {
            if (hideForget.equals("1")) {
                forgetPasswordText.setVisibility(View.GONE);
            } else {
                forgetPasswordText.setVisibility(View.VISIBLE);
            }
        } else {
            Context context = app;
            // Same fallback pattern with the _hideForgetPassword suffix, also defaulting to "0",
            // which shows the link.
            hideForget = context.getSharedPreferences("MyPrefsFile", MODE_PRIVATE).getString(schoolCode + "_hideForgetPassword", "0");
            if (hideForget.equals("1")) {
                forgetPasswordText.setVisibility(View.GONE);
            } else {
                forgetPasswordText.setVisibility(View.VISIBLE);
            }
        }
    }
}
