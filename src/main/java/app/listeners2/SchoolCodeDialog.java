/*
 * An alert dialog that asks for a school code in a single text field and confirms through
 * ActionClickListener with code 6. j0 runs first: it resolves the school named by the schoolCode
 * argument and, when none matches, calls P0 and shows a toast. It also builds the ApiClient,
 * AccountDatabase and sessionStore and stores R().k() in fragmentManager. Q0 builds the input
 * layout and the two buttons. w0 then recolours the buttons and message and replaces the window
 * background.
 */
package app.listeners2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;

import app.api.ApiClient;
import app.database.AccountDatabase;
import app.dialog.ActionClickListener;
import app.model.ServerConfig;
import app.network.request.RequestFactory;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

/**
 * Dialog for entering a school's unique code.
 */
public class SchoolCodeDialog extends DialogFragment {

    /**
     * Filled in j0 from R().k().
     */
    public FragmentManager fragmentManager;

    public RequestFactory sessionStore;
    public ApiClient apiClient;
    public MyApplication app;

    public AccountDatabase schoolDatabase;
    public ServerConfig school;

    /**
     * Recreated on every Q0 call, so only the field of the most recently built dialog is held.
     */
    public EditText inputField;

    @Override
    public final Dialog Q0(Bundle savedInstanceState) {
        String message = X(2131886627);
        LinearLayout linearLayout = new LinearLayout(R());
        LinearLayout.LayoutParams inputLayoutParams = new LinearLayout
                .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        inputLayoutParams.gravity = Gravity.CENTER;

        // add input field and set its style
        this.inputField = new EditText(R());
        this.inputField.setBackgroundResource(2131100729);
        this.inputField.setLayoutParams(inputLayoutParams);
        inputLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Margins and padding are raw pixel values, so their on-screen size varies with screen
        // density: a 60 px top margin on the field and 60 px left and right padding on the layout.
        inputLayoutParams.setMargins(0, 60, 0, 0);
        this.inputField.setLayoutParams(inputLayoutParams);
        linearLayout.addView(this.inputField);

        // add padding to linear layout
        linearLayout.setPadding(60, 0, 60, 0);

        // build dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(R());
        builder.setView(linearLayout);
        builder.setMessage(message);
        // Confirm runs ActionClickListener with code 6 and this dialog; cancel has a null
        // listener, so the button only closes the dialog.
        builder.setPositiveButton(R.string.settings_confirm, new ActionClickListener(6, this));
        builder.setNegativeButton(R.string.dialog_cancel, null);

        return builder.create();
    }

    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);

        Bundle bundle = this.g;
        // The cast assumes the schoolCode entry is a String; any other type throws
        // ClassCastException.
        String schoolCode = (String) bundle.get("schoolCode");
        this.app = (MyApplication) R().getApplicationContext();
        this.apiClient = new ApiClient(this.app.getAesKey());
        this.schoolDatabase = new AccountDatabase(this.app);

        // look the school up by its code
        // The code is matched against the Chinese name first, then the English name. The first
        // match wins.
        this.school = this.schoolDatabase.findSchoolByChineseName(schoolCode);
        if (this.school == null) {
            this.school = this.schoolDatabase.findSchoolByEnglishName(schoolCode);
        }

        // dismiss and display an error message if the school is not found
        if (this.school == null) {
            // Setup continues past this branch, so sessionStore and fragmentManager are still set
            // when no school matched.
            P0(false, false);
            Toast.makeText(R().getApplicationContext(),
                    X(R.string.login_school_not_found), Toast.LENGTH_LONG).show();
        }

        this.sessionStore = new RequestFactory(12);
        this.fragmentManager = R().k();
    }

    @Override
    public final void w0() {
        super.w0();

        // modify style of dialog
        ((AlertDialog) this.z0).getButton(Dialog.BUTTON_POSITIVE).setTextColor(W().getColor(R.color.blue));
        ((AlertDialog) this.z0).getButton(Dialog.BUTTON_NEGATIVE).setTextColor(W().getColor(R.color.textBlack));
        ((TextView) ((AlertDialog) this.z0).findViewById(android.R.id.message)).setTextColor(W().getColor(R.color.textBlack));

        ((AlertDialog) this.z0).getButton(Dialog.BUTTON_POSITIVE);
        ((AlertDialog) this.z0).getButton(Dialog.BUTTON_NEGATIVE);

        ((AlertDialog) this.z0).getWindow().setBackgroundDrawableResource(2131099913);
    }
}
