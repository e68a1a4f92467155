package app.temperature;

import app.tasks.AppUtils;

import android.content.DialogInterface;

import com.ralravik.eclassteacher.R;

/**
 * Click listener for two different dialogs in {@link app.temperature.ApplyTemperatureFragment},
 * selected by the {@code mode} constructor argument.
 *
 * <ul>
 *   <li>{@code mode=0} – requests the CAMERA permission.</li>
 *   <li>other modes – test-result selection: updates the status label, its text
 *       colour and {@code recordStatus}.</li>
 * </ul>
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final app.temperature.ApplyTemperatureFragment fragment;

    public DialogClickListener(app.temperature.ApplyTemperatureFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    /**
     * Dispatches the click based on {@code mode}.
     *
     * <p>For the result selection, {@code which} 0, 1 and any other value map to
     * {@code recordStatus} 2, 1 and 3.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any mode other than 0 is treated as the result dialog.
        switch(this.mode) {
            case 0:
                String[] permissions = {"android.permission.CAMERA"};
                // Request code 4 identifies this request in the fragment's permission result
                // callback.
                this.fragment.requestPermissions(permissions, 4);
                return;
            default:
                // Reset text colour before applying the new result's colour
                this.fragment.ratStatusView.setTextColor(-16777216);
                if (which == 0) {
                    AppUtils.applyStatusText(this.fragment.app, R.string.temperature_status_negative, this.fragment.ratStatusView);
                    this.fragment.ratStatusView.setTextColor(this.fragment.getResources().getColor(R.color.status_approved));
                    this.fragment.recordStatus = 2;
                } else if (which == 1) {
                    AppUtils.applyStatusText(this.fragment.app, R.string.temperature_status_positive, this.fragment.ratStatusView);
                    this.fragment.ratStatusView.setTextColor(-65536); // red
                    this.fragment.recordStatus = 1;
                } else {
                    AppUtils.applyStatusText(this.fragment.app, R.string.temperature_status_unknown, this.fragment.ratStatusView);
                    this.fragment.ratStatusView.setTextColor(this.fragment.getResources().getColor(R.color.status_rejected));
                    this.fragment.recordStatus = 3;
                }

                // Only the result dialog is dismissed here; mode 0 returns before reaching this
                // line.
                dialog.dismiss();
        }

    }
}
