/*
 * Lets a teacher change their account password by checking a three-field form against per-school
 * rules and sending a change request to the school's server. onCreate looks up the account,
 * teacher and school records by the IDs in the launching intent, reads the school's length, symbol
 * and mixed-case flags, and shows only the hints that apply. When the submit item is pressed,
 * onOptionsItemSelected runs the checks and marks each field's error. If every check passes, it
 * locks the form, sets isSubmitting and queues an encoded JSON request. While isSubmitting is
 * true, back and home do not close the screen. The static showMessageDialog and resetForm take the
 * activity as an argument; resetForm needs optionsMenu to have been set by onCreateOptionsMenu.
 */
package com.ralravik.eclassteacher.account;

import app.database.AccountDatabase;
import app.database.AppSettings;
import app.database.MessageDatabase;
import app.database.TeacherDao;
import app.dispatch3.MultiHandler;
import app.heartbeat.HeartBeatStore;
import app.model.LeaveRecord;
import app.model.ServerConfig;
import app.model.SettingsItem;
import app.api.ApiClient;
import app.network.JsonBodyRequest;
import app.network.request.RequestFactory;
import app.tasks.AppUtils;
import androidx.appcompat.app.AppCompatActivity;
import media.MediaStoreUtils;
import app.text.StringUtils;
import app.webview.DialogClickListener;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.q_2;
import androidx.appcompat.widget.Toolbar;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.facebook.imagepipeline.nativecode.b_2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountChangePasswordActivity extends AppCompatActivity
{
    public MyApplication app;
    
    public AccountDatabase accountDb;
    public TeacherDao teacherDb;

    public Menu optionsMenu;

    /**
     * Read from the launching intent's extras and used to look up the account and teacher rows;
     * accountId also selects the session ID sent with the request.
     */
    public int accountId;
    public int teacherId;
    
    /**
     * Its slotName is the school code used for the server and policy lookups, and its reason is
     * sent as ParUserLogin and compared with the new password.
     */
    public LeaveRecord account;
    public SettingsItem teacher;
    public ServerConfig server;

    public TextInputLayout oldPasswordLayout;
    public TextInputLayout newPasswordLayout;
    public TextInputLayout confirmPasswordLayout;
    public EditText oldPasswordInput;
    public EditText newPasswordInput;
    public EditText confirmPasswordInput;

    /**
     * Set in onCreate and true only when the school's stored flag parses to exactly 1.
     */
    public boolean requireMixedCase;
    public boolean requireSymbols;

    /**
     * Holds -1 when the school has no RequireComplexPassword flag, which turns off both the length
     * check and the letters-and-digits check. Otherwise it holds the parsed flag value as the
     * minimum length.
     */
    public int minPasswordLength;

    public TextView lengthHint;
    public TextView symbolHint;
    public TextView caseHint;

    /**
     * Set true once a valid form is sent; while it is true, onBackPressed and the home button do
     * not close the activity.
     */
    public boolean isSubmitting = false;

    public RequestFactory requestBuilder;
    public ApiClient requestEncoder;
    public ProgressBar progressBar;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        q_2.a(this);
        setContentView(2131558428);
        d_2.x(this, (AppBarLayout) findViewById(2131362321));

        // Initialize parameters
        app = (MyApplication) getApplicationContext();

        requestBuilder = new RequestFactory(12);
        // The encoder is built with the application's AES key, and its encode result becomes the
        // body of the change-password request.
        requestEncoder = new ApiClient(app.getAesKey());

        // The task description is used to label the app on the Recent Apps screen
        setTaskDescription(e_2.I());

        // Load data from intent
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras, or getExtras returns null and this line throws;
        // a missing key yields 0, which is then looked up as an ID.
        accountId = extras.getInt("appAccountID");
        teacherId = extras.getInt("appTeacherID");

        // Open database
        accountDb = new AccountDatabase(app);
        teacherDb = new TeacherDao(app);
        
        account = accountDb.findAccount(accountId);
        teacher = teacherDb.findTeacher(teacherId);
        // The school is found by the account's slotName, so findAccount must have returned a
        // record here.
        server = accountDb.findSchoolByCode(account.slotName);

        MessageDatabase messageDb = new MessageDatabase(app, 5);
        String schoolCode = account.slotName;
        
        String complexPasswordStr = messageDb.getSchoolFlag(schoolCode, "RequireComplexPassword");
        // A flag that is present but is not a whole number makes parseInt throw
        // NumberFormatException. For example, a stored value of 8 gives a minimum length of 8.
        minPasswordLength = complexPasswordStr != null ? Integer.parseInt(complexPasswordStr) : -1;

        new AppSettings(app);

        String mixedCaseStr = messageDb.getSchoolFlag(schoolCode, "EnablePasswordUppercaseLowercase");
        
        // Only the value 1 turns the rule on; 0, any other number or a missing flag leaves it off.
        if(
            mixedCaseStr != null &&
            Integer
                .parseInt(mixedCaseStr)==1
        )
        {
            requireMixedCase = true;
        }
        else
        {
            requireMixedCase = false;
        }

        String requireSymbolsStr = messageDb.getSchoolFlag(schoolCode, "EnablePasswordSymbols");
        
        if(
            requireSymbolsStr != null &&
            Integer
                .parseInt(requireSymbolsStr)==1
        )
        {
            requireSymbols = true;
        }
        else
        {
            requireSymbols = false;
        }



        // Toolbar
        Toolbar toolbar = (Toolbar)findViewById(2131363333);

        toolbar.setTitle(getString(2131886290));
        
        app = (MyApplication) getApplicationContext();

        MediaStoreUtils.styleToolbar(toolbar);

        setSupportActionBar(toolbar);
        b_2 actionBar = getSupportActionBar();
        actionBar.X(2131231189);
        actionBar.R(true);

        // Retrieve views
        oldPasswordLayout = (TextInputLayout)findViewById(2131363315);
        oldPasswordInput = (EditText)findViewById(2131362213);
        newPasswordLayout = (TextInputLayout)findViewById(2131363316);
        newPasswordInput = (EditText)findViewById(2131362214);
        confirmPasswordLayout = (TextInputLayout)findViewById(2131363317);
        confirmPasswordInput = (EditText)findViewById(2131362215);
        lengthHint = (TextView)findViewById(2131363514);
        symbolHint = (TextView)findViewById(2131363515);
        caseHint = (TextView)findViewById(2131363516);

        progressBar = (ProgressBar)findViewById(2131362841);

        // Progress bar
        progressBar.setVisibility(View.GONE);
        
        // Bring the progress bar to the front so it overlays the form
        progressBar
            .bringToFront();

        caseHint.setText("# " + getString(2131887053));
        symbolHint.setText("# " + getString(2131887052));

        // When the application's tags contain T, all three fields use the same alternate error
        // text appearance.
        if (MyApplication.tags.contains("T")) {
            oldPasswordLayout.setErrorTextAppearance(2131951932);
            newPasswordLayout.setErrorTextAppearance(2131951932);
            confirmPasswordLayout.setErrorTextAppearance(2131951932);
        }

        // The hint is the prefix string, then the number, then the suffix string; a minimum of 8
        // puts 8 between the two resource strings.
        if (minPasswordLength == -1) {
            lengthHint.setVisibility(View.GONE);
        } else {
            lengthHint.setVisibility(View.VISIBLE);
            lengthHint.setText(getString(2131886198) + minPasswordLength + getString(2131886294));
        }

        // The symbol and case hint texts are set above in all cases, but they are shown only when
        // the rule is enabled.
        if (requireSymbols) {
            symbolHint.setVisibility(View.VISIBLE);
        } else {
            symbolHint.setVisibility(View.GONE);
        }

        if (requireMixedCase) {
            caseHint.setVisibility(View.VISIBLE);
        } else {
            caseHint.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(2131689480, menu);
        // Kept so the submit handler and resetForm can find the submit item; both assume this has
        // already run.
        optionsMenu = menu;
        optionsMenu.setGroupVisible(2131362332, true);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle presses on the action bar items
        if(item.getItemId()==2131362397)
        {
            // Forms validation
            boolean formValid = true;

            // Show progress bar
            progressBar.setVisibility(View.VISIBLE);

            // Old password
            if(oldPasswordInput.getText().toString().isEmpty()) // Old password is empty
            {
                formValid = false;
                oldPasswordLayout.setError(getString(2131886959));
            }
            else
            {
                oldPasswordLayout.setError(null);
            }

            // New password
            String password = newPasswordInput.getText().toString();

            // The new-password checks form one chain, so only the first rule that fails reports
            // its message. For example, a too-short password containing a quote reports the length
            // error.
            if(password.isEmpty()) // Password is empty
            {
                formValid = false;
                newPasswordLayout.setError(getString(2131887051));
            }
            else if(
                password
                    .equals(
                        oldPasswordInput
                            .getText()
                            .toString()
                    )
            )
            {
                formValid = false;
                newPasswordLayout.setError(getString(2131886712)); // New and old password can't be the same
            }
            else if(
                (
                    minPasswordLength != -1 && // Minimum password length is not disabled
                    minPasswordLength > password.length() // Password is too short
                )
            )
            {
                formValid = false;
                newPasswordLayout.setError(getString(2131887055));
            }
            else
            {
                // This is only the message shown; the characters actually tested are in the next
                // string.
                String invalidCharacters = getString(2131886707) + "\" ' " + getString(2131886708) + " $ & < > + \\";
                // The rejected characters are double quote, single quote, space, $, &, <, >, + and
                // backslash.
                String invalidCharactersStr = "\"' $&<>+\\";

                char[] characters = password.toCharArray();

                int numberCount = 0;
                int alphabetCount = 0;
                boolean hasInvalidCharacter = false;
                
                // The scan stops at the first rejected character, so the counts are complete only
                // when none is found. Letters and digits are counted by ASCII ranges; any other
                // character, such as # or a tab, is counted in neither.
                for(int c = 0; c < characters.length; c++)
                {
                    if(
                        invalidCharactersStr
                            .contains(
                                Character.toString(characters[c])
                            )
                    )
                    {
                        hasInvalidCharacter = true;
                        break;
                    }
                    else if(
                        (
                            (characters[c]>='a' && characters[c]<='z') ||
                            (characters[c]>='A' && characters[c]<='Z') 
                        ) 
                    )
                    {
                        alphabetCount++;
                    }
                    else if(characters[c]>='0' && characters[c]<='9')
                    {
                        numberCount++;
                    }
                }
                
                if(hasInvalidCharacter)
                {
                    formValid = false;
                    newPasswordLayout.setError(invalidCharacters);
                }
                else if(
                    minPasswordLength != -1 && (
                        password.length()==alphabetCount || // Number cannot be 0
                        password.length()==numberCount     // Alphabet cannot be 0
                    )
                )
                {
                    // Password contains only letters or only numbers
                    formValid = false;
                    newPasswordLayout.setError(getString(2131887054)); // A combination of both alphabet and number should be used as well
                }
                else
                {
                    // Starts true so that the symbol test passes when the school does not require
                    // symbols.
                    boolean hasSymbol = true;

                    if(requireSymbols) // REQUIRE SYMBOLS
                    {
                        // Look for a character other than letters, numbers, whitespace and the disallowed symbols.
                        // \s matches any whitespace character (space, tab, newline, etc.).
                        // \\$ and \\\\ escape the '$' and '\' characters respectively.
                        String regex = "[^a-zA-Z0-9\"'\\s\\$&<>+\\\\]";
                        Pattern pattern = Pattern.compile(regex);
                        java.util.regex.Matcher matcher = pattern.matcher(password);

                        hasSymbol = matcher.find();
                    }

                    if(!hasSymbol) // Password contains no symbol
                    {
                        formValid = false;
                        newPasswordLayout.setError(getString(2131887052));
                    }
                    else if(requireMixedCase) // CASE SENSITIVE
                    {
                        boolean hasLowercase = false;
                        boolean hasUppercase = false;

                        for(int i = 0; i < password.length(); i++)
                        {
                            char currentChar = password.charAt(i);

                            if(Character.isUpperCase(currentChar))
                            {
                                hasUppercase = true;
                            }
                            else if(Character.isLowerCase(currentChar))
                            {
                                hasLowercase = true;
                            }

                            // Exit the loop early if both are found
                            if(hasUppercase && hasLowercase)
                            {
                                break;
                            }
                        }

                        // Check the results
                        if(!hasLowercase || !hasUppercase)
                        {
                            formValid = false;
                            newPasswordLayout.setError(getString(2131887053)); // A combination of both uppercase and lowercase letters should be used
                        }
                        else
                        {
                            newPasswordLayout.setError(null);
                        }
                    }
                    else
                    {
                        newPasswordLayout.setError(null);
                    }
                }
            }

            // Confirm password
            if(
                !newPasswordInput.getText().toString()
                    .equals(
                        confirmPasswordInput
                            .getText()
                            .toString()
                    )
            )
            {
                formValid = false;
                confirmPasswordLayout.setError(getString(2131887069)); // New passwords do not match
            }
            else if(
                !account.reason
                    .equals(
                        newPasswordInput.getText().toString()
                    )
            )
            {
                confirmPasswordLayout.setError(null);
            }
            else
            {
                formValid = false;
                confirmPasswordLayout.setError(getString(2131886713)); // New password can't be the same as the user login
            }

            if (formValid)
            {
                // Set before the request is queued so that back and home are blocked while it is
                // in flight. The submit icon is dimmed to alpha 130 of 255, and resetForm restores
                // it to 255.
                isSubmitting = true;

                // Disable the button
                MenuItem submit = optionsMenu.findItem(2131362397);
                submit.setEnabled(false);
                submit.getIcon().setAlpha(130);

                // Disable all inputs
                oldPasswordInput.setEnabled(false);
                newPasswordInput.setEnabled(false);
                confirmPasswordInput.setEnabled(false);

                // Prepare JSON
                JSONObject formData = new JSONObject();
                // The teacher record's count value is what the request sends as CurrentUserID.
                int userId = teacher.count;
                String oldPassword = oldPasswordInput.getText().toString();
                String newPassword = newPasswordInput.getText().toString();
                String sessionId = MyApplication.getSessionId(
                    accountId,
                    getApplicationContext()
                );
                String userLogin = account.reason;
                
                // Replaces the empty object created above with the base request from
                // requestBuilder. The change fields are then nested as eClassRequest: {Request:
                // {CurrentUserID, NewPassword, OldPassword, ParUserLogin, LangSetting}, SessionID,
                // RequestMethod}.
                formData = AppUtils.buildBaseRequest(requestBuilder);
                
                try
                {
                   JSONObject request = new JSONObject();
                   request.put("CurrentUserID", userId);
                   request.put("NewPassword", newPassword);
                   request.put("OldPassword", oldPassword);
                   request.put("ParUserLogin", userLogin);
                   request.put("LangSetting", e_2.F());

                   JSONObject requestData = new JSONObject();
                   requestData.put("Request", request);
                   requestData.put("SessionID", sessionId);
                   requestData.put("RequestMethod", "UserChangePassword");

                   formData.put("eClassRequest", requestData);
                }
                catch(JSONException e)
                {
                   e.printStackTrace();
                }

                formData.toString();

                // Encode data
                JSONObject encoded = requestEncoder
                    .encode(
                        formData.toString()
                    );

                // The URL is server.baseUrl followed by the API path, and both listener objects
                // are given this activity.
                JsonBodyRequest apiRequest = new JsonBodyRequest(
                        StringUtils.concat(new StringBuilder(), server.baseUrl, "eclassappapi/index.php"),
                        encoded,
                        new MultiHandler(15, this),
                        new HeartBeatStore(14, this),
                        0
                );
                apiRequest.retryPolicy = new L1.e_2(1.0F, 50000, 1);

                // Queuing returns at once, and the progress bar stays visible after this method
                // returns.
                AppUtils.addToRequestQueue(
                    app,
                    apiRequest
                );
            }
            else
            {
                // Restore progress bar
                progressBar.setVisibility(View.GONE);
            }

           // Hide keyboard after submit
           View view = getCurrentFocus();
           // The keyboard is hidden only when some view has focus, because hideSoftInputFromWindow
           // needs that view's window token.
           if(view != null)
           {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
           }

            return true;
        }
        else if(item.getItemId()==android.R.id.home)
        {
            // During a submission, home is consumed without closing the screen, but the keyboard
            // is still hidden.
            if(!isSubmitting)
            {
                finish();
            }

           // Hide keyboard when returning
           View view = getCurrentFocus();
           if(view != null)
           {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
           }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed()
    {
        // Back is ignored while a submission is in progress.
        if(!isSubmitting)
        {
            super.onBackPressed();
        }
    }

    /**
     * Does nothing when the activity is finishing, since a dialog shown from a finishing activity
     * can fail to attach. The flag is only passed on to the button's DialogClickListener.
     */
    public static void showMessageDialog(AccountChangePasswordActivity caller, String message, boolean showMessageDialog)
    {
        if(!caller.isFinishing())
        {
            AlertDialog.Builder dialog = new AlertDialog.Builder(caller);
            dialog
                .setMessage(message);
            dialog
                .setPositiveButton(2131886326,
                    new DialogClickListener(
                        caller,
                        showMessageDialog
                    )
                );
            dialog
                .create()
                .show();
        }
    }

    /**
     * Assumes optionsMenu is set and the submit item has an icon. It leaves isSubmitting and the
     * progress bar unchanged.
     */
    public static void resetForm(AccountChangePasswordActivity caller)
    {
        // Enable the button again
        MenuItem submit = caller.optionsMenu.findItem(2131362397);
        submit.setEnabled(true);
        submit.getIcon().setAlpha(255);

        // Enable and clear all inputs
        caller.oldPasswordInput.setEnabled(true);
        caller.newPasswordInput.setEnabled(true);
        caller.confirmPasswordInput.setEnabled(true);
        caller.oldPasswordInput.setText("");
        caller.newPasswordInput.setText("");
        caller.confirmPasswordInput.setText("");
        // Moves focus back to the first field so the user can type the form again from the top.
        caller.oldPasswordInput.requestFocus();
    }
}
