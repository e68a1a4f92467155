/*
 * Shows one page of notices as a pull-to-refresh list with a header row and a status footer, for
 * the account and page status given in its arguments. On creation it resolves the account record
 * and that account's school, whose base URL becomes the request endpoint. When the view is built,
 * it makes a NoticeAdapter that shares the notices list and keeps a working copy for filtering.
 * k(), also called once the view exists, collapses any focused search in the parent
 * NoticeTabsFragment and queues a JSON notice-list request with a 20-second timeout. updateFooter
 * picks the footer's icon and text from pageStatus and the parent's search query.
 */
package app.notice2;

import app.tasks.AppUtils;

import app.database.AccountDatabase;
import app.database.TeacherDao;
import app.database.TeacherDataStore;

import app.network.request.RequestFactory;

import app.network.JsonBodyRequest;

import app.dispatch.ActionDispatcher;

import app.ui.ItemClickDispatcher;

import app.background.ListFilter;
import app.background.ScrollWatcher;

import app.callback.TaggedCallback;


import app.api.ApiClient;


import app.model.ServerConfig;
import app.model.SettingsItem;

import media.MediaStoreUtils;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

import org.json.JSONObject;

public class NoticeListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    public View rootView;
    public SwipeRefreshLayout refreshLayout;
    public ListView listView;
    public View footerView;
    /**
     * The source list that is shared with the adapter as allItems; whether it is empty decides if
     * the footer trim is shown.
     */
    public ArrayList notices;
    public NoticeAdapter adapter;

    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        this.J0(true);
        app = (MyApplication) R().getApplicationContext();
        apiHelper = new ApiClient(app.getAesKey());
        dataHelper = new AccountDatabase(R());
        noticeRepo = new TeacherDataStore(R(), 2);
        accountRepo = new TeacherDao(app);
        requestBuilder = new RequestFactory(12);
        // Without arguments, the ids and pageStatus stay 0, and the lookups below run with those
        // values.
        Bundle args = this.g;
        if (args != null) {
            accountId = args.getInt("AppAccountID");
            teacherId = args.getInt("AppTeacherID");
            pageStatus = args.getInt("PageStatus");
        }
        // The account's value field is the school code used to find the server config, and k()
        // needs both lookups to have resolved.
        account = accountRepo.findTeacherByAccount(accountId);
        school = dataHelper.findSchoolByCode(account.value);
        // Created before the view, so the adapter built in onCreateView can hold this same list
        // instance.
        notices = new ArrayList();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(2131558611, container, false);

        this.refreshLayout = rootView.findViewById(2131362209);
        this.listView = rootView.findViewById(2131362618);
        LayoutInflater headInflater = R().getLayoutInflater();
        // Inflated with no parent because the ListView attaches it through addHeaderView.
        @SuppressLint("InflateParams") View headView = headInflater.inflate(2131558707, null);
        headView.setBackgroundColor(W().getColor(2131099904));
        LayoutInflater footInflater = R().getLayoutInflater();
        this.footerView = footInflater.inflate(2131558550, null);
        listView.addHeaderView(headView);
        // Must run after listView is assigned, because it adds the footer to the list and styles
        // it from pageStatus.
        updateFooter();
        listView.setOnScrollListener(new ScrollWatcher(7, this));

        // The adapter keeps the source list and a working copy used by its filter
        NoticeAdapter noticeAdapter = new NoticeAdapter();
        // allItems gets a fresh list first and is then replaced by notices, so the adapter's
        // source is this fragment's own list while items starts as a separate copy of it.
        noticeAdapter.allItems = new ArrayList<>();
        ArrayList filteredNotices = noticeAdapter.items = new ArrayList<>();
        noticeAdapter.listMode = 0;
        // The filter is bound to this adapter, so filtering works on the adapter's two lists.
        noticeAdapter.noticeFilter = new ListFilter(noticeAdapter, 8);
        noticeAdapter.allItems = notices;
        filteredNotices.addAll(notices);
        noticeAdapter.application = app;
        this.adapter = noticeAdapter;
        noticeAdapter.fragment = this;

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickDispatcher(10, this));
        refreshLayout.setOnRefreshListener(this);

        // With the "T" tag, the list gets a single refresh colour and a solid background;
        // otherwise it cycles through four refresh colours.
        if (MyApplication.tags.contains("T")) {
            refreshLayout.setColorSchemeResources(2131100626);

            listView.setBackgroundColor(app.getResources().getColor(2131100621, null));
        } else {
            refreshLayout.setColorSchemeResources(2131099916, 2131099917,
                    2131099918, 2131099919);
        }

        return rootView;
    }

    ////////// Parameters //////////

    // General
    public MyApplication app;
    public AccountDatabase dataHelper;
    public TeacherDataStore noticeRepo;
    public ApiClient apiHelper;

    public int accountId;
    public int teacherId;
    public int pageStatus;

    public TeacherDao accountRepo;
    public ServerConfig school;
    public SettingsItem account;

    public RequestFactory requestBuilder;

    ////////// Methods //////////

    // Send
    @Override
    public final void k() {
        // This only acts when the parent is a NoticeTabsFragment whose search box has focus; focus
        // is dropped and the search action view collapsed before the request is built.
        if (v instanceof NoticeTabsFragment) {
            NoticeTabsFragment frag = (NoticeTabsFragment) v;
            if (frag.searchView != null && frag.searchView.hasFocus()) {
                frag.searchView.t(false);
                frag.searchView.clearFocus();
                frag.searchMenuItem.collapseActionView();
            }
        }

        // The session id is fetched anew on each call, for this fragment's accountId.
        String sessionId = MyApplication.getSessionId(accountId, app);
        JSONObject params = new JSONObject();
        // The factory builds the request body from the account, the ApiClient keyed with the app's
        // AES key and the session id.
        params = requestBuilder.getNoticeListRequest(account, apiHelper, sessionId);

        // The base URL is joined by plain string concatenation, so it must already end with a
        // separator for the appended path to form a valid address.
        String apiUrl = school.baseUrl;
        apiUrl += "eclassappapi/index.php";
        final JsonBodyRequest req = new JsonBodyRequest(apiUrl, params,
                new ActionDispatcher(22, this),
                new TaggedCallback(27, this), 0);

        // A timeout of 20000 ms goes to the retry policy; its other two arguments are passed as
        // written.
        int socketTimeout = 20000;
        L1.e_2 policy = new L1.e_2(1.0f, socketTimeout, 1);
        req.retryPolicy = policy;
        // The request is handed to the shared request queue; k() itself gets no result back, since
        // any outcome goes to the two handlers given above.
        AppUtils.addToRequestQueue(app, req);
    }

    // Footer shows an icon and message that depend on the page status
    public final void updateFooter() {
        // The count check keeps repeated calls from adding the footer twice; it is added with
        // isSelectable false, so taps on it are not treated as item clicks.
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView, null, false);
        }
        if (footerView != null) {
            View trim = footerView.findViewById(2131362199);
            ImageView icon = footerView.findViewById(2131362198);
            TextView message = footerView.findViewById(2131362201);

            if (MyApplication.tags.contains("T")) {
                trim.setBackgroundColor(app.getResources().getColor(2131100621, null));
                message.setTextColor(app.getResources().getColor(2131100624, null));
            } else {
                message.setTextColor(app.getResources().getColor(2131099851, null));
            }

            // Statuses 0, 1 and 2 each have their own icon and message. Any other value falls back
            // to the same pair as 0, so pageStatus 5 shows the status-0 text.
            if (pageStatus == 0) {
                if (!MyApplication.tags.contains("T")) {
                    icon.setImageDrawable(app.getResources().getDrawable(2131231765));
                } else {
                    icon.setImageDrawable(app.getResources().getDrawable(2131231268));
                }

                AppUtils.setText(app, 2131886492, message);
            } else if (pageStatus == 1) {
                if (!MyApplication.tags.contains("T")) {
                    icon.setImageDrawable(app.getResources().getDrawable(2131231766));
                } else {
                    icon.setImageDrawable(app.getResources().getDrawable(2131231270));
                }

                AppUtils.setText(app, 2131886494, message);
            } else if (pageStatus == 2) {
                if (!MyApplication.tags.contains("T")) {
                    icon.setImageDrawable(app.getResources().getDrawable(2131231764));
                } else {
                    icon.setImageDrawable(app.getResources().getDrawable(2131231269));
                }

                AppUtils.setText(app, 2131886493, message);
            } else {
                if (!MyApplication.tags.contains("T")) {
                    icon.setImageDrawable(app.getResources().getDrawable(2131231765));
                } else {
                    icon.setImageDrawable(app.getResources().getDrawable(2131231268));
                }

                AppUtils.setText(app, 2131886492, message);
            }
            // A non-empty search query replaces the status message but keeps the icon chosen
            // above.
            if (!(((NoticeTabsFragment) v).searchView == null)) {
                if (((NoticeTabsFragment) v).searchView.getQuery().length() > 0) {
                    AppUtils.setText(app, 2131886495, message);
                }
            }

            // The trim is visible only while notices is empty, so calling this again after the
            // list fills hides it.
            if (notices.isEmpty()) {
                trim.setVisibility(View.VISIBLE);
            } else {
                trim.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asks the parent's pager adapter to refresh and then restyles its tabs; does nothing when the
     * parent is not a NoticeTabsFragment.
     */
    public static void refreshFromParent(NoticeListFragment thisFrag) {
        if (thisFrag.v instanceof NoticeTabsFragment) {
            NoticeTabsFragment frag = (NoticeTabsFragment) thisFrag.v;
            frag.pagerAdapter.refresh();
            MediaStoreUtils.styleTabs(frag.tabLayout);
        }
    }

    @Override
    public final void y0(View view) {
        // Starts a load as soon as the view exists, so each newly built view sends one request.
        k();
    }
}
