/*
 * Checks a value reported back to a WebViewFragment. Anything other than the text of the integer
 * 1, including null, empty and "null", makes it call owner.s_3.O(): "0" calls it, "1" does not,
 * and non-numeric text throws NumberFormatException.
 */
package app.listeners;

import android.webkit.ValueCallback;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

public final class ResultCallback implements ValueCallback {
    public final WebViewFragment owner;

    public ResultCallback(WebViewFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        String value = (String) obj;
        if (value != null && !"".equals(value) && !"null".equals(value)) {
            if (Integer.parseInt(value) != 1) {
                this.owner.s_3.O();
            }
        } else {
            this.owner.s_3.O();
        }
    }
}
