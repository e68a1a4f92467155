/*
 * Runs one of two deferred actions chosen by kind: kind 0 calls onBackPressed on whatever
 * fragment.R() returns, and every other value starts a new thread that runs a SwitchRunnable built
 * with 26 and this runnable, so that work leaves the calling thread.
 */
package app.dispatch;

import app.task.SwitchRunnable;

/**
 * Runs one of the picker's deferred tasks, selected by {@code kind}.
 */
public final class ActivityTaskRunnable implements Runnable {
    public final int kind;
    public final AlbumPickerFragment fragment;

    public ActivityTaskRunnable(AlbumPickerFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.fragment.R().onBackPressed();
                break;
            default:
                new Thread(new SwitchRunnable(26, this)).start();
                break;
        }
    }
}
