/*
 * Shows a teacher's photos and videos in a sectioned RecyclerView, either as a channel view
 * (appAlbumId == -1) with an optional favorites section above a recent-photos section, or as one
 * album section stored under currentKey. onCreate reads the arguments, the school settings and the
 * download permissions; onCreateView builds the grid and the hidden bottom bar; onViewCreated
 * reads the school type and the channel setting and then calls loadPhotos, which needs all of that
 * state already set. The Select menu item turns on selection mode and, if items are already
 * selected, starts BatchDownloadActivity with their URLs. While selecting, taps toggle items and
 * update a custom Snackbar counter. resetSelectionMode and the activity results bring the screen
 * back to normal browsing.
 */
package app.dispatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import app.appkey.AppDataManager;
import builders.BuilderFactory;
import app.database.AccountDatabase;
import app.database.AppSettings;
import app.database.MessageDatabase;
import app.database.TeacherDao;
import app.media.TaggedHolder;
import app.model.Album;
import app.model.AlbumGroup;
import app.model.ParcelableLesson;
import app.model.ServerConfig;
import androidx.recyclerview.widget.DividerItemDecoration;
import app.text.StringUtils;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.digitalchannels2.BatchDownloadActivity;
import com.ralravik.eclassteacher.digitalchannels2.DC2AlbumActivity;
import com.ralravik.eclassteacher.digitalchannels2.DC2ViewPhotoActivity;
import com.ralravik.eclassteacher.digitalchannels2.NoPhotoView;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Iterator;

public class PhotoGridFragment extends Fragment {

    public int accountId;
    public int teacherId;
    /**
     * Album key taken from the arguments, -1 when none is given. -1 selects the channel view with
     * favorites and recent photos; any other value shows that single album.
     */
    public int appAlbumId;
    /**
     * Server album code, -1 when none is given. When set, the album is found by teacherId plus
     * this code; otherwise appAlbumId is used as a direct id. It also decides whether moreItem is
     * shown.
     */
    public int albumId;
    /**
     * Section key and title of the favorites section. It ends with a colon so that it matches the
     * key used by loadPhotos.
     */
    public String channelHeader;
    /**
     * Section key and title of the recent-photos section. resetSelectionMode rebuilds it from the
     * same string so that later lookups still find that section.
     */
    public String albumHeader;
    /**
     * Key of the single-album section, built in loadPhotos. With a folder name it is folder, " -
     * ", title and ":"; without one it is title and ":".
     */
    public String currentKey;
    /**
     * True when the album is shown as a list backed by PhotoListAdapter2 instead of the
     * MediaSelectAdapter grid. The downloadPhoto item flips it, and loadPhotos forces it to false
     * inside DC2AlbumActivity.
     */
    public boolean selectMode;
    /**
     * Makes the next single-album loadPhotos fetch albumPhotos from the database again; loadPhotos
     * clears the flag after fetching.
     */
    public boolean needsReload;
    /**
     * Download permissions, both true by default; a stored "0" switches one off. They choose the
     * selection hint text and are passed to every section adapter.
     */
    public boolean allowDownloadVideo, allowDownloadPhoto;
    public boolean digitalChannelsEnabled;
    /**
     * True when the school type is "K". When digitalChannelsEnabled is false as well, loadPhotos
     * drops the favorites section and the folder name from the album key.
     */
    public boolean isKis;

    public ServerConfig schoolSettings;
    public Album currentAlbum;
    /**
     * KIS_DisableRightClick setting. Any non-empty value keeps both download flags true, and the
     * per-type settings are then not read.
     */
    public String disableRightClick;

    /**
     * Photos of the favorites album. loadPhotos clears and refills this list, and its size counts
     * toward the empty-view check.
     */
    public ArrayList channelPhotos;
    /**
     * Photos of the recent section or of the current album. Selection lookups call indexOf on it,
     * and its size decides whether Select is shown.
     */
    public ArrayList albumPhotos;
    /**
     * List layout used only while selectMode is on; the grid layout is used otherwise.
     */
    public LinearLayoutManager listLayoutManager;
    public GridLayoutManager gridLayoutManager;
    public DividerItemDecoration gridItemDecoration;

    /**
     * True from pressing Select until cancel or reset. It decides whether a photo tap toggles
     * selection or opens the viewer.
     */
    public boolean inSelection = false;

    public SectionedRecyclerViewAdapter adapter;
    public RecyclerView recyclerView;
    public NoPhotoView emptyView;
    public RelativeLayout bottomBar;
    public TextView selectionCountView, hintView;

    public AppDataManager sessionInfo;
    /**
     * Indefinite Snackbar that shows the selected count. It stays null while none is shown, and
     * onPhotoClicked creates it on the first toggle.
     */
    public Snackbar snackbar;

    /**
     * Found only in the single-album menu, so it stays null in the channel view; every use checks
     * for null.
     */
    public MenuItem downloadItem;
    public MenuItem selectItem;
    public MenuItem cancelItem, moreItem;
    public PopupWindow popupMenu;
    public Menu optionsMenu;

    public MyApplication app;

    public AccountDatabase accountDao;
    public TeacherDao teacherDao;
    public MessageDatabase photoDao;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; state
     * arrives through the arguments Bundle read in onCreate.
     */
    public PhotoGridFragment() {
    }

    /**
     * Leaves selection mode. It hides the counter, the bottom bar and the Snackbar, restores the
     * menu items, clears the selection in the sections now shown and refreshes the list.
     */
    public final void resetSelectionMode() {
        selectionCountView.setVisibility(View.GONE);
        // Rebuilt from the same label that onCreate uses, so the albumHeader lookups below hit the
        // recent-photos section that loadPhotos registered.
        albumHeader = getString(R.string.recent_photos) + ":";
        if(downloadItem != null) {
            downloadItem.setVisible(true);
        }
        // Relies on onCreateOptionsMenu having already stored cancelItem and moreItem.
        cancelItem.setVisible(false);
        inSelection = false;
        // The more menu is offered only for albums that have a server code.
        if(albumId != -1) {
            moreItem.setVisible(true);
        } else {
            moreItem.setVisible(false);
        }

        bottomBar.setVisibility(View.GONE);
        // Dismissed and set to null so that the next selection tap builds a new Snackbar instead
        // of updating one that is gone.
        if(snackbar != null) {
            snackbar.dispatchDismiss(3);
        }
        snackbar = null;
        // Single-album view: its only section sits under currentKey, and its adapter type follows
        // selectMode.
        if(appAlbumId != -1) {
            if(adapter != null) {
                if (selectMode) {
                    if(adapter.getSection(currentKey) != null) {
                        // List mode keeps the selection directly in
                        // PhotoListAdapter2.selectedItems, so it is cleared here before selection
                        // is switched off.
                        PhotoListAdapter2 temp = (PhotoListAdapter2) adapter.getSection(currentKey);
                        temp.selectedItems.clear();
                        temp.selectionMode = false;
                        ((PhotoListAdapter2) adapter.getSection(currentKey)).selectionMode = false;
                    }
                } else {
                    if(adapter.getSection(currentKey) != null) {
                        ((MediaSelectAdapter) adapter.getSection(currentKey)).clearSelection();
                        ((MediaSelectAdapter) adapter.getSection(currentKey)).selectionMode = false;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            // Channel view: the favorites section is cleared only when the recent section exists,
            // because the inner check is nested inside it.
            if(adapter != null) {
                if ((MediaSelectAdapter) adapter.getSection(albumHeader) != null) {
                    ((MediaSelectAdapter) adapter.getSection(albumHeader)).clearSelection();
                    ((MediaSelectAdapter) adapter.getSection(albumHeader)).selectionMode = false;
                    if ((MediaSelectAdapter) adapter.getSection(channelHeader) != null) {
                        ((MediaSelectAdapter) adapter.getSection(channelHeader)).clearSelection();
                        ((MediaSelectAdapter) adapter.getSection(channelHeader)).selectionMode = false;
                    }
                    // Selection start disabled swiping and hid the tabs of the parent
                    // AlbumTabsFragment; both are restored here.
                    Fragment rootFragment = getParentFragment();
                    if (rootFragment instanceof AlbumTabsFragment) {
                        AlbumTabsFragment parentFragment = (AlbumTabsFragment) rootFragment;
                        parentFragment.viewPager.setEnableSwipe(true);
                        parentFragment.tabLayout.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Handles a tap from a section adapter. In selection mode it toggles the item and refreshes
     * the counter; otherwise it opens DC2ViewPhotoActivity with request code 1. position is passed
     * to notifyItemChanged to redraw that cell.
     */
    public final void onPhotoClicked(ParcelableLesson photo, int position) {
        if(inSelection) {
            if(selectMode) {
                PhotoListAdapter2 temp = (PhotoListAdapter2) adapter.getSection(currentKey);
                int index = (albumPhotos.indexOf(photo));
                // Only media types that may be downloaded can be toggled
                if ((!photo.location.equals("Video") || temp.allowVideos) && (!photo.location.equals("Photo") || temp.allowPhotos)) {
                    // A tap on an item already selected removes it, so a second tap undoes the
                    // first, and this path never adds the same photo twice.
                    ArrayList selected = temp.selectedItems;
                    if (!selected.contains(photo)) {
                        selected.add(photo);
                    } else {
                        selected.remove(photo);
                    }
                }
                adapter.notifyItemChanged(position);
            } else {
                if(appAlbumId != -1) {
                    MediaSelectAdapter temp3 = ((MediaSelectAdapter) adapter.getSection(currentKey));
                    int index = (albumPhotos.indexOf(photo));
                    temp3.toggleSelection(photo);
                } else {
                    // In the channel view the same photo object goes to toggleSelection on the
                    // favorites section, when it exists, and then on the recent section.
                    if (((MediaSelectAdapter) adapter.getSection(channelHeader)) != null) {
                        MediaSelectAdapter temp2 = ((MediaSelectAdapter) adapter.getSection(channelHeader));
                        int index = (channelPhotos.indexOf(photo));
                        temp2.toggleSelection(photo);
                    }

                    MediaSelectAdapter temp = ((MediaSelectAdapter) adapter.getSection(albumHeader));
                    int index = (albumPhotos.indexOf(photo));
                    temp.toggleSelection(photo);
                }
                adapter.notifyItemChanged(position);
            }

            // The count is read after toggling. In the channel view it comes from the recent
            // section only, and in list mode it is a copy of PhotoListAdapter2's list.
            ArrayList<ParcelableLesson> selectedItems = new ArrayList<>();
            if(selectMode) {
                PhotoListAdapter2 temp = (PhotoListAdapter2) adapter.getSection(currentKey);
                    selectedItems = new ArrayList<>(temp.selectedItems);

            } else {
                if(appAlbumId != -1) {
                    selectedItems = ((MediaSelectAdapter) adapter.getSection(currentKey)).selectedItems;
                } else {
                    selectedItems = ((MediaSelectAdapter) adapter.getSection(albumHeader)).selectedItems;

                }
            }

            selectionCountView.setVisibility(View.VISIBLE);
            // The hint follows the permissions. With both allowed and two items selected,
            // photo_video_select_prompt is formatted with "2". With neither allowed the hint stays
            // "", so the text is empty.
            String hintString = "";
            if(allowDownloadPhoto && allowDownloadVideo) {
                hintString = getResources().getString(R.string.photo_video_select_prompt);
            } else if(allowDownloadPhoto) {
                hintString = getResources().getString(R.string.photo_only_select_prompt);
            } else if(allowDownloadVideo) {
                hintString = getResources().getString(R.string.video_only_select_prompt);
            }

            String selectedString = String.format(hintString, String.valueOf(selectedItems.size()));
            // The first selection builds the Snackbar from a custom layout; later taps only
            // replace its text.
            if(snackbar == null) {
                Activity parentActivity= getActivity();
                String buttonTitle = getResources().getString(R.string.select);
                // The Snackbar's button is wired to AlbumDialogClickListener with the value 4.
                View.OnClickListener onClickListener = new AlbumDialogClickListener(this, 4);

                View snackbarLayout = parentActivity.getLayoutInflater().inflate(R.layout.snackbar_of_my_choice, null);
                TextView snackText = (TextView) snackbarLayout.findViewById(R.id.selected_items);
                snackText.setText(selectedString);

                TextView snackButton = (TextView) snackbarLayout.findViewById(R.id.select_snack_button);
                snackButton.setText(buttonTitle);
                snackButton.setOnClickListener(onClickListener);

                // -2 is Snackbar.LENGTH_INDEFINITE, so the bar stays until it is dismissed. Its
                // own message is empty because the inflated layout carries the text.
                snackbar = Snackbar.make(parentActivity.findViewById(android.R.id.content), "", -2);
                Snackbar.SnackbarLayout Li = (Snackbar.SnackbarLayout) snackbar.view;
                // Padding is removed and the custom view is inserted at index 0, so it fills the
                // bar ahead of the default content.
                Li.setPadding(0, 0, 0, 0);
                Li.addView(snackbarLayout, 0);
                snackbar.show();

            } else {
                snackbar.view.findViewById(R.id.selected_items).setVisibility(View.VISIBLE);
                ((TextView)snackbar.view.findViewById(R.id.selected_items)).setText(selectedString);
            }

        } else {
            // The viewer gets both album ids and the tapped photo's idB; its result comes back in
            // onActivityResult under request code 1.
            Intent detailIntent = new Intent(getActivity(), DC2ViewPhotoActivity.class);
            Bundle bundle = new Bundle();

            bundle.putInt("AppAccountID", accountId);
            bundle.putInt("AppTeacherID", teacherId);
            bundle.putInt("InitialPhotoID", photo.idB);
            bundle.putInt("AppAlbumID", appAlbumId);
            bundle.putInt("AlbumID", albumId);

            detailIntent.putExtras(bundle);
            startActivityForResult(detailIntent, 1, null);
        }
    }

    /**
     * Rebuilds the adapter sections from the database for the current view and shows emptyView
     * when both lists are empty. It first returns to the grid and removes the divider that list
     * mode adds.
     */
    public final void loadPhotos() {

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.removeItemDecoration(gridItemDecoration);

        // Inside DC2AlbumActivity the album is always shown as the grid.
        if(getActivity() instanceof DC2AlbumActivity) {
            selectMode = false;
        }
        if(appAlbumId == -1) {
            // Example: with isKis true and digitalChannelsEnabled false the favorites block is
            // skipped and only the recent section is added.
            if(!isKis || digitalChannelsEnabled) {
                Album dummy = photoDao.getFavoriteAlbum(teacherId);
                channelPhotos.clear();

                ArrayList<ParcelableLesson> photos = photoDao.getPhotosInAlbum(dummy.id);
                channelPhotos.addAll(photos);

                (adapter.sections).clear();

                // The favorites section is added only when it has photos, which is why the
                // selection code checks getSection(channelHeader) for null.
                if (!channelPhotos.isEmpty()) {
                    MediaSelectAdapter temp = new MediaSelectAdapter(channelPhotos, schoolSettings.baseUrl, sessionInfo, channelHeader, allowDownloadPhoto, allowDownloadVideo, getContext());
                    temp.listener = this;
                    adapter.addSection(channelHeader, temp);
                }
            }

            // The recent section is always added, even when it has no photos, so the albumHeader
            // lookups in selection mode find it.
            ArrayList<ParcelableLesson> photos = photoDao.getVisiblePhotos(teacherId);
            albumPhotos.clear();

            albumPhotos.addAll(photos);

            MediaSelectAdapter temp = new MediaSelectAdapter(albumPhotos, schoolSettings.baseUrl, sessionInfo, albumHeader, allowDownloadPhoto, allowDownloadVideo, getContext());
            temp.listener = this;
            adapter.addSection(albumHeader, temp);

        } else {
            // With a server code the album is found by teacher and code; otherwise appAlbumId is
            // used as its database id.
            Album dummy = (albumId == -1) ? photoDao.getAlbumById(appAlbumId) : photoDao.getAlbumByCode(teacherId, albumId);
            AlbumGroup folder = photoDao.getCategory(dummy.appCategoryId);
            // Empty when the school is KIS without digital channels or the album has no category.
            // Otherwise it is descriptionEn when com.bumptech.glide.e_2.F() returns "en", and
            // descriptionCh in every other case.
            String folderName = (isKis && !digitalChannelsEnabled || folder == null) ? "" : ((com.bumptech.glide.e_2.F().equals("en")) ? folder.descriptionEn : folder.descriptionCh);

            // Example: folder "Trips" and title "Zoo" give "Trips - Zoo:"; with no folder name the
            // key is "Zoo:".
            if(!folderName.equals("")) {
                currentKey = folderName + " - " + dummy.title + ":";
            } else {
                currentKey = StringUtils.concat(dummy.title, ":") ;
            }
            // Without the flag the albumPhotos already loaded are reused, as when the
            // downloadPhoto item switches back from the list.
            if(needsReload) {
                ArrayList<ParcelableLesson> photos = photoDao.getPhotosInAlbum(dummy.id);
                albumPhotos.clear();
                albumPhotos.addAll(photos);
                needsReload = false;
            }

            (adapter.sections).clear();
            MediaSelectAdapter temp = new MediaSelectAdapter(albumPhotos, schoolSettings.baseUrl, sessionInfo, currentKey, allowDownloadPhoto, allowDownloadVideo, getContext());
            temp.listener = this;
            adapter.addSection(currentKey, temp);
        }

        adapter.notifyDataSetChanged();
        // Example: in the channel view, 0 recent and 2 favorites keeps emptyView hidden; it shows
        // only when the two sizes add up to 0.
        if(albumPhotos.size() + channelPhotos.size() > 0) {
            emptyView.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Request 1 is the photo viewer, 3 forces a reload, and 1001 is the batch download.
     */
    @Override
    public void onActivityResult(int requestCode, int statusCode, Intent data) {

        if(requestCode == 1) {
            // Status 1 from the viewer refreshes the parent's pager, or inside DC2AlbumActivity
            // passes result 1 up to that activity's caller.
            if(statusCode == 1) {
                Fragment parentFragment = getParentFragment();
                if (parentFragment instanceof AlbumTabsFragment) {
                    ((AlbumTabsFragment) parentFragment).pagerAdapter.notifyDataSetChanged();
                } else if(getActivity() instanceof DC2AlbumActivity) {
                    getActivity().setResult(1);
                }
            }

        } else if (requestCode == 3){
                // Sets needsReload so that loadPhotos fetches the album again instead of reusing
                // albumPhotos.
                needsReload = true;
                loadPhotos();
                Fragment parentFragment = getParentFragment();
                if (parentFragment instanceof AlbumTabsFragment) {
                    ((AlbumTabsFragment) parentFragment).pagerAdapter.notifyDataSetChanged();
                } else if(getActivity() instanceof DC2AlbumActivity) {
                    getActivity().setResult(1);
                }

                adapter.notifyDataSetChanged();
            } else if(requestCode == 1001) {
            // After the batch download returns, selection mode ends whatever the result status.
            resetSelectionMode();
            //end selection mode
        }
    }

    /**
     * Reads the arguments, resolves the school settings and fixes the download permissions. This
     * must run before onCreateView and onViewCreated, which use these fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = (MyApplication) getActivity().getApplicationContext();
        accountDao = new AccountDatabase(getActivity());
        teacherDao = new TeacherDao(getActivity());
        photoDao = new MessageDatabase(getActivity(), 1);

        Bundle b = getArguments();
        if(b != null) {
            accountId = b.getInt("AppAccountID");
            teacherId = b.getInt("AppTeacherID");
            b.getInt("PageStatus", -1);
            // Missing keys fall back to -1, which selects the channel view and lookup by database
            // id.
            appAlbumId = b.getInt("AppAlbumID", -1);
            albumId = b.getInt("AlbumID", -1);
        }

        // The account's slotName is used to find the school, and schoolSettings supplies baseUrl
        // and schoolType to the rest of the fragment.
        String code = accountDao.findAccount(accountId).slotName;
        schoolSettings = accountDao.findSchoolByCode(code);

        teacherDao.findTeacher(teacherId);
        channelPhotos = new ArrayList<ParcelableLesson>();
        albumPhotos = new ArrayList<ParcelableLesson>();

        Activity activity = getActivity();
        Context applicationContext = activity.getApplicationContext();
        // The second value held by TaggedHolder is handed to every section adapter.
        sessionInfo = (AppDataManager) TaggedHolder.getInstance(applicationContext).second;

        channelHeader = getString(R.string.channels) + ":";
        albumHeader = getString(R.string.recent_photos) + ":";

        AppSettings settings = new AppSettings(this.app);
        disableRightClick = settings.getSetting(teacherId, "KIS_DisableRightClick");
        allowDownloadVideo = true;
        allowDownloadPhoto = true;
        // The per-type settings are read only when KIS_DisableRightClick is null or empty. There
        // each type is switched off only by an exact "0"; a missing or other value keeps it
        // allowed.
        if(disableRightClick == null || disableRightClick.equals("")) {
            String allowVideo = settings.getSetting(teacherId, "KIS_AllowDownloadVideo");
            String allowPhoto = settings.getSetting(teacherId, "KIS_AllowDownloadPhoto");
            if(allowVideo != null && allowVideo.equals("0")) {
                allowDownloadVideo = false;
            }

            if(allowPhoto != null && allowPhoto.equals("0")) {
                allowDownloadPhoto = false;
            }
        }

        // currentAlbum is loaded only for server-coded albums; its isUserEditable flag controls
        // the more and edit entries.
        if(albumId != -1) {
            currentAlbum = photoDao.getAlbumByCode(teacherId, albumId);
        }
        // Created here, before onCreateView attaches it to the RecyclerView, so it exists whenever
        // loadPhotos runs.
        adapter = new SectionedRecyclerViewAdapter();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only the single-album menu contains downloadPhoto, so downloadItem stays null in the
        // channel view.
        if(appAlbumId != -1) {
            inflater.inflate(R.menu.menu_dc_photogrid, menu);
            downloadItem = menu.findItem(R.id.downloadPhoto);
        } else {
            inflater.inflate(R.menu.menu_channel_photogrid, menu);
        }
        this.optionsMenu = menu;
        this.selectItem = menu.findItem(R.id.select);
        this.cancelItem = menu.findItem(R.id.action_cancel);
        this.moreItem = menu.findItem(R.id.action_more);

        // With neither download allowed, Select is hidden, and more is hidden too when the album
        // cannot be edited by the user.
        if((!allowDownloadPhoto && !allowDownloadVideo)) {
            selectItem.setVisible(false);
            if (currentAlbum != null) {
                boolean showAddCommentButton = currentAlbum.isUserEditable;
                if (!showAddCommentButton) {
                    moreItem.setVisible(false);

                }
            }
        } else {
            if(selectItem != null) {
                // No photos: the single-album view hides Select, and any open bottom bar or
                // Snackbar is cleared.
                if (albumPhotos.size() == 0) {
                    if (appAlbumId != -1) {
                        selectItem.setVisible(false);
                    }
                    bottomBar.setVisibility(View.GONE);

                    if(snackbar != null) {
                        snackbar.dispatchDismiss(3);
                    }
                    snackbar=null;
                    if (appAlbumId != -1) {
                        moreItem.setVisible(true);
                    } else {
                        moreItem.setVisible(false);
                    }
                } else {
                    // With photos, Select is shown only in the channel view.
                    if (appAlbumId != -1) {
                        selectItem.setVisible(false);
                    } else {
                        selectItem.setVisible(true);
                    }

                }
            }
        }

    }

    /**
     * Inflates the gallery layout, sets up the grid with spans from GridSpanLookup and the first
     * counter text. Both depend on the permissions fixed in onCreate.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dc_photo_gallery, container, false);
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.gallery_list);
        emptyView = (NoPhotoView) rootView.findViewById(R.id.no_photo_view);
        bottomBar = (RelativeLayout) rootView.findViewById(R.id.bottomBar);
        selectionCountView = (TextView) rootView.findViewById(R.id.selected_items);
        hintView = (TextView) rootView.findViewById(R.id.select_snack_button);
        bottomBar.setVisibility(View.GONE);
        snackbar = null;
        recyclerView.setHasFixedSize(true);
        gridLayoutManager = new GridLayoutManager(3);
        gridLayoutManager.setSpanSizeLookup(new GridSpanLookup(this));

        listLayoutManager = new LinearLayoutManager(1);

        gridItemDecoration = new DividerItemDecoration(getActivity());
        // The divider added here is removed again by loadPhotos from onViewCreated; only list mode
        // puts it back.
        recyclerView.addItemDecoration(gridItemDecoration);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        emptyView.setVisibility(View.INVISIBLE);

        String hintString = "";
        if(allowDownloadPhoto && allowDownloadVideo) {
            hintString = getResources().getString(R.string.photo_video_select_prompt);
        } else if(allowDownloadPhoto) {
            hintString = getResources().getString(R.string.photo_only_select_prompt);
        } else if(allowDownloadVideo) {
            hintString = getResources().getString(R.string.video_only_select_prompt);
        }

        // The counter starts with 0 formatted into the same hint that onPhotoClicked uses.
        String selectedItemsString = String.format(hintString, String.valueOf(0));
        selectionCountView.setText(selectedItemsString);

        return rootView;
    }

    /**
     * Runs after onCreate has set schoolSettings. It fixes isKis and digitalChannelsEnabled before
     * the first loadPhotos, which reads both.
     */
    @Override
    public void onViewCreated(View view) {
        this.setHasOptionsMenu(true);
        isKis = schoolSettings.schoolType.equals("K");

        AppSettings settings = new AppSettings(this.app);
        digitalChannelsEnabled = false;
        String enabled = settings.getSetting(teacherId, "DigitalChannelsEnable");
        // Only an exact "1" turns digital channels on; a missing or other value leaves them off.
        if (enabled != null && enabled.equals("1")) {
            digitalChannelsEnabled = true;
        }

        // Forces the first album load to read from the database.
        needsReload = true;
        loadPhotos();
        // The bottom-bar button is wired to AlbumDialogClickListener with the value 3.
        hintView.setOnClickListener(new AlbumDialogClickListener(this, 3));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The Snackbar is attached to the activity's content view, not to this fragment's view, so
        // both it and the popup are dismissed here so they do not outlive the grid.
        if(popupMenu != null) {
            popupMenu.dismiss();
        }
        popupMenu = null;
        if(snackbar != null) {
            snackbar.dispatchDismiss(3);
        }
        snackbar = null;
    }

    /**
     * Handles the select, cancel, downloadPhoto and more items. Only downloadPhoto returns true;
     * every other path ends in return false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Select turns on selection mode. If items are already selected, it also builds download
        // lists and starts BatchDownloadActivity.
        if(id == R.id.select) {
            if(downloadItem != null) {
                downloadItem.setVisible(false);
            }
            Fragment parentFragment = getParentFragment();
            // Single-album view: the selection and hostUrl come from the one section under
            // currentKey, whichever adapter type it is.
            if(appAlbumId != -1) {
                inSelection = true;
                ArrayList<ParcelableLesson> selectedItems = new ArrayList<>();
                String hostUrl;

                if(selectMode) {
                    PhotoListAdapter2 temp = (PhotoListAdapter2) adapter.getSection(currentKey);
                    selectedItems = new ArrayList<>(temp.selectedItems);

                    temp.selectionMode = true;
                    hostUrl = temp.baseUrl;
                } else {
                    selectedItems = ((MediaSelectAdapter) adapter.getSection(currentKey)).selectedItems;
                    ((MediaSelectAdapter) adapter.getSection(currentKey)).selectionMode = true;
                    hostUrl = ((MediaSelectAdapter) adapter.getSection(currentKey)).baseUrl;
                }

                String hintString = "";
                if(allowDownloadPhoto && allowDownloadVideo) {
                    hintString = getResources().getString(R.string.photo_video_select_prompt);
                } else if(allowDownloadPhoto) {
                    hintString = getResources().getString(R.string.photo_only_select_prompt);
                } else if(allowDownloadVideo) {
                    hintString = getResources().getString(R.string.video_only_select_prompt);
                }

                String selectedItemsString = String.format(hintString, String.valueOf(selectedItems.size()));
                selectionCountView.setText(selectedItemsString);

                ArrayList<String> fileUrls = new ArrayList<>();
                ArrayList<String> fileTitles = new ArrayList<>();
                ArrayList<String> videoIds = new ArrayList<>();

                // Each item's URL is built from hostUrl plus its name when the title is empty, or
                // plus its title otherwise. A titled item whose URL is already listed is skipped,
                // so two items with the same title give one entry. fileTitles takes each item's
                // teacher field.
                if(selectedItems.size() > 0) {
                    Activity activity = getActivity();
                    Intent batchDownloadIntent = new Intent(activity, BatchDownloadActivity.class);
                    for (int i = 0; i < selectedItems.size(); i++) {
                        if (selectedItems.get(i).title.length() == 0) {
                            String fileUrl = BuilderFactory.create(hostUrl).append(selectedItems.get(i).name).toString();
                            fileUrls.add(fileUrl);
                            fileTitles.add(selectedItems.get(i).teacher);
                            videoIds.add(String.valueOf(selectedItems.get(i).idB));
                        } else if (!fileUrls.contains(BuilderFactory.create(hostUrl).append(selectedItems.get(i).title).toString())) {
                            String fileUrl = BuilderFactory.create(hostUrl).append(selectedItems.get(i).title).toString();
                            fileUrls.add(fileUrl);
                            fileTitles.add(selectedItems.get(i).teacher);
                            videoIds.add(String.valueOf(selectedItems.get(i).idB));

                        }
                    }


                    StringBuilder printString = new StringBuilder();
                    for (Iterator<String> it = fileTitles.iterator(); it.hasNext(); ) {
                        printString.append(it.next());
                        if (it.hasNext()) printString.append(", ");
                    }

                    // The first item is always added, so this join is never empty here; the launch
                    // then depends on sessionId and hostUrl being non-empty.
                    StringBuilder joined = new StringBuilder();
                    for (Iterator<String> it = videoIds.iterator(); it.hasNext(); ) {
                        joined.append(it.next());
                        if (it.hasNext()) joined.append(", ");
                    }

                    String videotitle = joined.toString();
                    String sessionId = MyApplication.getSessionId(accountId, app);
                    if (!videotitle.isEmpty() && !sessionId.isEmpty() && !hostUrl.isEmpty()) {
                        batchDownloadIntent.putExtra("schoolUrlString", hostUrl);
                        batchDownloadIntent.putStringArrayListExtra("downloadUrlString", fileUrls);
                        batchDownloadIntent.putStringArrayListExtra("titleArray", fileTitles);
                        batchDownloadIntent.putExtra("sessionID", sessionId);
                        // Request code 1001 makes onActivityResult call resetSelectionMode when
                        // the download screen returns.
                        startActivityForResult(batchDownloadIntent, 1001, null);
                    }

                }
                adapter.notifyDataSetChanged();
            } else {
                // Channel view: selection starts only while the parent's apiChecked is false.
                if(!((AlbumTabsFragment) parentFragment).apiChecked) {

                    inSelection = true;
                    // Swiping and tabs are turned off so the user stays on this page while
                    // selecting; resetSelectionMode turns them back on.
                    if (parentFragment instanceof AlbumTabsFragment) {
                        AlbumTabsFragment temp = (AlbumTabsFragment) parentFragment;
                        temp.viewPager.setEnableSwipe(false);
                        temp.tabLayout.setVisibility(View.GONE);
                    }

                    ArrayList<ParcelableLesson> selectedItems = new ArrayList<>();
                    // The channel view downloads only what is selected in the recent-photos
                    // section.
                    selectedItems = ((MediaSelectAdapter) adapter.getSection(albumHeader)).selectedItems;
                    String hostUrl = ((MediaSelectAdapter) adapter.getSection(albumHeader)).baseUrl;

                    ArrayList<String> fileUrls = new ArrayList<>();
                    ArrayList<String> fileTitles = new ArrayList<>();
                    ArrayList<String> videoIds = new ArrayList<>();

                    if (selectedItems.size() > 0) {
                        Activity activity = getActivity();
                        Intent batchDownloadIntent = new Intent(activity, BatchDownloadActivity.class);
                        for (int i = 0; i < selectedItems.size(); i++) {
                            if (selectedItems.get(i).title.length() == 0) {
                                String fileUrl = BuilderFactory.create(hostUrl).append(selectedItems.get(i).name).toString();
                                fileUrls.add(fileUrl);
                                fileTitles.add(selectedItems.get(i).teacher);
                                videoIds.add(String.valueOf(selectedItems.get(i).idB));
                            } else if (!fileUrls.contains(BuilderFactory.create(hostUrl).append(selectedItems.get(i).title).toString())) {
                                String fileUrl = BuilderFactory.create(hostUrl).append(selectedItems.get(i).title).toString();
                                fileUrls.add(fileUrl);
                                fileTitles.add(selectedItems.get(i).teacher);
                                videoIds.add(String.valueOf(selectedItems.get(i).idB));

                            }
                        }

                        StringBuilder printString = new StringBuilder();
                        for (Iterator<String> it = fileTitles.iterator(); it.hasNext(); ) {
                            printString.append(it.next());
                            if (it.hasNext()) printString.append(", ");
                        }

                        StringBuilder joined = new StringBuilder();
                        for (Iterator<String> it = videoIds.iterator(); it.hasNext(); ) {
                            joined.append(it.next());
                            if (it.hasNext()) joined.append(", ");
                        }

                        String videoTitle = joined.toString();
                        String sessionId = MyApplication.getSessionId(accountId, app);
                        if (!videoTitle.isEmpty() && !sessionId.isEmpty() && !hostUrl.isEmpty()) {
                            batchDownloadIntent.putExtra("schoolUrlString", hostUrl);
                            batchDownloadIntent.putStringArrayListExtra("downloadUrlString", fileUrls);
                            batchDownloadIntent.putStringArrayListExtra("titleArray", fileTitles);
                            batchDownloadIntent.putExtra("sessionID", sessionId);
                            startActivityForResult(batchDownloadIntent, 1001, null);
                        }

                    }
                    ((MediaSelectAdapter) adapter.getSection(albumHeader)).selectionMode = true;
                    if ((MediaSelectAdapter) adapter.getSection(channelHeader) != null) {
                        ((MediaSelectAdapter) adapter.getSection(channelHeader)).selectionMode = true;
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            // Menu state for selection: albums with a code hide more, and the channel view with a
            // code also hides Select. Without a code, Select gets its plain title back. Cancel is
            // shown in every case.
            if(selectItem != null) {
                if(albumId != -1) {
                    moreItem.setVisible(false);
                    if(appAlbumId == -1) {
                        selectItem.setVisible(false);
                    }
                } else {
                    selectItem.setTitle(R.string.select);
                }
                cancelItem.setVisible(true);
            } else {
                bottomBar.setVisibility(View.GONE);

                if(snackbar != null) {
                    snackbar.dispatchDismiss(3);
                }
                snackbar=null;
                if(appAlbumId == -1) {
                    selectItem.setVisible(false);
                    moreItem.setVisible(false);
                } else {
                    moreItem.setVisible(true);
                }
            }

        }
        else if(item.getItemId() == R.id.action_cancel) {
            // Cancel puts the Select title and the more item back, then resetSelectionMode clears
            // the adapters, the tabs and the counter.
            inSelection = false;

            if(albumId == -1) {
                selectItem.setTitle(R.string.select_photos);
                selectItem.setVisible(true);
                moreItem.setVisible(false);
            } else {
                moreItem.setVisible(true);
            }

            bottomBar.setVisibility(View.GONE);
            if(snackbar != null) {
                snackbar.dispatchDismiss(3);
            }
            snackbar = null;
            resetSelectionMode();
            cancelItem.setVisible(false);
        }
        else if (item.getItemId() == R.id.downloadPhoto) {
            // Switches the single album between the grid of MediaSelectAdapter and a list of
            // PhotoListAdapter2 under the same currentKey.
            this.selectMode = !this.selectMode;

            if (this.selectMode) {
                item.setIcon(R.drawable.ic_photo_grid_white_24dp);
                item.setTitle(this.getString(R.string.select_videos));
                // The list gets the divider that loadPhotos removes when it returns to the grid.
                this.recyclerView.setLayoutManager(this.listLayoutManager);
                this.recyclerView.addItemDecoration(this.gridItemDecoration);
                (adapter.sections).clear();

                if(this.getActivity() instanceof DC2AlbumActivity) {
                    this.selectMode = true;
                }

                // The new section starts with an empty selection and with selection off, and
                // shares albumPhotos as its items. It is registered under currentKey so the
                // selection code finds it.
                PhotoListAdapter2 temp = new PhotoListAdapter2(R.layout.adapter_dc_photolist, 2131558498);
                temp.selectedItems = new ArrayList();
                temp.selectionMode = false;
                temp.allowPhotos = allowDownloadPhoto;
                temp.allowVideos = allowDownloadVideo;
                temp.items = albumPhotos;
                temp.baseUrl = schoolSettings.baseUrl;
                temp.imageLoader = sessionInfo;
                temp.headerLabel = currentKey;
                temp.listener = this;
                adapter.addSection(currentKey, temp);
                adapter.notifyDataSetChanged();

                if(albumPhotos.size() + channelPhotos.size() > 0) {
                    emptyView.setVisibility(View.INVISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                // Back to the grid: loadPhotos rebuilds the MediaSelectAdapter section and reuses
                // albumPhotos unless needsReload is set.
                item.setIcon(R.drawable.ic_list_white_24dp);
                item.setTitle(getString(R.string.select_videos));

                loadPhotos();
            }
            return true;

        } else if(item.getItemId() == R.id.action_more){
            // An open popup is dismissed first, so at most one is shown.
            if(popupMenu != null) {
                popupMenu.dismiss();
            }
            Context context = this.getContext();
            View clickedView = getView();

            LayoutInflater inflater = LayoutInflater.from(context);
            View dropdownView;
            dropdownView =  inflater.inflate(R.layout.dialog_album_more_menu, (ViewGroup) null);

            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both sizes, so the popup takes its
            // content's size.
            this.popupMenu = new PopupWindow(dropdownView, -2, -2);

            RelativeLayout closePopup = (RelativeLayout) dropdownView.findViewById(R.id.top_container);
            closePopup.setOnClickListener(new AlbumDialogClickListener(this, 0));

            TextView editAlbum = (TextView) dropdownView.findViewById(R.id.edit_album);
            TextView downloadAlbum = (TextView) dropdownView.findViewById(R.id.download_album);

            // The permissions are read again and the fields overwritten, so later selection hints
            // reflect the current settings.
            AppSettings settings = new AppSettings(context);
            disableRightClick = settings.getSetting(teacherId, "KIS_DisableRightClick");
            allowDownloadVideo = true;
            allowDownloadPhoto = true;
            // With KIS_DisableRightClick set, the download entry is made visible unless the value
            // is exactly "1". Otherwise it is made visible when either media type may be
            // downloaded.
            if(disableRightClick != null && !disableRightClick.equals("")) {
                if(!disableRightClick.equals("1")) {
                    downloadAlbum.setVisibility(View.VISIBLE);
                }
            } else {
                String allowVideo = settings.getSetting(teacherId, "KIS_AllowDownloadVideo");
                String allowPhoto = settings.getSetting(teacherId, "KIS_AllowDownloadPhoto");
                if(allowVideo != null && allowVideo.equals("0")) {
                    allowDownloadVideo = false;
                }

                if(allowPhoto != null && allowPhoto.equals("0")) {
                    allowDownloadPhoto = false;
                }

                if (allowDownloadPhoto || allowDownloadVideo) {
                    downloadAlbum.setVisibility(View.VISIBLE);
                }
            }

            // The edit entry is hidden for albums that the user cannot edit.
            if(currentAlbum != null) {
                boolean showAddCommentButton = currentAlbum.isUserEditable;
                if(!showAddCommentButton) {
                    editAlbum.setVisibility(View.GONE);
                }
            }

            // The entries use AlbumDialogClickListener with 1 and 2, and the backdrop uses 0.
            editAlbum.setOnClickListener(new AlbumDialogClickListener(this, 1));
            downloadAlbum.setOnClickListener(new AlbumDialogClickListener(this, 2));

            // measure(0, 0) passes UNSPECIFIED specs, so the measured width is the popup's natural
            // width.
            dropdownView.measure(0, 0);
            int actualWidth = dropdownView.getMeasuredWidth();

            // Puts the popup's right edge 30 px inside the fragment view's right edge and 3 px
            // below it. Example: view width 1080 and popup width 400 give an x offset of 650, so
            // the right edge sits at 1050.
            this.popupMenu.showAsDropDown(clickedView, clickedView.getWidth() - actualWidth - 30, 3);

        }

        return false;
    }
}
