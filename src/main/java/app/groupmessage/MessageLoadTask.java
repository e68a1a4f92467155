/*
 * Loads one page of message groups for a GroupMessageFragment off the main thread and then applies
 * it on the main thread. doInBackground picks the group type from the fragment's tabIndex and,
 * when asked, finds one group to open, returning both in a two-element array. onPostExecute
 * replaces the fragment's lists, may launch the received-message activity, and, when v is a
 * GroupMessageTabFragment, may open a chat and rerun a pending search query. It reads and writes
 * fragment fields, the SessionState singleton and the tab fragment's newGroupId,
 * newCreatedMemberId and forwardGroupSelected.
 */
package app.groupmessage;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.widget.SearchView;

import app.appkey.SyncTask;
import app.database.MessageDatabase;
import app.model.MessageGroup;
import app.model.SessionState;
import app.model.StudentItem;
import app.model.UserInfo;

import com.ralravik.eclassteacher.groupmessage.GroupMessageReceiveActivity;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

public final class MessageLoadTask extends AsyncTask<Void, Void, Object[]> {
    public final GroupMessageFragment fragment;
    public final int pageIndex;
    /**
     * A searchMode other than 0 is an id matched against the members of type-1 groups; a
     * targetMessageId other than 0 is a group id to open. When both are set, searchMode wins.
     */
    public final int searchMode;
    public final int targetMessageId;

    public MessageLoadTask(GroupMessageFragment fragment, int pageIndex, int searchMode, int targetMessageId) {
        this.fragment = fragment;
        this.pageIndex = pageIndex;
        this.searchMode = searchMode;
        this.targetMessageId = targetMessageId;
    }

    @Override
    public final void onPreExecute() {
    }

    @Override
    public final Object[] doInBackground(Void... voids) {
        GroupMessageFragment fragment = this.fragment;
        ArrayList<MessageGroup> result;
        int groupType;
        switch (fragment.tabIndex) {
            case 0:
                groupType = 0;
                break;
            case 1:
                groupType = 1;
                break;
            default:
                groupType = -1;
                break;
        }
        result = fragment.messageDb.getMessageGroupsByType(fragment.user.appUserInfoId, groupType, this.pageIndex, false);
        ArrayList arrayList = MyApplication.tags;
        MessageGroup targetGroup = null;

        if (this.searchMode != 0) {
            // Find the one-to-one group whose member matches the requested user
            ArrayList<MessageGroup> tempGroups = fragment.messageDb.getMessageGroupsByType(fragment.user.appUserInfoId, 1, 0, false);
            if (tempGroups.size() > 0) {
                for (int groupIndex = 0; groupIndex < tempGroups.size(); groupIndex++) {
                    MessageGroup group = (MessageGroup) tempGroups.get(groupIndex);
                    ArrayList<StudentItem> members = fragment.messageDb.getGroupMembers(group.id, fragment.appUserInfoId, true);
                    for (int memberIndex = 0; memberIndex < members.size(); memberIndex++) {
                        StudentItem member = (StudentItem) members.get(memberIndex);
                        // Without group creation, the member's total value is mapped to a profile
                        // and that profile's intranet user id is compared; with group creation,
                        // total itself is compared. The break leaves only the member loop, so when
                        // several groups match, the last one found is kept.
                        if (fragment.allowCreateGroup == 0) {
                            if (fragment.messageDb.getUserInfoByUserId(member.total).intranetUserId == this.searchMode) {
                                targetGroup = group;
                                arrayList = MyApplication.tags;
                                break;
                            }
                        } else if (member.total == this.searchMode) {
                            targetGroup = group;
                            arrayList = MyApplication.tags;
                            break;
                        }
                    }
                }
            }
            tempGroups.size();
            arrayList = MyApplication.tags;
        } else if (this.targetMessageId != 0) {
            MessageDatabase messageDb = fragment.messageDb;
            UserInfo userInfo = fragment.user;
            // targetMessageId is passed as the group id, together with the user's app id and
            // school code.
            targetGroup = messageDb.getMessageGroupByGroupUser(this.targetMessageId, userInfo.appUserInfoId, userInfo.schoolCode);
        }
        return new Object[]{result, targetGroup};
    }

    @Override
    public final void onPostExecute(Object[] params) {
        super.onPostExecute(params);
        GroupMessageFragment fragment = this.fragment;
        // A first-page load on tabIndex 1 moves the highlight back to tab 0 with false, because a
        // new load there would start this task again.
        if (fragment.tabIndex == 1 && this.pageIndex == 0 && fragment.selectedTab != 0) {
            fragment.selectTab(0, false);
        }

        ArrayList<MessageGroup> messageGroups = (ArrayList<MessageGroup>) params[0];
        // messageList is the adapter's list, so it is refilled in place, and fullMessageList takes
        // a copy before the redraw.
        fragment.messageList.clear();
        fragment.messageList.addAll(messageGroups);
        fragment.fullMessageList.clear();
        fragment.fullMessageList.addAll(fragment.messageList);
        fragment.messageAdapter.notifyDataSetChanged();

        if (fragment.showOneToOne == 1) {
            int handlerIndex = 1;
            // In the one-to-one setup, the receive activity opens only for tabIndex 0, after
            // SessionState gets back the strings j0 took out. With groups already listed, it
            // starts at once with request code 6 and openReceivedMessage is cleared. With an empty
            // list, ActivityLaunchRunnable is posted for 2000 ms later instead and the flag stays
            // set.
            if (fragment.tabIndex == 0 && fragment.openReceivedMessage) {
                fragment.receiveIntent = new Intent(fragment.R(), GroupMessageReceiveActivity.class);
                Bundle extras = new Bundle();
                extras.putInt("appUserInfoID", fragment.user.appUserInfoId);
                fragment.receiveIntent.putExtra("appGroupMessageID", -1);
                SessionState.INSTANCE.token = fragment.receivedMessageTitle;
                SessionState.INSTANCE.userName = fragment.receivedMessageContent;
                SessionState.INSTANCE.sessionId = fragment.receivedMessageSender;
                fragment.receiveIntent.putExtra("rotationDegree", fragment.rotationDegree);
                fragment.receiveIntent.putExtra("filename", fragment.filename);
                fragment.receiveIntent.putExtras(extras);
                fragment.receiveIntent.setFlags(603979776);
                if (fragment.messageList.size() > 0) {
                    fragment.openReceivedMessage = false;
                    fragment.O0(fragment.receiveIntent, 6, null);
                } else {
                    Handler handler = new Handler();
                    Runnable activityLaunchRunnable = new ActivityLaunchRunnable(this, handlerIndex);
                    handler.postDelayed(activityLaunchRunnable, 2000);
                }
            }
        } else if (fragment.openReceivedMessage && fragment.receiveIntent == null) {
            fragment.receiveIntent = new Intent(fragment.R(), GroupMessageReceiveActivity.class);
            Bundle extras = new Bundle();
            extras.putInt("appUserInfoID", fragment.user.appUserInfoId);
            fragment.receiveIntent.putExtra("appGroupMessageID", -1);
            SessionState.INSTANCE.token = fragment.receivedMessageTitle;
            SessionState.INSTANCE.userName = fragment.receivedMessageContent;
            SessionState.INSTANCE.sessionId = fragment.receivedMessageSender;
            fragment.receiveIntent.putExtra("rotationDegree", fragment.rotationDegree);
            fragment.receiveIntent.putExtra("filename", fragment.filename);
            fragment.receiveIntent.putExtras(extras);
            fragment.receiveIntent.setFlags(603979776);
            if (fragment.messageList.size() > 0) {
                fragment.O0(fragment.receiveIntent, 6, null);
            } else {
                Handler handler = new Handler();
                Runnable activityLaunchRunnable = new ActivityLaunchRunnable(this, 0);
                handler.postDelayed(activityLaunchRunnable, 2000);
            }
        }

        androidx.fragment.app.Fragment parent = fragment.v;
        GroupMessageTabFragment tabFragment = null;
        if (parent instanceof GroupMessageTabFragment) {
            tabFragment = (GroupMessageTabFragment) parent;
        }

        if (tabFragment != null) {
            Object targetGroup;
            // Search path: it needs a found group on tabIndex 1, no chat opened yet, and a
            // searchMode that differs from the last one used. It records searchMode and zeroes the
            // tab fragment's pending ids.
            if (this.searchMode != 0 && fragment.tabIndex == 1 && (targetGroup = params[1]) != null
                    && !fragment.loadingMessages && this.searchMode != fragment.lastRequestedGroupId) {
                fragment.showMessagingFragment((MessageGroup) targetGroup, 1);
                fragment.lastRequestedGroupId = this.searchMode;
                fragment.loadingMessages = true;
                tabFragment.newCreatedMemberId = 0;
                tabFragment.newGroupId = 0;
            } else if (this.targetMessageId != 0 && fragment.tabIndex == 0 && (targetGroup = params[1]) != null
                    && !fragment.loadingMessages) {
                fragment.showMessagingFragment((MessageGroup) targetGroup, 1);
                fragment.loadingMessages = true;
            } else if (tabFragment.forwardGroupSelected) {
                tabFragment.forwardGroupSelected = false;
                fragment.loadMessages(fragment.selectedTab, 0, tabFragment.newGroupId);
                int groupId = tabFragment.newGroupId;
                MessageDatabase messageDb = fragment.messageDb;
                UserInfo userInfo = fragment.user;
                MessageGroup groupObj = messageDb.getMessageGroupByGroupUser(groupId, userInfo.appUserInfoId, userInfo.schoolCode);
                if (groupObj != null) {
                    fragment.showMessagingFragment(groupObj, 0);
                }

                fragment.loadingMessages = true;
                tabFragment.newCreatedMemberId = 0;
                tabFragment.newGroupId = 0;
            }

            // The lists above were just overwritten with the full page, so a non-empty query on
            // tabIndex 1 is handed to SyncTask again with 10 and the query text.
            if (fragment.tabIndex == 1) {
                SearchView searchView = fragment.searchView;
                if (searchView != null && !searchView.getQuery().toString().equals("")) {
                    String query = fragment.searchView.getQuery().toString();
                    (new SyncTask(fragment, 10, query)).execute(new Void[0]);
                }
            }
        }
    }
}
