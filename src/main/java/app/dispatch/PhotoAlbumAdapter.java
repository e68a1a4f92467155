/*
 * Shows albums as one section with a header that holds the album name and one card per album, and
 * makes its list filterable. Download and delete rights are worked out once, when the adapter is
 * built, from the account's stored settings. Each bind copies them into the card's
 * PhotoViewHolder5 along with the album's text, date, cover image and id. The items field is the
 * list being shown, and itemsCopy starts as the same list object. A ListFilter built with this
 * adapter works on both.
 */
package app.dispatch;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import app.appkey.AppDataManager;
import app.background.ListFilter;
import app.database.AppSettings;
import app.dialog.ActionClickListener;
import app.listeners2.ClickHandler;
import app.model.Album;
import app.model.ServerConfig;
import androidx.recyclerview.widget.RecyclerView;
import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.digitalchannels2.DC2AlbumListFragment;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public final class PhotoAlbumAdapter extends Section implements Filterable {

    public final int accountId;

    public final int teacherId;

    public final String baseUrl;

    /**
     * At construction this is the same list object as items, not a copy, so a change made to one
     * list through add or remove shows in both.
     */
    public final ArrayList itemsCopy;

    public final androidx.fragment.app.FragmentActivity activity;

    public final String albumName;

    public final MyApplication appContext;

    public final String disableRightClickValue;

    /**
     * This is passed to each thumbnail view as the loader for its network image.
     */
    public final AppDataManager imageLoader;

    public final DC2AlbumListFragment albumFragment;

    public ArrayList items;

    public AlertDialog deleteDialog;

    public boolean allowDownloadPhoto;

    public boolean allowDownloadVideo;

    public ServerConfig accountInfo;

    public SelectionListener listener;

    /**
     * The album from the most recent bind, which is replaced on every bind; it need not be the
     * album the user last tapped.
     */
    public Album selectedItem;

    public PhotoAlbumAdapter(
            ArrayList items1, String baseUrl, AppDataManager imageLoader, String albumName, MyApplication appContext, int accountId, int teacherId, androidx.fragment.app.FragmentActivity activity, DC2AlbumListFragment albumFragment) {
        super(R.layout.item_dc2_album_header, R.layout.item_dc2_album_list_card); // the stand-in Section takes (header, item)
        this.items = items1;
        this.itemsCopy = items1;
        this.baseUrl = baseUrl;
        this.imageLoader = imageLoader;
        this.albumName = albumName;
        this.appContext = appContext;
        this.accountId = accountId;
        this.teacherId = teacherId;
        this.activity = activity;
        this.albumFragment = albumFragment;

        // Both download flags start true. They are read from settings only when the disable right
        // click setting is null or empty, so any non-empty value of that setting leaves both on.
        AppSettings settingsDb = new AppSettings(appContext);
        this.disableRightClickValue = settingsDb.getSetting(accountId,"KIS_DisableRightClick");
        this.allowDownloadVideo = true;
        this.allowDownloadPhoto = true;

        if (this.disableRightClickValue == null || this.disableRightClickValue.isEmpty()) {
            String allowDownloadVideoValue = settingsDb.getSetting(accountId,"KIS_AllowDownloadVideo");
            String allowDownloadPhotoValue = settingsDb.getSetting(accountId,"KIS_AllowDownloadPhoto");
            // Only the exact string "0" turns a right off, so null, "", "1" or any other value
            // keeps it allowed.
            if (allowDownloadVideoValue != null && allowDownloadVideoValue.equals("0"))
                this.allowDownloadVideo = false;
            if (allowDownloadPhotoValue != null && allowDownloadPhotoValue.equals("0"))
                this.allowDownloadPhoto = false;
        }

    }

    /**
     * Builds and shows a non-cancelable delete confirmation with only a positive button, handled
     * by ActionClickListener with action 9, and stores the dialog in deleteDialog so it can be
     * reached later.
     */
    public static void showDeleteDialog(PhotoAlbumAdapter adapter) {

        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
        builder.setTitle(adapter.appContext.getString(com.ralravik.eclassteacher.R.string.confirm_delete_folder));
        builder.setMessage(com.ralravik.eclassteacher.R.string.confirm_delete).setCancelable(false).setPositiveButton(com.ralravik.eclassteacher.R.string.enter, new ActionClickListener(9, adapter));

        adapter.deleteDialog = builder.create();
        adapter.deleteDialog.show();
    }

    @Override
    public final int getItemCount() {
        // Counts the current items list, so the card count follows any list that replaces items.
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder createFooterViewHolder(View itemView) {
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(itemView);
    }

    @Override
    public final RecyclerView.ViewHolder createHeaderViewHolder(View itemView) {
        return new TitleViewHolder(itemView);
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        // The holder gets this adapter so its menu click handler can reach the adapter's state.
        return new PhotoViewHolder5(this, itemView);
    }

    @Override
    public final void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        TitleViewHolder viewHolder = (TitleViewHolder)holder;

        String name = this.albumName;
        viewHolder.titleView.setText(name);
    }

    /**
     * Binds one album card. Each call builds a new date formatter and replaces selectedItem before
     * reading the album at this position.
     */
    @Override
    public final void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PhotoViewHolder5 viewHolder = (PhotoViewHolder5)holder;
        DateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
        this.selectedItem = (Album)this.items.get(position);
        String title = this.selectedItem.title;
        // Formats dateInput as year, month and day with dashes; the time of day is dropped.
        String date = dateformat.format(this.selectedItem.dateInput);
        // Joins baseUrl and coverPhotoPath as they stand, with no separator added, so a separator
        // must already sit on one side.
        String thumbUrl = this.baseUrl + this.selectedItem.coverPhotoPath;
        viewHolder.nameView.setText(title);
        viewHolder.dateView.setText(date);
        viewHolder.thumbnailView.setImageUrl(thumbUrl, this.imageLoader);
        // The holder's position field gets the album's id, not its adapter position.
        viewHolder.position = this.selectedItem.albumId;
        boolean canRemove = viewHolder.canRemove = this.selectedItem.isUserEditable;
        // The holder's thumbnailUrl field takes the disable right click setting value, not a URL.
        viewHolder.thumbnailUrl = this.disableRightClickValue;
        viewHolder.canDownloadVideo = this.allowDownloadVideo;
        boolean canDownloadPhoto = this.allowDownloadPhoto;
        viewHolder.canDownloadPhoto = canDownloadPhoto;
        ImageView menuButton = viewHolder.menuButton;
        // The menu is hidden only when photo download, video download and removal are all off.
        if (!canDownloadPhoto && !this.allowDownloadVideo && !canRemove)
            menuButton.setVisibility(View.GONE);
        else
            menuButton.setVisibility(View.VISIBLE);
        // The click handler gets the album bound here, so a later bind that changes selectedItem
        // does not change the album this card reports.
        ClickHandler clickHandler = new ClickHandler(this, 1, this.selectedItem);
        viewHolder.itemLayout.setOnClickListener(clickHandler);

    }

    @Override
    public final Filter getFilter() {
        // Each call returns a new ListFilter built with action 5 for this adapter.
        return new ListFilter(this, 5);
    }
}
