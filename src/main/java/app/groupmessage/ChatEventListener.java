/*
 * Callback pair signalling that a chat event has started and ended.
 */
package app.groupmessage;

public interface ChatEventListener
{
    void onEventStart();
    void onEventEnd();
}
