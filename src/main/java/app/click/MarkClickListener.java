package app.click;

import app.context.AppContextInter;

/**
 * Handed to MultiDispatcher by MyApplication (kind 11): it carries the application, so that code
 * without a screen can reach the application context through MultiDispatcher.getAppContext.
 */
public final class MarkClickListener extends AppContextInter {
    public final int kind;

    public MarkClickListener(int kind, Object application) {
        this.kind = kind;
        this.application = application;
    }
}
