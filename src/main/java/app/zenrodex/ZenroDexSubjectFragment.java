/*
 * A screen that, in j0, looks up an account, its teacher and its school server through
 * AccountDatabase and TeacherDao. In onCreateView it inflates a toolbar and four clickable views,
 * and it posts a subject-list request each time u0 runs. requestSubjectList builds the request
 * body from the teacher record and the account's session, passes it through encryptRequest and
 * queues it against the server's base address. The reply and any error go to the ReloadListener
 * and Lesson objects built with this fragment. The fields set in j0 must be in place before
 * requestSubjectList is called.
 */
package app.zenrodex;

import app.api.ApiClient;
import app.database.AccountDatabase;
import app.database.AppSettings;
import app.database.TeacherDao;
import app.lesson.Lesson;
import app.listener.ReloadListener;
import app.model.LeaveRecord;
import app.model.ServerConfig;
import app.model.SettingsItem;
import app.network.JsonBodyRequest;
import app.tasks.AppUtils;
import app.ui.ZenroDexClickListener;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ZenroDexSubjectFragment extends Fragment {

    // Context
    public MyApplication app;
    public AccountDatabase accountDb;
    public TeacherDao teacherDb;

    // Views
    public View rootView;
    public View dateHeader;
    public View subjectHeader;
    public View view01;
    public View view02;
    public Button button01;
    public Button button02;

    // Data
    public int mAccountId;
    public int teacherId;
    public LeaveRecord account;
    public SettingsItem teacher;
    public ServerConfig server;
    public ArrayList subjects = new ArrayList<>();

    /**
     * A single listener instance, created with the fragment, serves all four views registered in
     * onCreateView.
     */
    public final ZenroDexClickListener clickListener = new ZenroDexClickListener(3, this);

    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);

        this.J0(true);

        // Init Context
        app = (MyApplication) R().getApplicationContext();
        accountDb = new AccountDatabase(app);
        teacherDb = new TeacherDao(app);
        new AppSettings(app);

        // Retrieve Passed Data
        Bundle args = g;
        mAccountId = args.getInt("AppAccountID");
        teacherId = args.getInt("AppTeacherID");

        // The server is looked up by the account's slotName, so the account must be loaded first.
        account = accountDb.findAccount(mAccountId);
        teacher = teacherDb.findTeacher(teacherId);
        server = accountDb.findSchoolByCode(account.slotName);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(2131558639, container, false);

        dateHeader = rootView.findViewById(2131363645);
        subjectHeader = rootView.findViewById(2131363646);
        view01 = rootView.findViewById(2131361986);
        button01 = rootView.findViewById(2131361987);
        view02 = rootView.findViewById(2131361988);
        button02 = rootView.findViewById(2131361989);

        Toolbar toolbar = rootView.findViewById(2131363333);
        toolbar.setTitle(X(2131886846));
        AppCompatActivity mainActivity = (AppCompatActivity) R();
        AppUtils.setUpToolbar(mainActivity, toolbar, 2131231224, true);

        // Set on click listener
        view01.setOnClickListener(clickListener);
        button01.setOnClickListener(clickListener);
        view02.setOnClickListener(clickListener);
        button02.setOnClickListener(clickListener);

        return rootView;
    }

    public final void requestSubjectList() {
        String sessionId = MyApplication.getSessionId(mAccountId, app);
        ApiClient apiClient = new ApiClient(app.getAesKey());
        // The teacher record's count field is the value sent as TargetUserID.
        int teacherCode = teacher.count;

        // The resulting shape is {'eClassRequest': {'RequestMethod': 'GetZenroDexSubjectList',
        // 'Request': {'TargetUserID': count}, 'SessionID': session}}.
        JSONObject postParams = new JSONObject();
        try {
            JSONObject requestParameters = new JSONObject();
            requestParameters.put("TargetUserID", teacherCode);

            JSONObject eclassRequest = new JSONObject();
            eclassRequest.put("RequestMethod", "GetZenroDexSubjectList");
            eclassRequest.put("Request", requestParameters);
            eclassRequest.put("SessionID", sessionId);

            postParams.put("eClassRequest", eclassRequest);
        } catch (JSONException e) {
            // On a JSON error, the stack trace is printed and the request still goes out with
            // whatever fields were added before the error.
            e.printStackTrace();
        }

        postParams.toString();

        // Only the object that encryptRequest returns for the serialized JSON is sent; the client
        // doing this was built with the application's AES key.
        postParams = apiClient.encryptRequest(postParams.toString());
        // The path is appended with no separator, so baseUrl must end with a slash.
        String apiPath = server.baseUrl + "eclassappapi/index.php";
        JsonBodyRequest request = new JsonBodyRequest(apiPath, postParams,
                new ReloadListener(this, 4, apiClient),
                new Lesson(9, this), 0);

        request.retryPolicy = new L1.e_2(1.0f, 5000, 1);

        AppUtils.addToQueue(app, request);
    }

    @Override
    public final boolean q0(MenuItem item) {
        int itemId = item.getItemId();

        // Home closes the drawer, yet false is returned for every item, home included, so the
        // event is never marked as consumed.
        if (itemId == android.R.id.home) {
            MainActivity mainActivity = (MainActivity) R();
            mainActivity.closeDrawer();
        }

        return false;
    }

    @Override
    public final void u0() {
        super.u0();

        MainActivity mainActivity = (MainActivity) R();
        mainActivity.checkMenuItem(50, 0);
        // The list is requested again on every u0 call; RetryClickListener also calls this same
        // method.
        requestSubjectList();
    }
}
