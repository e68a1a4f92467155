/*
 * Callback pair bracketing the start and end of a chat load.
 */
package app.groupmessage;

public interface ChatStateListener
{
    void onLoadStart();
    void onLoadEnd();
}
