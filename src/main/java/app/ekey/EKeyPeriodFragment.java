/*
 * Lists the e-key periods kept in the local database and requests fresh ones from the server. j0
 * reads the teacher and account IDs from g and builds the database helper, account lookups,
 * request factory and API client that l0 and y0 later use, so it must run first. l0 fills the
 * header from the first ekey_period row, then loads the period groups into an outer SectionAdapter
 * list and the first group's slots into a mode 1 MultiTypeAdapter list. y0 posts an encrypted
 * GetEKeyPeriod request whose reply goes to a CallbackDispatcher, and refreshPeriods reloads both
 * lists in place once l0 has built them.
 */
package app.ekey;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.database.AccountDatabase;
import app.database.AppDatabase;
import app.database.TeacherDao;
import app.dispatch.CallbackDispatcher;
import app.errors.ErrorListener;
import app.model.EkeyPeriodDetail;
import app.model.EkeyPeriodGroup;
import app.model.EkeyPeriodSlot;
import app.model.ServerConfig;
import app.model.SettingsItem;
import app.network.JsonBodyRequest;
import app.network.request.RequestFactory;
import app.sections.SectionAdapter;
import app.tasks.AppUtils;
import androidx.appcompat.app.AppCompatActivity;
import app.text.StringUtils;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.facebook.imagepipeline.nativecode.b_2;

import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

public class EKeyPeriodFragment extends Fragment {
    public ApiClient requestQueueHelper;
    public RequestFactory requestBuilder;
    public View rootView;
    public TextView roomText;
    public TextView locationText;
    public RecyclerView outerRecycler;
    public RecyclerView sessionRecycler;
    public RelativeLayout contentLayout;
    public RelativeLayout emptyLayout;
    public AppDatabase periodDatabase;
    public AccountDatabase periodDao;
    public SettingsItem teacherUser;
    /**
     * Period groups from getEkeyPeriods; after l0 this is the very list object the outer adapter
     * holds as items.
     */
    public ArrayList dataItems;
    /**
     * Slots of the group on show; the session adapter holds this same list, so code changes it
     * only by clearing and refilling it.
     */
    public ArrayList sessionItems;
    public SectionAdapter outerAdapter;
    public MultiTypeAdapter sessionAdapter;
    public int accountId;
    public int teacherId;
    public MyApplication app;
    public ServerConfig schoolAccount;

    // Reloads the periods from the database and refreshes both lists.
    public static void refreshPeriods(EKeyPeriodFragment fragment) {
        // Clearing and refilling, rather than assigning a new list, keeps both adapters pointing
        // at these lists, so the notifyDataSetChanged calls at the end show the reloaded rows.
        fragment.dataItems.clear();
        fragment.dataItems.addAll(fragment.periodDatabase.getEkeyPeriods());
        fragment.sessionItems.clear();
        // After a reload the session list, room and location always come from group 0.
        if (fragment.dataItems.size() > 0) {
            fragment.sessionItems.addAll(((EkeyPeriodGroup) fragment.dataItems.get(0)).slots);
            EkeyPeriodGroup firstPeriod = (EkeyPeriodGroup) fragment.dataItems.get(0);
            fragment.roomText.setText(firstPeriod.room);
            fragment.locationText.setText(firstPeriod.location);
            // Both layouts are set explicitly because l0 leaves contentLayout at its layout
            // default when rows exist; after an empty load has hidden it, this is what shows it
            // again.
            fragment.contentLayout.setVisibility(View.VISIBLE);
            fragment.emptyLayout.setVisibility(View.GONE);
        } else if (fragment.dataItems.size() == 0) {
            fragment.contentLayout.setVisibility(View.GONE);
            fragment.emptyLayout.setVisibility(View.VISIBLE);
        }
        fragment.outerAdapter.notifyDataSetChanged();
        fragment.sessionAdapter.notifyDataSetChanged();
    }

    @Override
    public final void j0(Bundle bundle) {
        super.j0(bundle);
        // g must not be null; getInt returns 0 when AppTeacherID or AppAccountID is missing, and
        // that 0 is then used for the lookups below.
        BaseBundle args = g;
        this.teacherId = args.getInt("AppTeacherID");
        this.accountId = args.getInt("AppAccountID");
        J0(true);
        this.periodDatabase = new AppDatabase(R(), 1);
        this.app = (MyApplication) R().getApplicationContext();
        this.periodDao = new AccountDatabase(this.app);
        TeacherDao alerts = new TeacherDao(this.app);
        this.requestBuilder = new RequestFactory(12);

        // Look up the current teacher record; its `count` field is the API user ID.
        this.teacherUser = alerts.findTeacher(this.teacherId);
        // The account's slotName is the code that selects the school record whose baseUrl y0 posts
        // to; a null from findAccount here would throw NullPointerException.
        String schoolCode = this.periodDao.findAccount(this.accountId).slotName;
        this.schoolAccount = this.periodDao.findSchoolByCode(schoolCode);
        // Keyed with the application's AES key; y0 encrypts each request body with it.
        this.requestQueueHelper = new ApiClient(this.app.getAesKey());
    }

    @Override 
    public final View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_ekey_period, container, false);
        Toolbar toolbar = this.rootView.findViewById(R.id.ekey_period_toolbar_layout);
        this.outerRecycler = this.rootView.findViewById(R.id.ekey_period_period_recyclerview);
        this.contentLayout = this.rootView.findViewById(R.id.ekey_period_content_layout);
        this.emptyLayout = this.rootView.findViewById(R.id.ekey_period_empty_content_layout);
        this.sessionRecycler = this.rootView.findViewById(R.id.ekey_period_session_recyclerview);
        this.roomText = this.rootView.findViewById(R.id.ekey_period_room_text);
        this.locationText = this.rootView.findViewById(R.id.ekey_period_location_text);
        
        // Only the room and location of the first row are read, ordered by Room, PeriodType,
        // PeriodStart, PeriodEnd, DateType and StartDate; with LIMIT 1 the loop body runs at most
        // once.
        AppDatabase database = this.periodDatabase;
        database.openDatabase(database.password);
        SQLiteDatabase db = database.db;
        EkeyPeriodGroup ekeyPeriod = null;
        Cursor cursor = db.rawQuery("SELECT * FROM ekey_period ORDER BY Room ASC, PeriodType ASC, PeriodStart ASC, PeriodEnd ASC, DateType ASC, StartDate ASC LIMIT 1",
                null);
        if (cursor.moveToFirst()) {
            do {
                String room = AppUtils.getColumnString(cursor, "Room");
                String location = AppUtils.getColumnString(cursor, "Location");
                ekeyPeriod = new EkeyPeriodGroup(room, location);
            } while (cursor.moveToNext());
        }
        cursor.close();
        AppDatabase.releaseEkeyDb();
        
        // An empty table leaves ekeyPeriod null, and the header is blanked rather than left with
        // old text.
        if (ekeyPeriod == null) {
            this.roomText.setText("");
            this.locationText.setText("");
        } else {
            this.roomText.setText(ekeyPeriod.room);
            this.locationText.setText(ekeyPeriod.location);
        }
        
        toolbar.setTitle(this.X(R.string.ekey_period_title));
        // The cast fails unless R() returns an AppCompatActivity, whose support action bar becomes
        // this toolbar.
        AppCompatActivity activity = (AppCompatActivity) R();
        activity.setSupportActionBar(toolbar);
        b_2 actionBar = activity.getSupportActionBar();
        actionBar.X(R.drawable.back_button_background);
        actionBar.R(true);
        // Created here and not in j0, so refreshPeriods and the session adapter both need l0 to
        // have run.
        this.sessionItems = new ArrayList();
        ArrayList periodList = this.periodDatabase.getEkeyPeriods();
        
        for (EkeyPeriodGroup periodGroup : (ArrayList<EkeyPeriodGroup>) periodList) {
            String groupRoom = periodGroup.room;
            for (EkeyPeriodSlot slot : (ArrayList<EkeyPeriodSlot>) periodGroup.slots) {
                String slotName = slot.periodStart;
                for (EkeyPeriodDetail detail : (ArrayList<EkeyPeriodDetail>) slot.details) {
                    String detailCode = detail.startDate;
                }
            }
        }
        
        this.dataItems = periodList;
        SectionAdapter sectionAdapter = new SectionAdapter(1);
        sectionAdapter.selectedPosition = 0;
        sectionAdapter.items = periodList;
        this.outerAdapter = sectionAdapter;
        // The outer adapter gets a reference to this fragment and starts with position 0 selected,
        // matching the group whose slots are loaded below.
        sectionAdapter.periodFragment = this;
        this.outerRecycler.setHasFixedSize(true);
        this.outerRecycler.setLayoutManager(new LinearLayoutManager(0));
        this.outerRecycler.setAdapter(this.outerAdapter);
        this.sessionRecycler.setHasFixedSize(true);
        this.sessionRecycler.setLayoutManager(new LinearLayoutManager(1));

        // With rows, contentLayout keeps its layout visibility and only the empty layout is
        // hidden; with none, the empty layout takes its place.
        if (this.dataItems.size() > 0) {
            this.sessionItems.addAll(((EkeyPeriodGroup) this.dataItems.get(0)).slots);
            this.emptyLayout.setVisibility(View.GONE);
        } else {
            this.contentLayout.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.VISIBLE);
        }
        // Mode 1 draws each slot as a class or expandable row holding its own mode 0 list of
        // details.
        MultiTypeAdapter slotAdapter = new MultiTypeAdapter(1);
        slotAdapter.items = this.sessionItems;
        this.sessionAdapter = slotAdapter;
        this.sessionRecycler.setAdapter(slotAdapter);
        return this.rootView;
    }

    @Override 
    public final boolean q0(MenuItem item) {
        // Only android.R.id.home is handled: it calls s_3.O() and returns true to mark the item
        // consumed; any other item returns false and is left to other handlers.
        int itemId = item.getItemId();
        
        if (itemId != android.R.id.home) {
            return false;
        }

        this.s_3.O();
        return true;
    }

    @Override 
    public final void y0(View view) {
        // Each call builds and enqueues one request and reads teacherUser, schoolAccount,
        // requestBuilder and requestQueueHelper, all set in j0.
        String sessionId = MyApplication.getSessionId(this.accountId, R().getApplicationContext());

        RequestFactory requestFactory = this.requestBuilder;
        int userId = this.teacherUser.count;
        
        JSONObject baseRequest = AppUtils.createBaseRequest(requestFactory);
        
        // The result nests eClassRequest {RequestMethod "GetEKeyPeriod", Request {UserID},
        // SessionID} inside the base request from createBaseRequest; a JSONException is only
        // printed, so the request still goes out with whatever fields were put before it.
        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put("UserID", userId);
            JSONObject methodPayload = new JSONObject();
            methodPayload.put("RequestMethod", "GetEKeyPeriod");
            methodPayload.put("Request", requestBody);
            methodPayload.put("SessionID", sessionId);
            baseRequest.put("eClassRequest", methodPayload);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        
        baseRequest.toString();
        
        // Only the encrypted object is sent, to the school's baseUrl joined with
        // eclassappapi/index.php by StringUtils.appendUrl.
        JSONObject encryptedPayload = this.requestQueueHelper.encrypt(baseRequest.toString());
        String apiUrl = StringUtils.appendUrl(new StringBuilder(), this.schoolAccount.baseUrl, "eclassappapi/index.php");
        
        // A reply goes to a CallbackDispatcher built with 14 and this fragment, a failure to an
        // ErrorListener built with the same 14.
        JsonBodyRequest apiRequest = new JsonBodyRequest(apiUrl, encryptedPayload, 
                new CallbackDispatcher(14, this), 
                new ErrorListener(14), 0);
        apiRequest.retryPolicy = new L1.e_2(1.0f, 20000, 1);
        AppUtils.enqueue(this.app, apiRequest);
    }
}
