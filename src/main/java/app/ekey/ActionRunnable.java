/*
 * Runs one of four actions on the EKeyListFragment held in the receiver's target, chosen by the
 * mode fixed at construction.
 */
package app.ekey;

import app.receivers.ActionReceiver;

/**
 * Runnable that performs a scan or key action on the eKey list fragment
 * held by an ActionReceiver.
 */
public final class ActionRunnable implements Runnable {
    public final int mode;
    public final ActionReceiver owner;

    public ActionRunnable(ActionReceiver receiver, int mode) {
        this.mode = mode;
        this.owner = receiver;
    }

    @Override
    public final void run() {
        // Modes 0 and 2 both start a scan, mode 1 unlocks the fragment's pendingKey, and any other
        // mode sends a key request for that key's serial, so that last branch needs pendingKey to
        // be set before run.
        switch (mode) {
            case 0 -> {
                ((EKeyListFragment) owner.target).startScan();
            }
            case 1 -> {
                EKeyListFragment fragment = (EKeyListFragment) owner.target;
                fragment.unlockKey(fragment.pendingKey);
            }
            case 2 -> {
                ((EKeyListFragment) owner.target).startScan();
            }
            default -> {
                EKeyListFragment fragment = (EKeyListFragment) owner.target;
                fragment.sendKeyRequest(fragment.pendingKey.devSn);
            }
        }
    }
}
