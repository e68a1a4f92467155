/*
 * One click listener class serves several ChatBoxView buttons, and the action code fixed at
 * construction picks the behaviour. Every branch works directly on the view's public fields. Most
 * branches pass the event on to the view's ChatBoxListener when one is set.
 */
package app.chatbox;

import android.view.View;

import com.ralravik.chatboxview.ChatBoxView;

public final class ChatBoxClickListener implements View.OnClickListener {
    public final int action;
    public final ChatBoxView chatBox;

    public ChatBoxClickListener(ChatBoxView view, int i) {
        this.action = i;
        this.chatBox = view;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 clicks the emoji button only while emojiShown is true, 1 sends the typed text,
        // and 2 toggles the emoji state. Any other code falls through to onAttachClick.
        switch (this.action) {
            case 0: {
                ChatBoxView view2 = this.chatBox;
                if (!view2.emojiShown) return;

                view2.emojiButton.performClick();
                return;
            }
            case 1: {
                ChatBoxView view3 = this.chatBox;
                ChatBoxListener chatBoxListener = view3.listener;
                if (chatBoxListener == null) return;

                chatBoxListener.onSendMessage(view3.messageInput.getText().toString());
                return;
            }
            case 2: {
                ChatBoxView view4 = this.chatBox;
                ChatBoxListener chatBoxListener2 = view4.listener;
                // Without a listener the toggle is skipped entirely, so emojiShown and the icon
                // stay as they were.
                if (chatBoxListener2 == null) return;

                // Example: emojiShown false becomes true, the button gets the first drawable and
                // onEmojiToggle runs; a second click reverses the flag and swaps the icon back.
                if (!view4.emojiShown) {
                    view4.emojiShown = true;
                    view4.emojiButton.setImageDrawable(view4.getResources().getDrawable(2131231214));
                    chatBoxListener2.onEmojiToggle();
                } else {
                    view4.emojiShown = false;
                    view4.emojiButton.setImageDrawable(view4.getResources().getDrawable(2131231242));
                    chatBoxListener2.onEmojiToggle();
                }
                return;
            }
        }
        ChatBoxListener chatBoxListener3 = this.chatBox.listener;
        if (chatBoxListener3 == null) return;

        chatBoxListener3.onAttachClick();
    }
}
