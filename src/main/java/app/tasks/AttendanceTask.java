package app.tasks;

import android.view.View;

import L1.n_2;

import org.json.JSONException;
import org.json.JSONObject;

import app.dispatch.AlbumPickerFragment;
import app.dispatch.PhotoAlbumAdapter;
import app.model.ImageUploader;

import com.ralravik.eclassteacher.digitalchannels2.DC2AlbumListFragment;

/**
 * Works for one album, by kind. Kind 8 collects the uploads of a new album: each ImageUploader
 * built from a picked file goes into the album form's resolvedPhotoList, which the upload screen
 * takes over. Kind 7 is the reply listener of DigitalChannelDeleteAlbum: once the server has
 * deleted the album, the album list syncs again and shows the albums left.
 */
public final class AttendanceTask implements n_2 {
    public final int albumId;
    public final int kind;
    public final Object target;

    public AttendanceTask(int albumId, int kind, Object target) {
        this.albumId = albumId;
        this.kind = kind;
        this.target = target;
    }

    public void submit(ImageUploader uploader) {
        ((AlbumPickerFragment) target).resolvedPhotoList.add(uploader);
    }

    @Override
    public void onResponse(Object response) {
        try {
            if (((JSONObject) response).getString("ReturnResult").equals("Y")) {
                DC2AlbumListFragment fragment = ((PhotoAlbumAdapter) target).albumFragment;
                fragment.progressBar.setVisibility(View.VISIBLE);
                if (!fragment.isLoading) {
                    fragment.isLoading = true;
                    fragment.syncTask.checkApiVersion();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
