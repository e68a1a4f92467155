/*
 * Each instance handles one row of the about-us page, chosen by row. A url row hands the
 * activity's firstUrl or secondUrl to whichever app takes ACTION_VIEW. Any other row opens the
 * terms page inside the app.
 */
package app.settings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralravik.eclassteacher.settings.AboutUsActivity;
import com.ralravik.eclassteacher.settings.TermsOfUseActivity;

/** The rows of the about-us page: 0 and 1 open the page's two links, 2 the terms of use. */
public final class AboutRowClickListener implements View.OnClickListener {
    public final AboutUsActivity activity;
    public final int row;

    public AboutRowClickListener(AboutUsActivity activity, int row) {
        this.activity = activity;
        this.row = row;
    }

    @Override
    public final void onClick(View view) {
        switch (row) {
            case 0:
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.firstUrl)));
                return;
            case 1:
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.secondUrl)));
                return;
            // Every row value other than 0 and 1 lands here, not just 2.
            default:
                activity.startActivity(new Intent(activity, TermsOfUseActivity.class));
        }
    }
}
