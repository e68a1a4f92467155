package app.appkey;

import L1.m_2;
import L1.o_2;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The version check that ends a successful login (ver.php of the school's site). The reply is the
 * version of the school's intranet: it is kept in MyPrefsFile as "IntranetVersion<SchoolCode>",
 * and when it is a version of this app that is newer than the installed one the listener gets
 * status 2 (account_update_version); otherwise the login finishes with its own status. A site
 * that cannot be reached does not hold the login back.
 */
public final class AppKeyCallback implements m_2 {
    public final LoginApi loginApi;
    public final int accountId;
    public final int teacherInfoId;
    public final int status;

    public AppKeyCallback(LoginApi loginApi, int accountId, int teacherInfoId, int status) {
        this.loginApi = loginApi;
        this.accountId = accountId;
        this.teacherInfoId = teacherInfoId;
        this.status = status;
    }

    public final void i(String response) {
        String required = response == null ? "" : response.trim();
        loginApi.application.getSharedPreferences("MyPrefsFile", 0).edit()
                .putString("IntranetVersion" + loginApi.schoolInfo.schoolCode, required).apply();
        if (!required.isEmpty() && Character.isDigit(required.charAt(0))
                && compareVersions(installedVersion(loginApi.application), required) < 0) {
            loginApi.onLoginFinished(accountId, 2);
        } else {
            loginApi.onLoginFinished(accountId, status);
        }
    }

    @Override
    public final void e(o_2 error) {
        loginApi.onLoginFinished(accountId, status);
    }

    public static String installedVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    /** Compares dotted numbers part by part ("1.73" < "1.74" < "1.74.1"); other text counts as 0. */
    public static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? leadingNumber(x[i]) : 0;
            int q = i < y.length ? leadingNumber(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int leadingNumber(String part) {
        int n = 0;
        for (int i = 0; i < part.length() && Character.isDigit(part.charAt(i)) && n < 100000; i++) {
            n = n * 10 + (part.charAt(i) - '0');
        }
        return n;
    }
}
