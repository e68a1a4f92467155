/*
 * Builds a school-event request for a date window, posts it to the server and returns the event
 * and cycle-day arrays from the reply. onCreate sets up the stores and the API helper. It also
 * fixes startDate at the first day of the month one year before the current month, and endDate at
 * the last day of the month one year after it. onStartCommand copies the account, teacher and flag
 * extras into fields, starts a BackgroundTask on this service and then asks the service to stop.
 * The static helpers read startDate, endDate, appAccountId, myApplication and requestHelper from
 * the service passed in, so they depend on onCreate and onStartCommand having filled those fields.
 */
package com.ralravik.eclassteacher.calendar;

import app.database.AccountDatabase;
import app.database.AppDatabase;
import app.database.TeacherDao;

import app.api.ApiClient;

import app.background.BackgroundTask;

import app.text.StringUtils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.bumptech.glide.e_2;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.params.BasicHttpParams;
import cz.msebera.android.httpclient.params.HttpConnectionParams;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DateEventService extends Service {

    public AppDatabase calendarDb;
    public AccountDatabase accountStore;
    public TeacherDao teacherStore;
    public ApiClient requestHelper;
    public MyApplication myApplication;

    /**
     * Holds -1 until onStartCommand runs; that method defaults a missing extra to 0, not -1.
     */
    public int appAccountId = -1;
    public int appTeacherId = -1;
    /**
     * Set in onCreate as yyyy-MM-01 and sent as StartDate.
     */
    public String startDate = "";
    /**
     * Set in onCreate as yyyy-MM-dd, where the day is the last day of that month; sent as EndDate.
     */
    public String endDate = "";
    /**
     * Comes from the Flag extra and is null when that extra is absent, since getStringExtra
     * returns null for missing keys.
     */
    public String flag = "";


    /**
     * Puts TargetUserID, the date window and the language under Request, then adds the session ID
     * and the GetSchoolEventForApp method name, nests everything under eClassRequest and returns
     * what requestHelper encodes from the JSON text. A JSONException is only printed, so the
     * encoded object may hold only the keys added before the failure.
     */
    public static JSONObject getDateEventJson(DateEventService service, int targetUserId) {
        JSONObject requestMethodRequestObj = new JSONObject();
        JSONObject mainObj = new JSONObject();

        JSONObject dateEventFields = new JSONObject();
        try {
            dateEventFields.put("TargetUserID", targetUserId);
            dateEventFields.put("StartDate", service.startDate);
            dateEventFields.put("EndDate", service.endDate);
            dateEventFields.put("ParLang", e_2.F());
            requestMethodRequestObj.put("Request", dateEventFields);
            requestMethodRequestObj.put("SessionID", MyApplication.getSessionId(service.appAccountId, service.myApplication));
            requestMethodRequestObj.put("RequestMethod", "GetSchoolEventForApp");
            mainObj.put("eClassRequest", requestMethodRequestObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mainObj.toString();
        JSONObject jsonObject = service.requestHelper.encodeRequest(mainObj.toString());
        return jsonObject;
    }

    /**
     * Posts the encoded JSON to apiUrl plus eclassappapi/, decodes the reply with requestHelper
     * and returns {Event, CycleDay} from its Result object. On a caught protocol, IO or JSON
     * error, the arrays not yet read stay empty. For example, a reply with Event but no CycleDay
     * gives a filled first slot and an empty second one.
     */
    public static JSONArray[] getDateEventData(DateEventService service, JSONObject new_json, String apiUrl) {
        JSONArray eventArr = new JSONArray();
        JSONArray cycleDayArr = new JSONArray();

        BasicHttpParams httpParams = new BasicHttpParams();
        HttpPost httpPost = new HttpPost(StringUtils.concat(apiUrl, "eclassappapi/"));
        // Only a 10000 ms connection timeout is set here; no read timeout is configured.
        HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
        StringEntity se = null;
        try {
            se = new StringEntity(new_json.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpPost.setEntity(se);
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            String resultData = EntityUtils.toString(httpResponse.getEntity());
            JSONObject resultObj = new JSONObject(resultData);
            resultObj = service.requestHelper.decodeResponse(resultObj);
            JSONObject result = resultObj.getJSONObject("Result");
            eventArr = result.getJSONArray("Event");
            cycleDayArr = result.getJSONArray("CycleDay");
        } catch (ClientProtocolException e2) {
            e2.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        return new JSONArray[]{eventArr, cycleDayArr};
    }

    @Override
    public final void onCreate() {
        this.myApplication = (MyApplication) getApplicationContext();
        this.requestHelper = new ApiClient(this.myApplication.getAesKey());
        this.accountStore = new AccountDatabase(getApplicationContext());
        this.teacherStore = new TeacherDao(getApplicationContext());
        this.calendarDb = new AppDatabase(getApplicationContext(), 0);
        Calendar calendar = Calendar.getInstance();
        // Field 2 is MONTH (0-based) and field 1 is YEAR, so +1 gives 1..12 and -12 steps back a
        // year. For March of year Y this gives -9, and one pass of the loop yields month 3 of Y-1.
        int start_month = (calendar.get(2) + 1) - 12;
        int start_year = calendar.get(1);
        // Start from the same month one year earlier
        while (start_month <= 0) {
            if (start_month <= 0) {
                start_year--;
                start_month += 12;
            }
        }
        // Pads single-digit months with a zero, so month 3 becomes "-03-01".
        this.startDate = start_month > 9 ? start_year + "-" + start_month + "-01" : start_year + "-0" + start_month + "-01";
        Calendar endDateCal = Calendar.getInstance();
        // Adding 12 moves one year ahead; the loop folds the month back into 1..12 and increments
        // the year, so month 3 of Y becomes month 3 of Y+1.
        int end_month = (endDateCal.get(2) + 1) + 12;
        int end_year = endDateCal.get(1);
        while (end_month > 12) {
            end_month -= 12;
            end_year++;
        }
        // The day is set to 1 before the year and month, so a current day such as 31 cannot roll a
        // lenient Calendar into the following month. getActualMaximum(DAY_OF_MONTH) then gives
        // that month's length, for example 29 for February of a leap year.
        endDateCal = Calendar.getInstance();
        endDateCal.set(5, 1);
        endDateCal.set(1, end_year);
        endDateCal.set(2, end_month - 1);
        int max_date = endDateCal.getActualMaximum(5);
        this.endDate = end_month > 9 ? end_year + "-" + end_month + "-" + max_date : end_year + "-0" + end_month + "-" + max_date;
        this.requestHelper.updateKey(this.myApplication.getAesKey());
        super.onCreate();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // getIntExtra defaults to 0 when an extra is missing, which replaces the -1 field
        // defaults.
        this.appAccountId = intent.getIntExtra("AppAccountID", 0);
        this.flag = intent.getStringExtra("Flag");
        this.appTeacherId = intent.getIntExtra("AppTeacherID", 0);
        // The work is handed to a BackgroundTask built with 3 and this service, and stopSelf is
        // called right away without waiting for it; the return value 1 is Service.START_STICKY.
        new BackgroundTask(3, this).execute(new Void[0]);
        stopSelf();
        return 1;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
}
