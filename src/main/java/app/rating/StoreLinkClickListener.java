/*
 * Handles a dialog button. Action 0 opens a store or download link and reports onRateNow; any
 * other action closes the dialog and reports onRateLater.
 */
package app.rating;

import android.content.DialogInterface;

public final class StoreLinkClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final StoreLinkInfo host;

    public StoreLinkClickListener(StoreLinkInfo info, int action) {
        this.action = action;
        this.host = info;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0: {
                StoreLinkInfo info = this.host;
                // A url containing ".dl." selects a fixed web download page; any other url opens
                // the market details page for packageId.
                String storeUrl = ((String) info.url).contains(".dl.")
                        ? "http://www.school-portal.example/apk/teacher_app_cn_apk.php"
                        : "market://details?id=" + (String) info.packageId;
                android.content.Intent intent = new android.content.Intent("android.intent.action.VIEW");
                intent.setData(android.net.Uri.parse(storeUrl));
                intent.setFlags(268435456);
                ((android.content.Context) info.context).startActivity(intent);
                dialog.dismiss();
                ((RatePromptCallback) info.callback).onRateNow();
                break;
            }
            default: {
                dialog.dismiss();
                ((RatePromptCallback) this.host.callback).onRateLater();
                break;
            }
        }
    }
}
