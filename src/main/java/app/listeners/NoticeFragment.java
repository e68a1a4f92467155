/*
 * Shows one page of notices. j0 builds the stores and looks up the teacher and school for the ids
 * in its arguments. onCreateView builds a ListView with a header banner, an adapter and
 * pull-to-refresh. y0 starts a background task, updates the empty-state footer and sends the list
 * request. The fragment's items list is the same object the adapter displays, while the adapter's
 * config keeps a copy taken when the view was built; PagerChangeListener kind 0 uses that copy to
 * restore the list.
 */
package app.listeners;

import app.tasks.AppUtils;

import app.appkey.BadgeManager;

import app.background.BackgroundTask;
import app.background.ScrollWatcher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

import app.model.ServerConfig;
import app.model.SettingsItem;

import app.database.AccountDatabase;
import app.database.TeacherDao;
import app.database.TeacherDataStore;

import app.network.JsonBodyRequest;
import app.network.request.RequestFactory;

import app.api.ApiClient;

import app.util.MultiDispatcher;

import app.dispatch2.TaggedDelegate;

import app.ui.ItemClickDispatcher;

import media.MediaStoreUtils;

import org.json.JSONObject;

public class NoticeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    public RelativeLayout bannerLayout;
    public SwipeRefreshLayout swipeRefresh;
    public BadgeManager loader;
    public Boolean refreshNeeded = false;
    public int pageStatus;
    public int accountId, teacherId;

    public ApiClient sessionStore;
    public AccountDatabase accountStore;
    public TeacherDao teacherStore;
    public RequestFactory requestBuilder;
    public MyApplication app;
    public ListView listView;
    public ArrayList items;
    public View footerView;
    public View rootView;

    public AttendanceListAdapter adapter;
    public ServerConfig accountInfo;
    public SettingsItem teacher;
    public TeacherDataStore classStore;

    /**
     * Reloads the pages of a parent HomeTabsFragment: notifyDataSetChanged on its adapter sends
     * each page through getItemPosition, which restarts that page's BackgroundTask, and then the
     * tabs are restyled. A parent of any other type is ignored.
     */
    public static void refreshFromParent(NoticeFragment noticeFragment) {
        Fragment parentFragment = noticeFragment.v;
        ArrayList arrayList = MyApplication.tags;
        if (parentFragment instanceof HomeTabsFragment) {
            HomeTabsFragment tabsFragment = (HomeTabsFragment) parentFragment;
            tabsFragment.pagerAdapter.notifyDataSetChanged();
            MediaStoreUtils.styleTabs(tabsFragment.tabs);
        }
    }

    public final void updateFooter() {
        // The count check keeps repeated calls from adding the footer twice.
        if (listView.getFooterViewsCount() == 0)
            listView.addFooterView(footerView, null, false);

        View emptyLayout = footerView.findViewById(2131362199);
        ImageView imageView = (ImageView) this.footerView.findViewById(2131362198);
        TextView textView2 = (TextView) this.footerView.findViewById(2131362201);
        imageView.setImageDrawable(this.app.getResources().getDrawable(2131231473));
        AppUtils.setTextResource(this.app, 2131886752, textView2);

        // The empty layout shows only while items is empty, and its visibility is set only here,
        // so this has to run again after the list changes.
        if (this.items.isEmpty()) {
            emptyLayout.setVisibility(Button.VISIBLE);
        } else {
            emptyLayout.setVisibility(Button.GONE);
        }
    }

    public final void loadNotices() {
        String str = MyApplication.getSessionId(this.accountId, this.app);
        JSONObject jSONObject = this.requestBuilder.getApplyLeaveRecordsRequest(this.teacher, this.sessionStore, str);
        // The JSON from RequestFactory is posted to the school's baseUrl with
        // "eclassappapi/index.php" appended directly, so baseUrl has to end with a slash. The
        // reply goes to handlers built on this fragment, and the request needs teacher,
        // sessionStore and accountInfo from j0.
        JsonBodyRequest request = new JsonBodyRequest(this.accountInfo.baseUrl + "eclassappapi/index.php", jSONObject,
                new MultiDispatcher(17, this),
                new TaggedDelegate(19, this), 0);
        request.retryPolicy = new L1.e_2(1.0f, 20000, 1);

        AppUtils.addToRequestQueue(this.app, request);
    }

    @Override
    public final void j0(Bundle bundle) {
        super.j0(bundle);
        this.app = (MyApplication) R().getApplicationContext();
        String aesKey = this.app.getAesKey();
        this.sessionStore = new ApiClient(aesKey);
        this.accountStore = new AccountDatabase(R());
        this.teacherStore = new TeacherDao(R());
        this.classStore = new TeacherDataStore(R(), 3);
        this.requestBuilder = new RequestFactory(12);

        Bundle arguments = this.g;
        if (arguments != null) {
            this.accountId = arguments.getInt("AppAccountID");
            this.teacherId = arguments.getInt("AppTeacherID");
            this.pageStatus = arguments.getInt("PageStatus");
        }
        // The order matters: the teacher's value selects the school record, and the BadgeManager
        // needs the account, the school and the teacher.
        this.teacher = this.teacherStore.findTeacher(this.teacherId);
        this.accountInfo = this.accountStore.findSchoolByCode(this.teacher.value);
        this.loader = new BadgeManager(this.app, this.accountStore.findAccount(this.accountId), this.accountInfo, this.teacher);
        // Created here so that the adapter built in onCreateView shares this same list.
        this.items = new ArrayList();
    }

    /**
     * Each pull sends a new request through loadNotices.
     */
    @Override
    public final void onRefresh() {
        loadNotices();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(2131558634, viewGroup, false);
        this.swipeRefresh = (SwipeRefreshLayout) this.rootView.findViewById(2131362065);
        this.listView = (ListView) this.rootView.findViewById(2131362621);
        View inflate = R().getLayoutInflater().inflate(2131558703, null);
        this.footerView = R().getLayoutInflater().inflate(2131558550, null);
        Button button = (Button) inflate.findViewById(2131362557);
        this.bannerLayout = (RelativeLayout) inflate.findViewById(2131363018);
        RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(2131363016);
        button.setOnClickListener(new TaggedClickListener(0, this));
        // Added before setAdapter, which ListView requires for header views on older Android
        // versions.
        this.listView.addHeaderView(inflate, null, false);
        this.listView.setOnScrollListener(new ScrollWatcher(2, this));
        ArrayList arrayList = this.items;
        ServerConfig serverConfig = this.accountInfo;
        AttendanceListAdapter baseListAdapter = new AttendanceListAdapter();
        baseListAdapter.items = new ArrayList();
        baseListAdapter.config = new ArrayList();
        // This replaces the empty list made just above, so adapter.items and this.items are one
        // list. config gets its own copy of the entries present now, which PagerChangeListener
        // later uses to restore a shortened list.
        baseListAdapter.items = arrayList;
        baseListAdapter.host = serverConfig;

        ((ArrayList) baseListAdapter.config).addAll(arrayList);
        this.adapter = baseListAdapter;
        this.listView.setAdapter(baseListAdapter);
        this.listView.setOnItemClickListener(new ItemClickDispatcher(3, this));
        this.swipeRefresh.setOnRefreshListener(this);
        this.swipeRefresh.setColorSchemeResources(2131099916, 2131099917, 2131099918, 2131099919);
        return this.rootView;
    }

    @Override
    public final void u0() {
        U = true;
        // When refreshNeeded is true, the banner is shown (0 is View.VISIBLE), the list scrolls to
        // its first row, and the flag is cleared so this happens once per setting.
        if (this.refreshNeeded) {
            this.bannerLayout.setVisibility(0);
            this.listView.setSelection(0);
            this.refreshNeeded = false;
        }
    }

    /**
     * Needs listView and footerView from onCreateView and items from j0, since updateFooter
     * dereferences all three.
     */
    @Override
    public final void y0(View view) {
        new BackgroundTask(1, this).execute(new Void[0]);

        updateFooter();

        loadNotices();
    }
}
