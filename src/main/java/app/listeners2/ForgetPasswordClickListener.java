/*
 * Handles the three buttons of ForgetPasswordDialog, choosing the behaviour by the action index
 * given at construction. Indexes 0 and 1 both hide the keyboard and call the dialog's P0(false,
 * false). Any other index checks the login ID and email fields, disables the submit button, and
 * queues a ForgetPasswordV2 request to the school's eclassappapi/index.php endpoint. It reads the
 * dialog's sessionStore, apiClient, school and app fields, which the dialog's j0 sets up.
 */
package app.listeners2;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.api.ApiClient;
import app.heartbeat.HeartBeatStore;
import app.network.JsonBodyRequest;
import L1.e_2;
import app.tasks.AppUtils;
import app.util.MultiDispatcher;
import app.text.StringUtils;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class ForgetPasswordClickListener implements View.OnClickListener {
    /**
     * ForgetPasswordDialog passes 0 for its cancel button, 1 for close and 2 for submit.
     */
    public final int action;
    public final ForgetPasswordDialog owner;

    public ForgetPasswordClickListener(ForgetPasswordDialog forgetPasswordDialog, int action) {
        this.action = action;
        this.owner = forgetPasswordDialog;
    }

    @Override
    public final void onClick(View view) {
        ForgetPasswordDialog dialog = this.owner;
        switch (this.action) {
            case 0 -> {
                dialog.hideKeyboard();
                dialog.P0(false, false);
            }
            case 1 -> {
                dialog.hideKeyboard();
                dialog.P0(false, false);
            }
            default -> {
                EditText editText = dialog.loginIdField;
                String username = editText.getText().toString();
                // Both fields must be non-empty, or a long toast (duration 1) appears and nothing
                // is sent. The text is not trimmed, so a field holding a single space counts as
                // filled.
                if (username.isEmpty() || dialog.emailField.getText().toString().isEmpty()) {
                    Toast.makeText(dialog.R().getApplicationContext(), dialog.X(2131886782), 1).show();
                } else {
                    // The button is disabled before sending so a second tap cannot queue a second
                    // request; nothing in this class turns it back on.
                    dialog.submitButton.setEnabled(false);
                    dialog.hideKeyboard();

                    String loginId = dialog.loginIdField.getText().toString();
                    String userEmail = dialog.emailField.getText().toString();

                    // The base request from AppUtils gains an eClassRequest object holding
                    // RequestMethod ForgetPasswordV2 and a Request with LoginID and UserEmail. A
                    // JSONException only prints a stack trace, and execution continues to the
                    // send.
                    JSONObject requestBody = AppUtils.buildBaseRequest(dialog.sessionStore);
                    try {
                        JSONObject requestContent = new JSONObject();
                        requestContent.put("LoginID", loginId);
                        requestContent.put("UserEmail", userEmail);
                        JSONObject eClassRequest = new JSONObject();
                        eClassRequest.put("Request", requestContent);
                        eClassRequest.put("RequestMethod", "ForgetPasswordV2");
                        requestBody.put("eClassRequest", eClassRequest);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    requestBody.toString();

                    String baseUrl = dialog.school.baseUrl;
                    ApiClient aesEncryptionUtil = dialog.apiClient;
                    String requestJson = requestBody.toString();
                    aesEncryptionUtil.logRequest(requestJson);

                    // The URL joins the school's baseUrl with eclassappapi/index.php;
                    // HeartBeatStore and MultiDispatcher each receive 20 and the dialog.
                    JsonBodyRequest forgetPasswordRequest = new JsonBodyRequest(
                            StringUtils.joinUrl(new StringBuilder(), dialog.school.baseUrl, "eclassappapi/index.php"),
                            requestBody,
                            new HeartBeatStore(20, dialog),
                            new MultiDispatcher(20, dialog),
                            0);
                    forgetPasswordRequest.retryPolicy = new e_2(1.0F, 20000, 1);

                    // The request goes out through the application held by the dialog, so app must
                    // already be set by j0.
                    AppUtils.addToQueue(dialog.app, forgetPasswordRequest);
                }
            }
        }
    }
}
