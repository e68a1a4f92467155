/*
 * A WebViewFragment that loads the URL stored under a fixed setting key; in y0 it checks menu item
 * 45 and sets its toolbar title.
 */
package app.webview2;

import android.annotation.SuppressLint;
import android.view.View;

import com.ralravik.eclassteacher.main.MainActivity;

@SuppressLint("SetJavaScriptEnabled")
public class ChatGptWebFragment extends WebViewFragment
{
	
    @Override
    public final String getStartUrl()
    {
        return buildUrl("JustChatGPT");
    }

    @Override
    public final void y0(View view)
    {
        ((MainActivity)R()).checkMenuItem(45, 0);
        toolbar.setTitle(X(0x7f12028c));
    }
}
