// Stand-in for androidx.appcompat.app.AlertDialog, on the framework's AlertDialog; the Builder's params hold what is set straight on them (AlertParams).
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListAdapter;

public class AlertDialog extends android.app.AlertDialog {
    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder extends android.app.AlertDialog.Builder {
        public final AlertParams params = new AlertParams();

        public Builder(Context context) {
            super(context);
            params.context = context;
        }

        /**
         * Returns a framework dialog, while AndroidX's Builder.create() returns an androidx
         * AlertDialog.
         */
        @Override
        public android.app.AlertDialog create() {
            if (params.title != null) setTitle(params.title);
            if (params.message != null) setMessage(params.message);
            if (params.negativeButtonText != null) setNegativeButton(params.negativeButtonText, params.negativeButtonListener);
            if (params.adapter != null) {
                DialogInterface.OnClickListener listener = params.itemClickListener != null ? params.itemClickListener : params.onItemClickListener;
                if (params.singleChoice || params.isSingleChoice) setSingleChoiceItems(params.adapter, params.checkedItem, listener);
                else setAdapter(params.adapter, listener);
            }
            return super.create();
        }
    }

    /** Stand-in for AlertController.AlertParams: what is set here is applied by create(); the code names some fields twice. */
    public static class AlertParams {
        public Context context;
        public CharSequence title;
        public CharSequence message;
        public CharSequence negativeButtonText;
        public DialogInterface.OnClickListener negativeButtonListener;
        public ListAdapter adapter;
        public DialogInterface.OnClickListener itemClickListener;
        public DialogInterface.OnClickListener onItemClickListener;
        public int checkedItem = -1;
        public boolean singleChoice;
        public boolean isSingleChoice;
    }
}
