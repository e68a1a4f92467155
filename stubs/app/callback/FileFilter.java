package app.callback;

import java.io.File;

// Stand-in for Crashlytics' session-file filter: accepts the session files (a 35-character session id
// followed by ".cls").
public class FileFilter implements java.io.FileFilter {
    public final int kind;

    public FileFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(File file) {
        String name = file.getName();
        return name.length() == 35 + ".cls".length() && name.endsWith(".cls");
    }
}
