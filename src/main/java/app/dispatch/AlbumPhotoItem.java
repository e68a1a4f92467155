package app.dispatch;

import app.transfer.TransferGroup;

public final class AlbumPhotoItem {
    public TransferGroup content;
    public int id;
    public long timestamp;

    @Override
    public final boolean equals(Object obj) {
        return obj == this || (obj instanceof AlbumPhotoItem && ((AlbumPhotoItem) obj).id == this.id);
    }

    @Override
    public final String toString() {
        TransferGroup group = this.content;
        if (group == null) {
            return "";
        }
        return group.toString();
    }

    @Override
    public final int hashCode() {
        return this.id;
    }
}
