/*
 * Represents a directory as a StorageEntry of type 2 whose files are its current listing; it
 * carries no metadata, single file or file name and returns null for those.
 */
package storage.entry;

import java.io.File;
import java.util.Map;
import java.util.Objects;

public final class DirectoryEntry implements StorageEntry {
    public final File file;

    public DirectoryEntry(File file) {
        this.file = file;
    }

    @Override
    public String getBaseName() {
        return file.getName();
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public Map<String, String> getMetadata() {
        return null;
    }

    @Override
    public File[] getFiles() {
        // Lists the directory afresh on each call, so the result reflects later changes.
        return file.listFiles();
    }

    @Override
    public String getFileName() {
        return null;
    }

    @Override
    public File getFile() {
        return null;
    }

    // Deletes the contained files first, then the directory itself.
    @Override
    public void remove() {
        File dir = file;
        for (File f : dir.listFiles()) {
            f.getPath();
            f.delete();
        }
        Objects.toString(dir);
        // Removed last because File.delete only removes a directory once it is empty.
        dir.delete();
    }
}
