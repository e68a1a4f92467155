/*
 * A search screen made of a toolbar, a search box in the options menu, and a view pager with tabs.
 * onCreate reads the account and teacher ids, looks up the teacher and school, and loads three tab
 * titles. onCreateView builds the toolbar, creates the pager adapter and links the tabs to the
 * pager. onCreateOptionsMenu styles the search view and attaches query, focus and expand
 * listeners, each holding this fragment. pagerAdapter and tabLayout are public so that
 * PageListFragment.refreshTabs can rebuild and restyle the tabs; both are set only once
 * onCreateView has run. The host activity must be a MainActivity.
 */
package app.fragments;

import app.tasks.AppUtils;

import app.resources.ColorUtils;

import app.listeners.PagerChangeListener;
import app.listeners.HomePagerAdapter;

import app.dispatch.CallbackDispatcher2;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;
import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.model.SettingsItem;

import app.database.TeacherDao;
import app.database.AccountDatabase;
import app.chatbox.ChatBoxFocusListener;
import app.background.SearchViewExpandListener;
import media.MediaStoreUtils;

public class SearchTabsFragment extends Fragment {
   public ViewPager viewPager;
   public HomePagerAdapter pagerAdapter;
   public AccountDatabase database;
   public TabLayout tabLayout;
   public int teacherId;
   public int accountId;
   public MenuItem searchMenuItem;
   public MyApplication app;
   public SearchView searchView;
   public String tabTitleOne;
   public String tabTitleTwo;
   public String tabTitleThree;
   
   @Override
   public void onCreate(Bundle savedState) {
      super.onCreate(savedState);
      // Without this call onCreateOptionsMenu is never invoked, and the search box would not
      // appear.
      setHasOptionsMenu(true);
      final Bundle args = g;
      // If the arguments are missing, both ids stay 0 and teacher 0 is looked up.
      if (args!=null) {
         accountId = args.getInt("AppAccountID");
         teacherId = args.getInt("AppTeacherID");
      }
      app = (MyApplication) requireActivity().getApplicationContext();
      database = new AccountDatabase(requireActivity());
      // The teacher record must exist, since its value field is read directly to look up the
      // school.
      SettingsItem teacher = new TeacherDao(requireActivity()).findTeacher(teacherId);
      database.findSchoolByCode(teacher.value);
      
      tabTitleOne = getString(R.string.title_message);
      tabTitleTwo = getString(R.string.title_attendance_multiple);
      tabTitleThree = getString(R.string.title_for_signature);
      
   }
   
   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      inflater.inflate(R.menu.mainactivity, menu);

      MenuItem item = menu.findItem(R.id.ui_actions_search);
      // The menu item's action view is replaced with a custom layout, so the SearchView has to be
      // found inside that layout's RelativeLayout root. The cast fails if the root is another view
      // type.
      item.setActionView(R.layout.actionview_main_search);

      searchView = (SearchView) ((RelativeLayout) item.getActionView()).findViewById(R.id.widget_search);
      // findItem returns the same MenuItem for the same id, so this field refers to the item
      // configured above.
      searchMenuItem = menu.findItem(R.id.ui_actions_search);
      // The keyboard's action key shows Done instead of the default search action.
      searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
      SearchView.SearchAutoComplete searchEditText = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
      
      
      // Apps tagged "T" get a tinted icon, white text and a light background; the others get a
      // dark background and dark text.
      if (MyApplication.tags.contains("T")) {
         ImageView searchIcon = (ImageView) searchView.findViewById(R.id.actionview_main_search_image);
         searchIcon.setColorFilter(ColorUtils.getColor(app, R.color.search_icon_teacher), PorterDuff.Mode.SRC_IN);
         searchEditText.setHintTextColor(app.getResources().getColor(R.color.WHITE));
         searchEditText.setTextColor(app.getResources().getColor(R.color.WHITE));
         searchView.setBackgroundResource(R.drawable.shape_transparent_light_8_radius);
      } else {
         searchView.setBackgroundResource(R.drawable.shape_transparent_dark_8_radius);
         searchEditText.setHintTextColor(app.getResources().getColor(R.color.search_text_dark, null));
         searchEditText.setTextColor(app.getResources().getColor(R.color.search_text_dark, null));
      }

      searchEditText.setHint(getString(R.string.title_search));
      searchEditText.setCursorVisible(true);
      // All three listeners receive this fragment, so they can reach searchView, searchMenuItem
      // and pagerAdapter through its public fields.
      searchView.setOnQueryTextListener(new CallbackDispatcher2(20, this));
      searchView.setOnQueryTextFocusChangeListener(new ChatBoxFocusListener(5, this));
      item.setOnActionExpandListener(new SearchViewExpandListener(4,this));
   }
   
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
      View rootView = inflater.inflate(R.layout.search_tabs, container, false);

      Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
      viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
      tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
      
      toolbar.setTitle(getString(R.string.menu_search)); 
      MediaStoreUtils.styleToolbar(toolbar);

      // The toolbar shows a back icon as its navigation button. Taps on it arrive in
      // onOptionsItemSelected as android.R.id.home.
      AppUtils.setupToolbar(
         (AppCompatActivity) requireActivity(), 
         toolbar, 
         R.drawable.ic_menu_back, 
         true
      );
      
      viewPager.addOnPageChangeListener(new PagerChangeListener(5, this));
      // The adapter is stored in the field as it is set, so refreshTabs can later refresh the same
      // instance the pager uses.
      viewPager.setAdapter(pagerAdapter = new HomePagerAdapter(this, getChildFragmentManager(), tabLayout, 2));
      // setupWithViewPager runs after the adapter is set, so the tabs are created from the
      // adapter's pages.
      tabLayout.setupWithViewPager(viewPager);
      
      if (MyApplication.tags.contains("T")) {
         // Only apps tagged "T" override the indicator colour; the others keep the layout's
         // default.
         tabLayout.setSelectedTabIndicatorColor(app.getResources().getColor(R.color.PRIMARY_TEACHER, null));
      }
      return rootView;
   }

   @Override
   public void u0() {
      U = true;
      // The activity cast throws if this fragment is hosted by any activity other than
      // MainActivity.
      MainActivity activity = (MainActivity) requireActivity();
      activity.checkMenuItem(4, 0);
   }
   
   @Override
   public boolean onOptionsItemSelected(MenuItem mi) {
      // Only the home button is consumed (returning true). Every other item returns false, so the
      // activity or other fragments can handle it.
      switch (mi.getItemId()) {
         case android.R.id.home:
            MainActivity activity = (MainActivity) requireActivity();
            activity.closeDrawer();
            break;
         default:
            return false;
      }
      return true;
   }
}
