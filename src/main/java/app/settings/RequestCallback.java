package app.settings;

import android.view.View;

import app.database.DatabaseManager;
import app.network.JsonBodyRequest;
import app.network.request.RequestFactory;
import app.tasks.AppUtils;

import com.ralravik.eclassteacher.settings.ChangeEmailPreference;

import org.json.JSONObject;

/**
 * The buttons of the change-email dialog: 0 back closes it, 1 confirm sends UpdateEmailForDHL with
 * the new address (DatabaseManager 21 stores it when the school accepts) and closes it.
 */
public final class RequestCallback implements View.OnClickListener {
    public final ChangeEmailPreference preference;
    public final int kind;

    public RequestCallback(ChangeEmailPreference preference, int kind) {
        this.preference = preference;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ChangeEmailPreference pref = this.preference;
        if (kind == 1) {
            String email = pref.emailInput.getText().toString();
            // emailAddress holds the account's session id.
            JSONObject request = RequestFactory.updateEmailRequest(pref.teacherInfo.count, pref.emailAddress, email);
            JsonBodyRequest jsonRequest = new JsonBodyRequest(pref.schoolInfo.baseUrl + "eclassappapi/index.php",
                    pref.accountHelper.encrypt(request.toString()), new DatabaseManager(email, 21, pref), null, 0);
            jsonRequest.retryPolicy = new L1.e_2(1.0f, 20000, 1);
            AppUtils.addRequest(pref.app, jsonRequest);
        }
        pref.getDialog().dismiss();
    }
}
