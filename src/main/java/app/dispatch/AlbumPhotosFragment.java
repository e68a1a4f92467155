/*
 * A fragment that lists a teacher's albums from the local message database and shows a count of
 * the photos in a shared photo list. Setup reads the account and teacher IDs from the arguments
 * bundle and resolves the account's school base URL. The view method then reads the photo list
 * from an ObservableViewModel's LiveData and registers a TaggedCallback on it. It fills
 * albumPhotos from getUnfeaturedAlbums for the teacher and wires a MediaListAdapter over that
 * list, with the base URL and image loader. updateHeader turns the photo list into the footer's
 * count text, and it must run after the view fields are found.
 */
package app.dispatch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.TaggedCallback;
import app.database.AccountDatabase;
import app.database.MessageDatabase;
import app.database.TeacherDao;
import app.listeners.TaggedClickListener;
import app.media.TaggedHolder;
import app.model.LeaveRecord;
import app.model.ObservableViewModel;
import app.model.PhotoList;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.digitalchannels2.NoPhotoView;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

public class AlbumPhotosFragment extends androidx.fragment.app.Fragment {
    public TextView addButton;
    public RelativeLayout bottomBar;
    public TextView countText;
    public int accountId;
    /**
     * Rows from getUnfeaturedAlbums for teacherId. The MediaListAdapter is given this same list
     * object.
     */
    public ArrayList albumPhotos;
    public int teacherId;
    public MyApplication app;
    public app.appkey.AppDataManager imageLoader;
    public MessageDatabase photoRepository;
    /**
     * Photo codes taken from photoList. Each entry is cast to String and must parse as an int.
     */
    public ArrayList photoPaths;
    /**
     * The LiveData's current value, or null when the LiveData holds its sentinel value.
     */
    public PhotoList photoList;
    public AccountDatabase userStore;
    public RecyclerView recyclerView;
    public NoPhotoView noPhotoView;

    /**
     * Updates the count text and shows the footer button, or hides the footer when there is no photo list
     */
    public final void updateHeader() {
        // With no photo list, the footer is hidden and the count text is left as it was.
        if (this.photoList == null) {
            this.bottomBar.setVisibility(View.GONE);
            return;
        }
        // The footer is shown and the add button wired only for a non-empty list. An empty list
        // leaves the footer's visibility unchanged, but the count below still shows "0".
        if (this.photoList.getItems().size() > 0) {
            this.bottomBar.setVisibility(View.VISIBLE);
            this.addButton.setOnClickListener(new TaggedClickListener(8, this));
        }
        String fullText = this.W().getString(2131886386);
        // The string resource is used as a format with one placeholder. Three items, for example,
        // substitute "3".
        String photoCountText =
                String.format(fullText, String.valueOf(this.photoList.getItems().size()));
        this.countText.setText(photoCountText);
    }

    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        this.app = (MyApplication) this.R().getApplicationContext();
        new AccountDatabase(this.R());
        new TeacherDao(this.R());
        this.photoRepository = new MessageDatabase(this.R(), 1);
        this.J0(true);
        android.os.Bundle bundle = this.g;
        int accountId1;
        // Without an arguments bundle, accountId and teacherId keep their default of 0.
        if (bundle != null) {
            accountId1 = bundle.getInt("AppAccountID");
            this.accountId = accountId1;
            accountId1 = bundle.getInt("AppTeacherID");
            this.teacherId = accountId1;
        }

        this.app = (MyApplication) this.R().getApplicationContext();
        this.userStore = new AccountDatabase(this.app);
        // The account record's slotName selects the school entry whose baseUrl is read.
        LeaveRecord user = this.userStore.findAccount(accountId);
        String databaseName =
                this.userStore.findSchoolByCode(user.slotName).baseUrl;
    }

    // onCreateView
    @Override
    public final View l0(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView =
                inflater.inflate(2131558575, container, false);

        countText = (TextView) rootView.findViewById(R.id.dc_newAlbum_count);
        bottomBar = (RelativeLayout) rootView.findViewById(R.id.dc_newAlbum_bottomBar);
        addButton = (TextView) rootView.findViewById(R.id.dc_album_add_button);
        z4.k_2 toolHolder = new z4.k_2(this.D0());
        ObservableViewModel sharedViewModel =
                (ObservableViewModel) toolHolder.y(ObservableViewModel.class);
        androidx.lifecycle.y_2 photoListLiveData = sharedViewModel.liveData;

        androidx.fragment.app.V_2 owner = this.g0;
        if (owner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }

        TaggedCallback photoListListener = new TaggedCallback(7, this);
        photoListLiveData.d(owner, photoListListener);
        Object photoListValue = photoListLiveData.e;
        // A stored value equal to the sentinel y_2.k is treated as no value, so photoList becomes
        // null.
        this.photoList = (PhotoList) (photoListValue == androidx.lifecycle.y_2.k ? null : photoListValue);

        // get photo list from database
        ArrayList photos = new ArrayList();
        ArrayList unfeaturedAlbums = this.photoRepository.getUnfeaturedAlbums(teacherId);

        this.albumPhotos = new ArrayList();
        // addAll copies the repository's rows into a new list owned by this fragment.
        this.albumPhotos.clear();
        this.albumPhotos.addAll(unfeaturedAlbums);

        // get PhotoList paths
        if (this.photoList != null) {
            this.photoPaths = this.photoList.getItems();
        }

        if (this.photoPaths != null) {
            if (this.photoPaths.size() > 0) {
                // look up each photo in the database by its code
                for (int i = 0; i < photoPaths.size(); i++) {
                    // Integer.parseInt throws NumberFormatException on a non-numeric path. The
                    // looked-up records are gathered into the local photos list.
                    String path = (String) photoPaths.get(i);

                    Object photo =
                            this.photoRepository.getPhotoByPhotoCode(Integer.parseInt(path));
                    photos.add(photo);
                }
            }
        } else {
            // After this branch photoPaths is never null, even when there is no photo list.
            this.photoPaths = new ArrayList();
        }

        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.dc_album_photoList);
        this.noPhotoView = (NoPhotoView) rootView.findViewById(R.id.dc_album_noPhotoView);

        // set up the RecyclerView
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(1);
        this.recyclerView.setLayoutManager(layoutManager);
        this.imageLoader = (app.appkey.AppDataManager) TaggedHolder.getInstance(this.app).second;
        // The account and school lookup from setup is repeated here to get the base URL passed to
        // the adapter as extra.
        this.app = (MyApplication) this.R().getApplicationContext();
        this.userStore = new AccountDatabase(this.app);
        LeaveRecord user = this.userStore.findAccount(accountId);
        String databaseName =
                this.userStore.findSchoolByCode(user.slotName).baseUrl;
        ArrayList items = this.albumPhotos;
        app.appkey.AppDataManager loader = this.imageLoader;

        MediaListAdapter photoListAdapter =
                new MediaListAdapter(0);
        photoListAdapter.items = items;
        photoListAdapter.extra = databaseName;
        photoListAdapter.listener = loader;
        photoListAdapter.host = this;

        this.recyclerView.setAdapter(photoListAdapter);

        // The empty-state view is hidden only when at least one album exists. Otherwise both views
        // keep their layout visibility.
        if (this.albumPhotos.size() > 0) {
            this.recyclerView.setVisibility(View.VISIBLE);
            this.noPhotoView.setVisibility(View.GONE);
        }

        // This must come after countText, bottomBar and addButton are found above, because
        // updateHeader writes to all three.
        this.updateHeader();

        return rootView;
    }
}
