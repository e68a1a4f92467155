package piachat;

import android.view.View;

import app.webview2.WebViewFragment;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

/**
 * The PIA chat module of the drawer: the teacher's "PIAChat" page of the school portal.
 */
public class PiaChatFragment extends WebViewFragment
{
    @Override
    public final String getStartUrl()
    {
        return buildUrl("PIAChat");
    }

    @Override
    public final void y0(View view)
    {
        ((MainActivity)R()).checkMenuItem(0, R.id.nav_PIAChat);
        toolbar.setTitle(X(R.string.navigation_drawer_PIAChat));
    }
}
