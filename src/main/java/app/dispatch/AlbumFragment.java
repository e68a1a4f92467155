/*
 * Shows one album's photos in a three-column grid, marks those already chosen, and shows how many
 * photos are chosen. j0 reads the account, teacher and album ids from g and looks up the account's
 * school, whose baseUrl becomes the image URL prefix. l0 inflates the layout, takes the chosen
 * photo ids from a shared view model, turns them into photo records, loads the album and its
 * photos from MessageDatabase, and hands everything to a mode-0 AlbumItemAdapter. j0 must run
 * before l0, because l0 passes teacherName and the ids that j0 sets to the adapter and the album
 * lookup.
 */
package app.dispatch;

import app.listeners.TaggedClickListener;
import app.media.TaggedHolder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravik.eclassteacher.digitalchannels2.NoPhotoView;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

public class AlbumFragment extends androidx.fragment.app.Fragment {

    /**
     * Holds the school's baseUrl rather than a person's name; the adapter puts it in front of each
     * photo's name to build the image URL.
     */
    public String teacherName;
    public ImageView iconView;
    public TextView titleText;
    public NoPhotoView noPhotoView;
    public RecyclerView recyclerView;
    public int accountId;
    public app.database.AccountDatabase accountRepository;
    public int teacherId;
    public MyApplication app;
    public app.model.PhotoList photoList;
    public AlbumItemAdapter adapter;
    /**
     * Photo codes kept as Strings and parsed with Integer.parseInt in l0, so any entry that is not
     * a number throws NumberFormatException there.
     */
    public ArrayList photoIds;
    public int albumId;
    public app.model.Album albumInfo;
    /**
     * Photo records looked up from photoIds, in the same order; their idB values decide which grid
     * cells start marked.
     */
    public ArrayList selectedPhotos;
    public app.database.MessageDatabase dataManager;
    public app.appkey.AppDataManager imageLoader;
    public TextView countText;
    public RelativeLayout emptyLayout;
    public TextView showAllButton;

    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        app = (MyApplication) R().getApplicationContext();
        accountRepository = new app.database.AccountDatabase(R());
        new app.database.TeacherDao(R());
        dataManager = new app.database.MessageDatabase(R(), 1);
        J0(true);
        app.model.LeaveRecord accountItem;
        // When g is null the three ids keep their default of 0, and the account lookup below runs
        // with id 0.
        if (g != null) {
            accountId = g.getInt("AppAccountID");
            teacherId = g.getInt("AppTeacherID");
            albumId = g.getInt("AlbumID");
        }
        accountItem = accountRepository.findAccount(accountId);
        // The account's slotName is used as a school code; that school's baseUrl becomes the URL
        // prefix handed to the adapter as source.
        teacherName = accountRepository.findSchoolByCode(accountItem.slotName).baseUrl;
    }

    @Override
    public final View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(2131558580, container, false);
        // Registers this fragment as an observer with CallbackDispatcher(2, this), then reads the
        // value held now so the chosen photos are known during this first layout pass; a value
        // equal to y_2.k leaves photoList null.
        androidx.lifecycle.y_2 liveData = ((app.model.ObservableViewModel) new z4.k_2(D0()).y(app.model.ObservableViewModel.class)).liveData;
        liveData.d(this, new CallbackDispatcher(2, this));
        Object value = liveData.e;
        photoList = (app.model.PhotoList) (value == androidx.lifecycle.y_2.k ? null : value);
        titleText = (TextView) view.findViewById(2131363358);
        iconView = (ImageView) view.findViewById(2131362409);
        noPhotoView = (NoPhotoView) view.findViewById(2131362797);
        recyclerView = (RecyclerView) view.findViewById(2131362909);
        countText = (TextView) view.findViewById(2131363554);
        emptyLayout = (RelativeLayout) view.findViewById(2131362924);
        showAllButton = (TextView) view.findViewById(2131363355);
        selectedPhotos = new ArrayList();
        // Without a PhotoList an empty id list is used, so the lookup loop below adds nothing and
        // no cell starts marked.
        if (photoList != null) {
            photoIds = photoList.getItems();
        } else {
            photoIds = new ArrayList();
        }
        imageLoader = (app.appkey.AppDataManager) TaggedHolder.getInstance(app).second;
        if (photoIds != null && photoIds.size() > 0) {
            for (int i = 0; i < photoIds.size(); i++) {
                String photoId = (String) photoIds.get(i);
                app.model.ParcelableLesson photo = dataManager.getPhotoByPhotoCode(Integer.parseInt(photoId));
                selectedPhotos.add(photo);
            }
        }
        // An albumId of -1 skips all album setup, so the title, grid and empty view keep the state
        // the layout gives them and updateCount is not called.
        if (this.albumId != -1) {
            String description = (albumInfo = this.dataManager.getAlbumByCode(this.teacherId, this.albumId)).title;
            // A null or empty album title hides both the icon and the title text; any other title
            // shows both.
            if (description == null || description.length() <= 0) {
                this.iconView.setVisibility(8);
                this.titleText.setVisibility(8);
            } else {
                this.iconView.setVisibility(0);
                this.titleText.setVisibility(0);
                this.titleText.setText(this.albumInfo.title);
            }
            ArrayList photos = this.dataManager.getPhotosInAlbum(this.albumInfo.id);
            // An album with no photos shows noPhotoView in place of the grid.
            if (photos.size() > 0) {
                this.noPhotoView.setVisibility(8);
                this.recyclerView.setVisibility(0);
                // Mode 0 fills the adapter's untyped fields with the types its bind code casts to:
                // an ArrayList selection, the URL prefix String and the AppDataManager.
                AlbumItemAdapter localAlbumAdapter = new AlbumItemAdapter(0);
                localAlbumAdapter.selectedPhotos = new ArrayList();
                localAlbumAdapter.items = photos;
                localAlbumAdapter.source = this.teacherName;
                localAlbumAdapter.imageLoader = this.imageLoader;
                this.adapter = localAlbumAdapter;
                localAlbumAdapter.fragment = this;
                GridLayoutManager layoutManager = new GridLayoutManager(3);
                this.recyclerView.setLayoutManager(layoutManager);
                this.recyclerView.setAdapter(this.adapter);
                // Mark the album photos that are already selected
                for (app.model.ParcelableLesson parcelableLesson : (ArrayList<app.model.ParcelableLesson>) this.selectedPhotos) {
                    for (int i1 = 0; i1 < photos.size(); i1++) {
                        // Matching album photos are toggled in the adapter's selection: added when
                        // absent, removed when present. For example, if photo idB 5 appears once
                        // in selectedPhotos and once in the album, it ends up selected; if it
                        // appears twice in selectedPhotos, the second pass removes it again.
                        if (((app.model.ParcelableLesson) photos.get(i1)).idB == parcelableLesson.idB) {
                            AlbumItemAdapter albumAdapter = this.adapter;
                            app.model.ParcelableLesson photo = (app.model.ParcelableLesson) photos.get(i1);
                            ArrayList adapterSelection = (ArrayList) albumAdapter.selectedPhotos;
                            if (!adapterSelection.contains(photo)) {
                                adapterSelection.add(photo);
                            } else {
                                adapterSelection.remove(photo);
                            }
                        }
                    }
                }
                updateCount();
                // The adapter's selection list was changed directly, so notifyDataSetChanged
                // redraws every cell to show the marks.
                this.adapter.notifyDataSetChanged();
            } else {
                this.noPhotoView.setVisibility(0);
                this.recyclerView.setVisibility(8);
            }
        }
        return view;
    }

    /**
     * Formats a string resource with the number of chosen ids; for example, 4 items pass "4" into
     * the format. With no photoList it hides emptyLayout and returns before setting the text. With
     * at least one item it shows emptyLayout and wires showAllButton to TaggedClickListener(9,
     * this); with zero items emptyLayout's visibility is left unchanged.
     */
    public final void updateCount() {
        app.model.PhotoList photoList = this.photoList;
        if (photoList == null) {
            emptyLayout.setVisibility(8);
            return;
        }
        if (photoList.getItems().size() > 0) {
            emptyLayout.setVisibility(0);
            showAllButton.setOnClickListener(new TaggedClickListener(9, this));
        }
        String s = String.format(W().getString(2131886386), String.valueOf(this.photoList.getItems().size()));
        countText.setText(s);
    }
}
