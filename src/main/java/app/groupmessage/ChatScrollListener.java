/*
 * Callback pair marking the start and end of a chat scroll.
 */
package app.groupmessage;

public interface ChatScrollListener
{
    void onScrollStart();
    void onScrollEnd();
}
