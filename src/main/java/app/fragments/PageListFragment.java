/*
 * A fragment that shows a pull-to-refresh list filled from a JSON request to the school's server.
 * onCreate reads the account, teacher and page-status arguments, loads the teacher, school and
 * account records, and builds the helpers and the empty item list. onCreateView then hands that
 * list to the adapter and wires the scroll, click and refresh listeners. Both a swipe and y0 (when
 * the page status is 0) call reloadContent, which queues a request whose success and error
 * handlers are objects holding this fragment. onCreate must run before onCreateView, because the
 * adapter is built from the list that onCreate creates.
 */
package app.fragments;

import app.tasks.AppUtils;

import app.appkey.BadgeManager;

import app.database.TeacherDao;

import app.background.ScrollWatcher;
import app.background.BackgroundTask;

import app.dispatch.CallbackDispatcher;

import app.notice.ItemAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

import app.model.ServerConfig;
import app.model.SettingsItem;

import org.json.JSONObject;

import app.database.AccountDatabase;
import app.database.MessageDatabase;
import app.network.request.RequestFactory;
import app.ui.ItemClickDispatcher;
import app.model.LeaveRecord;
import app.network.JsonBodyRequest;
import app.api.ApiClient;
import media.MediaStoreUtils;
import app.text.StringUtils;
import app.callback.TaggedCallback;

public class PageListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
   public ItemAdapter listAdapter;
   public ArrayList items;
   public View rootView;
   public SwipeRefreshLayout refreshLayout;
   public View footerView;
   public ListView listView;
   public MessageDatabase dataStore;
   public TeacherDao teacherStore;
   public AccountDatabase accountDatabase;
   public ServerConfig school;
   public MyApplication app;
   public RequestFactory apiClient;
   public BadgeManager requestHelper;
   public ApiClient session;
   public SettingsItem teacher;
   public int accountId;
   public int teacherId;
   public int pageStatus;

   // Refreshes the tabs of the enclosing search fragment, if there is one
   public static void refreshTabs(PageListFragment frag) {
      Fragment parent = frag.v;
      if (parent instanceof SearchTabsFragment) {
         SearchTabsFragment searchFrag = (SearchTabsFragment) parent;
         searchFrag.pagerAdapter.refresh();
         MediaStoreUtils.styleTabs(searchFrag.tabLayout);
      }
   }

   public void reloadContent() {
      // The session token is looked up by the account id read from the arguments, so an account
      // with no stored session yields whatever getSessionId returns for it.
      String token = MyApplication.getSessionId(accountId, app);
      JSONObject payload = RequestFactory.getCircularRequest(this.teacher, this.session, token);

      JsonBodyRequest request = new JsonBodyRequest(StringUtils.concat(new StringBuilder(), this.school.baseUrl, "eclassappapi/index.php"), payload, new TaggedCallback(24, this), new CallbackDispatcher(19, this), 0);
      // The retry policy replaces the request's default and is set before the request is queued.
      request.retryPolicy = new L1.e_2(1.0F, 20000, 1);
      AppUtils.addRequest(app, request);
   }
   
   @Override
   public void onCreate(Bundle savedState) {
      super.onCreate(savedState);
      FragmentActivity activity = requireActivity();
      app = (MyApplication) activity.getApplicationContext();

      String apiKey = app.getAesKey();
      session = new ApiClient(apiKey);
      accountDatabase = new AccountDatabase(requireActivity());
      teacherStore = new TeacherDao(requireActivity());
      dataStore = new MessageDatabase(requireActivity());
      apiClient = new RequestFactory(12);
      
      // Without arguments all three ids stay 0, so teacher 0 is looked up and the page loads on
      // its first y0 call.
      Bundle args = g;
      if (args != null) {
         accountId = args.getInt("AppAccountID");
         teacherId = args.getInt("AppTeacherID");
         pageStatus = args.getInt("PageStatus");
      }
      
      // findTeacher must return a record, because its value field is read at once to find the
      // school; a null here fails in onCreate.
      teacher = teacherStore.findTeacher(teacherId);
      school = accountDatabase.findSchoolByCode(teacher.value);
      LeaveRecord account = accountDatabase.findAccount(accountId);
      requestHelper = new BadgeManager(app,account,school, teacher);
      
      // The list is created here, before onCreateView passes it to the adapter.
      items = new ArrayList();
   }

   @Override
   public void onRefresh() {
      reloadContent();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
      rootView = inflater.inflate(R.layout.layout2, container, false);
      refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
      listView = (ListView) rootView.findViewById(R.id.page_list);

      View headerView = requireActivity().getLayoutInflater().inflate(R.layout.write_comment, null);
      // The footer is inflated and kept in a field but is not attached to the list in this method.
      footerView = requireActivity().getLayoutInflater().inflate(R.layout.loading_more, null);
      // Passing false makes the header row unselectable, so taps on it do not count as item
      // clicks.
      listView.addHeaderView(headerView, null, false);
      listView.setOnScrollListener(new ScrollWatcher(5, this));
      listAdapter = new ItemAdapter(this, items);
      listView.setAdapter(listAdapter);
      listView.setOnItemClickListener(new ItemClickDispatcher(7, this));

      refreshLayout.setOnRefreshListener(this);
      // Apps tagged "T" get a single refresh colour; all others cycle through four progress
      // colours.
      if (MyApplication.tags.contains("T")) {
         refreshLayout.setColorSchemeResources(R.color.teacher_refresh);
      } else {
         refreshLayout.setColorSchemeResources(
            R.color.refresh_progress_1, 
            R.color.refresh_progress_2,
            R.color.refresh_progress_3,
            R.color.refresh_progress_4);
      }

      return rootView;
   }

   @Override
   public void u0() {
      U = true;
   }
   
   @Override
   public void y0(View view) {
      (new BackgroundTask(9, this)).execute();
      // The background task starts on every call, but the network reload runs only when PageStatus
      // was 0 or missing.
      if (pageStatus==0) reloadContent(); 
   }
}
