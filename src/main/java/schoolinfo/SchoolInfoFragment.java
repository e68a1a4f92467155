package schoolinfo;

import android.view.View;

import app.webview2.WebViewFragment;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

/**
 * The school information module of the drawer: the teacher's "schoolInfo" page of the school portal.
 */
public class SchoolInfoFragment extends WebViewFragment
{
    @Override
    public final String getStartUrl()
    {
        return buildUrl("schoolInfo");
    }

    @Override
    public final void y0(View view)
    {
        ((MainActivity)R()).checkMenuItem(0, R.id.nav_schoolInfo);
        toolbar.setTitle(X(R.string.navigation_drawer_schoolInfo));
    }
}
