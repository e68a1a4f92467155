package app.handler;

import android.widget.Toast;

import com.ralravik.eclassteacher.main.MainActivity;

/**
 * MainActivity's posted work: 0 a shared document that could not be read, 1 a shared file over
 * the 10 MB limit, 2 the second back press that leaves the app.
 */
public final class MainRunnable implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public MainRunnable(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Toast.makeText(activity, "Error handling file", Toast.LENGTH_LONG).show();
                return;
            case 1:
                Toast.makeText(activity, "The file is larger than 10 MB", Toast.LENGTH_LONG).show();
                return;
            default:
                activity.finish();
        }
    }
}
