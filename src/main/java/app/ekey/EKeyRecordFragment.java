/*
 * Shows the e-key record screen as a month-paged calendar and, when the view is built, posts an
 * encrypted "GetEKeyRecord" request for the current teacher. The reply goes to the month page at
 * the pager's current position. onCreate loads the teacher and the school server settings from
 * local storage. onCreateView needs those fields, so it must run after onCreate has set them.
 */
package app.ekey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.calendar.CalendarPagerAdapter;
import app.database.AccountDatabase;
import app.database.AppDatabase;
import app.database.DatabaseManager;
import app.database.TeacherDao;
import app.model.ServerConfig;
import app.model.SettingsItem;
import app.errors.ErrorListener;
import app.network.JsonBodyRequest;
import app.api.ApiClient;
import app.network.request.RequestFactory;
import app.tasks.AppUtils;
import app.text.StringUtils;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class EKeyRecordFragment extends Fragment {

    /**
     * Both ids stay 0 when no arguments were passed, and the database lookups in onCreate then run
     * with 0.
     */
    private int accountId, teacherId;

    private View rootView;
    private ViewPager viewPager;
    public CalendarPagerAdapter pagerAdapter;

    private MyApplication appContext;
    private AccountDatabase database;
    private ServerConfig settings;
    private SettingsItem user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            accountId = requireArguments().getInt("AppAccountID");
            teacherId = requireArguments().getInt("AppTeacherID");
        }

        //显示ActionBar的菜单
        setHasOptionsMenu(true);
        // The cast needs the app's Application class to be MyApplication; anything else throws
        // ClassCastException.
        appContext = (MyApplication) requireActivity().getApplicationContext();
        database = new AccountDatabase(appContext);
        // user supplies the value sent as UserID in onCreateView.
        user = new TeacherDao(appContext).findTeacher(teacherId);
        // The school is found by the account's slotName. settings.baseUrl is read later to build
        // the API address, so this lookup must return a result.
        settings = database.findSchoolByCode(database.findAccount(accountId).slotName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_record, container, false);
        viewPager = rootView.findViewById(R.id.view_pager);
        final Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.ekey_record));
        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        activity.setSupportActionBar(toolbar);
        ActionBar actionBarx = activity.getSupportActionBar();
        actionBarx.setHomeAsUpIndicator(R.drawable.left);
        actionBarx.setDisplayHomeAsUpEnabled(true);

        // Month pages are created through the child fragment manager, so they belong to this
        // fragment.
        pagerAdapter = new CalendarPagerAdapter(getChildFragmentManager(), 1);
        Calendar.getInstance().get(Calendar.MONTH);

        int hide_position = 12;
        viewPager.setAdapter(pagerAdapter);
        // The pager starts at position 12, and the request below goes to whichever page is current
        // at that point.
        viewPager.setCurrentItem(hide_position, true);

        String sessionId = MyApplication.getSessionId(accountId, appContext);
        String apiUrl = StringUtils.concat(new StringBuilder(), settings.baseUrl, "eclassappapi/index.php");
        viewPager.getCurrentItem();

        // The page fragment is created now so its requestInfo and requestFactory are set before
        // the request is queued; DatabaseManager hands the reply to this fragment.
        MonthFragment fragment = (MonthFragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
        int userId = user.count;
        // dao and requestQueueHelper must be set on the page before the request is built and
        // encrypted, because both steps read them from the page.
        fragment.dao = new RequestFactory(12);
        fragment.requestQueueHelper = new ApiClient(appContext.getAesKey());
        AppDatabase appDatabase = new AppDatabase(appContext, 1);
        // The base request is built from the page's factory. The eClassRequest object is then
        // nested inside it: RequestMethod, Request holding UserID, and SessionID.
        JSONObject request = AppUtils.buildBaseRequest(fragment.dao);
        try {
            JSONObject params = new JSONObject();
            params.put("UserID", userId);
            JSONObject eClassRequest = new JSONObject();
            eClassRequest.put("RequestMethod", "GetEKeyRecord");
            eClassRequest.put("Request", params);
            eClassRequest.put("SessionID", sessionId);
            request.put("eClassRequest", eClassRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole JSON text is encrypted with the app's AES key, and only the encrypted object
        // is posted.
        JSONObject body = fragment.requestQueueHelper.encrypt(request.toString());
        JsonBodyRequest jsonRequest = new JsonBodyRequest(apiUrl, body,
                new DatabaseManager(fragment, appDatabase, 25, false), new ErrorListener(2), 0);
        jsonRequest.retryPolicy = new L1.e_2(1.0F, 20000, 1);
        // Queuing is the last step, so the retry policy and the reply handler are already in place
        // when the request can run.
        AppUtils.addToRequestQueue(appContext, jsonRequest);

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Returning false even after the up button is handled lets normal menu processing go on.
        if (item.getItemId() == android.R.id.home) {
            this.s_3.O();
        }
        return false;
    }
}
