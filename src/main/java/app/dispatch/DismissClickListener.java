/*
 * Closes the given dialog on click. The action value is kept, but every value, including any
 * outside 0 to 2, only calls dismiss.
 */
package app.dispatch;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final int switchingField;
    public final Dialog tmp;

    public DismissClickListener(Dialog tmp, int switchingField) {
        this.switchingField = switchingField;
        this.tmp = tmp;
    }

    @Override
    public final void onClick(View view) {
        switch (this.switchingField) {
            case 0:
                this.tmp.dismiss();
                break;
            case 1:
                this.tmp.dismiss();
                break;
            case 2:
                this.tmp.dismiss();
                break;
            default:
                this.tmp.dismiss();
        }
    }
}
