/*
 * Acts as the activity-result, permission-list and completion callback for a WebViewFragment; kind
 * only changes onLoaded. The fragment's fileChooserCallback uses kind 0, and WebDownloadListener
 * builds kind 1 for its permission check.
 */
package app.webview2;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;

import java.util.List;

import app.model.Callback;
import app.model.ListCallback;
import app.model.PermissionHelper;
import androidx.activity.result.ActivityResultCallback;
import app.result.ResultData;

public final class WebCallbackHandler implements ActivityResultCallback, ListCallback, Callback
{
	
    public final int kind;
    public final WebViewFragment fragment;

    public WebCallbackHandler(WebViewFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
    
    

    public void onCompleted()
    {
    	// Grants every resource the pending WebView permission request asked for; without a
    	// pending request it does nothing.
    	PermissionRequest permissionrequest = fragment.permissionRequest;
        if (permissionrequest != null)
        {
        	permissionrequest.grant(permissionrequest.getResources());
        }

    }

    // Delivers the picked files (or null) to the pending WebView file chooser callback
    public void onResult(Object obj)
    {
    	ResultData result = (ResultData)obj;
        WebViewFragment owner = fragment;
        ValueCallback valuecallback = owner.filePathCallback;
        if (valuecallback != null)
        {
            Intent intent = result.data;
            // A resultCode of -1 is Activity.RESULT_OK. Any other result, or a missing intent,
            // reports null to the chooser.
            if (result.resultCode == -1 && intent != null)
            {
                ClipData clipdata = intent.getClipData();
                int i = 0;
                Uri uris[];
                // A multiple selection arrives as ClipData with one Uri per item, and a single
                // pick arrives as the data string. With neither, null is delivered.
                if (clipdata != null)
                {
                	uris = new Uri[intent.getClipData().getItemCount()];
                	while (i < uris.length)
                	{
                		uris[i] = intent.getClipData().getItemAt(i).getUri();
                		i++;
                	}
                } else
                if (intent.getDataString() != null)
                {
                	uris = new Uri[1];
                	uris[0] = Uri.parse(intent.getDataString());
                } else
                {
                    uris = null;
                }
                owner.filePathCallback.onReceiveValue(uris);
                // The callback is cleared after delivery in every branch, so a later result never
                // reaches a chooser that has already been answered.
                owner.filePathCallback = null;
            } else
            {
            	valuecallback.onReceiveValue(null);
            	owner.filePathCallback = null;
            }
        }
    }

    public void onLoaded(List list)
    {
    	switch (kind)
    	{
    		// Any kind other than 1 denies the pending permission request. Kind 1 instead shows
    		// the denied dialog for the first listed permission.
    		default:
    		{
    			PermissionRequest permissionrequest = fragment.permissionRequest;
    			if (permissionrequest != null)
                {
                	permissionrequest.deny();
                }
                break;
    		}
    		case 1:
    		{
    			PermissionHelper.showDeniedDialog(fragment.R(), (String)list.get(0));
                break;
    		}
    	}
    }
}
