/*
 * Single callback reporting a new int position in the chat.
 */
package app.groupmessage;

public interface ChatIndexListener
{
    void onIndexChanged(int position);
}
