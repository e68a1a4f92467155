/*
 * Shows the photos and videos picked for an album in a three-column grid, and adds items returned
 * by the system picker with request code 200. The photos list is shared. It comes from the
 * arguments, the adapter shows the same list object, and new picks and the activity's
 * pendingAlbums are added to it. The options menu switches between a reorder mode and a remove
 * mode. The done and cancel items hand photos back to the activity as the result and leave the
 * screen. Tapping an item opens a preview dialog that shows a still image or plays a video.
 */
package app.dispatch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.AccountDatabase;
import app.model.ParcelableLesson;
import app.model.ServerConfig;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.digitalchannels2.DC2AlbumActivity;
import com.ralravik.eclassteacher.digitalchannels2.NoPhotoView;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.includes.view.RoundedFadeInNetworkImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

public class PhotoPickerFragment extends androidx.fragment.app.Fragment {

    /**
     * This is the only request code the result handler acts on; other codes are ignored.
     */
    private static final int PICK_IMAGE_REQUEST = 200;
    public RecyclerView photoList;
    /**
     * Built in the view method with items set to the photos list, so adding to photos changes what
     * it shows once notified.
     */
    public RecordListAdapter photoAdapter;
    /**
     * Raw list that receives the uris of single-item picks, which are added to photos as well.
     */
    public final ArrayList selectedUris = new ArrayList();

    public ArrayList<ParcelableLesson> photos = new ArrayList<>();
    /**
     * A copy of photos taken when reorder mode starts.
     */
    public ArrayList<ParcelableLesson> photosBackup = new ArrayList<>();

    public MyApplication app;
    public int accountId;
    public ServerConfig accountInfo;
    public TextView countText;

    public RelativeLayout reorderBar;
    public RelativeLayout removeBar;

    public boolean reorderMode;
    /**
     * Set true when remove mode starts and false on cancel; it stays null until either happens.
     */
    public Boolean reorderFlag;

    public Menu optionsMenu;
    public MenuItem reorderItem;
    public MenuItem removeItem;
    public MenuItem doneItem;
    public MenuItem cancelItem;

    /**
     * Reads the SIZE column of the first row the content resolver returns. It returns 0 when the
     * query gives no cursor or no rows, and such files always pass the size limit.
     */
    public final long getFileSize(Uri fileUri) {
        Cursor cursor = R().getContentResolver().query(fileUri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                long size = cursor.getLong(sizeIndex);
                cursor.close();
                return size;
            }
            cursor.close();
        }
        return 0;
    }

    /**
     * Preview dialog for one item: a player when location is "Video", and a still image for any
     * other location.
     */
    public final void showPreviewDialog(ParcelableLesson item) {

        Context theContext = R();
        Dialog previewDialog = new Dialog(theContext);
        previewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so a back press or a tap outside does not close the preview; only the
        // close button does.
        previewDialog.setCancelable(false);
        previewDialog.setContentView(R.layout.photo_play_grid_dialog_fall2024);
        previewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final com.ralravik.eclassteacher.includes.view.RoundedFadeInNetworkImageView photoView = (RoundedFadeInNetworkImageView)previewDialog.findViewById(R.id.photoView);
        final ImageView noPhotoImg = (ImageView)previewDialog.findViewById(R.id.noPhotoImg);
        final PlayerView simpleVideoView = (PlayerView) previewDialog.findViewById(R.id.videoView);
        final ImageView playImg = (ImageView)previewDialog.findViewById(R.id.playImg);


        // Infers the kind from the name only when no location is set. The match is a substring, so
        // "mp4" or "mov" anywhere in the name counts.
        if (item.location == null) {
            String itemName = item.name;
            if (itemName != null) {
                if (itemName.contains("mp4") || itemName.contains("mov"))
                    item.location = "Video";
                else
                    item.location = "Photo";
            }
        }

        // Only "Video" takes the player branch; "Photo", the picker's "Image" and a missing
        // location show the still image.
        if (!"Video".equals(item.location)) {
            photoView.setVisibility(View.VISIBLE);
            simpleVideoView.setVisibility(View.GONE);
            playImg.setVisibility(View.GONE);
            noPhotoImg.setVisibility(View.GONE);


            // The item name is the picked file's path, as the grid's thumbnail reads it. A
            // FileNotFoundException is only logged and leaves the view without a bitmap.
            String URL = Uri.fromFile(new File(String.valueOf(item.name))).toString();
            try {
                InputStream imageStream = null;
                // The file URI built from name is opened through the content resolver.
                imageStream = app.getContentResolver().openInputStream(Uri.parse(URL));
                Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
                photoView.setLocalImageBitmap(bitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();

            }

        } else {
            photoView.setVisibility(View.GONE);
            noPhotoImg.setVisibility(View.GONE);
            simpleVideoView.setVisibility(View.VISIBLE);
            playImg.setVisibility(View.VISIBLE);

            /** Playback component */
            app.playback.m_2 builder = new app.playback.m_2(app);
            B0.q_2 sourceFactory = new B0.q_2(app);
            builder.b(sourceFactory);
            app.playback.A_2 player = builder.a();
            simpleVideoView.setPlayer(player);

            // A picked video has no server code; the file at its path in name is played instead.
            String url = item.code != null ? item.code : Uri.fromFile(new File(String.valueOf(item.name))).toString();

            url = (url.startsWith("https://") || item.code == null) ? url : accountInfo.baseUrl + url;

            k0.y_2 mediaSource = k0.y_2.a(Uri.parse(url));
            player.t(mediaSource);
            player.T();


            PlayerEventListener singleEventListener1 = new PlayerEventListener(this, playImg, player, 1);
            player.l.a(singleEventListener1);
            playImg.setOnClickListener(new ToggleClickListener(player,1));
            // Closing the preview stops this player and takes it off the view.
            previewDialog.setOnDismissListener(dialog -> { player.Y(false); simpleVideoView.setPlayer(null); });

        }
        ImageView closeBtn = (ImageView)previewDialog.findViewById(R.id.closeBtn);
        // The close button dismisses the dialog, which for a video also runs the dismiss listener
        // set above.
        closeBtn.setOnClickListener(new DismissClickListener(previewDialog, 1));
        closeBtn.setBackground(null);
        closeBtn.setImageDrawable(theContext.getDrawable(R.drawable.ic_action_cross_v3));
        previewDialog.show();
    }

    @Override
    public final void g0(int requestCode, int resultCode, Intent data) {
        super.g0(requestCode, resultCode, data);
        // check condition
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            // When request code is equal to PICK_IMAGE_REQUEST
            if (requestCode == PICK_IMAGE_REQUEST ) {

                // Clip data means several items were picked; otherwise the single item comes from
                // getData.
                if (data.getClipData() != null) {

                    Uri selectedImageUri;
                    ParcelableLesson p;


                    int count = data.getClipData().getItemCount();
                    for (int i = 0; i < count; i++) {
                        selectedImageUri = data.getClipData().getItemAt(i).getUri();
                        p = new ParcelableLesson();

                        //parsing image file path - start
                        String selectedFilePath = null;
                        // Asks for the DATA column to get a file path; name stays null when the
                        // query gives no cursor or no rows.
                        Cursor cursor = T().getContentResolver().query(selectedImageUri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                        if (cursor != null) {
                            if(cursor.moveToFirst()) {
                                selectedFilePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                            }
                            cursor.close();
                        }
                        p.name = selectedFilePath;
                        //parsing image file path - end


                        long file_size = getFileSize(selectedImageUri);

                        // The limit is 25 * 1024 * 1024 * 10 = 262,144,000 bytes, which fits in an
                        // int. Returning here leaves the whole method: items added earlier in this
                        // loop stay in photos, but the menu update, adapter refresh and
                        // pendingAlbums copy below are skipped.
                        if ( file_size > (25 * 1024 * 1024 * 10) ) {
                            Toast.makeText(E0(), "File size exceeds the limit", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Maps the mime type to "Video", "Image" or "unsupported". A null type
                        // becomes "unsupported" too.
                        String type = T().getContentResolver().getType(selectedImageUri);
                        if(type != null)
                            type =  type.startsWith("video/") ? "Video" : type.startsWith("image/") ? "Image" : "unsupported";
                        else
                            type = "unsupported";

                        // Items of unsupported type are dropped without any message.
                        if (type != "unsupported") {
                            p.location = type;
                            photos.add(p);
                        }

                    }

                    // Reorder needs at least 3 items and remove at least 2; for example, 2 photos
                    // leave remove shown and reorder hidden. Only the multi-pick branch updates
                    // these items.
                    removeItem.setVisible(true);
                    reorderItem.setVisible(true);

                    if(photos.size() < 3)
                        reorderItem.setVisible(false);

                    if(photos.size() < 2)
                        removeItem.setVisible(false);

                }
                else {
                    Uri selectedImageUri = data.getData();

                    long file_size = getFileSize(selectedImageUri);
                    selectedUris.add(selectedImageUri);

                    if ( file_size > (25 * 1024 * 1024 * 10) ) {
                        Toast.makeText(E0(), "File size exceeds the limit", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Added to photos as each item of a multi-select is.
                    ParcelableLesson p = new ParcelableLesson();
                    Cursor cursor = T().getContentResolver().query(selectedImageUri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst())
                            p.name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                        cursor.close();
                    }
                    String type = T().getContentResolver().getType(selectedImageUri);
                    // Same mapping as the multi-pick branch, in one expression.
                    p.location = type == null ? "unsupported" : type.startsWith("video/") ? "Video" : type.startsWith("image/") ? "Image" : "unsupported";
                    if (!"unsupported".equals(p.location))
                        photos.add(p);
                }

                // The adapter is refreshed, and pendingAlbums is copied from photos, only once the
                // adapter exists. The copy is a new list, so later changes to photos do not reach
                // the activity until the next pick.
                if (photoAdapter != null) {
                    photoAdapter.notifyDataSetChanged();


                    Context context =  R();
                    if (context instanceof DC2AlbumActivity) {
                        ArrayList<ParcelableLesson> j = new ArrayList<>(photos);

                        ((DC2AlbumActivity) context).pendingAlbums = j;
                    }
                }
            }
        }
    }

    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        // The application context is kept in app, which the preview and the adapter use.
        app = (MyApplication) R().getApplicationContext();
        J0(true);

        // Without arguments, accountId stays 0, reorderMode stays false, photos stays the empty
        // list and accountInfo stays null.
        Bundle args = this.g;
        if (args != null) {
            accountId = args.getInt("AppAccountID");
            args.getInt("AppTeacherID");
            reorderMode = args.getBoolean("isReorder");
            args.getBoolean("isRemove");

            // Replaces the field's empty list with the list from the arguments, and the adapter
            // built later shares it.
            photos = args.getParcelableArrayList("photos");

            AccountDatabase accountDb = new AccountDatabase(T());
            // The account's slotName is used as the school code to look up the server config,
            // whose baseUrl later prefixes video codes.
            accountInfo = accountDb.findSchoolByCode(accountDb.findAccount(accountId).slotName);


        }

    }

    @Override
    public final void k0(Menu menu, MenuInflater inflater) {
        // Keeps the menu and its items in fields, because the result and item handlers change
        // their visibility later.
        inflater.inflate(R.menu.fragment_dc2_grid_menu, menu);
        optionsMenu = menu;
        reorderItem = menu.findItem(R.id.reorder_face_item);

        removeItem = menu.findItem(R.id.remove_item);
        doneItem = menu.findItem(R.id.done_item);
        cancelItem = menu.findItem(R.id.cancel_item);

        reorderItem.setVisible(true);
        removeItem.setVisible(true);
        doneItem.setVisible(false);

        // Same thresholds as after a pick: reorder needs 3 or more items and remove needs 2 or
        // more.
        if(photos.size() < 3)
            reorderItem.setVisible(false);

        if(photos.size() < 2)
            removeItem.setVisible(false);

        // The menu always starts in one of the two modes: the reorder item is performed when
        // reorderMode is set, and the remove item otherwise. The reorder path uses removeBar, so
        // the view must already be built.
        if(reorderMode) {
            menu.performIdentifierAction(R.id.reorder_face_item, 0);
            removeBar.setVisibility(View.VISIBLE);
        }
        else
            menu.performIdentifierAction(R.id.remove_item, 0);

    }

    @Override
    public final View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // set fragment view layout
        View view = inflater.inflate(R.layout.fragment_dc2_grid_fall2024, container, false);

        // set not record layout
        NoPhotoView noRecordView = (NoPhotoView) view.findViewById(R.id.noRecordView);
        noRecordView.setVisibility(View.GONE);

        // set list layout
        photoList = (RecyclerView) view.findViewById(R.id.photoList);
        photoList.setHasFixedSize(true);
        photoList.setVisibility(View.VISIBLE);

        // The adapter starts neither selectable nor in selection mode; the reorder and remove
        // items switch these on.
        RecordListAdapter adapter = new RecordListAdapter(0);
        adapter.selectedItems = new ArrayList<>();
        adapter.items = photos;
        adapter.context = app;
        photoAdapter = adapter;

        // Both touch helpers use this one callback and attach to the same list; only the first is
        // handed to the adapter.
        ItemMoveCallback moveCallback = new ItemMoveCallback(adapter, 1);
        ItemTouchHelper reorderTouchHelper = new ItemTouchHelper(moveCallback);

        adapter.extraState = reorderTouchHelper;
        reorderTouchHelper.attachToRecyclerView(photoList);

        ItemTouchHelper dragTouchHelper = new ItemTouchHelper(moveCallback);
        dragTouchHelper.attachToRecyclerView(photoList);

        photoAdapter.selectable = false;
        photoAdapter.notifyDataSetChanged();
        photoAdapter.selectionMode = false;
        photoAdapter.notifyDataSetChanged();

        photoAdapter.imageLoader = this;
        // Three columns, matching the grid layout.
        GridLayoutManager gridLayoutManager = new GridLayoutManager( 3);
        photoList.setLayoutManager(gridLayoutManager);
        photoList.setAdapter(photoAdapter);

        countText = (TextView) view.findViewById(R.id.count);

        reorderBar = (RelativeLayout) view.findViewById(R.id.reorderBar);
        reorderBar.setVisibility(View.GONE);

        TextView actionText = (TextView) view.findViewById(R.id.actionText);
        actionText.setOnClickListener(new ActionClickListener2(this, 0));

        removeBar = (RelativeLayout)  view.findViewById(R.id.removeBar);
        removeBar.setVisibility(View.GONE);
        Button cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new ActionClickListener2(this, 1));


        // Items pending on the album activity are appended to photos without checking for ones
        // already there. This needs pendingAlbums to be non-null when the host is that activity.
        Context context =  R();
        if (context instanceof DC2AlbumActivity) {
            if ( ((DC2AlbumActivity)context).pendingAlbums.size() > 0) {
                for ( int i = 0; i < ((DC2AlbumActivity)context).pendingAlbums.size(); i++ )
                    photos.add((ParcelableLesson) ((DC2AlbumActivity) context).pendingAlbums.get(i));
            }
        }


        return view;
    }

    @Override
    public final boolean q0(MenuItem item) {
        if (item.getItemId() == R.id.reorder_face_item) {
            // The copy is taken before the drag starts, so it holds the order the user began with.
            photosBackup = new ArrayList<>(photos);

            reorderItem.setVisible(false);
            cancelItem.setVisible(false);
            removeItem.setVisible(false);
            doneItem.setVisible(true);
            photoAdapter.selectionMode = true;
            photoAdapter.notifyDataSetChanged();
        }

        else if (item.getItemId() == R.id.done_item) {
            // The result carries photos, in the order the drag left them, with isReorder true and
            // isRemove false, then leaves the screen.
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("photos", photos);
            intent.putExtra("isReorder",true);
            intent.putExtra("isRemove",false);
            R().setResult(Activity.RESULT_OK, intent);
            R().onBackPressed();
            photoAdapter.notifyDataSetChanged();

        }

        else if (item.getItemId() == R.id.remove_item) {
            // Remove mode clears any earlier selection and makes items selectable, leaving only
            // cancel shown.
            removeItem.setVisible(false);
            reorderItem.setVisible(false);
            doneItem.setVisible(false);
            cancelItem.setVisible(true);

            photoAdapter.selectedItems = new ArrayList<>();
            photoAdapter.selectable = false;

            reorderFlag = true;
            photoAdapter.selectable = true;
            photoAdapter.notifyDataSetChanged();

            photoAdapter.notifyDataSetChanged();
        }

        else if (item.getItemId() == R.id.cancel_item) {

            // Cancel first restores the default items, then applies the 3-item and 2-item
            // thresholds again before the list is returned.
            removeItem.setVisible(true);
            reorderItem.setVisible(true);
            reorderItem.setVisible(true);
            cancelItem.setVisible(false);
            doneItem.setVisible(false);
            reorderFlag = false;
            reorderBar.setVisibility(View.GONE);

            photoAdapter.selectedItems = new ArrayList<>();
            photoAdapter.selectable = false;
            photoAdapter.selectable = false;
            photoAdapter.notifyDataSetChanged();

            if(photos.size() < 3)
                reorderItem.setVisible(false);

            if(photos.size() < 2)
                removeItem.setVisible(false);

            photoAdapter.notifyDataSetChanged();

            // Cancel returns photos with isReorder false and isRemove true, then leaves the
            // screen.
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("photos", photos);
            intent.putExtra("isReorder",false);
            intent.putExtra("isRemove",true);
            R().setResult(Activity.RESULT_OK, intent);
            R().onBackPressed();
        }

        // Returns false for every item, handled or not.
        return false;
    }
}
