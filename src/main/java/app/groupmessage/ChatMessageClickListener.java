/*
 * Runs one action button from a chat message's option panel, chosen by actionId, against the
 * shared ChatFragment and the SchoolEvent it was built with. Action 0 opens a direct chat with the
 * message's sender through the GroupMessageFragment held by the fragment's callbackDispatcher, and
 * saves the reply details to the activity's preferences. Action 1 shows a delete confirmation
 * whose flags depend on the admin label, the sender and the message's age, and action 2 starts the
 * forward screen. Any other id fills the in-chat reply preview. Actions 1, 2 and the default first
 * restore the compose layout by hiding the option panels and showing chatBox.
 */
package app.groupmessage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.database.MessageDatabase;
import app.dispatch.CallbackDispatcher2;
import app.heartbeat.HeartBeatStore;
import app.model.ChatTarget;
import app.model.SchoolEvent;
import app.model.StudentItem;
import app.model.TargetUserItem;
import app.model.UserInfo;
import app.notice.ReloadTask;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.groupmessage.GroupMessageForwardActivity;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;
import java.util.Date;

public final class ChatMessageClickListener implements View.OnClickListener
{
    /**
     * Only 0, 1 and 2 have their own branch; every other value, negative ones included, shows the
     * reply preview.
     */
    public final int actionId;
    public final ChatFragment chatFragment;
    /**
     * Its fields serve as keys: startHour for getGroupMemberById, endHour for getMessageGroupById,
     * and eventId for the attachment path and the forward extra. location is compared against
     * record-type letters and title supplies the text.
     */
    public final SchoolEvent message;

    public ChatMessageClickListener(ChatFragment chatFragment, SchoolEvent message, int actionId)
    {
        this.actionId = actionId;
        this.chatFragment = chatFragment;
        this.message = message;
    }

    @Override
    public final void onClick(View view)
    {
        switch (this.actionId)
        {
            case 0:
            {
                // Open a chat with the sender and store the message as the reply source
                if (this.message.startHour > 0)
                {
                    // Reached only for a positive startHour, so zero or a negative value makes the
                    // click do nothing. A member lookup that returns null also returns before any
                    // chat is opened or preference written.
                    ChatFragment chatMessagingFragment = this.chatFragment;
                    SchoolEvent schoolEvent = this.message;

                    StudentItem member = chatMessagingFragment.messageDatabase.getGroupMemberById(schoolEvent.startHour);
                    if (member == null)
                    {
                        return;
                    }
                    UserInfo userInfo = chatMessagingFragment.messageDatabase.getUserInfoByUserId(member.total);

                    Handler handler = new Handler();
                    CallbackDispatcher2 dispatcher = chatMessagingFragment.callbackDispatcher;
                    int appUserInfoId = userInfo.intranetUserId;
                    int fallbackId = userInfo.intranetUserId;

                    // dispatcher.target must be a GroupMessageFragment, otherwise the cast throws
                    // ClassCastException before anything is opened.
                    GroupMessageFragment groupMessage = (GroupMessageFragment) dispatcher.target;
                    groupMessage.messageDb.getGroupMemberById( appUserInfoId);

                    MessageDatabase messageDatabase = groupMessage.messageDb;
                    // The database is opened with its stored key before the raw query, and the
                    // cursor is closed before releaseConnection, so the connection is not released
                    // while rows are still being read.
                    messageDatabase.openDatabase(messageDatabase.encryptionKey);

                    TargetUserItem targetUser = null;
                    // The sender's intranetUserId is matched against the AppUserInfoID column.
                    // LIMIT 1 yields at most one row, and the loop keeps the last row read,
                    // leaving targetUser null when nothing matches.
                    String sql = "SELECT * FROM group_target_user WHERE " + "AppUserInfoID" + " = " + appUserInfoId + " LIMIT 1";
                    Cursor cursor = messageDatabase.database.rawQuery(sql, null);
                    if (cursor.moveToFirst())
                    {
                        do
                        {
                            TargetUserItem item = new TargetUserItem(cursor.getInt(cursor.getColumnIndex("AppUserInfoID")), cursor.getInt(cursor.getColumnIndex("IntranetUserID")), cursor.getString(cursor.getColumnIndex("SchoolCode")), cursor.getString(cursor.getColumnIndex("UserNameEn")), cursor.getString(cursor.getColumnIndex("UserNameCh")), cursor.getString(cursor.getColumnIndex("ClassNameAndNumberEn")), cursor.getString(cursor.getColumnIndex("ClassNameAndNumberCh")), cursor.getString(cursor.getColumnIndex("RelationEn")), cursor
                                    .getString(cursor.getColumnIndex("RelationCh")), cursor
                                    .getInt(cursor.getColumnIndex("UserType")), cursor.getInt(cursor.getColumnIndex("TargetType")), cursor.getInt(cursor.getColumnIndex("OrderIndex")));
                            targetUser = item;
                        }
                        while (cursor.moveToNext());
                    }
                    cursor.close();
                    MessageDatabase.releaseConnection();
                    // With a match, the chat target is built from that row's names, school code
                    // and class, with an empty final argument, and opened under the row's
                    // appUserInfoId. Without one, openChatForGroup gets a null target and the
                    // sender's intranetUserId.
                    if (targetUser != null)
                    {
                        String schoolCode = targetUser.schoolCode;
                        String classNameAndNumberEn = targetUser.classNameAndNumberEn;
                        int targetAppUserInfoId = targetUser.appUserInfoId;
                        String userNameEn = targetUser.userNameEn;
                        String userNameCh = targetUser.userNameCh;
                        ChatTarget target = new ChatTarget(userNameEn, userNameCh, targetAppUserInfoId, schoolCode, classNameAndNumberEn, "");
                        GroupMessageFragment.openChatForGroup(groupMessage, target, targetAppUserInfoId);
                    }
                    else
                    {
                        GroupMessageFragment.openChatForGroup(groupMessage, null, fallbackId);
                    }

                    Activity activity = chatMessagingFragment.R();
                    // Reply details are written under fixed keys in the activity's private
                    // preferences; apply makes them visible in memory at once and writes them to
                    // disk in the background.
                    SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putString("reply_type", schoolEvent.location);
                    editor.putString("reply_content", schoolEvent.title);
                    editor.putString("reply_sender_eng", userInfo.englishName);
                    editor.putString("reply_sender_chin", userInfo.chineseName);
                    // The result of getMessageGroupById(endHour) is dereferenced directly, so a
                    // group must exist for endHour when this runs.
                    editor.putInt("reply_group_id", chatMessagingFragment.messageDatabase.getMessageGroupById(schoolEvent.endHour).groupId);
                    // eventType serves as the message id, the same value the reply preview stores
                    // in pendingGroupInfoUpdate.
                    editor.putInt("reply_message_id", schoolEvent.eventType);

                    // Only image records ("I") also store an attachment path, looked up by
                    // eventId. For other types, any earlier reply_message_attachment_path value in
                    // the preferences is left as it was.
                    if (schoolEvent.location.equals("I"))
                    {
                        String attachmentPath = chatMessagingFragment.messageDatabase.getAttachmentPath(schoolEvent.eventId);

                        editor.putString("reply_message_attachment_path", attachmentPath);
                    }

                    editor.apply();

                    // ReloadTask with code 19 and this listener is posted 500 ms later on the
                    // Handler created above, which belongs to the thread that handled the click;
                    // the preferences have already been applied by then.
                    handler.postDelayed(new ReloadTask(19, this), 500);
                }
                return;
            }
            case 1:
            {
                ChatFragment chatMessagingFragment = this.chatFragment;
                StudentItem member = chatMessagingFragment.messageDatabase.getGroupMemberById(message.startHour);
                // 86400000 ms is 24 hours, so the threshold is exactly one day before the click. A
                // message sent 25 hours ago has an eventDate before it and is marked undeletable
                // for its sender; one sent 23 hours ago is not.
                Date thresholdDate = new Date(System.currentTimeMillis() - 86400000L);
                chatMessagingFragment.quotePanel.setVisibility(View.GONE);
                chatMessagingFragment.attachmentPanel.setVisibility(View.GONE);
                chatMessagingFragment.replyPanel.setVisibility(View.INVISIBLE);
                chatMessagingFragment.optionsPanel.setVisibility(View.INVISIBLE);
                chatMessagingFragment.chatBox.setVisibility(View.VISIBLE);
                chatMessagingFragment.messageAdapter.notifyDataSetChanged();
                ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();
                Bundle bundle = new Bundle();
                // Admins may always delete; the sender only within one day
                if (chatMessagingFragment.currentMember.label.equals("A"))
                {
                    bundle.putBoolean("isCannotDelete", false);
                }
                else
                {
                    // A null member, or a message from another user, sets both isCannotDelete and
                    // isNotAdmin. A non-admin's own message never sets isNotAdmin.
                    if (member != null && member.total == chatMessagingFragment.currentUser.appUserInfoId)
                    {
                        if (message.eventDate.before(thresholdDate))
                        {
                            bundle.putBoolean("isCannotDelete", true);
                        }
                        else
                        {
                            bundle.putBoolean("isCannotDelete", false);
                        }
                    }
                    else
                    {
                        bundle.putBoolean("isCannotDelete", true);
                        bundle.putBoolean("isNotAdmin", true);
                    }
                }
                confirmDialog.I0(bundle);
                confirmDialog.L0(4, chatMessagingFragment.currentInstance);
                confirmDialog.S0(chatMessagingFragment.R().k(), null);
                return;
            }
            case 2:
            {
                ChatFragment chatMessagingFragment = this.chatFragment;
                chatMessagingFragment.replyPanel.setVisibility(View.INVISIBLE);
                chatMessagingFragment.quotePanel.setVisibility(View.GONE);
                chatMessagingFragment.attachmentPanel.setVisibility(View.GONE);
                chatMessagingFragment.optionsPanel.setVisibility(View.INVISIBLE);
                chatMessagingFragment.chatBox.setVisibility(View.VISIBLE);
                chatMessagingFragment.messageAdapter.notifyDataSetChanged();
                Activity activity = chatMessagingFragment.R();
                Intent intent = new Intent(activity, GroupMessageForwardActivity.class);
                Bundle bundle = new Bundle();
                // The extras identify the current user, the selected message by eventId and the
                // group by currentGroup.groupId, whereas the paging queries key messages by
                // currentGroup.id.
                bundle.putInt("appUserInfoID", chatMessagingFragment.currentUser.appUserInfoId);
                bundle.putInt("selectedAppGroupMessageID", message.eventId);
                bundle.putInt("groupMessageID", chatMessagingFragment.currentGroup.groupId);
                intent.putExtras(bundle);
                chatMessagingFragment.O0(intent,5,null);
                return;
            }
            default:
            {
                // Show the reply preview for the selected message
                ChatFragment chatMessagingFragment = this.chatFragment;
                chatMessagingFragment.replyPanel.setVisibility(View.INVISIBLE);
                chatMessagingFragment.quotePanel.setVisibility(View.GONE);
                chatMessagingFragment.attachmentPanel.setVisibility(View.GONE);
                chatMessagingFragment.optionsPanel.setVisibility(View.INVISIBLE);
                chatMessagingFragment.chatBox.setVisibility(View.VISIBLE);
                chatMessagingFragment.replyTargetPanel.setVisibility(View.VISIBLE);
                chatMessagingFragment.messageAdapter.notifyDataSetChanged();
                chatMessagingFragment.chatBox.d.requestFocus();
                // Stores eventType as the pending reply's message id; menu action 5 in
                // ChatMenuClickListener resets it to 0.
                chatMessagingFragment.pendingGroupInfoUpdate = message.eventType;
                String sessionToken = chatMessagingFragment.currentUser.schoolCode;
                // Starts from a placeholder UserInfo labelled as removed in both languages and
                // carrying the current user's school code. It is replaced only when
                // getGroupMemberById finds the sender, so a missing member is previewed under that
                // label.
                UserInfo userInfo = new UserInfo("(已刪除)", "(Removed)", 0, "TEMP", 0, sessionToken);

                StudentItem student = chatMessagingFragment.messageDatabase.getGroupMemberById(message.startHour);
                if (student != null)
                {
                    userInfo = chatMessagingFragment.messageDatabase.getUserInfoByUserId(student.total);
                }
                // Messages from the current user show the text_me string instead of a name. For
                // others, the English name is used only when the call below returns "en", and the
                // Chinese name for any other value.
                if (userInfo.appUserInfoId == chatMessagingFragment.currentUser.appUserInfoId)
                {
                    chatMessagingFragment.senderNameText.setText(chatMessagingFragment.application.getString(R.string.text_me));
                }
                else
                {
                    if (com.bumptech.glide.e_2.F().equals("en"))
                    {
                        chatMessagingFragment.senderNameText.setText(userInfo.englishName);
                    }
                    else
                    {
                        chatMessagingFragment.senderNameText.setText(userInfo.chineseName);
                    }
                }
                // All three preview images are hidden and cleared to transparent before the record
                // type is examined. This keeps an image or sticker from a previously previewed
                // message from remaining when the new one has none.
                chatMessagingFragment.replyImageLeft.setVisibility(View.GONE);
                chatMessagingFragment.replyStickerImage.setVisibility(View.GONE);
                chatMessagingFragment.replyIcon.setVisibility(View.GONE);
                chatMessagingFragment.replyImageLeft.setImageResource(android.R.color.transparent);
                chatMessagingFragment.replyIcon.setImageResource(android.R.color.transparent);
                chatMessagingFragment.replyStickerImage.setImageResource(android.R.color.transparent);
                // Record types: "A" shows the icon with the title, "S" a sticker, "I" a picture,
                // and any other value only the title text.
                if (message.location.equals("A"))
                {
                    chatMessagingFragment.replyIcon.setVisibility(View.VISIBLE);
                    chatMessagingFragment.replyIcon.setImageResource(R.drawable.icon_recordtype_s);
                    chatMessagingFragment.replyText.setText(message.title);
                }
                else if (message.location.equals("S"))
                {
                    chatMessagingFragment.replyIcon.setVisibility(View.VISIBLE);
                    chatMessagingFragment.replyStickerImage.setVisibility(View.VISIBLE);
                    chatMessagingFragment.replyImageLeft.setVisibility(View.GONE);
                    chatMessagingFragment.replyIcon.setImageResource(R.drawable.icon_recordtype_shape);
                    Resources r = chatMessagingFragment.T().getResources();
                    chatMessagingFragment.replyText.setText(r.getString(R.string.text_sticker));

                    // The sticker is fetched through Glide, with ImageLoadCallback(0), only when
                    // title passes isValidUrl. Otherwise the sticker view stays transparent while
                    // the icon and sticker label still show.
                    if (ChatFragment.isValidUrl(message.title))
                    {
                        ((com.bumptech.glide.l_2) ((com.bumptech.glide.l_2) ((com.bumptech.glide.l_2) ((com.bumptech.glide.l_2) com.bumptech.glide.b_2.c(chatMessagingFragment.application)
                                .m(message.title).i(android.R.color.transparent)).d(r3.k_2.b)).n()).e()).x(new ImageLoadCallback(0))
                                .w(chatMessagingFragment.replyStickerImage);
                    }
                }
                else if (message.location.equals("I"))
                {
                    chatMessagingFragment.replyImageLeft.setVisibility(View.VISIBLE);
                    chatMessagingFragment.replyIcon.setVisibility(View.VISIBLE);
                    chatMessagingFragment.replyIcon.setImageResource(R.drawable.icon_recordtype_picture);
                    // An image with an empty title falls back to the text_image string.
                    if (!message.title.isEmpty())
                    {
                        chatMessagingFragment.replyText.setText(message.title);
                    }
                    else
                    {
                        chatMessagingFragment.replyText.setText(chatMessagingFragment.application.getString(R.string.text_image));
                    }
                    String attachmentPath = chatMessagingFragment.messageDatabase.getAttachmentPath(message.eventId);
                    // Loading into replyImage starts only when a path is stored for eventId.
                    if (attachmentPath != null)
                    {
                        new HeartBeatStore(11).loadImage(attachmentPath, chatMessagingFragment.replyImage);
                    }

                }
                else
                {
                    chatMessagingFragment.replyText.setText(message.title);
                }
                return;
            }
        }
    }
}
