/*
 * Shows the details of one substitution record on its own screen. j0 reads the record and teacher
 * ids from the argument bundle and loads the teacher and the school server settings. l0 inflates
 * the layout and looks for a matching row in the local substitution_record table; if one is found,
 * it goes straight to bindRecord. With no local row, l0 hides the content behind a progress bar
 * and posts an encrypted getSubstitutionInfo request, whose success listener is a
 * CallbackDispatcher built with this fragment. bindRecord fills the date, status label, divider
 * colour, teacher rows and remark from a LessonSession.
 */
package app.calendar2;

import app.tasks.AppUtils;

import app.database.DatabaseOpener;
import app.database.TeacherDao;

import app.dispatch.CallbackDispatcher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Z_2;
import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.bumptech.glide.e_2;
import com.bumptech.glide.load.data.l_2;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.model.ServerConfig;
import app.model.LessonSession;
import app.model.SettingsItem;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

import builders.BuilderFactory;

import app.api.ApiClient;
import app.database.AccountDatabase;
import app.database.DatabaseManager;
import app.network.JsonBodyRequest;
import app.text.StringUtils;
import app.resources.ColorUtils;
import androidx.core.content.ContextCompat;

public class SubstitutionDetailFragment extends Fragment {
	public MyApplication app;
	
	public int teacherId;
	public int accountId;
	public SettingsItem teacherInfo;
	public ServerConfig serverInfo;
	/**
	 * Built in j0 from the application's AES key; l0 uses it to encrypt the request body.
	 */
	public ApiClient requestEncryptor;

	public TextView dateView;
	public View divider;
	public ConstraintLayout contentLayout;
	public ProgressBar loadingBar;

	public TextView statusView;
	public TextView subjectView;
	public TextView locationView;
	public TextView remarkView;

	public ImageView firstIcon;
	public TextView firstLabel;
	public TextView firstValue;

	public ImageView secondIcon;
	public TextView secondLabel;
	public TextView secondValue;

	public TextView remarkText;

	/**
	 * Copied from the arguments in j0. recordId, recordType and viewType select the local row, and
	 * the first two also go into the server request.
	 */
	public int recordId;
	public int recordType;
	public String viewType;


	@Override
	public final void j0(Bundle savedInstanceState) {
		super.j0(savedInstanceState);
		J0(true);
		
		// Missing int keys read as 0, and a missing ViewType as an empty string.
		Bundle bundle = this.g;
		if (bundle != null) {
			this.recordId = bundle.getInt("RecordID");
			this.recordType = bundle.getInt("RecordType");
			this.viewType = bundle.getString("ViewType", "");
			this.teacherId = bundle.getInt("AppTeacherID");
			this.accountId = bundle.getInt("AppAccountID");
		}
		
		this.app = (MyApplication) R().getApplicationContext();
		this.requestEncryptor = new ApiClient(this.app.getAesKey());

		TeacherDao teacherDao = new TeacherDao(R());
		AccountDatabase accountDatabase = new AccountDatabase(R());

		// teacherInfo has to load first, because its value field is the school code used to find
		// serverInfo, whose baseUrl l0 needs for the request.
		this.teacherInfo = teacherDao.findTeacher(teacherId);
		this.serverInfo = accountDatabase.findSchoolByCode(this.teacherInfo.value);

	}

	@Override
	public final View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.substitution_detail, container, false);

		// Set up Toolbar
		Toolbar toolbar = contentView.findViewById(R.id.toolbar);

		this.divider = contentView.findViewById(R.id.divider);
		this.contentLayout = contentView.findViewById(R.id.contentLayout);

		this.dateView = contentView.findViewById(R.id.date_text);
		this.statusView = contentView.findViewById(R.id.status_label);

		this.subjectView = contentView.findViewById(R.id.class_info);
		this.locationView = contentView.findViewById(R.id.location);
		this.remarkView = contentView.findViewById(R.id.remark);

		this.firstIcon = contentView.findViewById(R.id.firstIcon);
		this.firstLabel = contentView.findViewById(R.id.firstLabel);
		this.firstValue = contentView.findViewById(R.id.firstValue);

		this.secondIcon = contentView.findViewById(R.id.secondIcon);
		this.secondLabel = contentView.findViewById(R.id.secondLabel);
		this.secondValue = contentView.findViewById(R.id.secondValue);

		this.remarkText = contentView.findViewById(R.id.remark_text);

		this.loadingBar = contentView.findViewById(R.id.loadingBar);

		toolbar.setTitle(app.getResources().getString(R.string.date_info_title));
		AppUtils.setupToolbar((AppCompatActivity) this.R(), toolbar, R.drawable.ic_arrow_back_black_24dp, true);


		int subRecordId = recordId;
		int subRecordType = recordType;
		String subViewType = viewType;
		int subAppTeacherID = teacherId;

		// Init db module
		ArrayList logEntries = MyApplication.tags;
		// SQLCipher's native libraries are loaded and the DatabaseManager instance is set up
		// before getInstance() opens the database below.
		SQLiteDatabase.loadLibs(this.app);
		DatabaseManager.initializeInstance2(new DatabaseOpener(this.app));

		LessonSession container2 = null;
		SQLiteDatabase database = DatabaseManager.getInstance().openDatabase("AESKEY");
		// The view type is bound as a query argument
		String sql = Z_2.o(subRecordId, subRecordType, "Select * from substitution_record where RecordID = ", " AND RecordType = ", " AND ViewType = ?").append(" AND AppTeacherID = ").append(subAppTeacherID).toString();
		Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(subViewType)});

		// If several rows match, each one overwrites container2, so the last row read is the one
		// shown.
		if (cursor.moveToFirst()) {
			do {
				String RecordDate = AppUtils.getString(cursor, "RecordDate");
				String TimeSlotName = AppUtils.getString(cursor, "TimeSlotName");
				String TimeSlotRange = AppUtils.getString(cursor, "TimeSlotRange");
				String ClassName = AppUtils.getString(cursor, "ClassName");
				int ArrangeType = cursor.getInt(cursor.getColumnIndex("ArrangeType"));
				String Location = AppUtils.getString(cursor, "Location");
				String SubstituteTeacherName = AppUtils.getString(cursor, "TeacherName");
				String AssignToTeacherName = AppUtils.getString(cursor, "AssignToTeacherName");
				String Remark = AppUtils.getString(cursor, "Remark");

				container2 = new LessonSession(subRecordId, subRecordType, subViewType, RecordDate, TimeSlotName, TimeSlotRange, ClassName, ArrangeType, Location, SubstituteTeacherName, AssignToTeacherName, Remark);

			} while (cursor.moveToNext());
		}

		// The cursor is closed before any binding or network work, on both paths.
		AppUtils.closeCursor(cursor);

		// No local row: the content is made invisible rather than removed while the progress bar
		// shows, and the record is requested from the server instead.
		if (container2 == null) {
			logEntries = MyApplication.tags;

			this.loadingBar.setVisibility(View.VISIBLE);
			this.contentLayout.setVisibility(View.INVISIBLE);

			String sessionId = MyApplication.getSessionId(accountId, this.app);
			// TargetUserID comes from the teacher record's count field, not from teacherId.
			int userId = teacherInfo.count;
			int subRecordId2 = recordId;
			int subRecordType2 = recordType;
			String parLang = e_2.F();
			String baseUrl = this.serverInfo.baseUrl;
			String urlFunc = "eclassappapi/index.php";
			String method = "getSubstitutionInfo";

			// Resulting shape: eClassRequest holding RequestMethod getSubstitutionInfo, SessionID
			// and a Request object with TargetUserID, RecordID, RecordType and ParLang.
			JSONObject mainRequest = new JSONObject();

			try {
				JSONObject request = new JSONObject();
				request.put("TargetUserID", userId);
				request.put("RecordID", subRecordId2);
				request.put("RecordType", subRecordType2);
				request.put("ParLang", parLang);

				JSONObject eClassRequest = new JSONObject();
				eClassRequest.put("RequestMethod", method);
				eClassRequest.put("Request", request);
				eClassRequest.put("SessionID", sessionId);

				mainRequest.put("eClassRequest", eClassRequest);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The whole JSON text is encrypted with the AES-keyed ApiClient and sent as the
			// request body to baseUrl joined with eclassappapi/index.php.
			JSONObject requestData = this.requestEncryptor.encrypt(mainRequest.toString());
			String url = StringUtils.concat(new StringBuilder(), baseUrl, urlFunc);

			CallbackDispatcher listener = new CallbackDispatcher(15, this);
			l_2 errorListener = new l_2(4);
			JsonBodyRequest jBSOR = new JsonBodyRequest(url, requestData, listener, errorListener, 0);

			jBSOR.retryPolicy = new L1.e_2(1.0f, 20000, 1);

			AppUtils.addRequest(this.app, jBSOR);
		} else {
			logEntries = MyApplication.tags;
			// A local row is bound at once and no request is made.
			bindRecord(container2);
		}

		return contentView;
	}

	/**
	 * Fills every detail view from one record. The type code 2 block runs after the status block
	 * and overwrites the teacher labels and values set there.
	 */
	public final void bindRecord(final LessonSession record) {
		
		// Date
		String dateText = new SimpleDateFormat("yyyy-MM-dd", Locale.TRADITIONAL_CHINESE).format(record.date2);

		String[] weekDays = app.getResources().getStringArray(R.array.week_array);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(record.date2);
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		// Appends the weekday from week_array, indexed by DAY_OF_WEEK minus 1 (1 for Sunday to 7
		// for Saturday), giving the yyyy-MM-dd text followed by the day name in parentheses.
		dateText = dateText + " (" + weekDays[dayOfWeek - 1] + ")";

		dateView.setText(dateText);

		// Set Status label
		int currentTypeCode = record.getTypeCode();

		String teacherName = record.teacherName;
		int recordType = record.recordType;
		String assignToTeacherName = record.assignedTeacher;

		int displayTypeCode = 1;
		// Same matching as SubstitutionAdapter: the first code from BuilderFactory.enumValues(2)
		// whose Z_2.f value equals arrangeType, or 1 if none does.
		for (int code : BuilderFactory.enumValues(2)) {
			if (Z_2.f(code) == record.arrangeType) {
				displayTypeCode = code;
				break;
			}
		}

		// Code 1 gets the cancelled label and a red divider. For type code 1 the first teacher row
		// is hidden and the second shows either the assigned teacher or the original one.
		if (displayTypeCode == 1) {
			this.statusView.setBackground(ContextCompat.getDrawable(app, R.drawable.label_rounded_cancelled));
			this.divider.setBackgroundColor(ColorUtils.getColor(this.app, R.color.divider_red));

			if (currentTypeCode == 1) {
				this.firstIcon.setVisibility(View.GONE);
				this.firstLabel.setVisibility(View.GONE);
				this.firstValue.setVisibility(View.GONE);

				// The NO_ASSIGNED_T0_TEACHER_NAME marker stands for no assignee, so a recordType 2
				// record carrying it is still shown as cancelled.
				if (recordType == 2 && !assignToTeacherName.equals("NO_ASSIGNED_T0_TEACHER_NAME")) {
					this.statusView.setText(R.string.substituted);
					this.secondLabel.setText(X(R.string.assign_to_class_teacher));
					this.secondValue.setText(assignToTeacherName);
				} else {
					this.statusView.setText(R.string.cancelled);
					this.secondLabel.setText(X(R.string.link_assign_to_class_teacher));
					this.secondValue.setText(teacherName);
				}
			}
		} else {
			// Other codes get the orange to-be-cancelled label. For type code 1 the second teacher
			// row is hidden and the first row is filled instead.
			this.statusView.setText(R.string.tobe_cancelled);
			this.statusView.setBackground(ContextCompat.getDrawable(this.app, R.drawable.label_rounded_tobecancelled));
			this.statusView.setTextColor(ColorUtils.getColor(this.app, R.color.orange_medium));
			this.divider.setBackgroundColor(ColorUtils.getColor(this.app, R.color.divider_orange));

			if (currentTypeCode == 1) {
				this.secondIcon.setVisibility(View.GONE);
				this.secondLabel.setVisibility(View.GONE);
				this.secondValue.setVisibility(View.GONE);

				if (recordType == 2 && !assignToTeacherName.equals("NO_ASSIGNED_T0_TEACHER_NAME")) {
					this.statusView.setText(R.string.tobe_substituted);
					this.firstLabel.setText(X(R.string.assign_to_class_teacher));
					this.firstValue.setText(assignToTeacherName);
				} else {
					this.statusView.setText(R.string.tobe_cancelled);
					this.firstLabel.setText(X(R.string.link_class_teacher));
					this.firstValue.setText(teacherName);
				}
			}
		}

		String subjectText = record.timeslotName + " (" + record.timeslotRange + ")";

		this.subjectView.setText(subjectText);

		this.locationView.setText(record.className);

		this.remarkView.setText(record.locationName);
		
		// Type code 2 hides the status label and makes the divider invisible, which keeps its
		// space. Unless recordType is 2, the two labels keep the text from the layout.
		if (currentTypeCode == 2) {
			this.divider.setVisibility(View.INVISIBLE);
			this.statusView.setVisibility(View.GONE);

			if (recordType == 2) {
				this.firstLabel.setText(X(R.string.transfer_to));
				this.secondLabel.setText(R.string.assign_to_class_teacher);
			}

			this.firstValue.setText(teacherName);
			this.secondValue.setText(assignToTeacherName);
			
			// adjust the margin top
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.dateView.getLayoutParams();
			// 25 is assigned directly in pixels, so the actual gap changes with screen density.
			params.topMargin = 25;
			this.dateView.setLayoutParams(params);
		}
		
		// Set Remark content
		String remarkTextContent = record.lessonRemarks;

		// An empty remark is shown as "--" so the field never appears blank.
		String remarkTextDisplay = remarkTextContent.isEmpty() ? "--" : remarkTextContent;

		this.remarkText.setText(remarkTextDisplay);

	}

	@Override
	public final boolean q0(MenuItem item) {
		// Only the home item is consumed; returning false leaves every other item to other
		// handlers.
		switch (item.getItemId()) {
			// Called when the Home/Up button is pressed in the action bar
			case android.R.id.home: {

				// Go back to the previous screen
				s_3.O();
				return true;
			}
		}

		return false;
	}
}
