/*
 * Handles WebView download starts for two kinds of owner, chosen by kind.
 */
package app.webview2;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.ralravik.eclassteacher.zenrodex.ZenrodexActivity;

import app.model.PermissionHelper;

public final class WebDownloadListener implements DownloadListener
{

	public final int kind;
    public final Object owner;

    public WebDownloadListener(int n, Object obj)
    {
    	kind = n;
        owner = obj;
    }


    public final void onDownloadStart(String s, String s1, String s2, String s3, long l)
    {
    	switch (kind)
    	{
    		case 0:
    		{
    			WebViewFragment webviewfragment = (WebViewFragment)owner;
    		    // Kind 0 does not download at once. The permission check gets a kind 1
    		    // WebCallbackHandler and a WebDownloadTask holding the url, user agent, content
    		    // disposition and MIME type.
    		    PermissionHelper.checkPermissions(webviewfragment.R(), new WebCallbackHandler(webviewfragment, 1), new WebDownloadTask(webviewfragment, s, s1, s2, s3));
    		    break;
    		}
    		default:
    		{
    			ZenrodexActivity meplanactivity = (ZenrodexActivity)owner;
    			meplanactivity.getClass();
	    		// Other kinds act only on URLs containing /direct_download, opening them with
	    		// ACTION_VIEW; any other download is dropped.
	    		if (s.contains("/direct_download"))
	    		{
	    			Intent intent1 = new Intent("android.intent.action.VIEW");
	    			intent1.setData(Uri.parse(s));
	    			meplanactivity.startActivity(intent1);
	    		}
    			break;
    		}
    	}
    }
}
