/*
 * Feeds a WebView's page events back to its WebFragment host, with mode choosing how far it steps
 * in. In every mode, load progress drives host.progressBar. In mode 1 it also takes over
 * file-chooser requests and silences console messages, while other modes leave both to
 * WebChromeClient. For a file request, mode 1 parks the callback on the host and either opens the
 * chooser or first asks for camera and then storage permission, so WebFragment can finish the
 * request later.
 */
package app.webview4;

import app.tasks.PermissionChecker;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

public final class ChromeClient extends WebChromeClient
{
    public final int mode;
    public final WebFragment host;
    public ChromeClient(WebFragment host, int type)
    {
        this.mode = type;
        this.host = host;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress)
    {
        // Both branches behave the same: any value below 100 updates the bar, and 100 hides it.
        switch (mode)
        {
            case 0:
                super.onProgressChanged(view, progress);
                // Check the loading progress and update the progress bar

                if (progress < 100)
                { // Set the progress value
                    host.progressBar.setProgress(progress);
                }
                else
                { // Page loading finished, hide the progress bar
                    host.progressBar.setVisibility(View.GONE);
                }
                return;
            default:
                super.onProgressChanged(view, progress);
                // Check the loading progress and update the progress bar
                if (progress < 100)
                { // Set the progress value
                    host.progressBar.setProgress(progress);
                }
                else
                { // Page loading finished, hide the progress bar
                    host.progressBar.setVisibility(View.GONE);
                }
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams)
    {
        switch (mode)
        {
            case 1:
                // An unanswered earlier request is closed with null before the new callback
                // replaces it.
                if (host.filePathCallback != null)
                {
                    host.filePathCallback.onReceiveValue(null);
                }
                host.filePathCallback = filePathCallback;
                // Camera permission comes first. Without it, dialog code 4 is shown, and the
                // storage check continues in WebFragment.t0 after the grant.
                if (PermissionChecker.checkPermission(host.T(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED)
                {
                    host.showPermissionDialog(4);
                }
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                {
                    host.launchFileChooser();
                }
                else if (PermissionChecker.checkPermission(host.T(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED)
                {
                    // Both codes show the same text, and t0 answers a grant of either by launching
                    // the chooser.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    {
                        host.showPermissionDialog(1);
                    } else
                    {
                        host.showPermissionDialog(2);
                    }
                }
                else
                {
                    host.launchFileChooser();
                }
                // Returning true means this client owns the callback. If a permission is refused,
                // WebFragment.t0 answers it with null.
                return true;
            default:
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID)
    {
        switch (mode)
        {
            // In mode 1 the legacy three-argument form is dropped silently.
            case 1:
                return;
            default:
                super.onConsoleMessage(message, lineNumber, sourceID);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage)
    {
        switch (mode)
        {
            // Returning true marks the message as handled, so the WebView does not log it itself.
            case 1:
                String message = consoleMessage.message();
                int lineNumber = consoleMessage.lineNumber();
                String sourceID = consoleMessage.sourceId();
                return true;
            default:
                return super.onConsoleMessage(consoleMessage);
        }
    }

}
