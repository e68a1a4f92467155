package firedrill;

import android.view.View;

import app.webview2.WebViewFragment;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

/**
 * The fire drill attendance module of the drawer: the teacher's "fireDrillEvent" page of the school portal.
 */
public class FireDrillAttendanceFragment extends WebViewFragment
{
    @Override
    public final String getStartUrl()
    {
        return buildUrl("fireDrillEvent");
    }

    @Override
    public final void y0(View view)
    {
        ((MainActivity)R()).checkMenuItem(0, R.id.nav_fireDrillEvent);
        toolbar.setTitle(X(R.string.navigation_drawer_fireDrillEvent));
    }
}
