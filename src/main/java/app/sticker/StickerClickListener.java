package app.sticker;

import android.app.AlertDialog;
import android.view.View;

import app.mediapicker.ObjectHolder;

/**
 * The buttons of the chat's add-sticker-pack dialog (an ObjectHolder of kind 15): 0 adds the pack,
 * 1 cancels and 2 closes; each closes the dialog.
 */
public final class StickerClickListener implements View.OnClickListener {
    public final ObjectHolder holder;
    public final int button;

    public StickerClickListener(ObjectHolder holder, int button) {
        this.holder = holder;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        if (button == 0) {
            ((Runnable) holder.action).run();
        }
        ((AlertDialog) holder.dialog).dismiss();
    }
}
