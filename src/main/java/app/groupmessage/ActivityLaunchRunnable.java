/*
 * Runnable that, when run, passes the fragment's receiveIntent, if there is one, to O0 with 6 and
 * null. The mode decides whether the fragment's openReceivedMessage flag is cleared afterwards.
 */
package app.groupmessage;

import android.content.Intent;

public final class ActivityLaunchRunnable implements Runnable {
    public final int mode;
    public final MessageLoadTask controller;

    public ActivityLaunchRunnable(MessageLoadTask controller, int mode) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                Intent intent = controller.fragment.receiveIntent;
                if (intent != null){
                    controller.fragment.O0(intent, 6, null);
                }
                break;
            }
            // Any mode other than 0 also sets openReceivedMessage to false. This happens only when
            // an intent was present; with no intent the flag keeps its value.
            default: {
                MessageLoadTask controller = this.controller;
                GroupMessageFragment fragment = controller.fragment;
                Intent intent = fragment.receiveIntent;
                if (intent != null) {
                    fragment.O0(intent, 6, null);
                    controller.fragment.openReceivedMessage = false;
                }
                break;
            }
        }
    }
}
