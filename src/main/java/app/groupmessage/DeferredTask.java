/*
 * Runs one of several deferred UI actions on a group-message tab fragment, chosen by the integer
 * id given at construction. The fragment and the id are final fields, so an instance performs the
 * same action each time it runs. Id 0 moves the pager and resets the search in page 0, id 1 shows
 * a network-error toast, and id 2 clears the snackbar and may show a loading dialog. Any other id
 * refreshes the pages and starts syncing.
 */
package app.groupmessage;

import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;

public final class DeferredTask implements Runnable {
    public final int taskId;
    public final GroupMessageTabFragment fragment;

    public DeferredTask(GroupMessageTabFragment fragment, int taskId) {
        this.taskId = taskId;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0: {
                GroupMessageTabFragment fragment = this.fragment;
                // Moves to page 1 with animation, while the page-0 fragment fetched from the
                // adapter below has its search state reset.
                fragment.viewPager.setCurrentItem(1, true);
                GroupMessageFragment gm = (GroupMessageFragment) fragment.pagerAdapter.instantiateItem(fragment.viewPager, 0);
                // A null search menu item leaves page 0 untouched, so nothing is refreshed,
                // collapsed or opened.
                if (gm.searchMenuItem != null) {
                    gm.refreshList();
                    gm.autoScroll = false;
                    gm.searchMenuItem.collapseActionView();
                    if (fragment.createAuto) {
                        gm.openChatByType(fragment.targetUserId);
                        // Cleared after use so the automatic chat opening happens once per
                        // request.
                        fragment.createAuto = false;
                    }
                }
                break;
            }
            case 1: {
                Toast.makeText(this.fragment.T(), this.fragment.X(R.string.NetworkError), Toast.LENGTH_LONG).show();
                break;
            }
            case 2: {
                GroupMessageTabFragment fragment = this.fragment;
                if (fragment.snackbarShown) {
                    fragment.snackbar.dismiss(3);
                    fragment.snackbarShown = false;
                }
                // The loading dialog is shown only when no message groups are stored for this user
                // id and school code.
                if (fragment.messageStore.getMessageGroups(fragment.userInfo.appUserInfoId, fragment.userInfo.schoolCode).size() == 0) {
                    // b0 is built on first use and kept on the fragment for later runs.
                    if (fragment.b0 == null) {
                        fragment.b0 = fragment.p0(null);
                    }
                    View view = (View) fragment.b0.inflate(R.layout.dialog_loading, null);
                    if (MyApplication.tags.contains("T")) {
                        ((RelativeLayout) view.findViewById(R.id.dialog_container)).setBackgroundResource(R.color.newPrimaryBackground);
                    }
                    fragment.progressDialog = new Dialog(fragment.T(), android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
                    fragment.progressDialog.setOnKeyListener(new BackKeyListener());
                    ((Dialog)fragment.progressDialog).setContentView(view);
                    ((Dialog)fragment.progressDialog).show();
                }
                break;
            }
            // Any id other than 0, 1 or 2 lands here; a paused fragment skips both the page
            // refresh and the sync start.
            default: {
                GroupMessageTabFragment fragment = this.fragment;
                if (!fragment.paused) {
                    fragment.refreshPages();
                    fragment.syncTask.start();
                }
                break;
            }
        }
    }
}
