/*
 * Lets the user mute group-message push notifications for a chosen number of hours, and sends that
 * choice to the school web service. j0 resolves the UserInfo for the AppUserInfoID argument, then
 * the record from deviceDao.findTeacher, then the school by code; an unknown code calls P0(false,
 * false) and shows a toast. y0 labels the hour radio buttons and reads the stored mute time from
 * the MyPrefsFile preferences. It then shapes the layout for the muted or unmuted state and wires
 * the listeners. A radio change or thirdButton leads to setMuteHours, which builds a JSON request
 * and queues it. Both y0 and setMuteHours test the same preference key, which keeps the radio
 * positions and the hour table in step.
 */
package app.groupmessage;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.ApiClient;
import app.cache.ModelCache;
import app.database.AccountDatabase;
import app.database.MessageDatabase;
import app.database.TeacherDao;
import app.dates.DateUtils;
import app.dispatch.ActionDispatcher;
import app.model.SettingsItem;
import app.model.UserInfo;
import app.network.JsonBodyRequest;
import app.network.request.RequestFactory;
import app.tasks.AppUtils;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MuteDialogFragment extends androidx.fragment.app.DialogFragment {
    public GroupMessageFragment listener;

    /**
     * Read from the AppUserInfoID argument. It stays 0 when there is no bundle, and 0 is still
     * looked up.
     */
    public int appUserInfoId;

    public MessageDatabase databaseHelper;
    public RequestFactory apiContext;
    public TeacherDao deviceDao;
    public AccountDatabase settingsDao;
    public MyApplication app;

    public UserInfo userInfo;
    public SettingsItem deviceInfo;

    public RelativeLayout mutedLayout;
    public RelativeLayout unmutedLayout;
    public Button thirdButton;
    public Button firstButton;
    public Button secondButton;

    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);

        BaseBundle b = this.g;
        if (b != null) {
            this.appUserInfoId = b.getInt("AppUserInfoID");
        }

        this.app = (MyApplication) this.R().getApplicationContext();
        this.databaseHelper = new MessageDatabase(this.R(), 3);
        this.deviceDao = new TeacherDao(this.app);
        this.settingsDao = new AccountDatabase(this.app);

        int id = this.appUserInfoId;
        this.userInfo = this.databaseHelper.getUserInfoByUserId(id);

        // Each lookup uses the previous result. userInfo.appTeacherId finds deviceInfo, whose flag
        // goes to findAccount and whose value is the school code.
        int deviceCode = this.userInfo.appTeacherId;
        this.deviceInfo = this.deviceDao.findTeacher(deviceCode);
        this.settingsDao.findAccount(this.deviceInfo.flag);

        String code = this.deviceInfo.value;
        new ApiClient(this.app.getAesKey());


        // An unknown school code calls P0(false, false) and shows a long toast. The rest of j0
        // still runs, so apiContext is set in either case.
        if (this.settingsDao.findSchoolByCode(code) == null) {
            this.P0(false, false);
            String errMsg = this.X(R.string.invalidschool);
            Toast.makeText(this.R().getApplicationContext(), errMsg, Toast.LENGTH_LONG).show();
        }

        this.apiContext = new RequestFactory(12);

        this.R().k();
    }

    @Override
    public final Dialog Q0(Bundle savedInstanceState) {
        Dialog dialog = super.Q0(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    /**
     * Preference key for the stored mute time. Whether it is present decides the muted state in
     * both y0 and setMuteHours.
     */
    private static final String CONTENT_GROUPMESSAGEMUTEDTIME = "groupMessageMutedTime";

    /**
     * index is a child position within muteButton_group, or 0 when it comes from thirdButton. When
     * a mute time is stored, the table starts with "0", so position 0 sends 0 hours and position 6
     * sends "24". Otherwise y0 hides radio2 and the table has no "0", so index is lowered by one:
     * position 1 gives hours[0] = "1".
     */
    public final void setMuteHours(int index) {
        Context context = this.app;
        ArrayList tags = MyApplication.tags;

        SharedPreferences sessionPreferences = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        // DeviceID falls back to an empty string when none was stored, and that value is sent as
        // it is.
        String deviceId = sessionPreferences.getString("DeviceID", "");
        String optionString1 = sessionPreferences.getString(CONTENT_GROUPMESSAGEMUTEDTIME, null);

        // Without an active mute there is no "0" option, so the index shifts by one
        String[] hours;
        if (optionString1 != null) {
            hours = new String[]{"0", "1", "2", "4", "8", "12", "24"};
        } else {
            hours = new String[]{"1", "2", "4", "8", "12", "24"};
            index = index - 1;
        }

        String selectionHour = hours[index];
        RequestFactory api = this.apiContext;
        UserInfo teacher = this.userInfo;
        // The base body comes from AppUtils.createRequestBody. MuteHours is sent as a string such
        // as "8", not as a number.
        JSONObject body = AppUtils.createRequestBody(api);

        try {
            body.put("RequestMethod", "mutePushMessageByDeviceID");
            body.put("MuteHours", selectionHour);
            body.put("DeviceID", deviceId);
            body.put("IntranetUserID", teacher.intranetUserId);
            body.put("SchoolCode", teacher.schoolCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        body.toString();
        tags = MyApplication.tags;

        String url = "https://gm.school-app.example/webserviceapi/index.php?reqtype=json";
        // Two callbacks that hold this fragment go to the request: an ActionDispatcher of code 29
        // and a ModelCache of code 5.
        ActionDispatcher successListener = new ActionDispatcher(29, this);
        ModelCache host = new ModelCache(5, this);

        JsonBodyRequest request = new JsonBodyRequest(url, body, successListener, host, 0);
        // The retry policy is set before addToRequestQueue, so the queued request already carries
        // it.
        L1.e_2 policy = new L1.e_2(1.0F, 20000, 1);
        request.retryPolicy = policy;
        AppUtils.addToRequestQueue(this.app, request);
    }

    @Override
    public final View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mute, container, false);
        return rootView;
    }

    @Override
    public final void y0(View rootView) {
        RelativeLayout twoHourLayout = rootView.findViewById(R.id.twoHourLayout);
        RelativeLayout oneAndTwoHourLayout = rootView.findViewById(R.id.oneAndTwoHourLayout);
        mutedLayout = rootView.findViewById(R.id.mutedLayout);
        unmutedLayout = rootView.findViewById(R.id.unmutedLayout);

        firstButton = rootView.findViewById(R.id.firstButton);
        secondButton = rootView.findViewById(R.id.secondButton);
        thirdButton = rootView.findViewById(R.id.thirdButton);

        final TextView muteTextView = rootView.findViewById(R.id.mute_hour_textView);
        RadioGroup muteButton_group = (RadioGroup) rootView.findViewById(R.id.muteButton_group);
        RadioButton selectButton = (RadioButton) rootView.findViewById(R.id.radio2);
        RadioButton muteButton1 = (RadioButton) rootView.findViewById(R.id.muteButton1);
        RadioButton muteButton2 = (RadioButton) rootView.findViewById(R.id.muteButton2);
        RadioButton muteButton4 = (RadioButton) rootView.findViewById(R.id.muteButton4);
        RadioButton muteButton8 = (RadioButton) rootView.findViewById(R.id.muteButton8);
        RadioButton muteButton12 = (RadioButton) rootView.findViewById(R.id.muteButton12);
        RadioButton muteButton24 = (RadioButton) rootView.findViewById(R.id.muteButton24);

        // In English, 2 to 24 get the plural string R.string.hours. Other languages reuse
        // R.string.hour for every count, and 1 uses it in all languages.
        String language = com.bumptech.glide.e_2.F();
        muteButton1.setText("1 " + X(R.string.hour));
        if (language.equals("en")) {
            muteButton2.setText("2 " + X(R.string.hours));
            muteButton4.setText("4 " + X(R.string.hours));
            muteButton8.setText("8 " + X(R.string.hours));
            muteButton12.setText("12 " + X(R.string.hours));
            muteButton24.setText("24 " + X(R.string.hours));
        } else {
            muteButton2.setText("2 " + X(R.string.hour));
            muteButton4.setText("4 " + X(R.string.hour));
            muteButton8.setText("8 " + X(R.string.hour));
            muteButton12.setText("12 " + X(R.string.hour));
            muteButton24.setText("24 " + X(R.string.hour));
        }

        Context context = this.app;
        SharedPreferences sharedPref = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        String optionString = sharedPref.getString(CONTENT_GROUPMESSAGEMUTEDTIME, null);

        // A stored mute time is parsed twice: as yyyy-MM-dd for its day, and as yyyy-MM-dd
        // HH:mm:ss for its clock time. For example, a stored value ending in 18:45:00 is labelled
        // muted 18:45 when its day is today.
        if (optionString != null) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                DateFormat hourFormat = new SimpleDateFormat("HH:mm");
                Date stringToDate;
                // DateFormat.parse reads only the leading date and ignores the time text after it.
                stringToDate = new SimpleDateFormat("yyyy-MM-dd").parse(optionString);
                Date startDate = format.parse(optionString);
                Date endDate = new Date();

                // Only same-day is tested; every other day gets the tomorrow wording.
                if (DateUtils.isSameDay(stringToDate, endDate)) {
                    String hourText = X(R.string.muted) + " " + hourFormat.format(startDate);
                    muteTextView.setText(hourText);
                } else {
                    String hourText = X(R.string.muted) + " " + X(R.string.tomorrow) + " " + hourFormat.format(startDate);
                    muteTextView.setText(hourText);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // In the unmuted state, mutedLayout is fixed at 305 dp below aboveGridLayout; at
            // density 3.0 that is (int)(915 + 0.5) = 915 px. radio2 and unmutedLayout are then
            // hidden, and setMuteHours undoes that shift in position.
            DisplayMetrics m = T().getResources().getDisplayMetrics();
            int height = (int) (305 * m.density + 0.5f);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            params.addRule(RelativeLayout.BELOW, R.id.aboveGridLayout);
            mutedLayout.setLayoutParams(params);
            selectButton.setVisibility(View.GONE);
            unmutedLayout.setVisibility(View.GONE);
        }

        // firstButton and secondButton only call P0(false, false). thirdButton calls
        // setMuteHours(0), which sends 0 hours in the muted state.
        firstButton.setOnClickListener(new OptionClickListener(this, 0));
        secondButton.setOnClickListener(new OptionClickListener(this, 1));
        // Every checked change sends a request at once; there is no confirm step.
        muteButton_group.setOnCheckedChangeListener(new MuteRadioListener(this, muteButton_group));
        thirdButton.setOnClickListener(new OptionClickListener(this, 2));
    }
}
