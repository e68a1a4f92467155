/*
 * Checks, off the main thread, whether the app is in the foreground. It scans the running
 * processes reported by ActivityManager for one whose name equals the app's package name and whose
 * importance is foreground.
 */
package tasks;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

/** Tells whether the app is the one in the foreground (kind 1: for the group-message push). */
public final class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {
    public final int kind;

    public ForegroundCheckTask(int kind) {
        this.kind = kind;
    }

    @Override
    protected final Boolean doInBackground(Context... contexts) {
        Context context = contexts[0].getApplicationContext();
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        // getRunningAppProcesses can return null, which is treated as not in the foreground.
        if (processes == null) {
            return Boolean.FALSE;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Both checks are needed: a process of another app can be in the foreground, and a
            // process of this app can be running in the background.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && process.processName.equals(packageName)) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }
}
