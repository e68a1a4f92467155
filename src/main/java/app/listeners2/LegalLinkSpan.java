/*
 * A clickable text span on the login screen. Index 0 opens the terms of use page, and any other
 * index opens the privacy policy page. Each tap builds an explicit Intent with the activity's app
 * as the context and starts it from the LoginActivity.
 */
package app.listeners2;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.login.LoginActivity;
import com.ralravik.eclassteacher.settings.PrivacyPolicyActivity;
import com.ralravik.eclassteacher.settings.TermsOfUseActivity;

public final class LegalLinkSpan extends ClickableSpan {
    public final int linkIndex;
    public final LoginActivity loginActivity;

    public LegalLinkSpan(LoginActivity activity, int index) {
        super();
        this.linkIndex = index;
        this.loginActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity activity = this.loginActivity;
        // Only 0 is tested, so indexes 1, 2 and beyond all open PrivacyPolicyActivity.
        switch (this.linkIndex) {
            case 0:
                MyApplication application = activity.app;
                Intent intent = new Intent(application, TermsOfUseActivity.class);
                // The Intent is built on the application object but started from the activity, so
                // no new-task flag is needed.
                activity.startActivity(intent);
                break;
            default:
                MyApplication application1 = activity.app;
                Intent intent1 = new Intent(application1, PrivacyPolicyActivity.class);
                activity.startActivity(intent1);
                break;
        }
    }
}
