package notification;

// Stand-in for androidx.core's NavUtils.getParentActivityIntent(Context, ComponentName) (called
// notification.DatabaseManager.getParentIntent by the code): the manifest's parentActivityName, or null.
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

public final class DatabaseManager {
    public static Intent getParentIntent(Context context, ComponentName component) throws PackageManager.NameNotFoundException {
        ActivityInfo info = context.getPackageManager().getActivityInfo(component, 0);
        String parent = info.parentActivityName;
        if (parent == null) {
            return null;
        }
        // NavUtils returns a main-activity intent (ACTION_MAIN, CATEGORY_LAUNCHER) when the parent
        // has no parent of its own; this stub never does.
        return new Intent().setComponent(new ComponentName(component.getPackageName(), parent));
    }
}
