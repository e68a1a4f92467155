package app.chatbox;

/**
 * Callbacks from ChatBoxView; onSendMessage receives the raw input text, possibly empty.
 */
public interface ChatBoxListener {
    void onAttachClick();

    void onCameraClick();

    void onEmojiToggle();

    // The keyboard and option buttons mean nothing to a listener that does not override them.
    default void onKeyboardClick() {
    }

    default void onOptionClick() {
    }

    // The send button: the text goes on to onSendText, the name the chat screens implement.
    default void onSendMessage(String str) {
        onSendText(str);
    }

    default void onSendText(String str) {
    }
    // The typed text changed.
    default void onTextChanged(String str) {
    }
    // A recording was abandoned.
    default void onRecordCancel() {
    }

    // The held record button was let go: the recording ends and is sent.
    default void onPhotoRemovedAction() {
    }
}
