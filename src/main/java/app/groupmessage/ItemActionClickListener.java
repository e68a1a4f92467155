/*
 * Scrolls the chat to a message when an item action is tapped, by calling scrollToMessage with the
 * stored index on the ChatFragment held as the adapter's selectable. Every mode value makes the
 * same call.
 */
package app.groupmessage;

import android.view.View;

import app.dispatch.RecordListAdapter;

public final class ItemActionClickListener implements View.OnClickListener {

    public final int mode;
    public final RecordListAdapter holder;
    /**
     * Passed unchanged to scrollToMessage.
     */
    public final int index;

    public ItemActionClickListener(RecordListAdapter holder, int index, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ((ChatFragment)(holder.selectable)).scrollToMessage(index);
                return;
            case 1:
                ((ChatFragment)(holder.selectable)).scrollToMessage(index);
                return;
            case 2:
                ((ChatFragment)(holder.selectable)).scrollToMessage(index);
                return;
            default:
                ((ChatFragment)(holder.selectable)).scrollToMessage(index);
                return;
        }
    }
}
