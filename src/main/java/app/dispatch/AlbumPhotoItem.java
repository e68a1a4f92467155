/*
 * equals and hashCode use only id, so items sharing an id act as one key in sets and maps;
 * toString shows content, or "" when it is null.
 */
package app.dispatch;

import d7.f_2;

public final class AlbumPhotoItem {
    public f_2 content;
    public int id;
    public long timestamp;

    @Override
    public final boolean equals(Object obj) {
        return obj == this || (obj instanceof AlbumPhotoItem && ((AlbumPhotoItem) obj).id == this.id);
    }

    @Override
    public final String toString() {
        f_2 group = this.content;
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
