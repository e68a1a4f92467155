/*
 * When its onError callback runs, this writes the current date into the login screen's privacyText
 * and ignores the cause it is given; EKeyPromptDialog reaches the same LoginActivity through its
 * loginCallback field.
 */
package app.listeners2;

import L1.m_2;
import L1.o_2;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.login.LoginActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class DateLabelUpdater implements m_2 {
    public final LoginActivity loginActivity;

    public DateLabelUpdater(LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public void onError(o_2 cause) {

        LoginActivity activity = this.loginActivity;

        // A new formatter is built on each call and uses the device's default locale and time
        // zone, so the label reads "( " + four-digit year, month, day joined by hyphens + " )".
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        activity.privacyText.setText("( " + dateFormat.format(new Date()) + " )");
    }
}
