package binding;

/**
 * A reply of the album target list (SyncTask 3): the loader that asked and the list it asked for
 * (1 groups, otherwise users).
 */
public class AlbumTargetHolder {
    public Object loader;
    public int targetType;

    public AlbumTargetHolder(Object loader, int targetType) {
        this.loader = loader;
        this.targetType = targetType;
    }
}
