/*
 * Shows one teacher's announcements in a swipe-to-refresh list with a banner or default header and
 * an empty-state footer. j0 reads the ids and pageStatus, looks up the account, teacher and
 * school, and loads the first records for the query that pageStatus picks. l0 then builds the
 * views around that data, so it must come after j0. The records list is shared with RecordAdapter
 * as its items, so reloadRecords refreshes rows by editing that list in place and then syncs the
 * adapter's allItems copy. The two sort buttons write supportOnTop on the SchoolNewsListFragment
 * held in v, and every query reads that flag back.
 */
package app.background;

import app.ui.ItemClickDispatcher;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.appkey.AppDataManager;
import app.appkey.BadgeManager;
import app.database.AccountDatabase;
import app.database.MessageDatabase;
import app.database.TeacherDao;
import app.media.TaggedHolder;
import app.model.LeaveRecord;
import app.model.ServerConfig;
import app.model.SettingsItem;
import app.api.ApiClient;
import app.network.request.RequestFactory;
import app.parser.ResponseParser;
import app.tasks.AppUtils;
import androidx.core.content.ContextCompat;

import com.android.volley.toolbox.NetworkImageView;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;

import java.util.ArrayList;

/**
 * Also serves as the refresh listener of its own SwipeRefreshLayout, which l0 registers.
 */
public class NewsListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public MyApplication app;
    public LeaveRecord account;
    public int accountId, teacherId, pageStatus;    // fragment arguments
    public TeacherDao teacherStore;
    public MessageDatabase settings;
    public MessageDatabase newsStore;
    public AccountDatabase accountStore;
    public ServerConfig schoolInfo;
    public SettingsItem teacher;
    /**
     * The same list object the adapter receives as its items in l0, so refilling it in place
     * changes what the list shows without building a new adapter.
     */
    public ArrayList records;
    public BadgeManager dataLoader;
    /**
     * Null until l0 creates it; setSortAscending and setSortDescending test this before reloading.
     */
    public RecordAdapter adapter;

    public FragmentManager fragmentManager;
    /**
     * Inflated and coloured once in j0; updateFooter attaches it to the list at most once and then
     * only toggles its inner layout.
     */
    public View footerView;
    /**
     * Only one of the two header views is attached at a time, chosen by l0 and by updateHeaders.
     */
    public View defaultHeader;
    public View bannerHeader;
    public ApiClient sessionInfo;
    public View rootView;
    public ListView listView;
    public ResponseParser bitmapCache;
    public RequestFactory arrayCache;
    /**
     * Bound to the order_up_button view; selecting it sets supportOnTop to TRUE.
     */
    public ImageButton sortDescButton;
    public ImageButton sortAscButton;
    public SwipeRefreshLayout swipeRefresh;

    @Override
    public final void j0(Bundle bundle) {
        super.j0(bundle);

        app = (MyApplication) R().getApplicationContext();
        // Without g the three ints keep their default 0, which selects the school announcement
        // query for id 0.
        if (g != null) {
            accountId = g.getInt("AppAccountID");
            teacherId = g.getInt("AppTeacherID");
            pageStatus = g.getInt("PageStatus");
            g.getBoolean("isAddSchoolNewsEnabled");
        }

        bitmapCache = new ResponseParser(12);
        arrayCache = new RequestFactory(12);
        String aesKey = app.getAesKey();
        sessionInfo = new ApiClient(aesKey);
        fragmentManager = R().k();
        accountStore = new AccountDatabase(app);
        teacherStore = new TeacherDao(app);
        // Two MessageDatabase handles: index 0 serves the announcement queries, and index 5 is
        // read in l0 for the schoolNewsSupportOnTop school flag.
        newsStore = new MessageDatabase(app, 0);
        settings = new MessageDatabase(app, 5);

        account = accountStore.findAccount(accountId);
        teacher = teacherStore.findTeacher(teacherId);
        // The school is looked up by the account's slotName, so the account lookup has to succeed
        // first.
        schoolInfo = accountStore.findSchoolByCode(account.slotName);
        dataLoader = new BadgeManager(app, account, schoolInfo, teacher);

        // The supportOnTop flag of the fragment in v goes into every query, so the first load
        // matches the state the sort buttons will show.
        Boolean kind = ((SchoolNewsListFragment) NewsListFragment.this.v).supportOnTop;
        // pageStatus picks the query: 0 loads school announcements, 1 passes 1 as the second
        // argument of getAnnouncements, and any other value passes 0. Example: pageStatus 2 calls
        // getAnnouncements(teacherId, 0, kind).
        if (pageStatus == 0) {
            records = newsStore.getSchoolAnnouncements(teacherId, kind);
        } else if (pageStatus == 1) {
            records = newsStore.getAnnouncements(teacherId, 1, kind);
        } else {
            records = newsStore.getAnnouncements(teacherId, 0, kind);
        }


        // Inflated with no parent; it only joins the list when updateFooter adds it.
        footerView = R().getLayoutInflater().inflate(R.layout.list_footer, null);
        TextView footerMainTextView = (TextView) footerView.findViewById(R.id.footer_main_text);
        TextView footerSubTextView = (TextView) footerView.findViewById(R.id.footer_sub_text);
        RelativeLayout footerLayout = (RelativeLayout) footerView.findViewById(R.id.footer_layout);

        int bgColor, mainColor, subColor;
        // When MyApplication.tags contains "T" the caring colour set replaces the standard one;
        // the same test recurs throughout this file and RecordAdapter.
        if (MyApplication.tags.contains("T")) {
            bgColor = R.color.bkg_color_caring;
            mainColor = R.color.bkg_footer_first_caring;
            subColor = R.color.bkg_footer_second_caring;
        } else {
            bgColor = R.color.bkg_color;
            mainColor = R.color.bkg_footer_first;
            subColor = R.color.bkg_footer_second;
        }

        footerLayout.setBackgroundColor(app.getResources().getColor(bgColor, null));
        footerMainTextView.setTextColor(app.getResources().getColor(mainColor, null));
        footerSubTextView.setTextColor(app.getResources().getColor(subColor, null));

    }

    @Override
    public final void k() {
        new BackgroundTask(0, this).execute(new Void[0]);
    }

    /**
     * Re-runs the pageStatus query with the current supportOnTop value and refills records in
     * place. It uses swipeRefresh and the adapter, so it only works after l0 has run.
     */
    public final void reloadRecords() {
        Fragment v = NewsListFragment.this.v;
        // The notify after clear lets the list redraw empty; the second notify shows the refilled
        // rows, and updateFooter then reflects whether the result is empty.
        if (pageStatus == 0) {
            records.clear();
            adapter.notifyDataSetChanged();
            records.addAll(newsStore.getSchoolAnnouncements(teacherId, ((SchoolNewsListFragment) v).supportOnTop.booleanValue()));

            adapter.notifyDataSetChanged();
            updateFooter();

        } else if (pageStatus == 1) {
            records.clear();
            adapter.notifyDataSetChanged();
            records.addAll(newsStore.getAnnouncements(teacherId, 1, ((SchoolNewsListFragment) v).supportOnTop));

            adapter.notifyDataSetChanged();
            updateFooter();

        } else if (pageStatus == 2) {
            records.clear();
            adapter.notifyDataSetChanged();
            records.addAll(newsStore.getAnnouncements(teacherId, 0, ((SchoolNewsListFragment) v).supportOnTop));

            adapter.notifyDataSetChanged();
            updateFooter();

        } else {
            records = new ArrayList<>();
        }

        // allItems is the adapter's own separate copy, so it has to be refilled by hand after
        // records changes or it keeps the old rows.
        adapter.allItems.clear();
        adapter.allItems.addAll(records);
        // Stops the swipe spinner whether or not a swipe gesture started this reload.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public final View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_list, container, false);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.fragment_list_swipeContainer);
        listView = (ListView) rootView.findViewById(R.id.fragment_list_listView);
        Toolbar notificationToolbar = (Toolbar) rootView.findViewById(R.id.fragment_list_toolbar);

        bannerHeader = R().getLayoutInflater().inflate(R.layout.news_banner, null);
        defaultHeader = R().getLayoutInflater().inflate(R.layout.school_news_table_header, null);
        View headerLayout = defaultHeader.findViewById(R.id.header_layer);
        headerLayout.setBackgroundColor(W().getColor(R.color.bkg_color));
        NetworkImageView profileImage = (NetworkImageView) bannerHeader.findViewById(R.id.teacher_image);
        TextView teacherName = (TextView) bannerHeader.findViewById(R.id.teacher_name);
        TextView teacherTitle = (TextView) bannerHeader.findViewById(R.id.teacher_title);
        sortDescButton = (ImageButton) bannerHeader.findViewById(R.id.order_up_button);
        sortAscButton = (ImageButton) bannerHeader.findViewById(R.id.order_down_button);
        RelativeLayout imageLayout = (RelativeLayout) bannerHeader.findViewById(R.id.teacher_photo_layout);

        teacherName.setText(teacher.getDisplayName());
        String grade = teacher.descriptionEn;
        String regDate = teacher.subtitleEn;
        // Joins descriptionEn and subtitleEn with a dash; for example "A" and "B" give "A - B".
        teacherTitle.setText(grade + " - " + regDate);

        // Profile Image
        AppDataManager loader = (AppDataManager) TaggedHolder.getInstance(T()).second;
        // baseUrl, a slash, then iconName; with baseUrl "B" and iconName "p.jpg" the result is
        // "B/p.jpg".
        String photoUrl = "" + schoolInfo.baseUrl + "/" + teacher.iconName;

        // An empty iconName means there is no photo, so the ico_bells drawable is shown instead of
        // a network load.
        if (!"".equals(teacher.iconName)) {
            profileImage.b(photoUrl, loader);
        } else {
            profileImage.setImageResource(R.drawable.ico_bells);
        }

        // The caring theme recolours the list and header and gives both sort buttons the same
        // background.
        if (MyApplication.tags.contains("T")) {
            listView.setBackgroundColor(ContextCompat.getColor(app, R.color.bkg_color_caring));
            headerLayout.setBackgroundColor(W().getColor(R.color.bkg_color_caring, null));
            sortDescButton.setBackgroundResource(2131231682);
            sortAscButton.setBackgroundResource(2131231682);
        }

        sortDescButton.setOnClickListener(new ActionClickListener(this,0));
        sortAscButton.setOnClickListener(new ActionClickListener(this,1));

        Fragment v = NewsListFragment.this.v;

        // Syncs the buttons with the current flag; the adapter is still null here, so the setters
        // only update selection and icons and write the flag back without reloading.
        if (v != null) {
            if (((SchoolNewsListFragment) v).supportOnTop) {
                setSortDescending();
            } else {
                setSortAscending();
            }
        }

        // The adapter keeps records itself, not a copy, which reloadRecords relies on.
        adapter = new RecordAdapter(this, records);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new ScrollWatcher(0,this));
        listView.setOnItemClickListener(new ItemClickDispatcher(1,this));

        swipeRefresh.setOnRefreshListener(NewsListFragment.this);
        if (MyApplication.tags.contains("T")) {
            swipeRefresh.setColorSchemeResources(R.color.swipeProgressBar);
        } else {
            swipeRefresh.setColorSchemeResources(R.color.main_color_red, R.color.main_color_orange, R.color.main_color_green, R.color.main_color_blue);
        }

        listView.addHeaderView(defaultHeader, null, false);
        String supportOnTop = settings.getSchoolFlag(schoolInfo.schoolCode, "schoolNewsSupportOnTop");
        // A null value or anything other than "1" keeps the default header. With "1", both headers
        // are removed and the banner is added only if the teacher has pinned announcements, so
        // exactly one header remains; removing a header that is not attached just returns false.
        if (supportOnTop != null && supportOnTop.equals("1")) {
            listView.removeHeaderView(bannerHeader);
            listView.removeHeaderView(defaultHeader);
            if (newsStore.hasPinnedAnnouncements(teacherId)) {
                listView.addHeaderView(bannerHeader, null, false);
            } else {
                listView.addHeaderView(defaultHeader, null, false);
            }
        }

        return rootView;
    }

    @Override
    public final void n0() {
        U = true;
    }

    @Override
    public final void u0() {
        U = true;
        new BackgroundTask(0, this).execute(new Void[0]);
        ((MainActivity)R()).checkMenuItem(6, 0);
    }

    /**
     * Rebuilds the empty-state footer after each reload. Its texts and icon follow the theme and
     * the search state, and its layout is shown only when records is empty. It needs listView, so
     * l0 must have run.
     */
    public final void updateFooter() {

        // Add the footer only once
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView, null, false);
        }

        RelativeLayout footerViewLayout = (RelativeLayout) footerView.findViewById(R.id.footer_layout);
        ImageView footerViewImage = (ImageView) footerView.findViewById(R.id.footer_image);
        TextView footerMainTextView = (TextView) footerView.findViewById(R.id.footer_main_text);
        TextView footerSubTextView = (TextView) footerView.findViewById(R.id.footer_sub_text);
        // Default texts are set first and overridden below, so the last call wins.
        AppUtils.setTextResource(app, 2131887058, footerSubTextView);
        AppUtils.setTextResource(app, 2131886936, footerMainTextView);

        // Design for Caring Class
        int footerImageId;
        // The caring theme replaces the main text and icon and resets the sub text to
        // Typeface.DEFAULT.
        if (MyApplication.tags.contains("T")) {
            AppUtils.setTextResource(app, R.string.general_nodata_caring, footerMainTextView);
            footerImageId = R.drawable.ico_caringclass;
            footerSubTextView.setTypeface(Typeface.DEFAULT);
        } else {
            footerImageId = R.drawable.ico_attendance_record;
        }

        Drawable footerImage = app.getResources().getDrawable(footerImageId);
        footerViewImage.setImageDrawable(footerImage);

        NewsListFragment nlf = this;
        SchoolNewsListFragment snlf = (SchoolNewsListFragment) nlf.v;
        // A non-empty query in the searchView of the fragment in v overrides the main text again,
        // even in the caring theme. Example: caring theme plus query "ab" ends with
        // general_nodata_search.
        if (snlf.searchView != null && snlf.searchView.getQuery().length() > 0) {
            AppUtils.setTextResource(app, R.string.general_nodata_search, footerMainTextView);
        }

        // The footer stays attached; GONE hides its inner layout without taking space while rows
        // exist.
        if (records.isEmpty()) {
            footerViewLayout.setVisibility(View.VISIBLE);
        } else {
            footerViewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the same header choice as the end of l0, but driven by hasBannerPage instead of the
     * school flag, and does nothing before listView exists. Example: true with no pinned
     * announcements still shows the default header.
     */
    public final void updateHeaders(Boolean hasBannerPage) {
        if (listView != null) {
            listView.removeHeaderView(bannerHeader);
            listView.removeHeaderView(defaultHeader);
            if (hasBannerPage) {
                if (newsStore.hasPinnedAnnouncements(teacherId)) {
                    listView.addHeaderView(bannerHeader, null, false);
                } else {
                    listView.addHeaderView(defaultHeader, null, false);
                }
            } else {
                listView.addHeaderView(defaultHeader, null, false);
            }
        }
    }

    /**
     * Selects the ascending button, swaps both icons and sets supportOnTop to FALSE; the flag must
     * be written before reloadRecords, which reads it.
     */
    public final void setSortAscending() {
        sortAscButton.setSelected(true);
        sortDescButton.setSelected(false);
        sortAscButton.setImageDrawable(W().getDrawable(2131231451));
        sortDescButton.setImageDrawable(W().getDrawable(2131231452));
        ((SchoolNewsListFragment) NewsListFragment.this.v).supportOnTop = Boolean.FALSE;

        if (adapter != null) {
            reloadRecords();
        }
    }

    /**
     * Mirror of setSortAscending, using the other icon pair and supportOnTop TRUE.
     */
    public final void setSortDescending() {
        sortAscButton.setSelected(false);
        sortDescButton.setSelected(true);
        sortAscButton.setImageDrawable(W().getDrawable(2131231450));
        sortDescButton.setImageDrawable(W().getDrawable(2131231453));
        ((SchoolNewsListFragment) NewsListFragment.this.v).supportOnTop = Boolean.TRUE;

        if (adapter != null) {
            reloadRecords();
        }
    }

}
