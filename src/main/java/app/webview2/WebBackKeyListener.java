/*
 * Lets the hardware back key step back through the WebView's history.
 */
package app.webview2;

import android.view.KeyEvent;
import android.view.View;

public final class WebBackKeyListener implements View.OnKeyListener
{
    public final WebViewFragment fragment;

    public WebBackKeyListener(WebViewFragment webviewfragment)
    {
        fragment = webviewfragment;
    }

    public final boolean onKey(View view, int i, KeyEvent keyevent)
    {
    	WebViewFragment webViewFragment = fragment;
    	webViewFragment.getClass();
    	boolean flag = false;
        // Only the key-down of keycode 4 (back) is consumed, and it is consumed even when there is
        // no history to go back to. The matching key-up and all other keys return false.
        if (keyevent.getAction() == 0)
        {
            if (i == 4)
            {
            	if (webViewFragment.webView.canGoBack())
            	{
            		webViewFragment.webView.goBack();
            	}
            	flag = true;
            }
        }
        return flag;
    }
}
