/*
 * Shows one day's staff attendance for a teacher in a dialog. The method j0 reads the date and
 * teacher id from g, opens the SQLCipher-backed store, and turns each matching staff_attendance
 * row into a ClassSession held in records. Then y0 builds the header from the first record and
 * lists all records through a RecordAdapter. y0 reads records.get(0), so j0 must run first and
 * must find at least one row.
 */
package app.attendance;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.AccountDatabase;
import app.database.DatabaseManager;
import app.database.TeacherDataStore;
import app.listeners.TaggedClickListener;
import app.model.ClassSession;
import app.tasks.AppUtils;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.bumptech.glide.e_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import net.sqlcipher.Cursor;

public class AttendanceRecordDialog extends DialogFragment {
	public int teacherId = 0;
	public String recordDate;
	public TeacherDataStore dbHelper;
	public ArrayList records;
	public RecyclerView recyclerView;
	public LinearLayoutManager layoutManager;
	public RecordAdapter adapter;
	public MyApplication application;
	public Button confirmButton;
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0 and Saturday (7) to
	 * index 6.
	 */
	public final String[] weekdayLabels = {"日", "一", "二", "三", "四", "五", "六"};

	@Override
	public final Dialog Q0(Bundle savedInstanceState) {
		Dialog dialog = super.Q0(savedInstanceState);
		// Feature 1 is Window.FEATURE_NO_TITLE; together with the transparent background, the
		// inflated layout supplies all visible chrome.
		dialog.requestWindowFeature(1);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		return dialog;
	}

	@Override
	public final void j0(Bundle savedInstanceState) {
		super.j0(savedInstanceState);
		// When g is null, recordDate stays null and teacherId stays 0; the account id is read but
		// not kept.
		if (g != null) {
			recordDate = g.getString("RecordDate");
			g.getInt("AppAccountID");
			teacherId = g.getInt("AppTeacherID");
		}
		application = (MyApplication) R().getApplicationContext();
		new AccountDatabase(application);
		dbHelper = new TeacherDataStore((Context) application, 5);
		R().k();
		layoutManager = new LinearLayoutManager(1);
		
		// Load session data for the selected date
		ArrayList sessions = new ArrayList();
		TeacherDataStore dataStore = dbHelper;
		String date = recordDate;
		int teacherIdValue = teacherId;
		// Opens the database with the store's password and leaves the handle on dataStore.database
		// for the query below.
		dataStore.database = DatabaseManager.getInstance().openDatabase(dataStore.SQLCIPHER_PASSWORD);
		
		// The date is bound with a trailing "%", so LIKE matches any Date that begins with
		// recordDate; the teacher id is joined into the SQL text directly.
		String query = "SELECT * FROM staff_attendance WHERE Date LIKE ? AND AppTeacherID = " + teacherIdValue + " ORDER BY Date ASC";
		Cursor cursor = dataStore.database.rawQuery(query, new String[]{date + "%"});
		if (cursor.moveToFirst()) {
			do {
				// The record id and the teacher id columns are read and not used.
				cursor.getInt(cursor.getColumnIndex("AppStaffAttendanceRecordID"));
				String sessionDate = cursor.getString(cursor.getColumnIndex("Date"));
				String startTime = cursor.getString(cursor.getColumnIndex("TimeArriveTime"));
				String endTime = cursor.getString(cursor.getColumnIndex("TimeLeaveTime"));
				String defaultStartTime = cursor.getString(cursor.getColumnIndex("TimeDefaultArriveTime"));
				String defaultEndTime = cursor.getString(cursor.getColumnIndex("TimeDefaultLeaveTime"));
				String reason = cursor.getString(cursor.getColumnIndex("RecordReason"));
				String note = cursor.getString(cursor.getColumnIndex("RecordRemark"));
				int status = cursor.getInt(cursor.getColumnIndex("RecordStatus"));
				String timeName = cursor.getString(cursor.getColumnIndex("TimeName"));
				String timeReason = cursor.getString(cursor.getColumnIndex("TimeReason"));
				String timeRemark = cursor.getString(cursor.getColumnIndex("TimeRemark"));
				int timeSlotID = cursor.getInt(cursor.getColumnIndex("TimeSlotID"));
				String timeStatus = cursor.getString(cursor.getColumnIndex("TimeStatus"));
				String weekCycle = cursor.getString(cursor.getColumnIndex("WeekCycle"));
				int isWaived = cursor.getInt(cursor.getColumnIndex("IsWaived"));
				cursor.getInt(cursor.getColumnIndex("AppTeacherID"));
				// The constructor takes the three ints first (status, slot id, waived flag), then
				// the strings, so the argument order must match ClassSession.
				ClassSession session = new ClassSession(status, timeSlotID, isWaived, sessionDate, reason, note, startTime, endTime, defaultStartTime, defaultEndTime, timeName, timeReason, timeStatus, timeRemark, weekCycle);
				sessions.add(session);
			} while (cursor.moveToNext());
		}
		
		// The cursor is closed whether or not any row was found.
		AppUtils.closeCursor(cursor);
		records = sessions;
	}

	@Override
	public final View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View dialogView = inflater.inflate(R.layout.dialog_attendance_marking, container, false);
		return dialogView;
	}

	@Override
	public final void y0(View view) {
		confirmButton = (Button) view.findViewById(R.id.attendance_marking_dialog_confirm_button);
		recyclerView = (RecyclerView) view.findViewById(R.id.attendance_marking_dialog_list);
		TextView dateText = (TextView) view.findViewById(R.id.attendance_mark_dialog_date_text);
		
		// Format and display date with weekday
		Calendar calendar = Calendar.getInstance();
		// The header comes entirely from the first record: its startTime drives the weekday, and a
		// non-empty note is appended after " Day ".
		calendar.setTime(((ClassSession) records.get(0)).startTime);
		// For "en" the weekday comes from SimpleDateFormat's EE pattern; any other value uses the
		// weekdayLabels entry instead.
		if (e_2.F().equals("en")) {
			if (((ClassSession) records.get(0)).note.equals("")) {
				dateText.setText(new SimpleDateFormat("yyyy-MM-dd (EE)").format(((ClassSession) records.get(0)).startTime));
			} else {
				dateText.setText(new SimpleDateFormat("yyyy-MM-dd (EE)").format(((ClassSession) records.get(0)).startTime) + " Day " + ((ClassSession) records.get(0)).note);
			}
		} else {
			if (((ClassSession) records.get(0)).note.equals("")) {
				dateText.setText(new SimpleDateFormat("yyyy-MM-dd ").format(((ClassSession) records.get(0)).startTime) + "(" + weekdayLabels[calendar.get(7) - 1] + ")");
			} else {
				dateText.setText(new SimpleDateFormat("yyyy-MM-dd ").format(((ClassSession) records.get(0)).startTime) + "(" + weekdayLabels[calendar.get(7) - 1] + ") Day " + ((ClassSession) records.get(0)).note);
			}
		}
		
		// Setup RecyclerView with adapter
		ArrayList sessions = records;
		MyApplication appContext = application;
		// The adapter gets the same list instance as records, not a copy, plus the application
		// through its fields rather than the constructor.
		RecordAdapter recordAdapter = new RecordAdapter(0);
		recordAdapter.items = sessions;
		recordAdapter.app = appContext;
		adapter = recordAdapter;
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		// Confirm taps go to a TaggedClickListener with tag 15 that holds this dialog.
		confirmButton.setOnClickListener(new TaggedClickListener(15, this));
	}
}
