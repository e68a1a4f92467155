package app.chatbox;

/**
 * Callbacks from ChatBoxView; onSendMessage receives the raw input text, possibly empty.
 */
public interface ChatBoxListener {
    void onAttachClick();

    void onCameraClick();

    void onEmojiToggle();

    void onKeyboardClick();

    void onOptionClick();

    void onSendMessage(String str);
}
