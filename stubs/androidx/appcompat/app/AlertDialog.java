// Stand-in for androidx.appcompat.app.AlertDialog, on the framework's AlertDialog; the Builder's params hold what is set straight on them.
package androidx.appcompat.app;

import android.content.Context;

public class AlertDialog extends android.app.AlertDialog {
    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder extends android.app.AlertDialog.Builder {
        public final AlertParams params = new AlertParams();

        public Builder(Context context) {
            super(context);
        }

        @Override
        public android.app.AlertDialog create() {
            if (params.message != null) setMessage(params.message);
            return super.create();
        }
    }

    /** Stand-in for AlertController.AlertParams: message is the dialog's message. */
    public static class AlertParams {
        public CharSequence message;
    }
}
