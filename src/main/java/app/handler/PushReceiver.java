/*
 * The constructor's kind fixes which branch onReceive takes, so one instance is registered per
 * broadcast action, each holding the same activity. For badge reloads, each name in BADGES is read
 * as a string extra and itemFor maps it to its drawer item.
 */
package app.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.material.navigation.NavigationView;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

/**
 * MainActivity's receivers: 0 CloseApplication closes the screen, 1 ReloadBadge puts the counts
 * it carries on the drawer items, 2 ChangePwdIntent (password changed elsewhere) logs out.
 */
public final class PushReceiver extends BroadcastReceiver {
    public final MainActivity activity;
    public final int kind;

    /**
     * Extra names read from a ReloadBadge intent, in this order; "Messages" has no case in itemFor
     * and reaches nav_messages through its default.
     */
    public static final String[] BADGES = {"PushMessage", "LeaveApproval", "Notice", "iMail", "Announcement", "eNoticeS", "eSurvey", "DorsaNex", "csDorsaNex", "Messages"};

    public PushReceiver(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /**
     * Any unlisted name falls to nav_messages; a null name would throw NullPointerException from
     * the string switch.
     */
    public static int itemFor(String badge) {
        switch (badge) {
            case "PushMessage": return R.id.nav_pushmsg;
            case "LeaveApproval": return R.id.nav_leaveApproval;
            case "Notice": return R.id.nav_eNotice;
            case "iMail": return R.id.nav_imail;
            case "Announcement": return R.id.nav_schoolNews;
            case "eNoticeS": return R.id.nav_eNoticeS;
            case "eSurvey": return R.id.nav_eSurvey;
            case "DorsaNex": return R.id.nav_DorsaNexFirstYear;
            case "csDorsaNex": return R.id.nav_dorsaNex;
            default: return R.id.nav_messages;
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any kind other than 0 and 2, kind 1 included, goes to the badge branch.
        switch (kind) {
            case 0:
                activity.finish();
                return;
            case 2:
                MainActivity.logout(activity);
                return;
            default:
                NavigationView navView = (NavigationView) activity.findViewById(R.id.nav_view);
                for (String badge : BADGES) {
                    String count = intent.getStringExtra(badge);
                    // Missing extras are skipped, so those badges stay as they were: an intent
                    // carrying only iMail="3" updates nav_imail alone, with "3".
                    if (count != null) {
                        activity.updateMenuItemBadge(navView, itemFor(badge), count, false);
                    }
                }
        }
    }
}
