/*
 * Handles one entry of the chat's message option menu, chosen by the menuId fixed at construction.
 * Ids 0 to 5 each change panel visibility on the shared ChatFragment and then return at once. Ids
 * 0, 2 and 3 also copy selectedMessage.title to the clipboard, and id 5 cancels a pending reply.
 * Any other id falls through to reloading the message list from the database, queuing a
 * DeferredAction and hiding the loading view.
 */
package app.groupmessage;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

public final class ChatMenuClickListener implements View.OnClickListener
{
    /**
     * Values 0 to 5 select a case in onClick; any other value skips the switch and reloads the
     * message list.
     */
    public final int menuId;
    public final ChatFragment chatFragment;

    public ChatMenuClickListener(ChatFragment chatFragment, int menuId)
    {
        this.menuId = menuId;
        this.chatFragment = chatFragment;
    }

    @Override
    public final void onClick(View view)
    {
        ChatFragment chatMessagingFragment = chatFragment;
        switch (menuId)
        {
            // Restores the compose layout, then copies selectedMessage.title and shows the
            // notice_text_copy toast; selectedMessage must already be set when this entry is
            // clicked.
            case 0:
            {
                chatMessagingFragment.replyPanel.setVisibility(View.INVISIBLE);
                chatMessagingFragment.quotePanel.setVisibility(View.GONE);
                chatMessagingFragment.attachmentPanel.setVisibility(View.GONE);
                chatMessagingFragment.optionsPanel.setVisibility(View.INVISIBLE);
                chatMessagingFragment.chatBox.setVisibility(View.VISIBLE);
                chatMessagingFragment.messageAdapter.notifyDataSetChanged();
                ClipboardManager clipboard = (ClipboardManager) chatMessagingFragment
                    .T().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(chatMessagingFragment.selectedMessage.title);
                Context context = chatMessagingFragment.application;
                Toast toast = Toast.makeText(context, context.getText(R.string.notice_text_copy), Toast.LENGTH_SHORT);
                toast.show();
                return;
            }
            // Cases 1 and 4 run identical steps: every option panel, the preview included, is
            // hidden and only chatBox is shown, with nothing copied.
            case 1:
            {
                chatMessagingFragment.quotePanel.setVisibility(View.GONE);
                chatMessagingFragment.attachmentPanel.setVisibility(View.GONE);
                chatMessagingFragment.replyPanel.setVisibility(View.INVISIBLE);
                chatMessagingFragment.previewPanel.setVisibility(View.INVISIBLE);
                chatMessagingFragment.optionsPanel.setVisibility(View.INVISIBLE);
                chatMessagingFragment.chatBox.setVisibility(View.VISIBLE);
                chatMessagingFragment.messageAdapter.notifyDataSetChanged();
                return;
            }
            // Cases 2 and 3 run identical steps: only the preview and options panels are hidden,
            // the reply, quote and attachment panels keep their visibility, and the copy shows no
            // toast.
            case 2:
            {
                chatMessagingFragment.previewPanel.setVisibility(View.INVISIBLE);
                chatMessagingFragment.optionsPanel.setVisibility(View.INVISIBLE);
                chatMessagingFragment.chatBox.setVisibility(View.VISIBLE);
                chatMessagingFragment.messageAdapter.notifyDataSetChanged();
                ClipboardManager clipboard = (ClipboardManager) chatMessagingFragment
                    .T().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(chatMessagingFragment.selectedMessage.title);
                return;
            }
            case 3:
            {
                chatMessagingFragment.previewPanel.setVisibility(View.INVISIBLE);
                chatMessagingFragment.optionsPanel.setVisibility(View.INVISIBLE);
                chatMessagingFragment.chatBox.setVisibility(View.VISIBLE);
                chatMessagingFragment.messageAdapter.notifyDataSetChanged();
                ClipboardManager clipboard = (ClipboardManager) chatMessagingFragment
                    .T().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(chatMessagingFragment.selectedMessage.title);
                return;
            }
            case 4:
            {
                chatMessagingFragment.quotePanel.setVisibility(View.GONE);
                chatMessagingFragment.attachmentPanel.setVisibility(View.GONE);
                chatMessagingFragment.replyPanel.setVisibility(View.INVISIBLE);
                chatMessagingFragment.previewPanel.setVisibility(View.INVISIBLE);
                chatMessagingFragment.optionsPanel.setVisibility(View.INVISIBLE);
                chatMessagingFragment.chatBox.setVisibility(View.VISIBLE);
                chatMessagingFragment.messageAdapter.notifyDataSetChanged();
                return;
            }
            // Cancels a pending reply: hides the reply target panel, resets pendingGroupInfoUpdate
            // to 0, and calls clearReplyState only when replyTargetPosition is not -1.
            case 5:
                chatMessagingFragment.replyTargetPanel.setVisibility(View.GONE);
                chatMessagingFragment.pendingGroupInfoUpdate = 0;
                if (chatMessagingFragment.replyTargetPosition != -1)
                {
                    chatMessagingFragment.clearReplyState();
                }
                return;
        }
        // Reload the latest messages and hide the loading view
        if (!chatMessagingFragment.newerExhausted)
        {
            // Runs only while newerExhausted is false. The list is cleared only when the query
            // returns rows, so an empty result keeps the current items on screen.
            ArrayList messages = chatMessagingFragment.messageDatabase.getGroupMessagesBefore(chatMessagingFragment.currentGroup.id, 0);
            if (messages.size() > 0)
            {
                chatMessagingFragment.messageItems.clear();
                chatMessagingFragment.addMessages(messages);
                chatMessagingFragment.updateReplyAttachments(messages);
            }
        }
        // The Handler belongs to the thread running onClick. Even with a 0 delay, DeferredAction
        // runs on a later turn of that looper, after onClick has returned and the loading view is
        // already hidden.
        Handler handler = new Handler();
        handler.postDelayed(new DeferredAction(chatMessagingFragment, 0), 0);
        chatMessagingFragment.loadingView.setVisibility(View.GONE);
    }
}
