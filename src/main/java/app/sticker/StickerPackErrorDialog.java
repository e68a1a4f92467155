package app.sticker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.ralravik.eclassteacher.R;

/** Tells the user that WhatsApp did not add the app's sticker pack. */
public final class StickerPackErrorDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(R())
                .setMessage(R.string.sticker_pack_not_added)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
