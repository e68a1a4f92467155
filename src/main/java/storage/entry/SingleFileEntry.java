/*
 * Represents one file as a StorageEntry of type 1, with a copy of caller-supplied metadata exposed
 * read-only and the file also offered as a one-element array.
 */
package storage.entry;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class SingleFileEntry implements StorageEntry {
    public final File file;
    public final File[] files;
    public final HashMap<String, String> metadata;

    public SingleFileEntry(File file, Map<String, String> metadata) {
        this.file = file;
        this.files = new File[]{file};
        // Copied so that later changes to the caller's map are not seen; a null map makes the
        // HashMap constructor throw NullPointerException.
        this.metadata = new HashMap<>(metadata);
    }

    // File name without its extension.
    @Override
    public String getBaseName() {
        String name = file.getName();
        // "a.b.pdf" gives "a.b"; a name without a dot is returned whole.
        return name.lastIndexOf('.') < 0 ? name : name.substring(0, name.lastIndexOf('.'));
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public Map<String, String> getMetadata() {
        // A read-only view, so put or remove calls from callers throw
        // UnsupportedOperationException.
        return Collections.unmodifiableMap(metadata);
    }

    @Override
    public File[] getFiles() {
        return files;
    }

    @Override
    public String getFileName() {
        return file.getName();
    }

    @Override
    public File getFile() {
        return file;
    }

    @Override
    public void remove() {
        File toDelete = file;
        toDelete.getPath();
        toDelete.delete();
    }
}
