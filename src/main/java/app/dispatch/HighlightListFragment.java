/*
 * Shows the teacher's digital channel highlights in a RecyclerView, fetched from the school server
 * with a GetDigitalChannelHighlightList request. j0 prepares the databases, parser and request
 * factory, and reads the account and teacher from the arguments. It then builds the
 * PhotoListAdapter on the same items list and selectedMap objects held here. loadHighlightList
 * only queues the request; CallbackDispatcher code 4 is built with this fragment to take the
 * reply. The list is requested from j0 when isCreateNewHighlight is set, from y0, from u0, and
 * after activity results 1 or 3.
 */
package app.dispatch;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.appkey.AppDataManager;
import app.callback.TaggedCallback;
import app.database.AccountDatabase;
import app.database.DatabaseOpener;
import app.database.DatabaseManager;
import app.database.TeacherDao;
import app.database.TeacherDataStore;
import app.dispatch3.ErrorHandler;
import app.mediapicker.ObjectHolder;
import app.media.TaggedHolder;
import app.model.LeaveRecord;
import app.model.ObservableViewModel;
import app.model.ServerConfig;
import app.model.SettingsItem;
import app.network.JsonBodyRequest;
import app.network.request.RequestFactory;
import app.parser.ResponseParser;
import app.tasks.AppUtils;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.digitalchannels2.NoHighlightView;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HighlightListFragment extends Fragment {
    public TeacherDataStore highlightDb;
    public MyApplication app;
    public AccountDatabase accountDb;
    public TeacherDao teacherDb;
    public int accountId;
    public int teacherId;
    public boolean createNew;

    public ServerConfig accountInfo;
    public SettingsItem teacherInfo;

    public RequestFactory apiHelper;
    public ResponseParser responseParser;

    /**
     * The same list object the adapter reads. onActivityResult clears it in place, so the adapter
     * sees the change.
     */
    public ArrayList items;
    public HashMap selectedMap;

    public NoHighlightView emptyView;

    public PhotoListAdapter itemAdapter;

    public JSONArray highlightArray;
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chionline_photo, container, false);

        emptyView = rootView.findViewById(R.id.no_highlight);

        recyclerView = rootView.findViewById(R.id.list);
        // itemAdapter is built in j0, so setAdapter gets null here unless j0 has already run.
        recyclerView.setLayoutManager(new LinearLayoutManager(1));
        recyclerView.setAdapter(itemAdapter);

        return rootView;
    }

    @Override
    public void y0(View view) {
        loadHighlightList();
    }

    @Override
    public void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        app = (MyApplication) R().getApplicationContext();
        accountDb = new AccountDatabase(R());
        teacherDb = new TeacherDao(R());

        FragmentActivity activity = R();
        // load SQLCipher's native libraries
        SQLiteDatabase.loadLibs(activity);
        DatabaseManager.initializeInstance2(new DatabaseOpener(activity));

        responseParser = new ResponseParser(12);
        apiHelper = new RequestFactory(12);
        highlightDb = new TeacherDataStore((Context) app, 1);
        J0(true);

        ObservableViewModel observableViewModel = (ObservableViewModel) new z4.k_2(D0())
                .y(ObservableViewModel.class);

        // Changes to the shared ObservableViewModel's liveData go to ActionDispatcher code 4 with
        // this fragment.
        observableViewModel.liveData.d(this, new ActionDispatcher(4, this));

        BaseBundle args = g;
        if (args != null) {
            accountId = args.getInt("AppAccountID");
            teacherId = args.getInt("AppTeacherID");
            if (args.containsKey("categoryID")) {
                String categoryId = args.getString("categoryID");
            }
            createNew = args.getBoolean("isCreateNewHighlight");
        }

        // The ids must be valid. The account's slotName gives the school code, whose record
        // supplies baseUrl and schoolType. The teacher record supplies the count sent as
        // CurrentUserID.
        LeaveRecord account = accountDb.findAccount(accountId);
        String schoolCode = account.slotName;

        accountInfo = accountDb.findSchoolByCode(schoolCode);
        teacherInfo = teacherDb.findTeacher(teacherId);

        selectedMap = new HashMap<String, String>();

        items = new ArrayList<>();

        // With isCreateNewHighlight set, the list is requested here as well, before any view
        // exists.
        if (createNew) {
            loadHighlightList();
        }
        AppDataManager manager = (AppDataManager) TaggedHolder.getInstance(R().getApplicationContext()).second;

        // The adapter gets this fragment's items list and selectedMap, the school's base URL, the
        // image loader from TaggedHolder's second value, and TaggedCallback code 9 as its
        // presenter.
        PhotoListAdapter adapter = new PhotoListAdapter();
        adapter.items = items;
        adapter.groupNames = selectedMap;
        adapter.baseUrl = accountInfo.baseUrl;
        adapter.imageLoader = manager;
        adapter.app = app;
        itemAdapter = adapter;
        adapter.presenter = new TaggedCallback(9, this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_highlight_list, menu);

        MenuItem settingsItem = menu.findItem(R.id.action_settings);
        settingsItem.setOnMenuItemClickListener(new HighlightMenuClickListener(0, this));
    }

    @Override
    public void u0() {
        super.u0();

        loadHighlightList();

    }

    public void loadHighlightList() {
        // Relies on accountInfo and teacherInfo being set in j0.
        String url = accountInfo.baseUrl + "eclassappapi/index.php";
        int currentUserID = teacherInfo.count;

        String SessionId = MyApplication.getSessionId(accountId, R().getApplicationContext());
        String SchoolType = accountInfo.schoolType;
        // Starts from the object AppUtils.newRequest builds and adds eClassRequest to it. That
        // holds Request (an empty TargetUserID, the teacher's count, SchoolType, and ParLang from
        // e_2.F()), plus the session id and the method name.
        JSONObject json2 = AppUtils.newRequest(apiHelper);
        try {

            JSONObject eClassRequest = new JSONObject();
            JSONObject requestObject = new JSONObject();
            requestObject.put("TargetUserID", "");
            requestObject.put("CurrentUserID", currentUserID);
            requestObject.put("SchoolType", SchoolType);
            requestObject.put("ParLang", com.bumptech.glide.e_2.F());
            eClassRequest.put("Request", requestObject);
            eClassRequest.put("SessionID", SessionId);
            eClassRequest.put("RequestMethod", "GetDigitalChannelHighlightList");
            json2.put("eClassRequest", eClassRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        json2.toString();

        JsonBodyRequest _jr;
        CallbackDispatcher mRequestLockListener = new CallbackDispatcher(4, this);

        _jr = new JsonBodyRequest(url, json2,
                mRequestLockListener, new ErrorHandler(22), 0);
        L1.e_2 retryPolicy = new L1.e_2(1.0F, 60000, 1);
        _jr.retryPolicy = retryPolicy;
        AppUtils.addRequest(app, _jr);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request codes 3 and 1, the list is emptied and the adapter notified before the
        // reload, so the old rows disappear at once. Other codes change nothing.
        if (requestCode == 3 || requestCode == 1) {

            items.clear();
            itemAdapter.notifyDataSetChanged();

            loadHighlightList();
        }
    }
}
