/*
 * A dialog fragment in which a user enters a login ID and an email to recover the password for one
 * school. j0 runs first: it reads schoolCode from the arguments, builds an ApiClient with the
 * app's AES key, opens AccountDatabase and resolves the school. If no school matches, it calls P0
 * and shows a toast. y0 then binds the layout's views, attaches ForgetPasswordClickListener
 * instances to cancel, close and submit, and titles the dialog with the school's name. That
 * listener reads the fields set here to build and send the request.
 */
package app.listeners2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.api.ApiClient;
import app.database.AccountDatabase;
import app.model.ServerConfig;
import app.network.request.RequestFactory;

import com.bumptech.glide.e_2;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

/**
 * Dialog for recovering a forgotten password via email.
 */
public class ForgetPasswordDialog extends DialogFragment {

    /**
     * All view fields stay null until y0 runs.
     */
    public Button cancelButton;
    public Button closeButton;
    public RelativeLayout progressLayout;
    public EditText loginIdField;
    public EditText emailField;
    public RelativeLayout contentLayout;
    public TextView titleText;
    public ImageView logoImage;
    public TextView noteText;
    public TextView footerText;
    public Button submitButton;

    /**
     * Set in j0 and read by ForgetPasswordClickListener when submitting.
     */
    public ApiClient apiClient;
    public MyApplication app;

    public RequestFactory sessionStore;
    public AccountDatabase schoolDatabase;
    /**
     * Null when no stored school matches the code; y0 then leaves the title text unchanged.
     */
    public ServerConfig school;

    @Override
    public final Dialog Q0(Bundle savedInstanceState) {
        Dialog dialog = super.Q0(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own background show in place of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    @Override
    public final View l0(LayoutInflater layoutInflater, ViewGroup viewGroup,
                         Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.forget_password_dialog, viewGroup, false);
    }

    @Override
    public final void y0(View view) {
        this.contentLayout = view.findViewById(R.id.content_layout);
        this.progressLayout = view.findViewById(R.id.progress_layout);
        this.titleText = view.findViewById(R.id.title_text_view);
        this.loginIdField = view.findViewById(R.id.login_id_edit);
        this.emailField = view.findViewById(R.id.email_edit);
        this.closeButton = view.findViewById(R.id.close);
        this.submitButton = view.findViewById(R.id.submit);
        this.cancelButton = view.findViewById(R.id.cancel_button);
        this.logoImage = view.findViewById(R.id.image);
        this.noteText = view.findViewById(R.id.note_text);
        this.footerText = view.findViewById(R.id.footer_text);

        // handle event
        this.cancelButton.setOnClickListener(new ForgetPasswordClickListener(this, 0));
        this.closeButton.setOnClickListener(new ForgetPasswordClickListener(this, 1));
        this.submitButton.setOnClickListener(new ForgetPasswordClickListener(this, 2));

        if (this.school != null) {
            String language = e_2.F();
            // Only an exact match with en selects englishName; every other value falls back to
            // chineseName.
            if (language.equals("en")) {
                this.titleText.setText(this.school.englishName);
            } else {
                this.titleText.setText(this.school.chineseName);
            }
        }

        ArrayList eClassApp = MyApplication.tags;
        // When the app's tags contain T, submit and cancel use the green rounded button
        // background; otherwise they keep the layout's own.
        if (eClassApp.contains("T")) {
            this.submitButton.setBackgroundResource(R.drawable.green_select_button_corner);
            this.cancelButton.setBackgroundResource(R.drawable.green_select_button_corner);
        }
    }

    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);

        Bundle bundle = this.g;
        // The cast assumes the schoolCode entry is a String; a value of any other type throws
        // ClassCastException.
        String schoolCode = (String) bundle.get("schoolCode");
        this.app = (MyApplication) R().getApplicationContext();
        this.apiClient = new ApiClient(this.app.getAesKey());
        this.schoolDatabase = new AccountDatabase(this.app);

        // look the school up by its code
        // Matches on the Chinese name first, then the English name. The first match wins.
        this.school = this.schoolDatabase.findSchoolByChineseName(schoolCode);
        if (this.school == null) {
            this.school = this.schoolDatabase.findSchoolByEnglishName(schoolCode);
        }

        // dismiss and display an error message if the school is not found
        if (this.school == null) {
            // Setup continues after P0 and the toast, so sessionStore is still created even when
            // no school was found.
            P0(false, false);
            Toast.makeText(R().getApplicationContext(),
                    X(R.string.login_school_not_found), Toast.LENGTH_LONG).show();
        }

        // ForgetPasswordClickListener later passes sessionStore to AppUtils.buildBaseRequest.
        this.sessionStore = new RequestFactory(12);
        R().k();
    }

    public final void hideKeyboard() {
        View view = this.W;
        // When W is null the method returns without touching the input method; otherwise the
        // keyboard is hidden using that view's window token, whichever field holds focus.
        if (view != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) R().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
