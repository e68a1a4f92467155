/*
 * Runs a leave application form. On creation it reads the account, teacher and date arguments,
 * loads the teacher's staff record and school server settings, and queues a request for that
 * teacher's one-day leave records. The choices a user makes come back through setLeaveType,
 * setDurationType, setCategory and onDateSet; type and duration changes rebuild the whole view
 * through refreshFragment. onCreateView lays out cards from the row-code table that leaveTypeIndex
 * selects, sectionsA or sectionsB. Camera photos arrive in onActivityResult and are kept in
 * photoMap as Base64 strings. Submitting checks remark lengths, then submitLeave posts either a
 * date-range request or a per-slot single-day request.
 */
package app.leave;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.actions.DialogActionListener;
import app.api.ApiClient;
import app.lesson.Lesson;
import app.database.AccountDatabase;
import app.database.AppSettings;
import app.database.TeacherDao;
import app.datepicker.CalendarModel;
import app.datepicker.DateSetListener;
import app.dialog.DialogClickListener;
import app.heartbeat.HeartBeatStore;
import app.imaging.ErrorListener;
import app.mediapicker.ObjectHolder;
import app.model.PermissionHelper;
import app.model.ServerConfig;
import app.model.SettingsItem;
import app.network.JsonBodyRequest;
import app.network.request.RequestFactory;
import app.tasks.AppUtils;
import app.tasks.PermissionChecker;
import androidx.appcompat.app.AppCompatActivity;
import app.util.MultiDispatcher;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;
import com.bumptech.glide.e_2;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the add-photo, cancel and submit buttons, and as the
 * DateSetListener for the three CalendarModel pickers it opens. Its state is held in public
 * fields, and this instance is handed to every listener object it creates.
 */
public final class ApplyLeaveFragment2 extends Fragment implements View.OnClickListener, DateSetListener {
    /**
     * Created anew on each onCreateView; its content field holds the leave_function layout where
     * all separators, cards and photo rows are stacked.
     */
    public HeartBeatStore viewHolder;
    public RelativeLayout dateSection;
    public Button submitButton;
    public Button addPhotoButton;
    public Button cancelButton;
    public RelativeLayout rootLayout;
    public TextView typeValue;
    public TextView durationValue;
    public TextView categoryValue;
    public TextView startDateValue;
    public TextView endDateValue;
    public TextView targetDateValue;
    public TextView remarkValue;
    /**
     * Holds TimeSlot entries. For leave type 2, entry i becomes row code i + 9, so the list order
     * fixes the card order.
     */
    public ArrayList leaveRecords;
    /**
     * LeaveReason entries, used when durationIndex is 5; sessionList below is used when it is 4.
     */
    public ArrayList categoryList;
    public ArrayList sessionList;
    /**
     * Set once in j0 to the two leave-type labels; the option dialog finds the current type's
     * label here to pre-check it.
     */
    public List typeLabels;
    /**
     * Holds only the time-slot and session labels, so a full-day duration (0) finds index -1 and
     * its dialog opens with nothing checked.
     */
    public List durationLabels;
    public int accountId;
    public int teacherId;
    /**
     * Empty when the screen opens without a date. That marks a new record and also switches the
     * toolbar title and the half-day slot label.
     */
    public String selectedDate;
    public boolean hasDateSection;
    /**
     * When true, most inputs are disabled or hidden and photo delete buttons are hidden.
     */
    public boolean isApproved;
    public MyApplication app;
    public AccountDatabase prefsHelper;
    /**
     * Set from e_2.l in j0; when true, onCreateView hides cancel, submit, divider and date section
     * after all rows are built.
     */
    public boolean readOnly;
    public ServerConfig serverSettings;
    public RequestFactory leaveApi;
    public ApiClient requestHelper;
    public ObjectHolder loader;
    public ErrorListener imageHelper;
    public SettingsItem staff;
    /**
     * Set only when the AllowAddPastDateApplyLeaveRecord setting is exactly "1"; it lets start and
     * target dates through even when the e_2.K check against today fails.
     */
    public boolean allowPastDate;
    /**
     * Formatted as yyyy-M-dd, so the month has no leading zero; date strings here are split on '-'
     * and parsed as ints, so padding does not matter to that parsing.
     */
    public String todayDate;
    public boolean allowHalfDay;
    public boolean isNewRecord;
    /**
     * 0 until a type is chosen, then 1 or 2. While 0, onCreateView uses an empty table and builds
     * no rows.
     */
    public int leaveTypeIndex;
    /**
     * 4 is a time slot, 5 a session and 0 a full day, going by the label shown for each value.
     */
    public int durationIndex;
    /**
     * The reasonId of the chosen LeaveReason, or 0 when none is chosen; setCategory shows "--" for
     * 0.
     */
    public int categoryId;
    public CalendarModel startDatePicker;
    public String startDate;
    public CalendarModel endDatePicker;
    public String endDate;
    public CalendarModel targetDatePicker;
    public String targetDate;
    public String remark;
    /**
     * Photo key to Base64 image string. The whole map is sent with each submit request.
     */
    public HashMap photoMap;
    /**
     * Decremented before use, so the first new photo is stored under -1 and the next under -2;
     * updateSubmitButton tests the current value to see if a new photo is pending.
     */
    public int newPhotoKey = 0;
    public HashMap remarkMap;
    public int savedPhotoKey;
    /**
     * Key that a camera photo is stored under while waitingForPhoto is set, instead of taking a
     * fresh newPhotoKey.
     */
    public int pendingPhotoKey;
    public boolean waitingForPhoto;
    /**
     * The row-code 8 card; addPhotoView anchors photo slots below it.
     */
    public RelativeLayout photoRow;
    public RelativeLayout lastRow;
    /**
     * Next view id to assign. It restarts at 1 on each build so that every row in the fresh layout
     * has a distinct id for RelativeLayout BELOW rules to reference.
     */
    public int viewIdCounter;
    /**
     * Groups of row codes for leave type 1; each inner array is one group, and every group, even
     * an empty one, gets a separator before it.
     */
    public int[][] sectionsA;
    public int[][] sectionsB;
    public Calendar calendar;
    /**
     * Receives camera photos taken while waitingForPhoto is set, together with their key and its
     * timeSlotId.
     */
    public ApplyLeaveFragment photoDialog;
    public FragmentManager fragmentManager;
    /**
     * Shown by submitLeave while the request is in flight.
     */
    public LeaveAlertDialogFragment progressDialog;

    /**
     * Hides the soft keyboard first. Types 1 to 3 build a single-choice list dialog, while types 5
     * to 7 open a date picker seeded from the matching date field. Type 4 and values above 7 show
     * nothing.
     */
    public static void showOptionDialog(ApplyLeaveFragment2 fragment, int type) {
        View currentFocus = fragment.R().getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager imm = (InputMethodManager) fragment.R().getSystemService("input_method");
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(fragment.R());
        ArrayAdapter adapter = new ArrayAdapter(fragment.R(), android.R.layout.select_dialog_singlechoice);
        // -1 means no item is pre-selected, which is what remains when the current value has no
        // matching label or reason.
        int checked = -1;
        switch (type)
        {
            case 1: //leave type
                dialog.setTitle(fragment.W().getString(R.string.leave1));
                adapter.addAll(fragment.typeLabels);
                // Type codes are matched through their label text. Code 1 finds leave type A at
                // index 0 and code 2 finds type B at index 1; code 0 keeps -1.
                int leaveType =  fragment.leaveTypeIndex;
                if (leaveType == 1) {
                    checked = fragment.typeLabels.indexOf(fragment.W().getString(R.string.attendance_LeaveTypeA));
                }else if ( leaveType == 2){
                    checked = fragment.typeLabels.indexOf(fragment.W().getString(R.string.attendance_LeaveTypeB));
                }
                break;
            case 2: //duration
                dialog.setTitle(fragment.W().getString(R.string.leave2));
                adapter.addAll(fragment.durationLabels);
                int duration =  fragment.durationIndex;
                // Example: durationIndex 0 looks up the full-day label, which durationLabels
                // lacks, so checked stays -1.
                if (duration == 4) {
                    checked = fragment.durationLabels.indexOf(fragment.W().getString(R.string.attendance_TimeSlot));
                }else if ( duration == 5){
                    checked = fragment.durationLabels.indexOf(fragment.W().getString(R.string.attendance_Session));
                }else if ( duration == 0){
                    checked = fragment.durationLabels.indexOf(fragment.W().getString(R.string.attendance_FullDay));
                }
                break;
            case 3: //leave reason
                dialog.setTitle(fragment.W().getString(R.string.leave3));
                // For a duration other than 4 or 5 the list stays empty, and the dialog shows only
                // its title and cancel button.
                ArrayList list = new ArrayList();
                int duration2 =  fragment.durationIndex;
                if (duration2 == 4) {
                    list = fragment.sessionList;
                }else if ( duration2 == 5){
                    list = fragment.categoryList;
                }
                // The checked index is the position of the entry whose reasonId equals categoryId;
                // if ids repeat, the last match wins.
                for (int index = 0; index <  list.size(); index++) {
                    LeaveReason leaveReason = (LeaveReason)list.get(index);
                    adapter.add(leaveReason.reason);
                    if (leaveReason.reasonId == fragment.categoryId) {
                        checked = index;
                    }
                }
                break;
            case 5: //start date
                // The stored date is split into year, month and day. The month is reduced by one
                // because the picker takes zero-based months, so a month part of 3 becomes 2.
                String[] sd =  fragment.startDate.split("-");
                int sy = Integer.parseInt(sd[0]);
                int sm = Integer.parseInt(sd[1]) - 1;
                int sday = Integer.parseInt(sd[2]);
                fragment.startDatePicker = CalendarModel.newInstance(fragment, sy, sm, sday);
                // Year choices are limited to the stored year and the following one.
                fragment.startDatePicker.restrictYearRange = true;
                fragment.startDatePicker.setYearRange(sy, sy + 1);
                fragment.startDatePicker.S0(fragment.R().k(), "start_date_picker");
                break;
            case 6: //end date
                String[] ed =  fragment.endDate.split("-");
                int ey = Integer.parseInt(ed[0]);
                int em = Integer.parseInt(ed[1]) - 1;
                int eday = Integer.parseInt(ed[2]);
                fragment.endDatePicker = CalendarModel.newInstance(fragment, ey, em, eday);
                fragment.endDatePicker.restrictYearRange = true;
                fragment.endDatePicker.setYearRange(ey, ey + 1);
                fragment.endDatePicker.S0(fragment.R().k(), "end_date_picker");
                break;
            case 7: //single day date
                String[] td =  fragment.targetDate.split("-");
                int ty = Integer.parseInt(td[0]);
                int tm = Integer.parseInt(td[1]) - 1;
                int tday = Integer.parseInt(td[2]);
                fragment.targetDatePicker = CalendarModel.newInstance(fragment, ty, tm, tday);
                fragment.targetDatePicker.restrictYearRange = true;
                fragment.targetDatePicker.setYearRange(ty, ty + 1);
                fragment.targetDatePicker.S0(fragment.R().k(), "target_date_picker");
                break;
        }

        // Types 5 to 7 have already opened a picker, so only the list types build the alert.
        // ReasonDialogListener receives the type with mode 0, and the negative button only
        // cancels.
        if (type <= 3) { // list choices are shown as a single-choice dialog
            CharSequence message = fragment.W().getText(R.string.cancel);
            DialogClickListener negativeListener = new DialogClickListener(4);
            androidx.appcompat.app.AlertDialog.AlertParams alert = dialog.params;
            alert.negativeButtonText = message;
            alert.negativeButtonListener = negativeListener;
            ReasonDialogListener positiveListener = new ReasonDialogListener(fragment, type, 0);
            alert.adapter = adapter;
            alert.onItemClickListener = positiveListener;
            alert.checkedItem = checked;
            alert.isSingleChoice = true;
            dialog.create().show();
        }
    }

    /**
     * Stacks child under lastRow at full width (-1, MATCH_PARENT) and wrapped height (-2,
     * WRAP_CONTENT) using rule 3, RelativeLayout.BELOW. With no lastRow the child is added with
     * default params at the top. lastRow must already carry its view id, or the rule has nothing
     * to anchor to.
     */
    public static void addRowBelow(View child, RelativeLayout parent, RelativeLayout lastRow) {
        if (lastRow != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
            params.addRule(3, lastRow.getId());
            parent.addView(child, params);
        } else {
            parent.addView(child);
        }
    }

    /**
     * Matches the picker by identity, so only the picker object most recently stored for each
     * field is honoured. The month arrives zero-based and is stored plus one with no padding, in
     * the same yyyy-M-d shape the other date fields use.
     */
    @Override
    public final void onDateSet(CalendarModel picker, int y, int m, int d) {
        if (picker ==  startDatePicker) {
            String date = y + "-" + (m + 1) + "-" + d;
            // Accepted when e_2.K passes for today and the new date, or when past dates are
            // allowed; the single | evaluates both sides.
            if (e_2.K( todayDate, date) |  allowPastDate) {
                startDate = date;
                startDateValue.setText(formatDisplayDate(date));
                // Keeps the range ordered: if the end date no longer passes e_2.K against the new
                // start, it moves to the start and its label is refreshed.
                if (!e_2.K( startDate,  endDate)) {
                    endDate = startDate;
                    endDateValue.setText(formatDisplayDate(endDate));
                }
            } else {
                Toast.makeText( R(), X(R.string.alert_PastDateSelected), 0).show();
            }
        }
        if (picker ==  endDatePicker) {
            String date2 = y + "-" + (m + 1) + "-" + d;
            // A new end date must pass e_2.K against the current start; otherwise a short toast is
            // shown and endDate is kept.
            if (e_2.K( startDate, date2)) {
                endDate = date2;
                endDateValue.setText(formatDisplayDate(date2));
            } else {
                Toast.makeText( R(), X(R.string.alert_EndDateLessThanStartDate), 0).show();
            }
        }
        if (picker ==  targetDatePicker) {
            String date3 = y + "-" + (m + 1) + "-" + d;
            // An accepted target date re-queries that day's leave records rather than only
            // changing a label; targetDateValue itself is not updated here.
            if (e_2.K( todayDate, date3) |  allowPastDate) {
                targetDate = date3;
                fetchLeaveRecords();
            } else {
                Toast.makeText( R(), X(R.string.alert_PastDateSelected), 0).show();
            }
        }
    }

    /**
     * Stores the photo under key, then inflates a photo slot scaled to the screen width with the
     * bitmap's aspect ratio kept, and stacks it below the photo-button row.
     */
    public final void addPhotoView(Bitmap attachment, String base64, int key) {
        photoMap.put(key, base64);
        View photoSlot = LayoutInflater.from( R()).inflate(R.layout.custom_actionphoto, null);
        ImageView photoImg = (ImageView) photoSlot.findViewById(R.id.leave_PhotoURL);
        ImageView clearBtn = (ImageView) photoSlot.findViewById(R.id.leave_DeleteRecord);
        // 10 is passed with the application context to e_2.n, and the result is used as padding on
        // all four sides.
        int padding10 = e_2.n(10,  app);
        double scaledWidth = W().getDisplayMetrics().widthPixels;
        // Height scales with width. Example: an 800 x 600 bitmap on a 1080-pixel-wide screen gets
        // ceil(600 * 1080 / 800) = 810 pixels.
        double scaledHeight = Math.ceil(((double) attachment.getHeight() * scaledWidth) / (double) attachment.getWidth());
        photoImg.setPadding(padding10, padding10, padding10, padding10);
        photoImg.setLayoutParams(new RelativeLayout.LayoutParams((int) scaledWidth, (int) scaledHeight));
        photoImg.setScaleType(ImageView.ScaleType.FIT_XY);
        photoImg.setImageBitmap(attachment);
        if ( isApproved) {
            // 8 is View.GONE, so approved leave offers no way to delete photos.
            clearBtn.setVisibility(8);
        }
        clearBtn.bringToFront();
        // The delete listener gets the photo key and its slot view, so it can drop both the map
        // entry and the row.
        clearBtn.setOnClickListener(new ActionClickListener(key, 0, this, photoSlot));
        photoSlot.setId(viewIdCounter);
        addRowBelow(photoSlot, (RelativeLayout)  viewHolder.content,  photoRow);
        viewIdCounter++;
        // photoMap now holds the key, so the full-width button under row 8 may need hiding.
        updateSubmitButton();
    }

    /**
     * Creates a uniquely named temp JPEG in the app-specific external files directory. Its path is
     * saved to MyPrefsFile so that onActivityResult can read it back after the camera returns.
     */
    public final File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File imageFile = File.createTempFile(AppUtils.concat("JPEG_", timeStamp, "_"), ".jpg", R().getExternalFilesDir(null));
        String absolutePath = imageFile.getAbsolutePath();
        Context context =  app;
        context.getSharedPreferences("MyPrefsFile", 0).edit().putString("ApplyLeaveFragment_PhotoPath", absolutePath).apply();
        return imageFile;
    }

    /**
     * On API 33 and later the photo picker is launched straight away. Older versions go through
     * PermissionHelper with a Lesson callback built from code 6 and this fragment.
     */
    public final void requestMediaPermission() {
        if (Build.VERSION.SDK_INT >= 33) {
             loader.launchPhotoPicker();
            return;
        }
        Lesson lesson = new Lesson(6, this);
        PermissionHelper.requestPermissions(T(), null, lesson);
    }

    /**
     * Proceeds only if some activity can handle IMAGE_CAPTURE and the temp file was created; if
     * creating the file fails, the trace is printed and no capture starts.
     */
    public final void dispatchTakePicture() {
        Intent takePictureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (takePictureIntent.resolveActivity( R().getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (photoFile != null) {
                // "output" is the MediaStore extra output key. The camera writes to the file
                // through a FileProvider URI under the package name plus ".fileprovider", and its
                // result returns with request code 0.
                takePictureIntent.putExtra("output", FileProvider.getUriForFile( T(),T().getPackageName() + ".fileprovider",photoFile));
                  startActivityForResult(takePictureIntent, 0, null);
            }
        }
    }

    /**
     * Returns e_2.C's text for the date followed by the weekday in parentheses from pattern (E),
     * or an empty string if the text cannot be parsed. The yyyy-MM-dd parse also accepts
     * single-digit month and day, so yyyy-M-d values work.
     */
    public final String formatDisplayDate(String dateText) {
        DateFormat fromFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat toFormat = new SimpleDateFormat("(E)");
        String result = "";
        try {
            Date parsed = fromFormat.parse(dateText);
            String datePart = e_2.C(new Timestamp(parsed.getTime()),  app);
            result = datePart + toFormat.format(parsed);
        } catch (ParseException e) {
        }
        return result;
    }

    /**
     * Builds an eClassRequest envelope that holds the session id, method
     * GetStaffAttendanceOneDayLeaveRecords and a Request with StaffID and TargetDate. When an
     * ApiClient exists the body is encrypted, and the request is queued to the school's
     * eclassappapi endpoint. Its listeners are built with mode 0; submitLeave uses the same
     * classes with mode 1.
     */
    public final void fetchLeaveRecords() {
        String token = MyApplication.getSessionId( accountId,  app);
        SettingsItem staff =  this.staff;
        String date =  targetDate;
        ApiClient client =  requestHelper;
        JSONObject postBody = new JSONObject();
        JSONObject eClassRequest = new JSONObject();
        JSONObject request = new JSONObject();
        try {
            // A JSONException here is only printed, and whatever part of the envelope was built
            // still gets sent.
            request.put("StaffID", staff.count);
            request.put("TargetDate", date);
            eClassRequest.put("SessionID", token);
            eClassRequest.put("RequestMethod", "GetStaffAttendanceOneDayLeaveRecords");
            eClassRequest.put("Request", request);
            postBody.put("eClassRequest", eClassRequest);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        JSONObject body = postBody;
        if (client != null) {
            // j0 always sets requestHelper, so in this flow the encrypted object replaces the
            // plain body.
            body = client.encryptRequest(postBody.toString());
        }
        body.toString();

        String url = serverSettings.baseUrl + "eclassappapi/index.php";
        JsonBodyRequest getLeaveRecords = new JsonBodyRequest(url, body, new LeaveResponseListener(this, 0), new LeaveErrorListener(this, 0),0);
        getLeaveRecords.retryPolicy = new L1.e_2(1.0f, 20000, 1);
        AppUtils.addToRequestQueue( app, getLeaveRecords);
    }

    // Row codes: 1 type, 2 duration, 3 category, 4 remark, 5 start date, 6 end date,
    // 7 target date, 8 photo button, 9 and up one leave record each.
    public final void setLeaveType(int type) {
        // Stores the type, chooses the row layout for it and rebuilds the view. Type 1 with a
        // non-zero duration shows type, then duration with category, then the remark and date
        // groups. With duration 0 it shows only type, duration and the start and end dates. Any
        // type other than 1 or 2 leaves both tables as they were.
        leaveTypeIndex = type;
        if (type == 1) {
            if (durationIndex > 0) {
                if (allowHalfDay) {
                    sectionsA = new int[][]{new int[]{1}, new int[]{2, 3}, new int[]{5, 6}, new int[]{4, 8}};
                } else {
                    // Group order here: type; duration and category; remark; start and end date;
                    // then an empty group that yields only a separator.
                    sectionsA = new int[][]{new int[]{1}, new int[]{2, 3}, new int[]{4}, new int[]{5, 6}, new int[0]};
                }
            } else {
                sectionsA = new int[][]{new int[]{1}, new int[]{2}, new int[]{5, 6}, new int[0]};
            }
        } else if (type == 2) {
            if (allowHalfDay) {
                // Type 2 puts type and target date in the first group; the middle group is filled
                // below and trailing empty groups add only separators.
                sectionsB = new int[][]{new int[]{1, 7}, new int[0]};
            } else {
                sectionsB = new int[][]{new int[]{1, 7}, new int[0], new int[0]};
            }
            // Rebuilt on each call because leaveRecords may have changed; with three records the
            // middle group becomes {9, 10, 11}.
            sectionsB[1] = new int[leaveRecords.size()];
            for (int index = 0; index < leaveRecords.size(); index++) {
                sectionsB[1][index] = index + 9;
            }
        }
        refreshFragment();
    }

    /**
     * Ignores a repeat of the current id. Otherwise it stores the id and shows the name of the
     * matching reason from the list that durationIndex selects, or "--" for an id of 0 or less. An
     * id with no match leaves the label unchanged.
     */
    public final void setCategory(int reasonId) {
        if (reasonId != categoryId) {
            categoryId = reasonId;
            if (categoryId > 0) {
                ArrayList list = new ArrayList();
                int duration =  durationIndex;
                if (duration == 4) {
                    list = sessionList;
                }else if (duration == 5){
                    list = categoryList;
                }
                for (LeaveReason r : (ArrayList<LeaveReason>) list) {
                    if (r.reasonId == categoryId) {
                        categoryValue.setText(r.reason);
                    }
                }
                return;
            }
            categoryValue.setText("--");
        }
    }

    /**
     * A real change clears the category to 0 first, so a reason from the previous list is not
     * kept. setLeaveType then picks the layout again and rebuilds the view.
     */
    public final void setDurationType(int duration) {
        if (duration != durationIndex) {
            durationIndex = duration;
            setCategory(0);
            setLeaveType(leaveTypeIndex);
        }
    }

    /**
     * Types 1 and 2 share the submit_err13 text and type 4 uses submit_err14; other types get an
     * empty message. The got-it button passes the type to ReasonDialogListener with mode 1.
     */
    public final void showPermissionDialog(int type) {
        AlertDialog.Builder dialog = new AlertDialog.Builder( T());
        ReasonDialogListener positiveListener = new ReasonDialogListener(this, type, 1);
        dialog.setPositiveButton(R.string.got_it, positiveListener);
        String message = "";
        if (type == 1 || type == 2) {
            message = X(R.string.submit_err13);
        } else if (type == 4) {
            message = X(R.string.submit_err14);
        }
        AppUtils.showMessageDialog(dialog, message, false);
    }

    /**
     * isAllDay forces a full-day leave (duration 0) on selectedDate. Type 1 sends a date-range
     * request with from, to, category and remark. Type 2 gathers each slot's id, reason and remark
     * into JSON keyed by slot id and sends a single-date request for targetDate. For any other
     * leaveTypeIndex, body stays null.
     */
    public final void submitLeave(boolean isAllDay) {
        String token = MyApplication.getSessionId( accountId,  app);
        if (isAllDay) {
             durationIndex = 0;
             startDate =  endDate = selectedDate;
        }
        int leaveType = leaveTypeIndex;
        JSONObject body = null;
        if (leaveType == 1) {
            // The remark row exists only when duration is non-zero, so a full-day leave sends an
            // empty remark.
            if( durationIndex != 0) {
                remark = remarkValue.getText().toString();
            }else{
                remark ="";
            }
            SettingsItem staff =  this.staff;
            Boolean isDateRange = Boolean.TRUE;
            int duration =  durationIndex;
            String from =  startDate;
            String to =  endDate;
            int reasonId =  categoryId;
            String remarkText =  remark;
            String target =  "";
            JSONArray timeSlotIds = new JSONArray();
            JSONArray singleDateIds = new JSONArray();
            JSONObject timeSlotReason = new JSONObject();
            JSONObject singleDateReason = new JSONObject();
            JSONObject timeSlotRemarks = new JSONObject();
            JSONObject singleDateRemarks = new JSONObject();
            HashMap photos =  photoMap;
            HashMap remarks =  remarkMap;
            body = RequestFactory
                    .updateLeaveApplyRequest(staff, isDateRange, duration, from, to, reasonId, remarkText, target, timeSlotIds, singleDateIds, timeSlotReason, singleDateReason, timeSlotRemarks, singleDateRemarks, photos, remarks, token);
        } else if (leaveType == 2) {
            JSONArray timeSlotIds = new JSONArray();
            JSONArray singleDateIds = new JSONArray();
            JSONObject singleDateReason = new JSONObject();
            JSONObject timeSlotReason = new JSONObject();
            JSONObject singleDateRemarks = new JSONObject();
            JSONObject timeSlotRemarks = new JSONObject();
            if (!isAllDay) {
                // Type-4 slots go to the time-slot collections and type-5 slots to the single-date
                // ones; other slot types are skipped. A reason is added only when positive and a
                // remark only when non-empty. Example: slot 12 with reason 3 and no remark adds 12
                // to timeSlotIds and {"12":3} to timeSlotReason.
                for (TimeSlot slot : ( ArrayList<TimeSlot>) leaveRecords) {
                    int type = slot.leaveType;
                    int slotId = slot.slotId;
                    if (type == 4) {
                        timeSlotIds.put(slotId);
                        try {
                            if (slot.reasonCode > 0) {
                                timeSlotReason.put(String.valueOf(slotId), slot.reasonCode);
                            }
                            if (slot.remarks.length() > 0) {
                                timeSlotRemarks.put(String.valueOf(slotId), slot.remarks);
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    } else if (type == 5) {
                        singleDateIds.put(slotId);
                        try {
                            if (slot.reasonCode > 0) {
                                singleDateReason.put(String.valueOf(slotId), slot.reasonCode);
                            }
                            if (slot.remarks.length() > 0) {
                                singleDateRemarks.put(String.valueOf(slotId), slot.remarks);
                            }
                        } catch (JSONException ex2) {
                            ex2.printStackTrace();
                        }
                    }
                }
                // With no records nothing is collected, so a ResultDialogFragment is shown and no
                // request is sent.
                if ( leaveRecords.size() == 0) {
                    new ResultDialogFragment().S0( R().k(), null);
                    return;
                }
            } else {
                 // The all-day path skips per-slot data and targets selectedDate, leaving every
                 // slot collection empty.
                 targetDate =  selectedDate;
            }
            SettingsItem staff =  this.staff;
            Boolean isDateRange = Boolean.FALSE;
            String target =  targetDate;
            HashMap photos =  photoMap;
            HashMap remarks =  remarkMap;
            // The single-date collections fill the argument positions where the type-1 call passes
            // the time-slot ones, and the reverse.
            JSONObject request = RequestFactory
                    .updateLeaveApplyRequest(staff, isDateRange, 0, "", "", 0, "", target, singleDateIds, timeSlotIds, singleDateReason, timeSlotReason, singleDateRemarks, timeSlotRemarks, photos, remarks, token);

            body = request;
            request.toString();
        }
        
        String url = serverSettings.baseUrl + "eclassappapi/index.php";
        JsonBodyRequest jsonBodyRequest = new JsonBodyRequest(url, body, new LeaveResponseListener(this, 1), new LeaveErrorListener(this,1),0);
        jsonBodyRequest.retryPolicy = new L1.e_2(1.0f, 20000, 1);
        AppUtils.addToRequestQueue( app, jsonBodyRequest);
         // The button is disabled and a progress dialog shown once the request is queued; this
         // method does not enable the button again, and the outcome goes to the listeners built
         // with mode 1.
         submitButton.setEnabled(false);
         progressDialog = new LeaveAlertDialogFragment();
         progressDialog.S0( R().k(), null);
    }

    /**
     * While photoMap holds the current newPhotoKey or savedPhotoKey, the full-width button is
     * disabled, relabelled and hidden (8, GONE); otherwise it is enabled, shown (0, VISIBLE) and
     * labelled submit-all. Example: after the first photo newPhotoKey is -1 and photoMap holds -1,
     * so the button hides. The layout must contain the row-8 card, or findViewById finds no
     * button.
     */
    public final void updateSubmitButton() {
        RelativeLayout functionLayout = (RelativeLayout)  viewHolder.content;
        Button btn = (Button) functionLayout.findViewById(R.id.full_width_button);
        if ( photoMap.containsKey( newPhotoKey) ||  photoMap.containsKey( savedPhotoKey)) {
            btn.setEnabled(false);
             btn.setText(R.string.alert_plsSubmitPhoto);
            btn.setVisibility(8);
            return;
        }
        btn.setEnabled(true);
         btn.setVisibility(0);
         btn.setText(R.string.submit_all);
    }

    /**
     * Swaps the fragment's current view, held in W, for a freshly built one at the same index in
     * its parent, so new row tables and field values appear. It acts only when the fragment tagged
     * NewApplyLeaveFragment exists, passes its b0() check and a view is held. A detached view
     * falls back to the container and to rootLayout's index. Exceptions are printed and the old
     * view is left in place.
     */
    public final void refreshFragment() {
        try {
            Fragment fragment = this.s_3.C("NewApplyLeaveFragment");
            View view =  W;
            if (!(fragment == null || !fragment.b0() || view == null )) {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent == null) {
                    parent = (ViewGroup)  R().findViewById(R.id.container);
                }
                if (parent != null) {
                    int index = parent.indexOfChild(view);
                    if (index == -1) {
                        index = parent.indexOfChild( rootLayout);
                    }
                    parent.removeViewAt(index);
                    LayoutInflater inflater = this.b0;
                    if (inflater == null) {
                        inflater = p0( null);
                        this.b0 = inflater;
                    }
                    // onCreateView resets viewHolder, lastRow and viewIdCounter and reassigns
                    // every card field, so afterwards those fields point into the new view.
                    parent.addView(W = onCreateView(inflater, parent, (Bundle) null), index);
                }
            }
        } catch (Exception e) {
             e.getMessage();
            e.printStackTrace();
        }
    }

    // Request code 0 is the camera capture, 1 is the gallery pick.
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bitmap;
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored. A camera result (0, RESULT_OK -1) decodes the file that
        // createImageFile made and corrects its orientation. A gallery result loads through
        // ObjectHolder with a MultiDispatcher callback, so bitmap stays null and nothing more
        // happens for it here.
        if (requestCode != 0 && requestCode != 1) {
            return;
        }
        e_2.Y( app);
        bitmap = null;
        if (requestCode == 0 && resultCode == -1) {
            // Path read back from MyPrefsFile; it is empty if no capture file was created.
            String mCurrentPhotoPath =  app.getSharedPreferences("MyPrefsFile", 0).getString("ApplyLeaveFragment_PhotoPath", "");
            bitmap = ErrorListener.decodeFile(mCurrentPhotoPath);
            try {
                bitmap = ErrorListener.correctOrientation(mCurrentPhotoPath, bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (requestCode == 1 && resultCode == -1 && data != null) {
            Uri selectedImage = data.getData();
            ObjectHolder.loadImageFromUri(T(), selectedImage,  imageHelper,new MultiDispatcher(15, this));
        }
        if (bitmap != null) {
            String base64 = ErrorListener.encodeToBase64(bitmap);
            // A photo for photoDialog is stored under pendingPhotoKey, mapped to the dialog's
            // timeSlotId and shown there, with no new row added and newPhotoKey unchanged.
            if (this.waitingForPhoto) {
                this.photoMap.put(this.pendingPhotoKey, base64);
                int key = this.photoDialog.recordKey = this.pendingPhotoKey;
                this.photoDialog.hasExistingRecord = false;
                this.photoDialog.pendingImages.put(this.photoDialog.timeSlotId, key);
                this.photoDialog.showAttachment(bitmap);
                return;
            }
            // Each new photo takes the next lower key: 0 becomes -1 on the first, -1 becomes -2 on
            // the next.
            int photoKey = this.newPhotoKey - 1;
            this.newPhotoKey = photoKey;
            addPhotoView(bitmap, base64, photoKey);
        }
    }

    /**
     * Reads the arguments, builds the helpers and looks up staff and server settings, then sets
     * every date field to today, or to selectedDate when one is given. It also reads the past-date
     * setting, registers the photo picker and queues the first leave-record fetch.
     */
    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        J0(true);
        BaseBundle args =  g;
        if (args != null) {
             accountId = args.getInt("AppAccountID");
             teacherId = args.getInt("AppTeacherID");
             selectedDate = args.getString("SelectedDate", "");
             isApproved = args.getBoolean("IsApproved", false);
        }
         app = (MyApplication)  R().getApplicationContext();
         leaveApi = new RequestFactory(12);
         requestHelper = new ApiClient( app.getAesKey());
         prefsHelper = new AccountDatabase( app);
        SettingsItem staff = new TeacherDao( R()).findTeacher( teacherId);
         this.staff = staff;
         serverSettings =  prefsHelper.findSchoolByCode( staff.value);
         readOnly = e_2.l( serverSettings,  app);
         imageHelper = new ErrorListener(11);
         photoMap = new HashMap();
         remarkMap = new HashMap();
         typeLabels = Arrays.asList(new String[]{W().getString(R.string.attendance_LeaveTypeA), W().getString(R.string.attendance_LeaveTypeB)});
         durationLabels = Arrays.asList(new String[]{W().getString(R.string.attendance_TimeSlot), W().getString(R.string.attendance_Session)});
         // Both tables start empty until setLeaveType runs, so the first build shows no rows.
         sectionsA = new int[0][];
         sectionsB = new int[0][];
         calendar = Calendar.getInstance();
         // All four date fields start as the same yyyy-M-dd string for today.
         todayDate =  targetDate =  endDate =  startDate = new SimpleDateFormat("yyyy-M-dd").format( calendar.getTime());
        if ( selectedDate != null && ! selectedDate.equals("")) {
            DateFormat inputDate = new SimpleDateFormat("yyyy-MM-dd");
            try {
                 // Normalises selectedDate to yyyy-M-dd; if parsing fails, the trace is printed
                 // and the original text is kept.
                 selectedDate = new SimpleDateFormat("yyyy-M-dd").format(inputDate.parse(selectedDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            startDate =  selectedDate;
            endDate =  startDate;
            targetDate =  endDate;
          
              // A given date means an existing record; an empty or missing one marks a new record.
              isNewRecord = false;
        }
        else {
             isNewRecord = true;
        }
         fragmentManager =  R().k();
        String result = new AppSettings( app).getSetting( teacherId, "AllowAddPastDateApplyLeaveRecord");
        if (result != null && result.equals("1")) {
             allowPastDate = true;
        }
         loader = new ObjectHolder(this,22, new PhotoPickCallback(this));
        loader.registerPhotoPicker();
        fetchLeaveRecords();
    }

    /**
     * Inflates the base layout and wires the three buttons. It then walks the chosen row-code
     * table: each group gets a separator, except the first when the date section is visible, and
     * then one card per code. Each card takes the next view id and is stacked below the previous
     * one through addRowBelow. Card fields are reassigned on every build.
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.viewHolder = new HeartBeatStore(16, false);
        final View view = inflater.inflate(R.layout.fragment_new_apply_leave, null);
        this.rootLayout = (RelativeLayout)view.findViewById(R.id.body_container);
        view.setTag(this.viewHolder);
        this.viewHolder.content = (RelativeLayout)view.findViewById(R.id.leave_function);
        Toolbar toolbar = (Toolbar)view.findViewById(R.id.app_toolbar);
        // An empty selectedDate gives the types title; otherwise the apply-leave title is used.
        toolbar.setTitle((this.selectedDate.equals("") ? R.string.attendance_Types : R.string.attendance_ApplyLeave));
        AppUtils.setupToolbar((AppCompatActivity)this.R(), toolbar, R.drawable.icon_arrow_back, true);
        final View divider = view.findViewById(R.id.leave_SpliterID);
        this.dateSection = (RelativeLayout)view.findViewById(R.id.leave_DateContainer);
        this.addPhotoButton = (Button)view.findViewById(R.id.leave_BtnAddPhoto);
        this.cancelButton = (Button)view.findViewById(R.id.leave_BtnCancelAll);
        this.submitButton = (Button)view.findViewById(R.id.leave_BtnSubmitAll);
        this.addPhotoButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        // leaveTypeIndex 0 keeps this empty table, so only the buttons and toolbar appear.
        int[][] sectionRows = new int[0][];
        if (this.leaveTypeIndex == 1) {
            sectionRows = this.sectionsA;
        } else if (this.leaveTypeIndex == 2) {
            sectionRows = this.sectionsB;
        }
        if (this.selectedDate != null && !this.selectedDate.equals("") && this.hasDateSection && !this.isApproved) {
            this.dateSection.setVisibility(View.VISIBLE);
        }
        if (this.isApproved) {
            // Approved leave hides cancel and submit and makes the divider invisible but keeps its
            // space.
            divider.setVisibility(View.INVISIBLE);
            this.cancelButton.setVisibility(View.GONE);
            this.submitButton.setVisibility(View.GONE);
        }
        // the date section already separates the first group, so its separator is skipped
        boolean skipNext = this.dateSection.getVisibility() == View.VISIBLE;
        // Reset on each build so ids restart at 1 and the first row has no anchor.
        this.lastRow = null;
        this.viewIdCounter = 1;
        int sectionCount = sectionRows.length;
        for (int s = 0; s < sectionCount; ++s) {
            int[] ids = sectionRows[s];
            RelativeLayout separator = (RelativeLayout)inflater.inflate(R.layout.custom_separator, null);
            if (!skipNext) {
                separator.setId(this.viewIdCounter);
                addRowBelow(separator, (RelativeLayout)this.viewHolder.content, this.lastRow);
                this.lastRow = separator;
                ++this.viewIdCounter;
            } else {
                skipNext = false;
            }
            int idCount = ids.length;
            for (int c = 0; c < idCount; ++c) {
                int id = ids[c];
                RelativeLayout card = null;
                if (id == 1) {
                    card = (RelativeLayout)inflater.inflate(R.layout.e_text_generic_card, null);
                    TextView label = (TextView)card.findViewById(R.id.text_title);
                    this.typeValue = (TextView)card.findViewById(R.id.text_content);
                    label.setText(this.W().getString(R.string.leave1));
                    if (this.leaveTypeIndex == 1) {
                        this.typeValue.setText(this.W().getString(R.string.attendance_LeaveTypeA));
                    } else if (this.leaveTypeIndex == 2) {
                        this.typeValue.setText(this.W().getString(R.string.attendance_LeaveTypeB));
                    }
                    this.typeValue.setOnClickListener(new LeaveSlotClickListener(this, 0));
                    if (this.isApproved) {
                        this.typeValue.setEnabled(false);
                    }
                } else if (id == 2) {
                    card = (RelativeLayout)inflater.inflate(R.layout.e_text_generic_card, null);
                    TextView label = (TextView)card.findViewById(R.id.text_title);
                    this.durationValue = (TextView)card.findViewById(R.id.text_content);
                    label.setText(this.W().getString(R.string.leave2));
                    if (this.durationIndex == 4) {
                        this.durationValue.setText(this.W().getString(R.string.attendance_TimeSlot));
                    } else if (this.durationIndex == 5) {
                        this.durationValue.setText(this.W().getString(R.string.attendance_Session));
                    } else {
                        this.durationValue.setText(this.W().getString(R.string.attendance_FullDay));
                    }
                    this.durationValue.setOnClickListener(new LeaveSlotClickListener(this, 1));
                    if (this.isApproved) {
                        this.durationValue.setEnabled(false);
                    }
                } else if (id == 3) {
                    card = (RelativeLayout)inflater.inflate(R.layout.e_text_generic_card, null);
                    TextView label = (TextView)card.findViewById(R.id.text_title);
                    this.categoryValue = (TextView)card.findViewById(R.id.text_content);
                    label.setText(this.W().getString(R.string.leave3));
                    if (this.categoryId > 0) {
                        ArrayList reasonList = null;
                        if (this.durationIndex == 4) {
                            reasonList = this.sessionList;
                        } else if (this.durationIndex == 5) {
                            reasonList = this.categoryList;
                        }
                        // Shows the name of the reason whose reasonId matches categoryId in the
                        // list for the current duration.
                        for (LeaveReason reason : (ArrayList<LeaveReason>) reasonList) {
                            if (reason.reasonId == this.categoryId) {
                                this.categoryValue.setText(reason.reason);
                            }
                        }
                    } else {
                        this.categoryValue.setText("--");
                    }
                    this.categoryValue.setOnClickListener(new LeaveSlotClickListener(this, 2));
                    if (this.isApproved) {
                        this.categoryValue.setEnabled(false);
                    }
                } else if (id == 4) {
                    card = (RelativeLayout)inflater.inflate(R.layout.multiline_text, null);
                    this.remarkValue = (TextView)card.findViewById(R.id.leave_LongRemarks);
                    // Shows remark as last stored, which happens only in submitLeave and the
                    // submit check in onClick.
                    this.remarkValue.setText(this.remark);
                    if (this.isApproved) {
                        this.remarkValue.setEnabled(false);
                    }
                } else if ((id == 5) || (id == 6) || (id == 7)) {
                    card = (RelativeLayout)inflater.inflate(R.layout.leave_datecard, null);
                    TextView label = (TextView)card.findViewById(R.id.leave_ReviewDateTitle);
                    if (id == 5) {
                        label.setText(this.W().getString(R.string.data_to_sync10));
                        this.startDateValue = (TextView)card.findViewById(R.id.leave_ReviewDateContent);
                        this.startDateValue.setText(this.formatDisplayDate(this.startDate));
                        this.startDateValue.setOnClickListener(new LeaveSlotClickListener(this, 3));
                        if (this.isApproved) {
                            this.startDateValue.setEnabled(false);
                        }
                    } else if (id == 6) {
                        label.setText(this.W().getString(R.string.nightautolock1));
                        this.endDateValue = (TextView)card.findViewById(R.id.leave_ReviewDateContent);
                        this.endDateValue.setText(this.formatDisplayDate(this.endDate));
                        this.endDateValue.setOnClickListener(new LeaveSlotClickListener(this, 4));
                        if (this.isApproved) {
                            this.endDateValue.setEnabled(false);
                        }
                    } else {
                        label.setText(this.W().getString(R.string.info_singleday));
                        this.targetDateValue = (TextView)card.findViewById(R.id.leave_ReviewDateContent);
                        this.targetDateValue.setText(this.formatDisplayDate(this.targetDate));
                        this.targetDateValue.setOnClickListener(new LeaveSlotClickListener(this, 5));
                        if (this.isApproved) {
                            this.targetDateValue.setEnabled(false);
                        }
                    }
                } else if (id == 8) {
                    card = (RelativeLayout)inflater.inflate(R.layout.full_width_btn, null);
                    Button btn = (Button)card.findViewById(R.id.full_width_button);
                    btn.setOnClickListener(new LeaveSlotClickListener(this, 6));
                    if (this.isApproved) {
                        btn.setEnabled(false);
                    }
                } else if (id >= 9) {
                    // Row code 9 + i maps back to leaveRecords index i.
                    TimeSlot slot = (TimeSlot)this.leaveRecords.get(id - 9);
                    card = (RelativeLayout)inflater.inflate(R.layout.leave_timecard, null);
                    TextView label = (TextView)card.findViewById(R.id.leave_SpliterTitle);
                    TextView time = (TextView)card.findViewById(R.id.leave_TimeSpan);
                    TextView type = (TextView)card.findViewById(R.id.leave_LeaveType);
                    label.setText(slot.slotName);
                    time.setText(slot.slotStart+" - "+slot.slotEnd);
                    if (slot.leaveType == 4) {
                        type.setText(this.W().getString(R.string.attendance_TimeSlot));
                    } else if (slot.leaveType == 5) {
                        type.setText(this.W().getString(R.string.attendance_Session));
                    } else if (this.selectedDate.equals("")) {
                        // Slot types other than 4 and 5 read as half day when the screen opened
                        // without a date, and as full day otherwise.
                        type.setText(this.W().getString(R.string.attendance_HalfDay));
                    } else {
                        type.setText(this.W().getString(R.string.attendance_FullDay));
                    }
                    // The slot listener gets the row code, from which it can find the record at
                    // code - 9.
                    type.setOnClickListener(new LeaveActionClickListener(id, 0, this));
                    // Once approved, only full-day (type 0) slots are locked; time-slot and
                    // session rows stay clickable.
                    if (this.isApproved && slot.leaveType == 0) {
                        type.setEnabled(false);
                    }
                }
                if (card != null) {
                    // The id is set before adding because the next row's BELOW rule refers to it.
                    card.setId(this.viewIdCounter);
                    addRowBelow(card, (RelativeLayout)this.viewHolder.content, this.lastRow);
                    this.lastRow = card;
                    if (id == 8) {
                        this.photoRow = card;
                    }
                    ++this.viewIdCounter;
                }
                // Re-adds the stored photo after a rebuild, preferring the current newPhotoKey
                // entry over savedPhotoKey. It is re-put under newPhotoKey either way, and Base64
                // flag 0 is DEFAULT decoding.
                if ((id == 8) && (this.photoMap.size() > 0)) {
                    String base64Photo = "";
                    if (this.photoMap.containsKey(this.newPhotoKey)) {
                        base64Photo = (String) this.photoMap.get(this.newPhotoKey);
                    } else if (this.photoMap.containsKey(this.savedPhotoKey)) {
                        base64Photo = (String) this.photoMap.get(this.savedPhotoKey);
                    }
                    if (!base64Photo.equals("")) {
                        byte[] byteArr = Base64.decode(base64Photo, 0);
                        this.addPhotoView(BitmapFactory.decodeByteArray(byteArr, 0, byteArr.length), base64Photo, this.newPhotoKey);
                    }
                }
            }
        }
        // Applied after all rows, so read-only mode overrides any visibility set earlier in the
        // build.
        if (this.readOnly) {
            this.cancelButton.setVisibility(View.GONE);
            this.submitButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            this.dateSection.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Hides the keyboard first. Add photo opens a prompt with camera and cancel buttons, cancel
     * runs back navigation, and submit checks remark lengths before calling submitLeave(false).
     */
    @Override
    public final void onClick(View view) {
        View currentView = R().getCurrentFocus();
        if (currentView != null) {
            InputMethodManager imm = (InputMethodManager) R().getSystemService("input_method");
            imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
        }
        int id = view.getId();
        if (id == R.id.leave_BtnAddPhoto) {
            androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder( R());
            androidx.appcompat.app.AlertDialog.AlertParams alert = dialog.params;
            alert.message = alert.context.getText(R.string.inputphoto);
            // The camera button's listener gets code 4 and this fragment.
            DialogActionListener positiveListener = new DialogActionListener(4, this);
            dialog.setPositiveButton(R.string.camera, positiveListener);
            DialogClickListener negativeListener = new DialogClickListener(3);
            dialog.setNegativeButton(R.string.cancel, negativeListener);
            dialog.create().show();
        } else if (id == R.id.leave_BtnCancelAll) {
             R().onBackPressed();
        } else if (id == R.id.leave_BtnSubmitAll) {
            boolean isValid = true;
            if ( leaveTypeIndex == 1) {
                // Same rule as submitLeave: the remark is read from the field only when duration
                // is non-zero, and more than 255 characters blocks the submit.
                remark = durationIndex != 0 ? remarkValue.getText().toString() : "";
                if ( remark.length() > 255) {
                    FragmentActivity activity =  R();
                    if (activity != null) {
                        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(activity);
                        dialog.params.message = dialog.params.context.getText(R.string.alert_fullLength255);
                        dialog.create().show();
                    }
                    isValid = false;
                }
            } else {
                // Every slot is checked, so one dialog appears for each remark over 255
                // characters, and any such remark stops the submit.
                for (TimeSlot slot : ( ArrayList<TimeSlot>)  leaveRecords) {
                    if (slot.remarks.length() > 255) {
                        FragmentActivity activity =  R();
                        if (activity != null) {
                            androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(activity);
                            dialog.params.message = dialog.params.context.getText(R.string.alert_fullLength255);
                            dialog.create().show();
                        }
                        isValid = false;
                    }
                }
            }
            if (isValid) {
                submitLeave(false);
            }
        }
    }

    /**
     * The toolbar home item runs MainActivity's back handling and reports the item as handled;
     * other items return false.
     */
    @Override
    public final boolean q0(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            ((MainActivity) R()).onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * Grant result 0 is PackageManager.PERMISSION_GRANTED, and denials do nothing. Codes 1 and 2
     * retry requestMediaPermission on a grant. On a grant for code 4, capture goes ahead on API 33
     * and later or when storage read is granted. Otherwise showPermissionDialog explains, with 1
     * on API 26 and later and 2 below.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    this.requestMediaPermission();
                    return;
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    this.requestMediaPermission();
                    return;
                }
                break;
            case 4: {
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    if (Build.VERSION.SDK_INT >= 33) {
                        this.dispatchTakePicture();
                    } else if (PermissionChecker.checkSelfPermission(this.T(), "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                        if (Build.VERSION.SDK_INT >= 26) {
                            this.showPermissionDialog(1);
                        } else {
                            this.showPermissionDialog(2);
                        }
                    } else {
                        this.dispatchTakePicture();
                    }
                }
            }
        }
    }
}
