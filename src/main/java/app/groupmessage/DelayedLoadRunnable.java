/*
 * Runnable that defers opening a MessageGroup: run passes the stored group to the fragment's
 * showMessagingFragment with 0 as the second argument.
 */
package app.groupmessage;

import app.model.MessageGroup;

public final class DelayedLoadRunnable implements Runnable {
    public final int mode;
    public final GroupMessageFragment fragment;
    public final MessageGroup message;

    public DelayedLoadRunnable(GroupMessageFragment fragment, MessageGroup item, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.message = item;
    }

    @Override
    public final void run() {
        Object fragment = this.fragment;
        ((GroupMessageFragment) fragment).showMessagingFragment((MessageGroup) this.message, 0);
    }
}
