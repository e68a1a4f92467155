/*
 * Queues a WebView download with the system DownloadManager when onCompleted runs. If any step
 * throws, or the download service is missing, it opens the URL externally instead.
 */
package app.webview2;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

import app.model.Callback;

public final class WebDownloadTask
	implements Callback
{
	
    public final WebViewFragment fragment;
    public final String url;
    public final String userAgent;
    public final String contentDisposition;
    public final String mimeType;
    
    public WebDownloadTask(WebViewFragment fragment, String url, String userAgent, String contentDisposition,
			String mimeType) {
		super();
		this.fragment = fragment;
		this.url = url;
		this.userAgent = userAgent;
		this.contentDisposition = contentDisposition;
		this.mimeType = mimeType;
	}


    public final void onCompleted()
    {
    	String s = contentDisposition;
    	WebViewFragment owner = fragment;
        // A blob: prefix is removed up to twice, once here and once inside the try, so blob:blob:x
        // becomes x.
        String s1 = url.replaceFirst("blob:", "");
        DownloadManager.Request request;
        Exception exception;
        try {
            s1 = s1.replaceFirst("blob:", "");
                request = new DownloadManager.Request(Uri.parse(s1));
        } catch (Exception exception1) {
            exception = exception1;
            exception.getMessage();
            owner.openExternal(s1);
            return;
        }
        String s2 = mimeType;
        try
        {
        	// The MIME type and cookies are set only when non-empty. The WebView's cookies for the
        	// URL are copied so the download carries the same session.
        	if (s2 != null && !s2.isEmpty())
        	{
        		request.setMimeType(s2);
        	}
        	String s3 = CookieManager.getInstance().getCookie(s1);
        	if (s3 != null && !s3.isEmpty())
        	{
        		request.addRequestHeader("cookie", s3);
        	}
        }
        catch (Exception exception2)
        {
        	exception = exception2;
        	exception.getMessage();
        	owner.openExternal(s1);
            return;
        }
        String s4 = userAgent;
        try {
            if (s4 != null && !s4.isEmpty())
            {
            	request.addRequestHeader("User-Agent", s4);
            }
            request.allowScanningByMediaScanner();
            // Visibility 1 keeps the notification shown both during and after the download.
            request.setNotificationVisibility(1);
            // The file name is guessed from the URL, content disposition and MIME type, passed
            // through e_2.D, and saved in the public Downloads directory.
            String s5 = com.bumptech.glide.e_2.D(URLUtil.guessFileName(s1, s, s2));
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, s5);
            DownloadManager downloadmanager = (DownloadManager)owner.T().getSystemService("download");
            if (downloadmanager != null)
            {
            	long l = downloadmanager.enqueue(request);
            	// The enqueue id is recorded in the fragment's downloadIds set, and a toast
            	// follows.
            	owner.downloadIds.add(l);
            	Toast.makeText(owner.T(), 0x7f120169, 0).show();
            }
            else
            {
            	// With no download service, the URL is opened externally instead, and no toast is
            	// shown.
            	owner.openExternal(s1);
            }
        }
        catch (Exception exception3)
        {
        	exception = exception3;
        	exception.getMessage();
        	owner.openExternal(s1);
            return;
        }

    }
}
