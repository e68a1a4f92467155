package app.webview3;

import android.view.View;

/**
 * Each instance keeps one fixed behaviour, chosen by the mode given at construction.
 */
public final class ConstantLongClickListener implements View.OnLongClickListener {
    public final int mode;

    public ConstantLongClickListener(int type) {
        this.mode = type;
    }

    // Mode 0 consumes long clicks; any other mode lets them through.
    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        switch (this.mode) {
            case 0:
                return true;
            default:
                return false;
        }
    }
}
