/*
 * Shows the photos of one album in a RecyclerView and offers a highlight menu item. j0 opens the
 * local stores, reads the account, teacher and album IDs from the arguments, and builds a
 * MediaListAdapter over the same items list that reloadPhotos refills from photoDao. A result with
 * request code 1 and result code 1 in g0 starts checkApiVersion on the DigitalChannelApiClient,
 * which holds this fragment as pendingResponse. The AlbumCallback methods onPhotoAdded and
 * onPhotoRemoved then clear the loading state and refresh the parent tab pager.
 */
package app.dispatch;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravik.eclassteacher.digitalchannels2.NoPhotoView;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

import app.appkey.AppDataManager;
import app.database.AccountDatabase;
import app.database.AppSettings;
import app.database.MessageDatabase;
import app.database.TeacherDao;
import app.media.TaggedHolder;
import app.model.LeaveRecord;
import app.model.Album;
import app.model.ServerConfig;
import app.model.SettingsItem;

/**
 * Fragment listing the photos of an album.
 */
public class AlbumListFragment extends androidx.fragment.app.Fragment implements AlbumCallback {
    public int teacherId;
    public boolean isRecommended;
    public MediaListAdapter adapter;
    public TeacherDao teacherDao;
    public MessageDatabase photoDao;
    public ArrayList items;
    public int albumId;
    public SettingsItem teacher;
    public DigitalChannelApiClient presenter;
    public AccountDatabase albumDao;
    public String highlightSetting;
    public NoPhotoView emptyView;
    public RecyclerView recyclerView;
    public ProgressBar loadingBar;
    public MenuItem highlightMenuItem;
    public MenuItem saveMenuItem;
    public MessageDatabase settingsDao;
    public MyApplication app;
    /**
     * True while a check started by g0 is outstanding. The AlbumCallback methods reset it so that
     * a later result can start another check.
     */
    public boolean loading = false;
    public ServerConfig album;
    public int accountId;

    public final void reloadPhotos() {
        // For the recommended album, the ID from the arguments is replaced by the teacher's
        // recommended album whenever photoDao finds one. Otherwise albumId stays as passed, which
        // is -1 if the argument was missing.
        if (this.isRecommended) {
            Album recommended = this.photoDao.getRecommendedAlbum(this.teacherId);
            if (recommended != null) {
                this.albumId = recommended.id;
            }
        }
        ArrayList photos = photoDao.getPhotosInAlbum(this.albumId);
        // items is the very list the adapter was given in j0, so it is refilled in place rather
        // than replaced.
        this.items.clear();
        this.items.addAll(photos);
        this.adapter.notifyDataSetChanged();
        // Visibility 4 hides the empty view but keeps its space. Visibility 0 shows it when the
        // album has no photos.
        if (this.items.size() > 0) {
            this.emptyView.setVisibility(4);
        } else {
            this.emptyView.setVisibility(0);
        }
    }

    @Override
    public final void g0(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with result code 1 starts a check. The progress bar shows at once,
        // but a further result while loading is true starts no new call.
        if (requestCode == 1 && resultCode == 1) {
            this.loadingBar.setVisibility(0);
            if (!this.loading) {
                this.loading = true;
                this.presenter.checkApiVersion();
            }
        }
    }

    @Override
    public final void j0(Bundle savedState) {
        super.j0(savedState);
        this.app = (MyApplication) this.R().getApplicationContext();
        this.settingsDao = new MessageDatabase(this.app, 5);
        this.albumDao = new AccountDatabase(this.R());
        this.teacherDao = new TeacherDao(this.R());
        this.photoDao = new MessageDatabase(this.R(), 1);
        this.J0(true);
        // Without arguments the IDs keep their default of 0, and the lookups below use those
        // values.
        BaseBundle arguments = this.g;
        if (arguments != null) {
            this.accountId = arguments.getInt("AppAccountID");
            this.teacherId = arguments.getInt("AppTeacherID");
            arguments.getInt("PageStatus");
            this.albumId = arguments.getInt("AppAlbumID", -1);
            this.isRecommended = arguments.getBoolean("IsRecommendedAlbum");
        }
        // The account found here and the teacher found two statements later are read without null
        // checks, so both IDs must exist in the local stores.
        LeaveRecord account = this.albumDao.findAccount(this.accountId);
        this.album = this.albumDao.findSchoolByCode(account.slotName);
        this.teacher = this.teacherDao.findTeacher(this.teacherId);
        this.items = new ArrayList();
        AppDataManager imageLoader = (AppDataManager) TaggedHolder.getInstance(this.R().getApplicationContext()).second;
        ArrayList list = this.items;
        String serverUrl = this.album.baseUrl;
        // The adapter gets the baseUrl of the school found by slotName. album is then replaced by
        // the school found by the teacher's value, and only that second school goes to the
        // presenter.
        MediaListAdapter listAdapter = new MediaListAdapter(2);
        listAdapter.items = list;
        listAdapter.extra = serverUrl;
        listAdapter.listener = imageLoader;
        this.adapter = listAdapter;
        listAdapter.host = this;
        this.album = this.albumDao.findSchoolByCode(this.teacher.value);
        MyApplication application = this.app;
        SettingsItem teacherItem = this.teacher;
        this.presenter = new DigitalChannelApiClient(application, account, this.album, teacherItem);
        // Hands this fragment to the presenter as pendingResponse.
        this.presenter.pendingResponse = this;
    }

    @Override
    public final void k0(Menu menu, MenuInflater inflater) {
        inflater.inflate(2131689486, menu);
        this.highlightMenuItem = menu.findItem(2131362178);
        this.saveMenuItem = menu.findItem(2131363182);
        menu.findItem(2131362037).setVisible(false);
        this.saveMenuItem.setVisible(false);
        // The highlight item shows only when the school flag and the teacher's editable setting
        // both equal the string "1". A null or any other value hides it.
        this.highlightSetting = this.settingsDao.getSchoolFlag(this.album.schoolCode, "TeacherAppDigitalChannelsCreateAlbumAndHighlight");
        String highlightEditable = new AppSettings(this.app).getSetting(this.teacherId, "DigitalChannelsIsHighlightEditable");
        String setting = this.highlightSetting;
        if (setting != null) {
            if (setting.equals("1")) {
                if (highlightEditable != null) {
                    if (highlightEditable.equals("1")) {
                        this.highlightMenuItem.setVisible(true);
                    } else {
                        this.highlightMenuItem.setVisible(false);
                    }
                } else {
                    this.highlightMenuItem.setVisible(false);
                }
            } else {
                this.highlightMenuItem.setVisible(false);
            }
        } else {
            this.highlightMenuItem.setVisible(false);
        }
        // The click listener is attached even when the item is hidden.
        this.highlightMenuItem.setOnMenuItemClickListener(new AlbumMenuClickListener(1, this));
    }

    @Override
    public final View l0(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View view = inflater.inflate(2131558584, container, false);
        this.emptyView = (NoPhotoView) view.findViewById(2131362799);
        this.recyclerView = (RecyclerView) view.findViewById(2131362909);
        this.recyclerView.setHasFixedSize(true);
        this.loadingBar = (ProgressBar) view.findViewById(2131362133);
        LinearLayoutManager layoutManager = new LinearLayoutManager(1);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        // Starts hidden, and reloadPhotos later decides whether to show it.
        this.emptyView.setVisibility(4);
        return view;
    }

    @Override
    public final void onPhotoAdded() {
        this.loadingBar.setVisibility(8);
        this.loading = false;
        // Only a parent of type AlbumTabsFragment gets its pager refreshed. Any other parent, or a
        // null v, is left alone.
        androidx.fragment.app.Fragment parent = this.v;
        if (parent instanceof AlbumTabsFragment) {
            ((AlbumTabsFragment) parent).pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onPhotoRemoved() {
        this.loadingBar.setVisibility(8);
        this.loading = false;
        // Handled the same way as onPhotoAdded, so an add and a removal both end loading
        // identically.
        androidx.fragment.app.Fragment parent = this.v;
        if (parent instanceof AlbumTabsFragment) {
            ((AlbumTabsFragment) parent).pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void y0(View view) {
        // reloadPhotos touches emptyView and the adapter, so this must run only after l0 has set
        // them.
        this.reloadPhotos();
    }
}
