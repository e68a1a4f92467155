/*
 * Handles both buttons of InputDialogFragment's dialog, choosing by the index given at
 * construction. Either branch hides the soft keyboard. Index 0 also sends the typed text as a new
 * email address to the account's school server in an encrypted JSON request.
 */
package app.home;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

import org.json.JSONObject;

import app.callbacks.ItemClickListener;
import app.network.request.RequestFactory;
import app.tasks.AppUtils;

public final class DialogClickListener implements DialogInterface.OnClickListener {
  public final int which;
  public final InputDialogFragment InputDialogFragment;

  public DialogClickListener(InputDialogFragment InputDialogFragment, int which) {
    this.which = which;
    this.InputDialogFragment = InputDialogFragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    InputDialogFragment fragment = this.InputDialogFragment;
    // The which argument Android passes is ignored; 0 is the positive button as
    // InputDialogFragment registers it, and any other value (1 for cancel) only hides the
    // keyboard.
    switch (this.which) {
      case 0:
        InputMethodManager imm = (InputMethodManager)fragment.R().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(fragment.inputField.getWindowToken(), 0);

        String newEmailAddr = fragment.inputField.getText().toString();

        RequestFactory apiRequests = fragment.apiRequests;
        // userInfo.count is the value passed as the teacher ID.
        int TeacherID = fragment.userInfo.count;
        String Token = fragment.accountToken;
        JSONObject apiArguments = apiRequests.updateEmailRequest(TeacherID, Token, newEmailAddr);
        apiArguments.toString();

        // The request JSON is serialised and encrypted by apiClient; the URL is the school's base
        // URL plus the fixed API script path.
        JSONObject apiRequestBody = fragment.apiClient.encrypt(apiArguments.toString());
        String APIUrl = fragment.accountInfo.baseUrl + "eclassappapi/index.php";
        // ItemClickListener with code 3 receives the new address for the success path.
        app.network.JsonBodyRequest customRequest = new app.network.JsonBodyRequest(APIUrl, apiRequestBody, new ItemClickListener(fragment, 3, newEmailAddr), new com.facebook.soloader.r_2(12), 0);

        // The default retry policy is replaced before the request is queued.
        customRequest.retryPolicy = new L1.e_2(1.0f, 20000, 1);
        AppUtils.addRequest(fragment.app, customRequest);
        return;
      default:
        InputMethodManager imm2 = (InputMethodManager)fragment.R().getSystemService(Context.INPUT_METHOD_SERVICE);

        imm2.hideSoftInputFromWindow(fragment.inputField.getWindowToken(), 0);
    }
  }
}
