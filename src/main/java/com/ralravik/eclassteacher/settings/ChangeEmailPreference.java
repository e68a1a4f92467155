/*
 * A preference that opens a custom dialog with an email field and its own back and confirm
 * buttons. Only the constructor taking a Context and an AttributeSet does the setup. That
 * constructor reads the current account and teacher IDs from MyPrefsFile and looks up the account,
 * teacher and school in the local databases. It also sets emailAddress from
 * MyApplication.getSessionId and picks the dialog layout by the "T" tag. onCreateDialogView wires
 * the buttons to RequestCallback 0 and 1 and a text watcher to the input, all holding this
 * preference. showDialog then hides the dialog's standard buttons, so only the custom buttons act.
 */
package com.ralravik.eclassteacher.settings;

import app.database.TeacherDao;
import app.database.AccountDatabase;

import app.api.ApiClient;

import app.network.request.RequestFactory;

import app.model.ServerConfig;
import app.model.LeaveRecord;
import app.model.SettingsItem;

import app.settings.RequestCallback;
import app.settings.EmailTextWatcher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

public class ChangeEmailPreference extends DialogPreference {
    /**
     * Assigned 0 in the static block below.
     */
    public static final int DEFAULT_VALUE;
    public RequestFactory listHelper;
    public ApiClient accountHelper;
    public MyApplication app;
    public SettingsItem teacherInfo;
    public String emailAddress;
    public EditText emailInput;
    public ServerConfig schoolInfo;
    public Button confirmButton;
    public TeacherDao teacherHelper;

    static {
        DEFAULT_VALUE = 0;
    }

    public ChangeEmailPreference(final Context context) {
        super(context);
    }

    public ChangeEmailPreference(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ChangeEmailPreference(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChangeEmailPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        Context preferenceContext = this.getContext();
        ArrayList tags = MyApplication.tags;
        SharedPreferences sharedPref = preferenceContext.getSharedPreferences("MyPrefsFile", 0);
        // Missing keys read as 0, which is then used as the account slot and teacher ID.
        int slotID = sharedPref.getInt("AppAccountID", 0);
        int appTeacherID = sharedPref.getInt("AppTeacherID", 0);
        this.app = (MyApplication) this.getContext().getApplicationContext();
        this.listHelper = new RequestFactory(12);
        // The API client is built with the application's AES key.
        this.accountHelper = new ApiClient(app.getAesKey());
        AccountDatabase dbHelper = new AccountDatabase((Context)this.app);
        this.teacherHelper = new TeacherDao((Context)this.app);
        LeaveRecord accountInfo = dbHelper.findAccount(slotID);
        this.teacherInfo = this.teacherHelper.findTeacher(appTeacherID);
        // The school is found by using the account's slotName as the school code.
        this.schoolInfo = dbHelper.findSchoolByCode(accountInfo.slotName);
        this.emailAddress = MyApplication.getSessionId(slotID, app);
        // Same "T" tag check as the other screens, choosing between two dialog layouts.
        if (MyApplication.tags.contains("T")) {
            this.setDialogLayoutResource(2131558481);
        } else {
            this.setDialogLayoutResource(2131558480);
        }
        this.setPositiveButtonText(this.getContext().getResources().getString(2131886425));
        this.setNegativeButtonText(this.getContext().getResources().getString(2131886271));
    }

    public final void onBindView(View view) {
        super.onBindView(view);
        TextView titleView = (TextView)view.findViewById(2131363306);
        titleView.setText(2131886286);
        TextView summaryView = (TextView)view.findViewById(2131363305);
        // 8 is View.GONE, so the summary is hidden and takes no space in the row.
        summaryView.setVisibility(8);
    }

    public final View onCreateDialogView() {
        View view = super.onCreateDialogView();
        String description = this.getContext().getResources().getString(2131887210);
        this.setDialogMessage(description);
        this.emailInput = (EditText)view.findViewById(2131362223);
        // teacherInfo is filled only by the AttributeSet constructor. Its descriptionZh becomes
        // the hint text.
        this.emailInput.setHint(this.teacherInfo.descriptionZh);
        // 1 is InputType.TYPE_CLASS_TEXT, a plain text field.
        this.emailInput.setRawInputType(1);
        Button backButton = (Button)view.findViewById(2131361976);
        this.confirmButton = (Button)view.findViewById(2131361979);
        backButton.setOnClickListener(new RequestCallback(this, 0));
        this.confirmButton.setOnClickListener(new RequestCallback(this, 1));
        this.emailInput.addTextChangedListener(new EmailTextWatcher(0, this));
        return view;
    }

    public final void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        // Runs after the base DialogPreference has set the title on the builder, and clears it.
        builder.setTitle((CharSequence)null);
    }

    public final void showDialog(Bundle state) {
        super.showDialog(state);
        Dialog dialog = this.getDialog();
        dialog.getWindow().setBackgroundDrawableResource(2131099913);
        AlertDialog alertDialog = (AlertDialog)dialog;
        // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE. AlertDialog.getButton
        // returns them only once the dialog is created, which is why this comes after
        // super.showDialog.
        alertDialog.getButton(-1).setVisibility(View.GONE);
        alertDialog.getButton(-2).setVisibility(View.GONE);
    }

}
