/*
 * A dialog fragment that asks for one line of text, which DialogClickListener sends as a new email
 * address. j0 runs first: it reads the account ID, the teacher ID and the forceToInput flag from
 * the bundle, then loads the account, teacher, school configuration and session ID the send step
 * needs. Q0 builds an AlertDialog around a single EditText, and w0 then disables the OK button and
 * applies colours. When forceToInput is non-zero there is no cancel button and the dialog cannot
 * be cancelled, so the user must enter a value.
 */
package app.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

import app.database.AccountDatabase;
import app.database.TeacherDao;
import app.model.LeaveRecord;
import app.model.ServerConfig;
import app.model.SettingsItem;
import app.network.request.RequestFactory;
import app.api.ApiClient;
import app.watchers.TextChangeWatcher;

public class InputDialogFragment extends androidx.fragment.app.DialogFragment {
  public MyApplication app;
  public RequestFactory apiRequests;
  public ApiClient apiClient;
  public AccountDatabase accountDao;
  public TeacherDao teacherDao;
  public EditText inputField;
  public int accountId;
  public int teacherId;
  /**
   * Non-zero removes the cancel button and makes the dialog non-cancelable.
   */
  public int forceInput;
  public LeaveRecord accountRecord;
  public SettingsItem userInfo;
  public ServerConfig accountInfo;
  /**
   * Session ID for accountId, sent with the update request.
   */
  public String accountToken;

  @Override
  public final Dialog Q0(Bundle savedInstanceState) {
    int MessageResId = R.string.enterNewPwd;
    String DialogMessage = X(MessageResId);
    LinearLayout MainLayout = new LinearLayout(this.R());
    LinearLayout.LayoutParams MainLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    MainLayoutParams.gravity = Gravity.CENTER;

    this.inputField = new EditText(R());
    this.inputField.setBackgroundResource(2131100729);
    this.inputField.setLayoutParams(MainLayoutParams);
    // The hint is the teacher record's descriptionZh, so j0 must have loaded userInfo first.
    this.inputField.setHint(userInfo.descriptionZh);
    this.inputField.setRawInputType(InputType.TYPE_CLASS_TEXT);

    // These params replace the ones set above, adding a 60px top margin.
    LinearLayout.LayoutParams InputFieldParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    InputFieldParams.setMargins(0, 60, 0, 0);
    this.inputField.setLayoutParams(InputFieldParams);

    MainLayout.addView(this.inputField);
    // 60px padding on the left and right of the container.
    MainLayout.setPadding(60,0,60,0);

    AlertDialog.Builder DialogBuilder = new AlertDialog.Builder(R());
    DialogBuilder.setView(MainLayout);
    DialogBuilder.setMessage(DialogMessage);
    DialogBuilder.setPositiveButton(R.string.generalOkBtn, new DialogClickListener(this, 0));

    if(this.forceInput == 0) {
      DialogBuilder.setNegativeButton(R.string.cancel, new DialogClickListener(this, 1));
    } else {
      // With no cancel button the dialog is also made non-cancelable, through u0 and, when z0
      // already holds a Dialog, setCancelable(false).
      this.u0 = false;

      Dialog dialog = this.z0;
      if(dialog != null) {
        dialog.setCancelable(false);
      }
    }

    // TextChangeWatcher code 3 watches the field, while OK starts disabled in w0.
    this.inputField.addTextChangedListener(new TextChangeWatcher(3, this));

    return DialogBuilder.create();
  }

  @Override
  public final void w0() {
    // Styling follows super.w0(); the positive button starts disabled, so nothing is sent until
    // something enables it.
    super.w0();

    ((AlertDialog) this.z0).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

    ((AlertDialog) this.z0).getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(this.W().getColor(2131099816));
    ((AlertDialog) this.z0).getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(this.W().getColor(2131099811));

    ((TextView) (((AlertDialog) this.z0).findViewById(android.R.id.message))).setTextColor(this.W().getColor(2131099811));
    ((AlertDialog) this.z0).getButton(AlertDialog.BUTTON_POSITIVE);
    ((AlertDialog) this.z0).getButton(AlertDialog.BUTTON_NEGATIVE);
    ((AlertDialog) this.z0).getWindow().setBackgroundDrawableResource(2131099913);
  }

  @Override
  public final void j0(Bundle savedInstanceState) {
    super.j0(savedInstanceState);
    this.app = (MyApplication) this.R().getApplicationContext();
    this.apiRequests = new RequestFactory(12);

    // Without this bundle the IDs and forceInput keep their default 0.
    if(this.g != null) {
      this.accountId = this.g.getInt("appAccountID");
      this.teacherId = this.g.getInt("appTeacherID");
      this.forceInput = this.g.getInt("forceToInput", 0);
    }

    this.apiClient = new ApiClient(app.getAesKey());
    this.accountDao = new AccountDatabase(app);
    this.teacherDao = new TeacherDao(app);

    // Order matters: the account record must be found before its slotName selects the school
    // configuration.
    this.accountRecord = accountDao.findAccount(accountId);
    this.userInfo = teacherDao.findTeacher(teacherId);
    this.accountInfo = accountDao.findSchoolByCode(this.accountRecord.slotName);
    this.accountToken = MyApplication.getSessionId(this.accountId, this.app);
  }
}
