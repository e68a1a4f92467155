/*
 * Applies a server JSON response to the local message database on a background thread, in one of
 * three modes chosen by kind. Kind 0 stores new messages for one group. Kind 1 updates the delete
 * status of one message and removes its attachment file. Any other kind runs a full sync of users,
 * groups, members, new messages and deletion statuses. Each mode opens the owner's database with
 * its encryption key, works inside a transaction and releases the connection before returning.
 * onPostExecute then reports the Boolean result to the owner's component for that mode.
 */
package app.groupmessage;

import android.os.AsyncTask;
import android.util.Base64;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.io.File;
import java.util.ArrayList;

import app.database.MessageDatabase;
import app.model.MessageGroup;
import app.model.SchoolEvent;
import app.model.StudentItem;
import app.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SyncTask extends AsyncTask<Void, Void, Boolean>
{
    /**
     * Selects the mode for both doInBackground and onPostExecute: 0 and 1 pick the single-group
     * and single-message modes, and every other value picks the full sync.
     */
    public final int kind;

    /**
     * Supplies the database, the signed-in user whose appUserInfoId and schoolCode scope every
     * lookup, and the three callback targets used in onPostExecute.
     */
    public final GroupMessageApi owner;

    /**
     * Parsed server reply; every mode reads its data from the MethodResult object inside it.
     */
    public final JSONObject response;

    public SyncTask(GroupMessageApi groupMessageApi, JSONObject response, int i)
    {
        this.kind = i;
        this.owner = groupMessageApi;
        this.response = response;
    }

    /**
     * Runs off the main thread and returns true only when the chosen mode completed; each path
     * that returns has already ended the transaction and released the connection.
     */
    @Override
    public final Boolean doInBackground(Void... voids) {
        GroupMessageApi owner = this.owner;
        JSONObject response = this.response;

        switch (kind)
        {
            // Reached for every kind except 0 and 1.
            default : {
                // Full sync: users, then groups with their members, new and deleted messages
                try
                {
                    MessageDatabase dbase = owner.database;
                    // The database is opened before beginTransaction, and each mode repeats the
                    // same open-then-begin order.
                    dbase.openDatabase(dbase.encryptionKey);
                    dbase.beginTransaction();
                    response.toString();
                    ArrayList tagList = MyApplication.tags;
                    JSONObject methodResult = response.getJSONObject("MethodResult");
                    JSONArray userAry = methodResult.getJSONArray("userAry");
                    userAry.length();
                    UserInfo userInfo = owner.currentUser;
                    // Users are stored before any group so that the member loop below can resolve
                    // each member's IntranetUserID with getUserInfoByIntranetId.
                    int userIndex = 0;
                    while ( userIndex < userAry.length() )
                    {
                        JSONObject userObject = (JSONObject)userAry.get(userIndex);
                        int intranetUserId = userObject.getInt("IntranetUserID");
                        String nameEn = userObject.getString("NameEn");
                        String nameCh = userObject.getString("NameCh");
                        if (userObject.has("TitleChinese"))
                        {
                            userObject.getString("TitleChinese");
                        }
                        if (userObject.has("TitleEnglish"))
                        {
                            userObject.getString("TitleEnglish");
                        }
                        String recordType = userObject.getString("RecordType");
                        tagList = MyApplication.tags;
                        // The lookup passes the IntranetUserID together with the current user's
                        // schoolCode, so the school code is part of the match.
                        UserInfo userInfoAux = dbase.getUserInfoByIntranetId(intranetUserId, userInfo.schoolCode);
                        if (userInfoAux == null)
                        {
                            // A user not yet stored is inserted with the current school code and 0
                            // as the fifth constructor argument.
                            dbase.insertMessageUserInfo(new UserInfo(nameCh, nameEn, intranetUserId, recordType, 0, userInfo.schoolCode));
                        }
                        else if (!userInfoAux.chineseName.equals(nameCh) || !userInfoAux.englishName.equals(nameEn) || userInfoAux.intranetUserId != intranetUserId || !userInfoAux.recordType.equals(recordType) || !userInfoAux.schoolCode.equals(userInfo.schoolCode) || !userInfoAux.recordType.equals(recordType))
                        {
                            // An existing row is rewritten only when one of its stored fields
                            // differs from the response, so unchanged users cause no write.
                            userInfoAux.chineseName = nameCh;
                            userInfoAux.englishName = nameEn;
                            userInfoAux.intranetUserId = intranetUserId;
                            userInfoAux.recordType = recordType;
                            userInfoAux.schoolCode = userInfo.schoolCode;
                            dbase.saveGroupUserInfo(userInfoAux);
                        }
                        userIndex++;
                    }

                    JSONArray groupAry = methodResult.getJSONArray("groupAry");
                    groupAry.length();
                    tagList = MyApplication.tags;
                    ArrayList<Integer> groupIds = new ArrayList<Integer>();
                    int groupIndex = 0;
                    // Each group carries its members, new messages and deleted-message statuses,
                    // and all three are applied before the next group is read.
                    while ( groupIndex < groupAry.length() )
                    {
                        JSONObject groupObject = (JSONObject)groupAry.get(groupIndex);
                        int groupId = groupObject.getInt("GroupID");
                        String groupNameEn = groupObject.getString("NameEn");
                        String groupNameCh = groupObject.getString("NameCh");
                        // NameEn and NameCh arrive Base64-encoded; flag 0 is Base64.DEFAULT, and
                        // new String decodes the bytes with the platform default charset, so for
                        // example "QQ==" becomes "A".
                        byte abyte0[] = Base64.decode(groupNameEn, 0);
                        groupNameEn = new String(abyte0);
                        byte abyte1[] = Base64.decode(groupNameCh, 0);
                        groupNameCh = new String(abyte1);
                        JSONArray memberInfoAry = groupObject.getJSONArray("MemberInfoAry");
                        JSONArray newMessageAry = groupObject.getJSONArray("NewMessageAry");
                        JSONArray deletedMessageAry = groupObject.getJSONArray("DeletedMessageAry");
                        // Optional fields fall back to defaults when absent: CommunicationMode 0,
                        // GroupType 0, GroupApiVersion 1, CanReply 1, IsArchive 0, and ReplyLimit
                        // 0 through optInt.
                        int communicationMode = 0;
                        if (groupObject.has("CommunicationMode"))
                        {
                            communicationMode = groupObject.getInt("CommunicationMode");
                        }
                        int groupType = 0;
                        if (groupObject.has("GroupType"))
                        {
                            groupType = groupObject.getInt("GroupType");
                        }
                        int groupApiVersion = 1;
                        if (groupObject.has("GroupApiVersion"))
                        {
                            groupApiVersion = groupObject.getInt("GroupApiVersion");
                        }
                        // OneToOneUserType maps "T" to 1 and "P" to 2, and any other string gives
                        // 3. A missing key leaves 0, so a group without the key and a group with
                        // "X" store different values.
                        int oneToOneType = 0;
                        if (groupObject.has("OneToOneUserType"))
                        {
                            String oneToOneUserType = groupObject.getString("OneToOneUserType");
                            if (oneToOneUserType.equals("T"))
                            {
                                oneToOneType = 1;
                            }
                            else if (oneToOneUserType.equals("P"))
                            {
                                oneToOneType = 2;
                            }
                            else
                            {
                                oneToOneType = 3;
                            }
                        }
                        int canReply = 1;
                        if (groupObject.has("CanReply"))
                        {
                            canReply = groupObject.getInt("CanReply");
                        }
                        int isArchive = 0;
                        if (groupObject.has("IsArchive"))
                        {
                            isArchive = groupObject.getInt("IsArchive");
                        }
                        int replyLimit = groupObject.optInt("ReplyLimit", 0);

                        // The lookup key combines the server GroupID with the current user's
                        // appUserInfoId and schoolCode.
                        MessageGroup messageGroup = dbase.getMessageGroupByGroupUser(groupId, userInfo.appUserInfoId, userInfo.schoolCode);
                        if (messageGroup == null)
                        {
                            tagList = MyApplication.tags;
                            messageGroup = new MessageGroup(groupNameCh, groupNameEn, groupId, userInfo.appUserInfoId, userInfo.schoolCode, communicationMode, groupType, groupApiVersion, oneToOneType, canReply, isArchive, replyLimit);
                            // The id returned by the insert is kept on the object because the
                            // members, messages and groupIds below all use this local id, not the
                            // server GroupID.
                            messageGroup.id = dbase.insertMessageGroup(messageGroup);
                        }
                        else
                        {
                            tagList = MyApplication.tags;
                            // All nine stored fields are compared, and one update writes them all
                            // when any one of them differs.
                            if (!messageGroup.chineseName.equals(groupNameCh) || !messageGroup.englishName.equals(groupNameEn) || messageGroup.communicationMode != communicationMode || messageGroup.groupType != groupType || messageGroup.groupApiVersion != groupApiVersion || messageGroup.groupUserType != oneToOneType || messageGroup.isAllowMemberReply != canReply || messageGroup.isArchive != isArchive || messageGroup.allowReplyTime != replyLimit)
                            {
                                messageGroup.chineseName = groupNameCh;
                                messageGroup.englishName = groupNameEn;
                                messageGroup.communicationMode = communicationMode;
                                messageGroup.groupType = groupType;
                                messageGroup.groupApiVersion = groupApiVersion;
                                messageGroup.groupUserType = oneToOneType;
                                messageGroup.isAllowMemberReply = canReply;
                                messageGroup.isArchive = isArchive;
                                messageGroup.allowReplyTime = replyLimit;
                                dbase.updateMessageGroup(messageGroup);
                            }
                        }
                        // groupIds collects the local row id of every group in this response, for
                        // deleteMessageGroupsExcept after the loop.
                        groupIds.add(Integer.valueOf(messageGroup.id));
                        ArrayList<Integer> itemIds = new ArrayList<Integer>();
                        int memberIndex = 0;
                        while ( memberIndex < memberInfoAry.length() )
                        {
                            JSONObject memberObject = memberInfoAry.getJSONObject(memberIndex);
                            int memberIntranetId = memberObject.getInt("IntranetUserID");
                            String memberType = memberObject.getString("MemberType");
                            UserInfo userInfoAux = dbase.getUserInfoByIntranetId(memberIntranetId, userInfo.schoolCode);
                            // Member rows are keyed by the local group id and the user's
                            // appUserInfoId, so the member's user row must already exist from the
                            // user loop above.
                            StudentItem studentItem = dbase.getGroupMemberByUser(messageGroup.id, userInfoAux.appUserInfoId);
                            if (studentItem == null)
                            {
                                // A new member is inserted and the value returned is stored in
                                // index; an existing member is rewritten only when its MemberType
                                // label changed.
                                studentItem = new StudentItem(memberType, userInfoAux.appUserInfoId, messageGroup.id);
                                studentItem.index = dbase.insertGroupMember(studentItem);
                                tagList = MyApplication.tags;
                            }
                            else
                            {
                                if (!studentItem.label.equals(memberType))
                                {
                                    studentItem.label = memberType;
                                    dbase.updateGroupMember(studentItem);
                                }
                                tagList = MyApplication.tags;
                            }
                            // The total value of each member present in the response is gathered
                            // for deleteMembersExcept.
                            itemIds.add(Integer.valueOf(studentItem.total));
                            memberIndex++;
                        }
                        itemIds.toString();
                        tagList = MyApplication.tags;
                        // Called after the member loop so the list holds every member of this
                        // group's MemberInfoAry; an empty array passes an empty list.
                        dbase.deleteMembersExcept(itemIds, messageGroup.id);
                        // New messages are stored after the member rows are in place, inside the
                        // same transaction.
                        GroupMessageApi.saveMessages(owner, newMessageAry, messageGroup);
                        int deletedIndex = 0;
                        while ( deletedIndex < deletedMessageAry.length() )
                        {
                            // Each entry sets the present field of the stored message with that
                            // MessageID in this group. For example,
                            // {"MessageID":42,"DeleteStatus":1} sets present to 1, and ids not
                            // stored locally are skipped.
                            JSONObject deletedObject = deletedMessageAry.getJSONObject(deletedIndex);
                            int messageId = deletedObject.getInt("MessageID");
                            int deleteStatus = deletedObject.getInt("DeleteStatus");
                            SchoolEvent schoolEvent = dbase.getGroupMessageByUser(messageGroup.id, messageId);
                            if (schoolEvent != null)
                            {
                                schoolEvent.present = deleteStatus;
                                dbase.updateGroupMessage(schoolEvent);
                            }
                            deletedIndex++;
                        }
                        groupIndex++;
                    }
                    // Runs once after every group is processed, so groupIds holds the full set of
                    // local ids from this response.
                    dbase.deleteMessageGroupsExcept(groupIds);
                    // Reached only after every user, group, member and message step finished
                    // without a JSONException.
                    dbase.setTransactionSuccessful();
                    dbase.endTransaction();
                    MessageDatabase.releaseConnection();
                    return Boolean.valueOf(true);
                }
                catch (JSONException e)
                {
                    // A malformed value or missing key ends the transaction without
                    // setTransactionSuccessful and reports false.
                    e.printStackTrace();
                    owner.database.endTransaction();
                    MessageDatabase.releaseConnection();
                    return Boolean.valueOf(false);
                }
            }


            // Applies a deleteStatus to one stored message and removes its attachment file from
            // disk.
            case 1 : {
                Boolean result;
                try
                {
                    MessageDatabase dbase = owner.database;
                    dbase.openDatabase(dbase.encryptionKey);
                    dbase.beginTransaction();
                    response.toString();
                    JSONObject methodResult = response.getJSONObject("MethodResult");
                    int groupId = methodResult.getInt("MessageGroupId");
                    int messageId = methodResult.getInt("messageId");
                    int deleteStatus = methodResult.getInt("deleteStatus");

                    UserInfo userInfo = owner.currentUser;
                    MessageGroup messageGroup2 = dbase.getMessageGroupByGroupUser(groupId, userInfo.appUserInfoId, userInfo.schoolCode);
                    // The message lookup is skipped when the group is not stored, so a missing
                    // group and a missing message both take the false branch below.
                    SchoolEvent groupMessage = messageGroup2 == null ? null : dbase.getGroupMessageByUser(messageGroup2.id, messageId);
                    if (groupMessage == null)
                    {
                        // Ends the transaction without marking it successful, since nothing was
                        // written.
                        dbase.endTransaction();
                        MessageDatabase.releaseConnection();
                        return Boolean.valueOf(false);
                    }
                    groupMessage.present = deleteStatus;
                    dbase.updateGroupMessage(groupMessage);

                    // The attachment path is looked up by the message's eventId; a null path or a
                    // file that no longer exists leaves nothing to delete.
                    String attachmentPath = dbase.getAttachmentPath(groupMessage.eventId);
                    if (attachmentPath != null)
                        {
                            File savedFile = new File(attachmentPath);
                            if (savedFile.exists())
                            {
                                savedFile.delete();
                            }
                        }
                    result = Boolean.valueOf(true);
                    dbase.setTransactionSuccessful();
                    dbase.endTransaction();
                    MessageDatabase.releaseConnection();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    owner.database.endTransaction();
                    MessageDatabase.releaseConnection();
                    result = Boolean.valueOf(false);
                }
                return result;
            }

            // Stores the newMessageAry of one group, read with a lowercase n, unlike the full
            // sync's NewMessageAry.
            case 0 : {
                Boolean result2 = Boolean.valueOf(false);
                try
                {
                    MessageDatabase dbase = owner.database;
                    dbase.openDatabase(dbase.encryptionKey);
                    dbase.beginTransaction();
                    response.toString();
                    JSONObject methodResult = response.getJSONObject("MethodResult");

                    int groupId = methodResult.getInt("MessageGroupId");
                    JSONArray newMessageAry = methodResult.getJSONArray("newMessageAry");
                    UserInfo userInfo = owner.currentUser;
                    MessageGroup messageGroup = dbase.getMessageGroupByGroupUser(groupId, userInfo.appUserInfoId, userInfo.schoolCode);
                    // An unknown group is not treated as an error: the transaction still
                    // completes, but the result stays false.
                    if (messageGroup != null)
                    {
                        GroupMessageApi.saveMessages(owner, newMessageAry, messageGroup);
                        result2 = Boolean.valueOf(true);

                    }
                    dbase.setTransactionSuccessful();
                    dbase.endTransaction();
                    MessageDatabase.releaseConnection();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    owner.database.endTransaction();
                    MessageDatabase.releaseConnection();
                    result2 = Boolean.valueOf(false);
                }
                return result2;
            }
        }
    }

    /**
     * Runs after doInBackground on the main thread and routes the result by the same kind: 0 goes
     * to requestCache, 1 to retryHelper, and any other value to sessionStore.
     */
    @Override
    public final void onPostExecute(Boolean obj) {
        switch (kind)
        {
            case 0 : {
                if (obj.booleanValue())
                {
                    owner.requestCache.onNewMessagesSaved();
                } else {
                    owner.requestCache.onNewMessagesFailed();
                }
                return;
            }
            case 1 : {
                if (obj.booleanValue())
                {
                    owner.retryHelper.onMessageDeleted();
                } else {
                    owner.retryHelper.onMessageDeleteFailed();
                }
                return;
            }
            default: {
                if (obj.booleanValue())
                {
                    owner.sessionStore.onGroupsSynced();
                } else {
                    owner.sessionStore.onGroupsSyncFailed();
                }
                return;
            }
        }
    }
}
