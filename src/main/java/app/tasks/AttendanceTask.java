package app.tasks;

import app.dispatch.AlbumPickerFragment;
import app.model.ImageUploader;

/**
 * Collects the uploads of one new album (kind 8): each ImageUploader built from a picked file goes
 * into the album form's resolvedPhotoList, which the upload screen takes over.
 */
public final class AttendanceTask {
    public final int albumId;
    public final int kind;
    public final AlbumPickerFragment fragment;

    public AttendanceTask(int albumId, int kind, AlbumPickerFragment fragment) {
        this.albumId = albumId;
        this.kind = kind;
        this.fragment = fragment;
    }

    public void submit(ImageUploader uploader) {
        fragment.resolvedPhotoList.add(uploader);
    }
}
