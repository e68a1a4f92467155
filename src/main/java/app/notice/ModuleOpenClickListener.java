/*
 * Opens the detail screen for the module record linked to a tapped push message. The module code
 * selects one of six branches, and each branch runs only if the PushMessageFragment reports access
 * to the matching module name. The record id, account id and teacher id go into the new fragment's
 * Bundle. A chosen fragment is placed into push_message_layout through a BackStackRecord. An
 * unknown code, or missing access, shows a no-permission AlertDialog instead, but only when an
 * activity is available.
 */
package app.notice;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.background.SchoolNewsDetailFragment;
import app.calendar2.SubstitutionDetailFragment;
import app.database.AppSettings;
import app.fragments.NoticeWebFragment;
import app.main.fragments.SurveyWebFragment;
import app.ui2.TabsFragment;
import attendance.ui.TakeAttendanceFragment;

import com.ralravik.eclassteacher.R;
import com.bumptech.glide.e_2;

import androidx.appcompat.app.AlertDialog;

public final class ModuleOpenClickListener implements View.OnClickListener {
   public final ItemAdapter holder;
   /**
    * Kept as a string and parsed in onClick, so a non-numeric id throws NumberFormatException on
    * tap.
    */
   public final String recordId;
   public final int position;
   /**
    * Matched case-sensitively against fixed codes such as "eCircular" or "SLRS_I".
    */
   public final String moduleType;

    public ModuleOpenClickListener(ItemAdapter _holder, String moduleRecordID, int groupPosition, String moduleCode) {
       this.holder = _holder;
       this.recordId = moduleRecordID;
       this.position = groupPosition;
       this.moduleType = moduleCode;
    }

    @Override
    public final void onClick(View view) {
       // clicked module record
       ItemAdapter holder = this.holder;
       holder.getClass();
       // Parsing happens before the module code is checked, so even the no-permission path needs a
       // numeric record id.
       int moduleRecordID = Integer.parseInt(recordId);
       int position = this.position;
       // Both values come from the same moduleExtraInfo of the item at position. The SLRS branch
       // parses it as the record type, and the SLRS_lesson branch passes it on as the attendance
       // date.
       String moduleExtraInfo = holder.getLesson(position).moduleExtraInfo;
       String attendanceDate = holder.getLesson(position).moduleExtraInfo;

       PushMessageFragment pushMessageFragment = (PushMessageFragment) holder.host;
       Fragment f = null;
       boolean moduleFlag = true;
       // Module codes and access names do not always match: SchoolNews checks "schoolNews", both
       // SLRS codes check "SLRS", and SLRS_lesson checks "takeAttendance".
       if (moduleType.equals("eCircular") && pushMessageFragment.hasModuleAccess("eCircular")) {
          Bundle bundle = new Bundle();
          bundle.putInt("IntranetNoticeID", moduleRecordID);
          bundle.putInt("AppAccountID", pushMessageFragment.accountId);
          bundle.putInt("AppTeacherID", pushMessageFragment.teacherId);
          f = new NoticeWebFragment();
          f.I0(bundle);
       } else if (moduleType.equals("SchoolNews") && pushMessageFragment.hasModuleAccess("schoolNews")) {
          Bundle bundle = new Bundle();
          bundle.putInt("moduleRecordId", moduleRecordID);
          bundle.putInt("AppAccountID", pushMessageFragment.accountId);
          bundle.putInt("AppTeacherID", pushMessageFragment.teacherId);
          f = new SchoolNewsDetailFragment();
          f.I0(bundle);
       } else if (moduleType.equals("eNoticeS") && pushMessageFragment.hasModuleAccess("eNoticeS")) {
          Bundle bundle = new Bundle();
          bundle.putInt("moduleRecordId", moduleRecordID);
          bundle.putInt("AppAccountID", pushMessageFragment.accountId);
          bundle.putInt("AppTeacherID", pushMessageFragment.teacherId);
          // This branch uses a class of the same simple name as the eCircular branch, but from the
          // notice2 package, and keys the id as moduleRecordId.
          f = new app.notice2.NoticeWebFragment();
          f.I0(bundle);
       } else if ((moduleType.equals("SLRS_I") || moduleType.equals("SLRS_C")) && pushMessageFragment.hasModuleAccess("SLRS")) {
          // Splitting on '_' leaves the view type after the underscore: "SLRS_I" gives "I" and
          // "SLRS_C" gives "C".
          String[] tmpStr = moduleType.split("_");
          Bundle bundle = new Bundle();
          bundle.putInt("RecordID", moduleRecordID);
          bundle.putInt("AppAccountID", pushMessageFragment.accountId);
          bundle.putInt("AppTeacherID", pushMessageFragment.teacherId);
          bundle.putString("ViewType", tmpStr[1]);
          // moduleExtraInfo must hold an integer for SLRS records, or parseInt throws
          // NumberFormatException.
          bundle.putInt("RecordType", Integer.parseInt(moduleExtraInfo));
          f = new SubstitutionDetailFragment();
          f.I0(bundle);
       } else if (moduleType.equals("SLRS_lesson") && pushMessageFragment.hasModuleAccess("takeAttendance")) {
          Bundle bundle = new Bundle();
          bundle.putInt("AppAccountID", pushMessageFragment.accountId);
          bundle.putInt("AppTeacherID", pushMessageFragment.teacherId);
          bundle.putString("AttendanceDate", attendanceDate);

          AppSettings settings = new AppSettings(pushMessageFragment.application);
          // Any non-null earlyLeaveUrl setting for this teacher, even an empty string, selects
          // TabsFragment instead of TakeAttendanceFragment.
          String earlyLeaveUrl = settings.getSetting(pushMessageFragment.teacherId, "earlyLeaveUrl");
          if (earlyLeaveUrl != null) {
             f = new TabsFragment();
          } else {
             f = new TakeAttendanceFragment();
          }
          f.I0(bundle);
       } else if (moduleType.equals("eSurvey") && pushMessageFragment.hasModuleAccess("eSurvey")) {
          Bundle bundle = new Bundle();
          bundle.putInt("IntranetSurveyID", moduleRecordID);
          bundle.putInt("AppAccountID", pushMessageFragment.accountId);
          bundle.putInt("AppTeacherID", pushMessageFragment.teacherId);
          f = new SurveyWebFragment();
          f.I0(bundle);
       } else {
          // unknown module or no access to it
          moduleFlag = false;
       }

       // f is non-null exactly when moduleFlag stays true, because every branch that keeps the
       // flag assigns f.
       if (moduleFlag) {
          FragmentManager fragmentManager = pushMessageFragment.R().k();
          BackStackRecord fragmentTransaction = new BackStackRecord(fragmentManager);
          e_2.U(fragmentTransaction);
          fragmentTransaction.i(R.id.push_message_layout, f, null);
          fragmentTransaction.c();
          fragmentTransaction.e(false);
       } else {
          FragmentActivity activity = pushMessageFragment.R();
          // The dialog is shown only when a non-null activity is returned; otherwise the tap has
          // no visible effect.
          if (activity != null) {
             AlertDialog.Builder adBuilder = new AlertDialog.Builder(activity);
             adBuilder.setTitle(pushMessageFragment.application.getString(R.string.noPermissionTitle));
             // The message is written straight into the builder's params field, while the title
             // goes through setTitle; both strings come from the application's resources.
             adBuilder.params.message = pushMessageFragment.application.getString(R.string.noPermissionContent);
             adBuilder.create().show();
          }
       }
    }
}
