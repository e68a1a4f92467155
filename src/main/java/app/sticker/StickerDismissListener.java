package app.sticker;

import android.content.DialogInterface;

import app.groupmessage.ChatFragment;
import app.mediapicker.ObjectHolder;

/**
 * Forgets the closed add-sticker-pack dialog: kind 0 in its holder, kind 1 in the chat, so the
 * next tap on a pack can open a new one.
 */
public final class StickerDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public StickerDismissListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (kind == 0) {
            ((ObjectHolder) target).dialog = null;
        } else {
            ((ChatFragment) target).stickerDialog = null;
        }
    }
}
