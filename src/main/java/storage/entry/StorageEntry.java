/*
 * Common view of stored items, either a single file or a directory, told apart by getType.
 */
package storage.entry;

import java.io.File;
import java.util.Map;

public interface StorageEntry {
    String getBaseName();
    int getType();
    Map<String, String> getMetadata();
    File[] getFiles();
    String getFileName();
    File getFile();
    void remove();
}
