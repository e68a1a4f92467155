/*
 * A form where a teacher records or edits a daily health entry: body temperature, a health-code
 * photo and a rapid antigen test (RAT) status. The setup method j0 reads the teacher's module
 * rights and stored flags into Boolean fields. The view method l0 uses those fields to decide
 * which sections appear, then fills the form either with defaults for a new entry or from a
 * temperature_record row. onClick checks the input against the same flags and then either posts
 * the record at once through submitRecord or opens a PasswordDialog first. Photos come back
 * through g0 or a picker callback and are kept in photoMap, which holds at most one entry.
 */
package app.temperature;

import app.tasks.AppUtils;

import app.lesson.Lesson;

import app.database.AppSettings;

import app.leave.LeaveActionClickListener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.timepicker.TimePickerFragment;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;
import com.bumptech.glide.e_2;
import com.bumptech.glide.l_2;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import app.model.AttendanceRecord;
import app.model.ModuleAccessRight;
import app.model.PermissionHelper;
import app.model.ServerConfig;
import app.model.SettingsItem;

import app.chat.ChatFragment;

import net.sqlcipher.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiClient;
import androidx.appcompat.app.AppCompatActivity;
import app.database.AccountDatabase;
import app.database.MessageDatabase;
import app.database.DatabaseManager;
import app.database.TeacherDao;
import app.database.TeacherDataStore;
import app.datepicker.CalendarModel;
import app.datepicker.CustomArrayAdapter;
import app.datepicker.DateSetListener;
import app.dialog.ItemPickerDialog;
import app.dialog.LoadingDialog;
import app.dialog.PasswordDialog;
import app.dispatch.ActionDispatcher;
import app.imaging.ErrorListener;
import app.media.TaggedHolder;
import app.mediapicker.ObjectHolder;
import app.network.JsonBodyRequest;
import app.network.request.RequestFactory;
import app.source.TaskSource;

/**
 * Holds the state of one entry form. j0 must run before l0, because l0 reads the feature flags,
 * teacherRecord, serverSettings and calendar that j0 sets.
 */
public class ApplyTemperatureFragment extends Fragment implements DateSetListener, View.OnClickListener, TimePickerFragment.TimeSetListener {

    /**
     * Both IDs come from the argument keys AppAccountID and AppTeacherID; they are left at 0 if
     * there are no arguments.
     */
    public int accountId;
    public int teacherId;
    public MyApplication app;
    public AccountDatabase accountStore;
    public TeacherDao teacherStore;
    public AppSettings flagStore;
    public MessageDatabase settingStore;
    public TeacherDataStore recordStore;
    public ErrorListener imageHelper;
    /**
     * The teacher row found by teacherId. Its value field is used as the school code for the
     * server lookup and for school flags, and its id field keys the RAT photo settings.
     */
    public SettingsItem teacherRecord;
    public ServerConfig serverSettings;
    public ApiClient jsonEncoder;
    public RequestFactory requestFactory;
    public LoadingDialog loadingDialog;

    /**
     * Each of these three flags starts as false in j0 and becomes true only for a module right
     * whose recordStatus is 1. Which combination is true decides the title, the visible sections
     * and the submit path.
     */
    public Boolean hasHealthCodeFeature;
    public Boolean hasBodyTemperature;
    public Boolean hasRatTest;
    /**
     * Holds the strings "0" or "1", or null when the setting is absent. The checks compare against
     * those strings and test for null first.
     */
    public String ratPhotoUpload;
    public String ratPhotoCompulsory;
    /**
     * Read from SharedPreferences and false by default. When true, a new entry starts at status 3,
     * the RAT picker always offers "not applicable", and a missing photo is not enforced.
     */
    public Boolean isRatWaiveUser;
    public String ratNotApplicableSetting;
    public ObjectHolder progressHelper;

    public EditText temperatureInput;
    public TextView dateView;
    public TextView timeView;
    public TextView ratStatusView;
    public RelativeLayout healthCodeLayout;
    public RelativeLayout bodyTempLayout;
    public RelativeLayout ratLayout;
    public View photoFrame;
    public LinearLayout photoList;
    public Button saveButton;
    public Button backButton;
    public Button submitButton;
    public TimePickerFragment timePicker;
    public CalendarModel datePicker;
    public AttendanceRecord temperatureRecord;
    /**
     * Keys are the negative counters produced by g0 (-1, -2, …) and values are Base64 photo
     * strings. addPhoto clears the map before each put, so size() is 0 or 1.
     */
    public HashMap photoMap;

    public String recordDate;
    public String recordTime;
    public String temperatureValue;
    /**
     * Captured once in j0 and never refreshed. It serves as "now" for the default date and time
     * and for the time limit in validateTime, so a form left open keeps the time it was opened at.
     */
    public Calendar calendar;
    /**
     * l0 shows 2 as attended, 1 as missed and any other value as not applicable. A value of 0 with
     * RAT enabled blocks submission until a status is chosen.
     */
    public int recordStatus = 0;

    /**
     * Decremented before each camera photo is stored, so the first key is -1.
     */
    public int photoCount = 0;

    public String sessionId;

    public boolean isNewRecord;
    /**
     * A value of -1 means no CURRENT_APPRECORDID argument was given, and j0 then treats the form
     * as a new entry.
     */
    public int recordId = -1;

    /**
     * Normalises a time string to HH:mm, for example "9:5" becomes "09:05". Because parse reads
     * only as much as the pattern needs, "08:30:00" gives "08:30". On a parse failure it returns
     * an empty string instead of throwing.
     */
    public static String formatTime(String time) {
        String strippedTime = "";
        DateFormat timeFormat = new SimpleDateFormat("HH:mm");
        try {
            Date timeDate = timeFormat.parse(time);
            strippedTime = timeFormat.format(timeDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strippedTime;
    }

    /**
     * Ignores callbacks from any dialog other than the stored datePicker. The value kept in
     * recordDate must be in yyyy-MM-dd form, because formatDate parses it with that pattern.
     */
    @Override
    public final void onDateSet(CalendarModel dialog, int year, int monthOfYear, int dayOfMonth) {
        if (dialog == datePicker) {
            recordDate = e_2.f(year, monthOfYear, dayOfMonth);
            dateView.setText(formatDate(recordDate));
        }
    }

    /**
     * Shows a single photo at full screen width and records its Base64 string for upload. The
     * delete button is hidden, so a photo can only be replaced, not removed.
     */
    public final void addPhoto(Bitmap bitmap, String photoBase64, int photoCount) {
        // Only one photo is kept
        photoMap.clear();
        photoList.removeAllViews();

        photoMap.put(photoCount, photoBase64);

        View photoView = LayoutInflater.from(R()).inflate(R.layout.tasks_homework_detail_attachment_item, null);
        final ImageView imageView = photoView.findViewById(R.id.tasks_homework_detail_attachment);
        final ImageView deleteButton = photoView.findViewById(
                R.id.tasks_homework_detail_delete_button);

        int padding = e_2.n(10, app);

        // Height keeps the bitmap's aspect ratio at screen width. For example, a 1000×750 bitmap
        // on a 1080-pixel-wide screen gets a height of ceil(750·1080/1000) = 810.
        DisplayMetrics metrics = W().getDisplayMetrics();
        double screenWidth = metrics.widthPixels;
        double screenHeight = Math.ceil(bitmap.getHeight() * screenWidth / bitmap.getWidth());

        imageView.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) screenWidth, (int) screenHeight);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(bitmap);
        deleteButton.setVisibility(View.GONE);
        deleteButton.bringToFront();
        // The listener gets the same key used in photoMap, so a delete action could find the
        // matching entry.
        deleteButton.setOnClickListener(new LeaveActionClickListener(photoCount, 4, this));
        photoFrame.setVisibility(View.VISIBLE);
        photoList.addView(photoView);

        // Adding a photo sets the save button back to enabled and relabels it according to
        // hasRatTest.
        updateSaveButton();
    }

    /**
     * Creates an empty .jpg in the app's external files directory for the camera to write into.
     * The file name is made unique by a timestamp plus createTempFile's random part.
     */
    public final File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = R().getExternalFilesDir(null);
        File image = File.createTempFile(imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the path to read the photo back when the camera returns
        String imagePath = image.getAbsolutePath();

        Context mContext = app;
        // g0 reads this same preference key when request code 0 comes back, so the key string must
        // match in both places.
        SharedPreferences prefs = mContext.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        prefs.edit().putString("NewApplyTemperatureFragment_PhotoPath", imagePath).apply();

        return image;
    }

    /**
     * On API 33 and above the system photo picker is opened directly through progressHelper. Older
     * versions first go through PermissionHelper, and t0 calls this method again once request 1 or
     * 2 is granted.
     */
    public final void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.progressHelper.launchPhotoPicker();
        } else {
            PermissionHelper.requestPermission(this.T(), null, new Lesson(16, this));
        }
    }

    /**
     * Does nothing when no app can handle the capture intent, or when the target file cannot be
     * created.
     */
    public final void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(this.R().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority is the package name plus ".fileprovider", which has to match a
                // provider declared for this app, or getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(this.T(),
                        this.T().getPackageName() + ".fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Request code 0 is what g0 uses to tell a camera result from a gallery result
                // (code 1).
                O0(takePictureIntent, 0, null);
            }
        }
    }

    /**
     * Rewrites the field with one decimal place, for example "37" becomes "37.0". Locale.US forces
     * a dot separator. Text such as "--" or "" makes Float.valueOf throw NumberFormatException,
     * which only the last submit branch in onClick catches.
     */
    public final void formatTemperatureInput () {
        temperatureValue = String.format(Locale.US, "%.1f", Float.valueOf(temperatureInput.getText().toString()));
        temperatureInput.setText(temperatureValue);
    }

    /**
     * Turns a yyyy-MM-dd string into display text followed by the weekday in parentheses. The
     * weekday is English when the language code is "en" and Traditional Chinese otherwise. A parse
     * failure returns an empty string.
     */
    public final String formatDate(String date) {
        String strippedDate = "";
        String locale = e_2.F();
        SimpleDateFormat dateFormat;
        DateFormat backendDateFormat;
        backendDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        if (locale == "en") {
            dateFormat = new SimpleDateFormat("(E)");
        } else {
            dateFormat = new SimpleDateFormat("(E)", Locale.TRADITIONAL_CHINESE);
        }
        try {
            Date d = backendDateFormat.parse(date);
            strippedDate = e_2.C(new Timestamp(d.getTime()), app);
            strippedDate += dateFormat.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return strippedDate;
    }

    /**
     * Rejects a chosen time later than the time captured in calendar, comparing time of day only.
     * For example, with calendar at 14:20, picking 15:00 shows a toast and resets the field and
     * recordTime to 14:20, while picking 09:00 is kept.
     */
    public final void validateTime(int hourOfDay, int minute) {
        try {
            recordTime = e_2.e(hourOfDay, minute);
            String currentTime = e_2.e(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));

            DateFormat timeFormat = new SimpleDateFormat("HH:mm");
            Date current = timeFormat.parse(currentTime);
            Date selected = timeFormat.parse(recordTime);
            if (selected.compareTo(current) > 0) {
                Toast.makeText(R().getApplicationContext(), R.string.MWB_RecordTimeShouldNotGreaterThanCurrentTime, Toast.LENGTH_LONG).show();
                timeView.setText(formatTime(currentTime));
                recordTime = currentTime;
            } else {
                timeView.setText(formatTime(recordTime));
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens a PasswordDialog flagged as a temperature record before sending. onClick uses this
     * path for every case except body temperature combined with health code or RAT, which submit
     * at once.
     */
    public final void showRecordDialog() {
        PasswordDialog passwordDialog = new PasswordDialog();
        Bundle args = new Bundle();
        args.putBoolean("isTemperatureRecord", true);
        passwordDialog.I0(args);
        passwordDialog.callback = new ImageLoadCallback(this);
        passwordDialog.S0(this.R().k(), null);
    }

    /**
     * Builds the record from the current fields and posts it straight away. missedHealthCode and
     * the record go to the TaskSource handler, so the outcome can be handled against what was
     * sent.
     */
    public final void submitRecord(boolean missedHealthCode) {
        AttendanceRecord attendanceRecord = new AttendanceRecord(teacherId, recordStatus, recordDate, recordTime, temperatureValue);

        // The body includes the single photo in photoMap and the session ID fetched in j0.
        JSONObject requestBody = requestFactory.submitHealthCodeRequest(attendanceRecord, teacherRecord, photoMap, sessionId);

        // jsonEncoder was created with the app's AES key in j0, and only its encoded output is
        // sent to the server.
        JSONObject payload = jsonEncoder.encode(requestBody.toString());

        JsonBodyRequest loginRequest = new JsonBodyRequest(
                serverSettings.baseUrl + "eclassappapi/index.php",
                payload,
                new TaskSource(
                        ApplyTemperatureFragment.this,
                        missedHealthCode,
                        attendanceRecord),
                new ImageLoadCallback(ApplyTemperatureFragment.this),
                0);

        int requestTimeout = 60000; // 60 seconds
        // Uses a 60000 ms value, with 1.0F and 0 as the other arguments.
        L1.e_2 retryPolicy = new L1.e_2(1.0F, requestTimeout, 0);
        loginRequest.retryPolicy = retryPolicy;

        AppUtils.addToRequestQueue(app, loginRequest);

        // The submit button is disabled here and not re-enabled anywhere in this class, so a
        // second tap cannot send a duplicate while the request is pending.
        submitButton.setEnabled(false);
        loadingDialog = new LoadingDialog();
        Bundle bundle = new Bundle();
        // With health code or RAT the text says a photo is uploading; otherwise it says data is
        // being sent.
        if (hasHealthCodeFeature || hasRatTest) {
            bundle.putString("LoadingMessage", app.getResources().getString(R.string.GeneralUploadPhoto));
        } else {
            bundle.putString("LoadingMessage", app.getResources().getString(R.string.LeaveSendingData));
        }

        loadingDialog.I0(bundle);
        loadingDialog.S0(this.R().k(), null);
    }

    /**
     * Same send path as submitRecord, but for a body that is already built. The result goes to
     * DatabaseManager and PickedImageCallback instead.
     */
    public final void sendRequest(JSONObject payloadToSend, Boolean missedHealthCode) {
        Objects.toString(payloadToSend);
        JSONObject payload = jsonEncoder.encode(payloadToSend.toString());
        JsonBodyRequest loginRequest = new JsonBodyRequest(
                serverSettings.baseUrl + "eclassappapi/index.php",
                payload,
                new DatabaseManager(
                        ApplyTemperatureFragment.this,
                        missedHealthCode,
                        28,
                        false),
                new PickedImageCallback(ApplyTemperatureFragment.this),
                0);

        int requestTimeout = 60000; // 60 seconds
        L1.e_2 retryPolicy = new L1.e_2(1.0F, requestTimeout, 0);
        loginRequest.retryPolicy = retryPolicy;

        AppUtils.addToRequestQueue(app, loginRequest);

        // Same button lock and loading message as in submitRecord, so both send paths look alike
        // to the user.
        submitButton.setEnabled(false);
        loadingDialog = new LoadingDialog();
        Bundle bundle = new Bundle();
        if (hasHealthCodeFeature || hasRatTest) {
            bundle.putString("LoadingMessage", app.getResources().getString(R.string.GeneralUploadPhoto));
        } else {
            bundle.putString("LoadingMessage", app.getResources().getString(R.string.LeaveSendingData));
        }

        loadingDialog.I0(bundle);
        loadingDialog.S0(this.R().k(), null);

    }

    /**
     * Gives the same labels that l0 sets when the view is created: SaveAndSubmit with RAT and
     * SaveAndUpload otherwise.
     */
    public final void updateSaveButton() {
        saveButton.setEnabled(true);
        if (hasRatTest) {
            saveButton.setText(R.string.SaveAndSubmit);
        } else {
            saveButton.setText(R.string.SaveAndUpload);
        }
    }

    /**
     * Handles results for request code 0 (camera) and 1 (gallery). Other codes only reach the
     * super call.
     */
    @Override
    public final void g0(int requestCode, int resultCode, Intent data) {
        super.g0(requestCode, resultCode, data);
        if (requestCode == 0 || requestCode == 1) {

            e_2.Y(app);
            Bitmap getPhotoBitmap = null;

            // A camera result is read back from the path stored by createImageFile. If
            // adjustBitmap throws, the bitmap decoded first is used unchanged.
            if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
                Context mContext = app;
                SharedPreferences prefs = mContext.getSharedPreferences("MyPrefsFile",
                        Context.MODE_PRIVATE);
                String path = prefs.getString("NewApplyTemperatureFragment_PhotoPath", "");
                getPhotoBitmap = imageHelper.decodeBitmap(path);
                try {
                    getPhotoBitmap = imageHelper.adjustBitmap(path, getPhotoBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // A gallery image loads asynchronously into CameraPermissionCallback, so
            // getPhotoBitmap stays null and addPhoto is not called from this method for code 1.
            if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    ObjectHolder.loadImageFromUri(this.T(), selectedImage,
                            this.imageHelper,
                            new CameraPermissionCallback(ApplyTemperatureFragment.this));
                }
            }

            if (getPhotoBitmap != null) {
                String photoBase64 = imageHelper.encodeBitmap(getPhotoBitmap);
                // Decrementing before use gives keys -1, -2 and so on. addPhoto still clears the
                // map each time, so only the newest key remains.
                photoCount--;
                addPhoto(getPhotoBitmap, photoBase64, photoCount);
            }
        }
    }

    /**
     * Reads the arguments, opens the stores, derives the feature flags and prepares both pickers.
     * l0 depends on all of these being set.
     */
    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        this.J0(true);

        BaseBundle args = this.g;
        if (args != null) {
            accountId = args.getInt("AppAccountID");
            teacherId = args.getInt("AppTeacherID");
            recordId = args.getInt("CURRENT_APPRECORDID", -1);
        }

        // Any recordId other than -1 makes the form load and edit an existing row.
        if (recordId == -1) {
            isNewRecord = true;
        } else {
            isNewRecord = false;
        }

        app = (MyApplication) R().getApplicationContext();
        jsonEncoder = new ApiClient(app.getAesKey());
        accountStore = new AccountDatabase(app);
        teacherStore = new TeacherDao(app);
        settingStore = new MessageDatabase(app, 5);
        flagStore = new AppSettings(app);
        recordStore = new TeacherDataStore((Context) app, 0);
        requestFactory = new RequestFactory(12);
        imageHelper = new ErrorListener(11);
        // If no teacher matches teacherId, the next line fails on teacherRecord.value, so this
        // method needs a teacherId that exists locally.
        teacherRecord = teacherStore.findTeacher(teacherId);
        serverSettings = accountStore.findSchoolByCode(teacherRecord.value);
        sessionId = MyApplication.getSessionId(accountId, app);
        photoMap = new HashMap();
        calendar = Calendar.getInstance();

        // A MessageDatabase with argument 4 supplies the module rights, while the one with
        // argument 5 in settingStore supplies school flags.
        MessageDatabase moduleStore = new MessageDatabase(app, 4);
        ArrayList<ModuleAccessRight> teacherModuleArrayList = moduleStore.getModuleAccessRights(teacherId);

        hasHealthCodeFeature = false;
        hasBodyTemperature = false;
        hasRatTest = false;

        // Module names are matched exactly and case-sensitively. A right whose recordStatus is not
        // 1 leaves its flag false, even when the module is listed.
        for (ModuleAccessRight moduleAccessRight : teacherModuleArrayList) {
            String moduleCode = moduleAccessRight.moduleName;
            Integer accessLevel = moduleAccessRight.recordStatus;

            if (accessLevel == 1) {
                if (moduleCode.equals("MacauHealthCode")) {
                    hasHealthCodeFeature = true;
                }
                if (moduleCode.equals("bodyTemperature")) {
                    hasBodyTemperature = true;
                }
                if (moduleCode.equals("RapidAntigenTests")) {
                    hasRatTest = true;
                }
            }
        }

        // The two photo settings are read per teacher id, while the not-applicable option is a
        // school flag read by school code.
        ratPhotoUpload = flagStore.getSetting(teacherRecord.id, "isStaffRATPhotoUpload");
        ratPhotoCompulsory = flagStore.getSetting(teacherRecord.id, "isStaffRATPhotoCompulsory");
        ratNotApplicableSetting = settingStore.getSchoolFlag(teacherRecord.value, "StaffRAT_UseNotApplicableRecord");

        isRatWaiveUser = false;
        Context mContext = app;
        SharedPreferences prefs = mContext.getSharedPreferences("MyPrefsFile",
                Context.MODE_PRIVATE);
        isRatWaiveUser = prefs.getBoolean("isRATWaiveUser", false);

        // Both pickers start at the date and time captured in calendar, and the time picker uses
        // 24-hour mode.
        datePicker = CalendarModel.newInstance(this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        int initialHour = calendar.get(Calendar.HOUR_OF_DAY);
        int initialMinute = calendar.get(Calendar.MINUTE);

        TimePickerFragment tpd = new TimePickerFragment();
        tpd.callback = this;
        tpd.initialHour = initialHour;
        tpd.initialMinute = initialMinute;
        tpd.is24HourMode = true;
        tpd.isDarkTheme = false;
        tpd.vibrate = true;

        timePicker = tpd;

    }

    /**
     * Builds the form and sets which parts are visible and editable from the flags set in j0. For
     * an existing entry it also loads the row and requests its health-code images from the server.
     */
    @Override
    public final View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_temperature_apply, null);
        Toolbar toolbar = view.findViewById(R.id.temperature_apply_toolbar);
        // The plain BodyTemperature title is used only when both health code and RAT are off.
        if (!hasHealthCodeFeature && !hasRatTest) {
            toolbar.setTitle(R.string.BodyTemperature);
        } else {
            toolbar.setTitle(R.string.HealthCodeAndBodyTemperature);
        }

        AppCompatActivity baseActivity = (AppCompatActivity) R();
        baseActivity.setSupportActionBar(toolbar);
        com.facebook.imagepipeline.nativecode.b_2 actionBar = baseActivity.getSupportActionBar();

        if (!isNewRecord) {
            actionBar.X(R.drawable.ic_file_flag);
            actionBar.R(true);
        }

        // The photo picker is registered here, before requestStoragePermission can call
        // launchPhotoPicker on API 33 and above.
        progressHelper = new ObjectHolder(this, 22, new PickedImageCallback(this));
        progressHelper.registerPhotoPicker();

        ImageView profileImageView = view.findViewById(R.id.temperature_apply_header_image);
        TextView headerTextView = view.findViewById(R.id.temperature_apply_header_name);
        dateView = view.findViewById(R.id.temperature_apply_date);
        timeView = view.findViewById(R.id.temperature_apply_time);
        temperatureInput = view.findViewById(R.id.temperature_apply_temperature_input);
        TextView hintView = view.findViewById(R.id.temperature_apply_rat_hint);
        // Sections start hidden and are shown by feature. Further down, edit rights and the RAT
        // photo setting can hide them again.
        healthCodeLayout = view.findViewById(R.id.temperature_apply_health_code_layout);
        healthCodeLayout.setVisibility(View.GONE);
        if (hasHealthCodeFeature || hasRatTest) {
            healthCodeLayout.setVisibility(View.VISIBLE);
        }

        bodyTempLayout = view.findViewById(R.id.temperature_apply_body_temp_layout);
        bodyTempLayout.setVisibility(View.GONE);
        if (hasBodyTemperature) {
            bodyTempLayout.setVisibility(View.VISIBLE);
        }

        ratStatusView = view.findViewById(R.id.temperature_apply_rat_status);
        ratLayout = view.findViewById(R.id.temperature_apply_rat_layout);
        ratLayout.setVisibility(View.GONE);
        saveButton = view.findViewById(R.id.temperature_apply_start_button);
        if (hasRatTest) {
            ratLayout.setVisibility(View.VISIBLE);
            saveButton.setText(app.getString(R.string.SaveAndSubmit));
        } else {
            saveButton.setText(app.getString(R.string.SaveAndUpload));
        }

        photoFrame = view.findViewById(R.id.temperature_apply_photo_frame);
        photoList = view.findViewById(R.id.temperature_apply_photo_list);
        LinearLayout buttonFrame = view.findViewById(R.id.temperature_apply_button_frame);
        backButton = view.findViewById(R.id.temperature_apply_back_button);
        submitButton = view.findViewById(R.id.temperature_apply_end_button);

        dateView.setOnClickListener(this);
        timeView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Input goes through DecimalInputFilter by default. An existing entry not dated today has
        // all filters removed further down.
        temperatureInput.setFilters(new InputFilter[] { new DecimalInputFilter() });

        // Loads the image at baseUrl plus the teacher's icon name into the header with Glide.
        temperatureInput.setOnEditorActionListener(new ChatFragment(1, this));
        headerTextView.setText(teacherRecord.getDisplayName());

        String memberImageUrl = this.serverSettings.baseUrl + this.teacherRecord.iconName;
        if (!memberImageUrl.isEmpty()) {
            l_2 requestBuilder
                    = (l_2) ((l_2) ((l_2) ((l_2) com.bumptech.glide.b_2.c((MyApplication) R().getApplicationContext())
                    .m(memberImageUrl)
                    .i(R.drawable.img_badge_30))
                    .d(r3.k_2.b)).n()).e();
            requestBuilder.w(profileImageView);
        }
        // A new entry is always dated today: the date view is disabled and recordDate is set from
        // calendar. Time and temperature remain editable.
        if (isNewRecord) {
            dateView.setEnabled(false);
            timeView.setEnabled(true);
            temperatureInput.setEnabled(true);

            recordDate = e_2.f(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            dateView.setText(formatDate(recordDate));
            recordTime = e_2.e(calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE));
            timeView.setText(formatTime(recordTime));
            // The default temperature, 36.5, is also what onClick puts back when the field holds
            // 0, 0.0, "--" or nothing.
            temperatureValue = "36.5";
            temperatureInput.setText(temperatureValue);
            recordStatus = 0;
            ratLayout.setOnClickListener(this);
            // Waive users skip choosing a status: 3 is shown as not applicable, and because it is
            // not 0, the status check in onClick passes.
            if (isRatWaiveUser) {
                recordStatus = 3;
                AppUtils.setTextResource(app, R.string.staffRat_statusNotApplicable, ratStatusView);
                ratStatusView.setTextColor(W().getColor(R.color.greenStatus3));
            }
        } else {

            AttendanceRecord attendanceRecordItem = null;
            TeacherDataStore dataStore = recordStore;
            // Opens the encrypted database and reads the row matching both recordId and teacherId,
            // so an ID belonging to another teacher finds nothing.
            dataStore.database = DatabaseManager.getInstance().openDatabase(dataStore.SQLCIPHER_PASSWORD);
            String query = "SELECT * FROM temperature_record WHERE RecordID = " + recordId
                    + " AND AppTeacherID = " + teacherId;
            Cursor cursor = dataStore.database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                int appTemperatureRecordId = cursor.getInt(cursor.getColumnIndex("AppTemperatureRecordID"));
                int healthCodeRecordId = cursor.getInt(cursor.getColumnIndex("HealthCodeRecordID"));
                String date = AppUtils.getColumnString(cursor, "Date");
                String time = AppUtils.getColumnString(cursor, "Time");
                String temperature = AppUtils.getColumnString(cursor, "TemperatureValue");
                // Older tables may lack these columns; they then stay 0
                int canEdit = 0;
                int healthCodeCanEdit = 0;
                int rapidStatus = 0;
                try {
                    canEdit = cursor.getInt(cursor.getColumnIndex("CanEdit"));
                    healthCodeCanEdit = cursor.getInt(cursor.getColumnIndex("HealthCodeCanEdit"));
                    rapidStatus = cursor.getInt(cursor.getColumnIndex("RapidStatus"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                attendanceRecordItem = new AttendanceRecord(appTemperatureRecordId, teacherId, recordId, date, time,
                        temperature, canEdit, healthCodeRecordId, healthCodeCanEdit, rapidStatus);
            }
            AppUtils.closeCursor(cursor);
            // The form fields are copied from the loaded record. If no row matched,
            // temperatureRecord is null and the next line throws.
            temperatureRecord = attendanceRecordItem;
            recordDate = temperatureRecord.date;
            recordTime = temperatureRecord.time;
            temperatureValue = temperatureRecord.temperatureValue;
            recordStatus = temperatureRecord.rapidStatus;
            // Compares today's date string with the stored date. Entries from other days get no
            // input filter, so the stored temperature text is shown as is.
            if (!e_2.f(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)).equals(recordDate)) {
                temperatureInput.setFilters(new InputFilter[] {});
            }

            dateView.setEnabled(false);

            // Body temperature alone relies on CanEdit. Any health-code case needs both CanEdit
            // and HealthCodeCanEdit to be 0 before the actions are hidden.
            if (!hasHealthCodeFeature && hasBodyTemperature) {
                if (temperatureRecord.canEdit == 0) {
                    submitButton.setEnabled(false);
                    buttonFrame.setVisibility(View.GONE);
                } else {
                    submitButton.setEnabled(true);
                    buttonFrame.setVisibility(View.VISIBLE);
                }
            } else {
                if ((temperatureRecord.canEdit == 0) && (temperatureRecord.healthCodeCanEdit == 0)) {
                    submitButton.setEnabled(false);
                    buttonFrame.setVisibility(View.GONE);
                } else {
                    submitButton.setEnabled(true);
                    buttonFrame.setVisibility(View.VISIBLE);
                }
            }

            // Every branch here sets submitButton and buttonFrame again, so these values are what
            // remain. With RAT or without body temperature, both flags must be 0 to hide the
            // buttons; otherwise CanEdit alone decides.
            if (hasRatTest || !hasBodyTemperature) {
                ratStatusView.setTextColor(Color.BLACK);
                if (recordStatus == 2) {
                    AppUtils.setTextResource(app, R.string.staffRat_statusAttended, ratStatusView);
                    ratStatusView.setTextColor(W().getColor(R.color.greenStatus2));
                } else if (recordStatus == 1) {
                    AppUtils.setTextResource(app, R.string.staffRat_statusMissed, ratStatusView);
                    ratStatusView.setTextColor(Color.RED);
                } else {
                    AppUtils.setTextResource(app, R.string.staffRat_statusNotApplicable, ratStatusView);
                    ratStatusView.setTextColor(W().getColor(R.color.greenStatus3));
                }

                if ((temperatureRecord.canEdit == 0) && (temperatureRecord.healthCodeCanEdit == 0)) {
                    submitButton.setEnabled(false);
                    buttonFrame.setVisibility(View.GONE);
                } else {
                    submitButton.setEnabled(true);
                    buttonFrame.setVisibility(View.VISIBLE);
                }
            } else {
                if (temperatureRecord.canEdit == 0) {
                    submitButton.setEnabled(false);
                    buttonFrame.setVisibility(View.GONE);
                } else {
                    submitButton.setEnabled(true);
                    buttonFrame.setVisibility(View.VISIBLE);
                }
            }

            // The RAT status can be changed only when the flag that governs this entry is 1:
            // CanEdit when body temperature is on, otherwise HealthCodeCanEdit.
            if (hasHealthCodeFeature || hasRatTest) {
                if (hasBodyTemperature) {
                    if (temperatureRecord.canEdit == 1) {
                        ratLayout.setOnClickListener(this);
                    }
                } else {
                    if (temperatureRecord.healthCodeCanEdit == 1) {
                        ratLayout.setOnClickListener(this);
                    }
                }

            } else {
                if (temperatureRecord.canEdit == 1) {
                    ratLayout.setOnClickListener(this);
                }
            }


            // The photo section is shown or hidden by HealthCodeCanEdit alone. This replaces the
            // feature-based visibility set earlier.
            if (hasHealthCodeFeature || hasRatTest) {
                if (temperatureRecord.healthCodeCanEdit == 1) {
                    healthCodeLayout.setVisibility(View.VISIBLE);
                } else {
                    healthCodeLayout.setVisibility(View.GONE);
                }
            }

            // The temperature field follows CanEdit. When body temperature is off, only the time
            // view follows HealthCodeCanEdit and the temperature field keeps its earlier enabled
            // state.
            if (hasHealthCodeFeature || hasRatTest) {
                if (hasBodyTemperature) {
                    if (temperatureRecord.canEdit == 1) {
                        temperatureInput.setEnabled(true);
                        timeView.setEnabled(true);
                    } else {
                        temperatureInput.setEnabled(false);
                        timeView.setEnabled(false);
                    }
                } else {
                    if (temperatureRecord.healthCodeCanEdit == 1) {
                        timeView.setEnabled(true);
                    } else {
                        timeView.setEnabled(false);
                    }
                }
            } else {
                if (temperatureRecord.canEdit == 1) {
                    temperatureInput.setEnabled(true);
                    timeView.setEnabled(true);
                } else {
                    temperatureInput.setEnabled(false);
                    timeView.setEnabled(false);
                }
            }

            dateView.setText(formatDate(recordDate));
            timeView.setText(formatTime(recordTime));
            temperatureInput.setText(temperatureValue);
            // An empty, "0" or "0.0" stored value is shown as "--". onClick treats "--" as missing
            // when body temperature is on.
            if (temperatureValue.equals("") || temperatureValue.equals("0") || temperatureValue.equals("0.0")) {
                temperatureInput.setText("--");
            }

            // Requests the entry's stored health-code images with the method name
            // GetStaffHealthCodeRecordImages and the entry's healthCodeRecordId.
            if (hasHealthCodeFeature || hasRatTest) {
                String sessionID = MyApplication.getSessionId(accountId, app);
                JSONObject payload = AppUtils.createRequest(requestFactory);
                JSONObject eClassRequest = new JSONObject();
                JSONObject request = new JSONObject();
                try {
                    request.put("RecordID", temperatureRecord.healthCodeRecordId);
                    eClassRequest.put("SessionID", sessionID);
                    eClassRequest.put("RequestMethod", "GetStaffHealthCodeRecordImages");
                    eClassRequest.put("Request", request);
                    payload.put("eClassRequest", eClassRequest);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                payload.toString();
                JSONObject encodedPayload = jsonEncoder.encode(payload.toString());
                JsonBodyRequest getDatesRequest = new JsonBodyRequest(
                        serverSettings.baseUrl + "eclassappapi/index.php",
                        encodedPayload,
                        new ImageLoadCallback(ApplyTemperatureFragment.this),
                        new ActionDispatcher(26, ApplyTemperatureFragment.this),
                        0);
                // r0 cancels requests by this tag, so the tag string must stay the same in both
                // places.
                getDatesRequest.tag = "image request";
                AppUtils.addToRequestQueue(app, getDatesRequest);
            }
        }

        // When RAT is on and photo upload is set to "0", the photo section and list are hidden.
        // This runs last, so it overrides every visibility choice above.
        if (hasRatTest) {
            if (ratPhotoUpload != null) {
                if (ratPhotoUpload.equals("0")) {
                    healthCodeLayout.setVisibility(View.GONE);
                    photoList.setVisibility(View.GONE);
                }
            }
        }
        return view;
    }

    /**
     * Sends each click to the date picker, the time picker, back navigation, submit, the RAT
     * status list or the photo source picker, depending on the view's ID.
     */
    @Override
    public final void onClick(View view) {
        int id = view.getId();

        if (id == R.id.temperature_apply_date) {
            datePicker.vibrate = true;
            // Dates are limited to the range from the current year to the next year.
            datePicker.setYearRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 1);
            datePicker.S0(R().k(), "date_picker");

        }  else if (id == R.id.temperature_apply_time) {
            timePicker.vibrate = true;
            if (timePicker.radialPicker != null) {
                timePicker.radialPicker.setVibrate(true);
            }
            timePicker.S0(R().k(), "time_picker");
        } else if (id == R.id.temperature_apply_back_button) {
            R().onBackPressed();
        } else if (id == R.id.temperature_apply_end_button) {

            // Taken together, these clauses hold whenever hasBodyTemperature is true. In that case
            // a temperature is required before anything else is checked.
            if ((hasBodyTemperature && hasHealthCodeFeature) ||
                    (hasBodyTemperature && !hasHealthCodeFeature) ||
                    (hasBodyTemperature && !hasRatTest) ||
                    (hasBodyTemperature && !hasRatTest)) {
                // A missing value shows a reminder, resets the field to 36.5 and stops. The user
                // has to tap again to send.
                if (temperatureInput.getText().toString().equals("0.0") ||
                        temperatureInput.getText().toString().equals("--") ||
                        temperatureInput.getText().toString().equals("0") ||
                        temperatureInput.getText().toString().equals("")) {
                    Toast.makeText(R(), R.string.Temperature_reminder, Toast.LENGTH_SHORT).show();
                    temperatureValue = "36.5";
                    temperatureInput.setText(temperatureValue);
                    return;
                }
            }

            if (hasRatTest != null) {
                // With RAT on, status 0 means no status was chosen yet, so submission stops with
                // an alert.
                if ((recordStatus == 0) && hasRatTest) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(R());
                    builder.setMessage(app.getString(R.string.staffRAT_pleaseSelectStatusFirst))
                            .setCancelable(false).setPositiveButton(R.string.Ok,
                            new app.dialog.DialogClickListener(16));

                    AlertDialog alert = builder.create();
                    alert.show();
                    return;
                } else if ((ratPhotoUpload != null) &&
                        (ratPhotoCompulsory != null) &&
                        hasRatTest &&
                        (ratPhotoUpload.equals("1")) &&
                        (ratPhotoCompulsory.equals("1"))) {
                    // A photo is demanded only when upload and compulsory are both "1" and the
                    // user is not a waive user. For example, with upload "1" and compulsory "0", a
                    // submission without a photo goes through.
                    if (!isRatWaiveUser) {
                        if (photoMap.size() < 1) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(R());
                            builder.setMessage(app.getString(R.string.creatHomework_pleaseUploadPhoto2))
                                    .setCancelable(false).setPositiveButton(R.string.Ok,
                                    new app.dialog.DialogClickListener(17));

                            AlertDialog alert = builder.create();
                            alert.show();
                            return;
                        }
                    }
                }
            }
            // The branches are tested in order, so with body temperature, health code and RAT all
            // on, the first branch runs and posts directly.
            if (hasBodyTemperature && hasHealthCodeFeature) {
                formatTemperatureInput();
                submitRecord(false);
            } else if (!hasBodyTemperature && hasHealthCodeFeature) {
                // Health code without body temperature always needs a photo, whatever the RAT
                // photo settings say.
                if (photoMap.size() < 1) {
                    Toast.makeText(R(), R.string.creatHomework_pleaseUploadPhoto2, Toast.LENGTH_SHORT).show();
                } else {
                    showRecordDialog();
                }
            } else if (hasBodyTemperature && hasRatTest) {
                // Hides the soft keyboard before formatting and sending.
                View view2 = R().getCurrentFocus();
                if (view2 != null) {
                    InputMethodManager imm = (InputMethodManager) R().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                }
                formatTemperatureInput();
                submitRecord(false);
            } else if (!hasBodyTemperature && hasRatTest) {
                // RAT without body temperature goes to the dialog with no photo check here, apart
                // from the compulsory-photo rule above.
                showRecordDialog();
            } else {
                // This covers body temperature alone, or no feature at all. A value that cannot be
                // parsed becomes empty, and the user sees the reminder instead of a crash.
                try {
                    formatTemperatureInput();
                } catch (NumberFormatException e) {
                    temperatureValue = "";
                }
                if (temperatureValue.isEmpty()) {
                    Toast.makeText(R(), R.string.Temperature_reminder, Toast.LENGTH_SHORT).show();
                } else {
                    showRecordDialog();
                }
            }

        } else if (id == R.id.temperature_apply_rat_layout) {
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(T());

            // Attended and Missed are always offered. Not applicable is added for waive users, or
            // when the school flag is "1" or missing. For example, flag "0" for a non-waive user
            // leaves only two choices.
            ArrayList<String> ratStatusArray = new ArrayList<>();
            ratStatusArray.add(app.getResources().getString(R.string.staffRat_statusAttended));
            ratStatusArray.add(app.getResources().getString(R.string.staffRat_statusMissed));

            if (isRatWaiveUser) {
                ratStatusArray.add(app.getResources().getString(R.string.staffRat_statusNotApplicable));
            } else {
                String notApplicableSetting = ratNotApplicableSetting;

                if (notApplicableSetting != null) {
                    if (notApplicableSetting.equals("1")) {
                        ratStatusArray.add(app.getResources().getString(R.string.staffRat_statusNotApplicable));
                    }
                } else {
                    ratStatusArray.add(app.getResources().getString(R.string.staffRat_statusNotApplicable));
                }
            }

            CustomArrayAdapter customArrayAdapter = new CustomArrayAdapter(this, T(), ratStatusArray);

            // The chosen position is handled by DialogClickListener with mode 1, which receives
            // this fragment.
            builderSingle.setAdapter(customArrayAdapter, new DialogClickListener(this, 1));
            builderSingle.show();
        } else if (id == R.id.temperature_apply_start_button) {
            // The save button opens a source picker whose result goes to CameraPermissionCallback,
            // which leads on to the camera or the gallery.
            ItemPickerDialog dialog = new ItemPickerDialog();
            dialog.listener = new CameraPermissionCallback(this);
            dialog.S0(R().k(), null);
        }

    }

    /**
     * For the home item, only an existing entry navigates back. The item is reported as handled,
     * by returning true, even for a new entry.
     */
    @Override
    public final boolean q0(MenuItem item) {
        int id = item.getItemId();

        //noinspection SwitchIntDef
        switch (id) {
            case android.R.id.home: {
                if (!isNewRecord) {
                    MainActivity mainActivity = (MainActivity) R();
                    mainActivity.onBackPressed();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Cancels any pending image request by the "image request" tag set in l0, so it does not
     * return after this point.
     */
    @Override
    public final void r0() {
        U = true;
        TaggedHolder.getInstance(app).getLoader().cancelAll("image request");
    }

    /**
     * Codes 1 and 2 retry the gallery path and code 4 opens the camera. Each happens only when the
     * first permission was granted; an empty result array is ignored.
     */
    @Override
    public final void t0(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1 || requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestStoragePermission();
            }
        } else if (requestCode == 4) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            }
        }
    }

    @Override
    public final void u0() {
        U = true;
        // Health code is checked before RAT, so when both are on, menu item 10 is marked.
        if (hasHealthCodeFeature) {
            ((MainActivity) R()).checkMenuItem(10, 0);
        } else if (hasRatTest) {
            ((MainActivity) R()).checkMenuItem(11, 0);
        } else {
            ((MainActivity) R()).checkMenuItem(9, 0);
        }
    }
}
