package app.callback;

import java.io.File;

// Stand-in for Crashlytics' session files directory: lists the files a filter accepts.
public class FileCleaner extends File {
    public FileCleaner(String path) {
        super(path);
    }

    @Override
    public File[] listFiles(java.io.FileFilter filter) {
        File[] files = super.listFiles(filter);
        return files == null ? new File[0] : files;
    }

    @Override
    public File[] listFiles(java.io.FilenameFilter filter) {
        File[] files = super.listFiles(filter);
        return files == null ? new File[0] : files;
    }
}
