/*
 * Handles a tap on a member row in the group picker by reusing an existing one-to-one conversation
 * with that member or requesting a new one. The row's group and child positions select the
 * ChatTarget through the fragment's groupNames and groupedMembers. The fragment's type-1 groups
 * are scanned for one whose single listed member resolves to the same intranet user id. If none
 * matches, an insert request is sent and the fragment is put into a blocked state. Otherwise the
 * hosting activity finishes with a result naming the existing group.
 */
package app.groupmessage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.model.ChatTarget;
import app.model.MessageGroup;
import app.model.StudentItem;
import app.model.UserInfo;
import app.database.MessageDatabase;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class ChildClickListener implements View.OnClickListener {

    /**
     * Supplies, through its fragment field, the lists, database and API used on click; a null
     * fragment makes the click do nothing.
     */
    public final GroupExpandableAdapter adapter;
    public final int groupPosition;
    public final int childPosition;

    public ChildClickListener(GroupExpandableAdapter adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;


    }

    @Override
    public final void onClick(View view) {
        ArrayList tags = MyApplication.tags;
        GroupPickerFragment groupPickerFragment = this.adapter.fragment;
        if (groupPickerFragment != null) {
            boolean isEnabled = groupPickerFragment.searchActive;
            // While searchActive is set, taps are ignored; it is also set below after an insert
            // request, so a second tap cannot send another request.
            if (!isEnabled) {
                ArrayList<String> groupNames = groupPickerFragment.groupNames;
                int groupPosition = this.groupPosition;
                String departmentName = groupNames.get(groupPosition);
                LinkedHashMap<String, ArrayList<ChatTarget>> groupedMembers = groupPickerFragment.groupedMembers;
                ArrayList<ChatTarget> members = groupedMembers.get(departmentName);
                int childPosition = this.childPosition;
                ChatTarget chatTarget = members.get(childPosition);
                String sessionId = MyApplication.getSessionId(groupPickerFragment.appAccountId, groupPickerFragment.application);
                ArrayList newMemberList = new ArrayList();
                int userId = chatTarget.intranetUserId;

                // -------------------------------------------
                // step A: group existence check
                // -------------------------------------------
                MessageDatabase messageStore = groupPickerFragment.messageStore;
                // Loads the current user's groups of type 1, the candidates for an existing
                // conversation with the tapped member.
                ArrayList<MessageGroup> oneToOneGroups = messageStore.getMessageGroupsByType(groupPickerFragment.appUserInfoId, 1, 0, false);
                int existingGroupId = -1;
                boolean isNewGroup = true;

                for (MessageGroup item : oneToOneGroups) {
                    MessageDatabase messageStore2 = groupPickerFragment.messageStore;
                    int groupKey = item.id;
                    ArrayList<StudentItem> studentItems = messageStore2.getGroupMembers(groupKey, groupPickerFragment.appUserInfoId, true);
                    // Only groups with exactly one listed member can match; groups with zero or
                    // several members are skipped.
                    if (studentItems.size() != 1) {
                        continue;
                    }
                    StudentItem groupMemberItem = studentItems.get(0);
                    int totalId = groupMemberItem.total;
                    // The member's total field is used as a user id, and that user's
                    // intranetUserId is what gets compared with the tapped target's.
                    UserInfo userInfoByUserId = messageStore2.getUserInfoByUserId(totalId);
                    int userInfoByUserIdUserId = userInfoByUserId.intranetUserId;
                    if (userInfoByUserIdUserId == userId) {
                        // The groupId field is what is returned to the caller; the id field was
                        // used only for the member lookup.
                        existingGroupId = item.groupId;
                        isNewGroup = false;
                        break;
                    }
                }

                if (isNewGroup) {
                    newMemberList.add(Integer.valueOf(userId));

                    // Sends a request containing only the tapped user's id; this method neither
                    // waits for nor reads any result.
                    groupPickerFragment.docUploadApi.insertMembers(newMemberList, sessionId, groupPickerFragment.serverInfo, false, 1);
                    int newCreatedMemberId = userId;
                    // Records the requested user id on the fragment, then blocks further taps by
                    // setting searchActive and making the list unclickable.
                    groupPickerFragment.newCreatedMemberId = newCreatedMemberId;
                    groupPickerFragment.searchActive = true;
                    groupPickerFragment.listView.setClickable(false);
                    return;
                }

                // -------------------------------------------
                // step B: group exists, going to existing group
                // -------------------------------------------

                Intent result = new Intent();
                result.putExtra("NewCreatedMember", userId);
                result.putExtra("ExistingGroupID", existingGroupId);
                result.putExtra("ShouldNavigateToExistingGroup", true);

                Activity activity = groupPickerFragment.getActivity();
                if (activity != null) {
                    // -1 is the value of Activity.RESULT_OK, so the caller receives a successful
                    // result carrying the three extras.
                    int RESULT_OK = -1;
                    activity.setResult(RESULT_OK, result);
                    activity.finish();
                }
            }
        }
    }
}
