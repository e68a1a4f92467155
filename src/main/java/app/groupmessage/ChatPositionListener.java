/*
 * Callbacks reporting that a chat position changed or was removed.
 */
package app.groupmessage;

public interface ChatPositionListener
{
    void onPositionChanged(int position);
    void onPositionRemoved(int position);
}
