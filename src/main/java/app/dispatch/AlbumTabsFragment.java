/*
 * Shows the album screen as a tab strip over a swipeable pager, with the tabs chosen from the
 * account's school type and the teacher's DigitalChannelsEnable setting. j0 loads the account,
 * school and teacher records, makes sure favorite and recommended album rows exist, and starts a
 * version check through a DigitalChannelApiClient that has this fragment as its pendingResponse.
 * l0 builds the views in a loading state with swiping off. onPhotoAdded and onPhotoRemoved reload
 * the recommended album's photos and end that state. Those callbacks use views set in l0, so they
 * must not arrive before it.
 */
package app.dispatch;

import android.content.res.ColorStateList;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.includes.view.ViewPagerSwipe;
import com.ralravik.eclassteacher.main.MainActivity;
import com.google.android.material.tabs.TabLayout;

import app.database.AccountDatabase;
import app.database.AppSettings;
import app.database.MessageDatabase;
import app.database.TeacherDao;
import app.listeners.HomePagerAdapter;
import app.listeners.PagerChangeListener;
import app.model.Album;
import app.model.LeaveRecord;
import app.model.ServerConfig;
import app.model.SettingsItem;
import app.tasks.AppUtils;
import app.ui.TabTouchListener;
import media.MediaStoreUtils;

import java.util.ArrayList;

public class AlbumTabsFragment extends androidx.fragment.app.Fragment implements AlbumCallback {
  /**
   * Makes the version check in j0 start only once; hideLoadingAndEnableSwipe clears it again.
   */
  public boolean apiChecked;
  public ServerConfig album;
  /**
   * The album whose photos the callbacks load; it stays -1 when j0 finds no recommended album.
   */
  public int appAlbumId;
  public String[] tabTitles;
  public String tabTitleFirst;
  public String tabTitleSecond;
  public String tabTitleThird;
  public boolean digitalChannelsEnabled;
  public boolean isKindergarten;
  public int accountId;
  public int teacherId;
  public ProgressBar progressBar;
  public ViewPagerSwipe viewPager;
  public MyApplication app;
  public AccountDatabase accountDatabase;
  public TeacherDao teacherDao;
  public MessageDatabase dbHelper;
  public ArrayList photoList;
  public SettingsItem teacher;
  public HomePagerAdapter pagerAdapter;
  public TabLayout tabLayout;

  public AlbumTabsFragment() {
    super();
    this.apiChecked = false;
    this.appAlbumId = -1;
  }

  /**
   * Undoes the loading state left by l0: it hides the progress bar (GONE), turns swiping back on
   * and gives each tab view a TabTouchListener(3) in place of the TabTouchListener(2) set there.
   */
  public final void hideLoadingAndEnableSwipe() {
    this.progressBar.setVisibility(8);
    this.apiChecked = false;
    this.viewPager.setEnableSwipe(true);
    // The tab views are the children of the TabLayout's first child, which is cast to LinearLayout
    // here.
    ViewGroup viewGroup = (LinearLayout) this.tabLayout.getChildAt(0);
    for (int i = 0; i < viewGroup.getChildCount(); i++) {
      viewGroup.getChildAt(i).setOnTouchListener(new TabTouchListener(3));
    }
  }

  @Override
  public final void j0(Bundle bundle) {
    super.j0(bundle);
    this.J0(true);
    BaseBundle bundle2 = this.g;
    if (bundle2 != null) {
      this.accountId = bundle2.getInt("AppAccountID");
      this.teacherId = bundle2.getInt("AppTeacherID");
    }
    this.app = (MyApplication) this.R().getApplicationContext();
    this.accountDatabase = new AccountDatabase(this.R());
    this.teacherDao = new TeacherDao(this.R());
    this.dbHelper = new MessageDatabase(this.R(), 1);
    // The account's slotName is the code used to look up its school configuration, and that
    // configuration's schoolType drives the tab layout.
    LeaveRecord findAccount = this.accountDatabase.findAccount(this.accountId);
    this.album = this.accountDatabase.findSchoolByCode(findAccount.slotName);
    this.teacher = this.teacherDao.findTeacher(this.teacherId);
    this.tabTitleFirst = this.X(R.string.new_album);
    this.tabTitleSecond = this.X(R.string.my_album);
    this.tabTitleThird = this.X(R.string.album);
    this.isKindergarten = this.album.schoolType.equals("K");
    // Digital channels count as on only when the setting is exactly "1"; a null setting or any
    // other value leaves them off.
    String c = new AppSettings(this.app).getSetting(this.teacherId, "DigitalChannelsEnable");
    this.digitalChannelsEnabled = false;
    if (c != null && c.equals("1")) {
      this.digitalChannelsEnabled = true;
    }
    // A kindergarten school (type K) without digital channels loses the new-album tab and gets two
    // tabs, my album and album. Every other case gets three tabs.
    if (!this.isKindergarten || this.digitalChannelsEnabled) {
      this.tabTitles = new String[]{this.tabTitleFirst, this.tabTitleSecond, this.tabTitleThird};
    } else {
      this.tabTitles = new String[]{this.tabTitleSecond, this.tabTitleThird};
    }
    // Both rows are ensured before the recommended album is read further down, so that lookup runs
    // after they exist.
    this.dbHelper.ensureFavoriteAlbum(this.teacherId);
    this.dbHelper.ensureRecommendedAlbum(this.teacherId);
    DigitalChannelApiClient eClassApiClient = new DigitalChannelApiClient(this.app, findAccount, this.album, this.teacher);
    eClassApiClient.pendingResponse = this;
    if (!this.apiChecked) {
      this.apiChecked = true;
      eClassApiClient.checkApiVersion();
    }
    Album recommendedAlbum = this.dbHelper.getRecommendedAlbum(this.teacherId);
    if (recommendedAlbum != null) {
      this.appAlbumId = recommendedAlbum.id;
    }
  }

  @Override
  public final View l0(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    View inflate = layoutInflater.inflate(R.layout.photo_album_tabs, viewGroup, false);
    this.viewPager = (ViewPagerSwipe) inflate.findViewById(R.id.viewPager);
    this.tabLayout = (TabLayout) inflate.findViewById(R.id.tabs);
    Toolbar toolbar = (Toolbar) inflate.findViewById(R.id.toolbar);
    this.progressBar = (ProgressBar) inflate.findViewById(R.id.loadingProgressBar);
    // The title follows the same rule: the album title with three tabs and the learning-gallery
    // title with two.
    toolbar.setTitle((!this.isKindergarten || this.digitalChannelsEnabled) ? this.X(R.string.menu_album) : this.X(R.string.tab_learning_gallery));
    MediaStoreUtils.styleToolbar(toolbar);
    AppUtils.setupToolbar((androidx.appcompat.app.AppCompatActivity) this.R(), toolbar, R.drawable.ic_menu, true);
    // When the application's tags contain T, the tab indicator and the progress spinner take
    // accent colors.
    if (MyApplication.tags.contains("T")) {
      this.tabLayout.setSelectedTabIndicatorColor(this.app.getResources().getColor(R.color.mt_accent, null));
      this.progressBar.setIndeterminateTintList(ColorStateList.valueOf(this.app.getResources().getColor(R.color.p_accent, null)));
    }
    this.pagerAdapter = new HomePagerAdapter(this, S(), this.tabTitles, this.tabLayout);
    this.viewPager.setAdapter(this.pagerAdapter);
    this.tabLayout.setupWithViewPager(this.viewPager);
    // Each tab is given the content that HomePagerAdapter builds from its title, matched to
    // tabTitles by index; a null tab is skipped.
    for (int i = 0; i < this.tabLayout.getTabCount(); i++) {
      TabLayout.Tab tab = this.tabLayout.g(i);
      if (tab != null) {
        tab.a(HomePagerAdapter.getTabContent(this.R(), this.tabTitles[i]));
      }
    }
    this.viewPager.addOnPageChangeListener(new PagerChangeListener(3, this));
    // The screen stays in this loading state until a photo callback calls
    // hideLoadingAndEnableSwipe.
    this.progressBar.setVisibility(0);
    this.viewPager.setEnableSwipe(false);
    ViewGroup viewGroup2 = (LinearLayout) this.tabLayout.getChildAt(0);
    for (int i2 = 0; i2 < viewGroup2.getChildCount(); i2++) {
      viewGroup2.getChildAt(i2).setOnTouchListener(new TabTouchListener(2));
    }
    return inflate;
  }

  @Override
  public final boolean q0(MenuItem menuItem) {
    // Only the home button is handled here, by closing MainActivity's drawer. Other items return
    // false and are left to other handlers.
    switch (menuItem.getItemId()) {
      case android.R.id.home:
        ((MainActivity) this.R()).closeDrawer();
        return true;
      default:
        return false;
    }
  }

  @Override
  public final void onPhotoAdded() {
    // Reloads the photos of the album in appAlbumId and refreshes the pager. When three tabs are
    // shown and that album is empty, the pager is asked for index 3 (tabTitles.length) instead of
    // the first tab.
    this.photoList = this.dbHelper.getPhotosInAlbum(this.appAlbumId);
    this.pagerAdapter.notifyDataSetChanged();
    if (this.tabTitles.length > 2 && this.tabTitles[0].equals(this.tabTitleFirst) && this.photoList.size() == 0) {
      this.viewPager.setCurrentItem(this.tabTitles.length, false);
    }
    this.hideLoadingAndEnableSwipe();
  }

  @Override
  public final void onPhotoRemoved() {
    // Takes the same steps as onPhotoAdded, so either callback ends the loading state.
    this.photoList = this.dbHelper.getPhotosInAlbum(this.appAlbumId);
    this.pagerAdapter.notifyDataSetChanged();
    if (this.tabTitles.length > 2 && this.tabTitles[0].equals(this.tabTitleFirst) && this.photoList.size() == 0) {
      this.viewPager.setCurrentItem(this.tabTitles.length, false);
    }
    this.hideLoadingAndEnableSwipe();
  }

  @Override
  public final void u0() {
    this.U = true;
    ((MainActivity) this.R()).checkMenuItem(20, 0);
  }
}
