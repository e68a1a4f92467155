/*
 * Pages the group chat's message list from the local database as the RecyclerView scrolls, but
 * only while the fragment's pagingEnabled is true. Reaching the first row calls
 * getGroupMessagesBefore with the first item's eventType as anchor. Reaching the last row queries
 * group_message directly for up to 20 messages after the last item's eventType. Each direction
 * stops querying once a load returns nothing, through olderExhausted and newerExhausted on the
 * fragment, and lastVisibleRow lets the loading view be hidden once the newer side is exhausted.
 */
package app.groupmessage;

import android.database.Cursor;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.MessageDatabase;
import app.model.SchoolEvent;


import java.util.ArrayList;
import java.util.Collections;

public final class ChatPagingScrollListener extends RecyclerView.OnScrollListener
{
    public final ChatFragment chatFragment;
    /**
     * Last visible position seen on the previous pass that reached the bottom; it starts at 0 and
     * changes only in the bottom branch.
     */
    public int lastVisibleRow;

    public ChatPagingScrollListener(ChatFragment chatFragment)
    {
        this.chatFragment = chatFragment;
        lastVisibleRow = 0;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.getChildCount();
        int itemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        // LinearLayoutManager returns -1 for both positions when no row is laid out. With
        // itemCount 0 the bottom test then compares -1 with -1 and still runs the newer-message
        // query, while the top test needs position 0 and is skipped.
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        ChatFragment chatMessagingFragment = this.chatFragment;
        if (chatMessagingFragment.pagingEnabled)
        {
            // Load older messages when the top is reached
            if (firstVisibleItem == 0 && !chatMessagingFragment.olderExhausted && !chatMessagingFragment.loadingOlder)
            {
                int MessageGroupId = chatMessagingFragment.currentGroup.id;
                int EventID = 0;
                // An empty messageItems leaves the anchor at 0.
                if (chatMessagingFragment.messageItems.size() > 0)
                {
                    // Every entry in messageItems must be a MessageTarget, or this cast throws
                    // ClassCastException.
                    MessageTarget session = (MessageTarget) chatMessagingFragment.messageItems.get(0);
                    EventID = session.session.eventType;
                }
                ArrayList messages = chatMessagingFragment.messageDatabase.getGroupMessagesBefore(MessageGroupId, EventID);
                if (messages.size() > 0)
                {
                    chatMessagingFragment.addMessages(messages);
                    chatMessagingFragment.updateReplyAttachments(messages);
                }
                else
                {
                    // An empty page sets olderExhausted, so later scrolls to the top run no
                    // further query.
                    chatMessagingFragment.olderExhausted = true;
                }
            }
            // Load newer messages when the bottom is reached
            if (lastVisibleItem == itemCount - 1)
            {
                if (!chatMessagingFragment.newerExhausted)
                {
                    int MessageGroupId = chatMessagingFragment.currentGroup.id;
                    int EventID = 0;
                    if (chatMessagingFragment.messageItems.size() > 0)
                    {
                        // The anchor is the eventType of the last entry in messageItems.
                        MessageTarget session = (MessageTarget) chatMessagingFragment.messageItems.get(chatMessagingFragment.messageItems.size() - 1);
                        EventID = session.session.eventType;
                    }
                    MessageDatabase messageDatabase = chatMessagingFragment.messageDatabase;
                    messageDatabase.openDatabase(messageDatabase.encryptionKey);

                    ArrayList messages = new ArrayList();
                    // Selects rows of this group whose MessageID exceeds the anchor, in ascending
                    // MessageID order, at most 20. With anchor 100 and rows 101 to 130 stored,
                    // rows 101 to 120 come back.
                    String sql = "SELECT * FROM group_message WHERE " + "AppMessageGroupID" + " = '" + MessageGroupId + "' AND " + "MessageID" + " > '" + EventID + "' ORDER BY " + "MessageID" + " limit " + 20;

                    Cursor cursor = messageDatabase.database.rawQuery(sql, null);
                    if (cursor.moveToFirst())
                    {
                        do
                        {
                            SchoolEvent schoolEvent = new SchoolEvent(cursor.getInt(cursor.getColumnIndex("AppGroupMessageID")), cursor.getInt(cursor.getColumnIndex("MessageID")), cursor.getString(cursor.getColumnIndex("MessageContent")), cursor.getInt(cursor.getColumnIndex("ReadStatus")), cursor.getString(cursor.getColumnIndex("RecordType")), MessageDatabase.parseDate(cursor.getString(cursor.getColumnIndex("dateInput"))), cursor.getInt(cursor.getColumnIndex("SenderAppMemberID")), MessageGroupId, cursor.getInt(cursor.getColumnIndex("DeleteStatus")), cursor.getInt(cursor.getColumnIndex("ForwardStatus")), cursor.getInt(cursor.getColumnIndex("ReplyMessageID")));
                            // Inserting each row at index 0 builds the list in descending order,
                            // and the reverse below restores ascending order: rows 101, 102, 103
                            // become [103, 102, 101] and then [101, 102, 103].
                            messages.add(0, schoolEvent);
                        }
                        while (cursor.moveToNext());
                    }
                    cursor.close();
                    // The cursor is closed before the shared connection is released.
                    MessageDatabase.releaseConnection();
                    if (messages.size() > 0)
                    {
                        Collections.reverse(messages);
                        chatMessagingFragment.addNewMessages(messages, Boolean.FALSE);
                        chatMessagingFragment.updateReplyAttachments(messages);
                    }
                    else
                    {
                        // Once set, this listener skips the bottom query on every later pass;
                        // nothing here sets it back to false.
                        chatMessagingFragment.newerExhausted = true;
                    }
                }
                // The loading view is hidden only on a bottom pass whose last visible position
                // differs from the previous one, and only if hideLoadingPending and newerExhausted
                // both hold. Clearing hideLoadingPending makes this happen once.
                if (lastVisibleRow != lastVisibleItem)
                {
                    if (chatMessagingFragment.hideLoadingPending && chatMessagingFragment.newerExhausted)
                    {
                        chatMessagingFragment.loadingView.setVisibility(View.GONE);
                        chatMessagingFragment.hideLoadingPending = false;
                    }
                    lastVisibleRow = lastVisibleItem;
                }
            }
        }
    }

    /**
     * Scroll state changes are ignored; all paging work happens in onScrolled.
     */
    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState)
    {
    }
}
