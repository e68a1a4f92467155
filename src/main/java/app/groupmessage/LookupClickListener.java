/*
 * Looks key up in host.stickerNames and opens ChatFragment.showStickerDialog with the key and its
 * value. Both mode values run the same lookup, and a missing or null entry makes the click do
 * nothing.
 */
package app.groupmessage;

import android.view.View;

public final class LookupClickListener implements View.OnClickListener {

    public final ChatFragment host;
    public final String key;
    public final int mode;

    public LookupClickListener(ChatFragment host, String str, int mode) {
        this.mode = mode;
        this.host = host;
        this.key = str;
    }

    @Override
    public void onClick(View view) {
        if(this.mode == 0){
            String value = (String) this.host.stickerNames.get(this.key);

            if (value != null) {
                ChatFragment.showStickerDialog(this.host, this.key, value);
            }
        }else{
            String value = (String) this.host.stickerNames.get(this.key);

            if (value != null) {
                ChatFragment.showStickerDialog(this.host, this.key, value);
            }
        }
    }
}
