/*
 * A RecyclerView adapter for an album's photo and video grid. It works either on server media,
 * loaded from baseUrl plus the item's name, or on local files, whose thumbnails are decoded
 * directly (localMode). Each bind works out whether the item is a video, shows or hides the video
 * icon, and wires touch, selection and action listeners according to the selectable and editable
 * flags. Selection lives in selectedPhotos, which PhotoSelectClickListener toggles. Drag state
 * lives in draggingHolder, which ItemMoveCallback and PhotoTouchListener share with
 * itemTouchHelper.
 */
package app.dispatch;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import app.callback.TaggedCallback;
import app.listeners2.ClickHandler;
import app.model.ParcelableLesson;
import app.tasks.AppUtils;
import app.text.StringUtils;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.includes.view.RoundedFadeInNetworkImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public final class PhotoGridAdapter extends RecyclerView.Adapter {
    /**
     * Joined to each item's name with plain concatenation. For example, "media/" plus "p1.jpg"
     * gives "media/p1.jpg", so any separator must already be part of one of the two.
     */
    public String baseUrl;
    /**
     * A boxed flag unboxed on every bind, so it must be set before the first bind.
     */
    public Boolean editable;
    public MyApplication context;
    /**
     * true makes items be read as device file paths, false as names under baseUrl.
     */
    public boolean localMode;
    /**
     * The holder that the last move in ItemMoveCallback went through, or null when no move is
     * pending.
     */
    public RecyclerView.ViewHolder draggingHolder;
    /**
     * A boxed flag unboxed on every bind and in PhotoTouchListener. setSelectable updates it and
     * rebinds.
     */
    public Boolean selectable;
    public app.appkey.AppDataManager imageLoader;
    /**
     * ParcelableLesson items in display order. Drag moves swap this list in place.
     */
    public ArrayList photos;
    /**
     * Membership is tested with contains and remove, so it follows ParcelableLesson equality.
     */
    public ArrayList selectedPhotos;
    public ItemTouchHelper itemTouchHelper;
    /**
     * While this is null, selection clicks leave selectedPhotos unchanged.
     */
    public TaggedCallback selectionListener;

    @Override
    public final int a() {
        return this.photos.size();
    }

    @Override
    public final void f(RecyclerView.ViewHolder holder, int position) {
        int videoVisibility;
        SelectablePhotoViewHolder photoHolder = (SelectablePhotoViewHolder) holder;
        ParcelableLesson photo = (ParcelableLesson) this.photos.get(position);
        MyApplication context = this.context;
        boolean isVideo;
        boolean localMode = this.localMode;
        if (!localMode) {
            String photoUrl = baseUrl + photo.name;
            photoHolder.photoImage.b(photoUrl, imageLoader);
            photoHolder.photoImage.setVisibility(View.VISIBLE);
            photoHolder.thumbnail.setVisibility(View.GONE);
        } else {
            photoHolder.photoImage.setVisibility(View.GONE);
            photoHolder.thumbnail.setVisibility(View.VISIBLE);
            String filePath = photo.name;
            File tempFile = new File(filePath);
            String parentPath = tempFile.getParent();
            // The path is rebuilt with StringUtils.joinPath from its parent and the rest of its
            // absolute path.
            if (parentPath != null && tempFile.getAbsolutePath().startsWith(parentPath)) {
                filePath = StringUtils.joinPath(parentPath,
                        tempFile.getAbsolutePath().substring(parentPath.length()));
            }
            File file = new File(filePath);
            Uri fileUri = Uri.fromFile(file);
            if (filePath != null) {
                // A path ending in ".mp4" or ".mov" counts as video here.
                if (filePath.endsWith(".mp4") || filePath.endsWith(".mov")) {
                    photo.location = "Video";
                    File videoFile = new File(filePath);
                    Uri fileUri2 = Uri.fromFile(videoFile);
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(videoFile.getAbsolutePath());
                        // getFrameAtTime takes microseconds, so this grabs the frame at one
                        // second. A null frame leaves the thumbnail unchanged.
                        Bitmap thumb = retriever.getFrameAtTime(1000000L);
                        if (thumb != null) {
                            photoHolder.thumbnail.setImageBitmap(thumb);
                        }
                    } finally {
                        // release runs even if reading the frame throws, and a failure in release
                        // is only logged.
                        try {
                            retriever.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    photo.location = "Photo";
                    // try-with-resources closes the stream. An IOException is logged and the
                    // thumbnail keeps its previous image.
                    try (InputStream in = context.getContentResolver().openInputStream(fileUri)) {
                        Bitmap thumb2 = BitmapFactory.decodeStream(in);
                        photoHolder.thumbnail.setImageBitmap(thumb2);
                        photoHolder.thumbnail.setVisibility(View.VISIBLE);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    Bitmap thumb3 = BitmapFactory.decodeStream(
                            context.getContentResolver().openInputStream(fileUri));
                    photoHolder.thumbnail.setImageBitmap(thumb3);
                    photoHolder.thumbnail.setVisibility(View.VISIBLE);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!localMode) {
            // Remote items rely on location already holding "Video" or "Photo". equals is called
            // on it, so it must be non-null.
            isVideo = photo.location.equals("Video");
        } else {
            // Local mode looks the file up in the MediaStore files table by its _data path. The
            // cursor is closed on both branches.
            String[] projection = {"_id"};
            String selection = "_data=?";
            String[] selectionArgs = {Uri.parse(photo.name).toString()};
            ContentResolver resolver = context.getContentResolver();
            // If no row matches the path, mediaUri stays null and the item counts as a photo. For
            // example, a local .mov that is not in MediaStore gets a frame thumbnail and location
            // "Video" above, but isVideo false here.
            Uri uri = MediaStore.Files.getContentUri("external");
            Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, null);
            Uri mediaUri = null;
            if (cursor != null && cursor.moveToFirst()) {
                mediaUri = Uri.withAppendedPath(uri,
                        Long.toString(cursor.getLong(cursor.getColumnIndexOrThrow("_id"))));
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }
            if (mediaUri != null) {
                String mimeType = context.getContentResolver().getType(mediaUri);
                MimeTypeMap map = MimeTypeMap.getSingleton();
                String ext = map.getExtensionFromMimeType(mimeType);
                // The MIME type maps to an extension, and only mp4 or mov (case-insensitive) count
                // as video. This also overwrites location.
                if (ext != null && (ext.equalsIgnoreCase("mp4") || ext.equalsIgnoreCase("mov"))) {
                    photo.location = "Video";
                    isVideo = true;
                } else {
                    photo.location = "Photo";
                    isVideo = false;
                }
            } else {
                isVideo = false;
            }
        }
        if (isVideo) {
            videoVisibility = View.VISIBLE;
            photoHolder.videoIcon.setVisibility(videoVisibility);
        } else {
            // INVISIBLE keeps the icon's space in the layout, so photo and video cells keep the
            // same size.
            videoVisibility = View.INVISIBLE;
            photoHolder.videoIcon.setVisibility(videoVisibility);
        }
        // One listener instance serves both image views. It starts a drag only when the adapter is
        // selectable and has an itemTouchHelper.
        View.OnTouchListener touchListener = new PhotoTouchListener(this, photoHolder, 0);
        photoHolder.photoImage.setOnTouchListener(touchListener);
        photoHolder.thumbnail.setOnTouchListener(touchListener);
        if (selectable.booleanValue()) {
            photoHolder.actionIcon.setVisibility(View.VISIBLE);
        } else {
            photoHolder.actionIcon.setVisibility(View.GONE);
        }
        // When not editable, the selection marker is hidden and the action icon opens a
        // ClickHandler for this photo. When editable, the marker follows selectedPhotos and a tap
        // toggles selection.
        if (!editable.booleanValue()) {
            photoHolder.selectedIcon.setVisibility(View.GONE);
            photoHolder.actionIcon.setOnClickListener(new ClickHandler(this, 3, photo));
        } else {
            if (selectedPhotos.contains(photo)) {
                photoHolder.selectedIcon.setVisibility(View.VISIBLE);
                photoHolder.selectedIcon.setImageResource(2131230967);
            } else {
                photoHolder.selectedIcon.setVisibility(View.GONE);
            }
            // The select listener goes on whichever image view this mode shows: the thumbnail when
            // local, the network image when remote.
            if (localMode) {
                photoHolder.thumbnail.setOnClickListener(
                        new PhotoSelectClickListener(this, photoHolder, photo, 0));
            } else {
                photoHolder.photoImage.setOnClickListener(
                        new PhotoSelectClickListener(this, photoHolder, photo, 1));
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder g(ViewGroup parent, int viewType) {
        View mView = AppUtils.inflate(parent, 2131558695, parent, false);
        // The constructor only stores the view, so every field is filled here before the holder is
        // returned.
        SelectablePhotoViewHolder holder = new SelectablePhotoViewHolder(mView);
        holder.photoImage = (RoundedFadeInNetworkImageView) mView.findViewById(R.id.dc_addAlbumPhoto_image);
        holder.thumbnail = (ImageView) mView.findViewById(R.id.dc_addAlbumPhoto_thumbnail);
        holder.videoIcon = (ImageView) mView.findViewById(R.id.schedule_publish_progressBar);
        holder.selectedIcon = (ImageView) mView.findViewById(R.id.map_saveDialog_nameText);
        holder.actionIcon = (ImageView) mView.findViewById(R.id.map_remove_icon);
        return holder;
    }

    public final void setSelectable(Boolean selectable) {
        // A full rebind is needed because each bind reads selectable for the action icon, and
        // PhotoTouchListener reads it on touch.
        this.selectable = selectable;
        notifyDataSetChanged();
    }
}
