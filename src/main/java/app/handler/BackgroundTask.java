package app.handler;

import android.os.AsyncTask;

import app.appkey.BadgeManager;
import app.database.MessageDatabase;
import app.model.MessageGroup;

import com.google.android.material.navigation.NavigationView;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

/**
 * MainActivity's start-up reads of the local database: 1 puts the badge counts stored on the
 * device on the drawer at once (the server's fresh counts follow through BadgeManager), 0 counts
 * the unread messages of the teacher's groups for the messages item's unread dot.
 */
public final class BackgroundTask extends AsyncTask<Object, Void, Object> {
    public final MainActivity activity;
    public final int kind;

    public BackgroundTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        if (kind == 0) {
            MessageDatabase db = new MessageDatabase(activity.app, 3);
            int unread = 0;
            for (Object group : db.getMessageGroups(activity.teacherInfo.appUserInfoId, activity.schoolAccount.schoolCode)) {
                unread += db.countUnreadMessages(((MessageGroup) group).id);
            }
            return BadgeManager.count(unread);
        }
        new BadgeManager(activity.app, activity.currentAccount, activity.schoolAccount, activity.userInfo).broadcastBadges();
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (kind == 0 && !activity.isFinishing()) {
            NavigationView navView = (NavigationView) activity.findViewById(R.id.nav_view);
            activity.updateMenuItemBadge(navView, R.id.nav_messages, (String) result, true);
        }
    }
}
