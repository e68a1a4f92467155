package app.notice;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Set;

// Stand-in for Crashlytics' file-name filter: accepts names that start with one of the session prefixes.
public class FileNameFilter implements FilenameFilter {
    public final int kind;
    public final Set prefixes;

    public FileNameFilter(int kind, Set prefixes) {
        this.kind = kind;
        this.prefixes = prefixes;
    }

    @Override
    public boolean accept(File dir, String name) {
        for (Object prefix : prefixes) {
            if (name.startsWith((String) prefix)) {
                return true;
            }
        }
        return false;
    }
}
