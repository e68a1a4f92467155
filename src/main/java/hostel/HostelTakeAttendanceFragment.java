package hostel;

import android.view.View;

import app.webview2.WebViewFragment;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

/**
 * The hostel attendance module of the drawer: the teacher's "HostelTakeAtt" page of the school portal.
 */
public class HostelTakeAttendanceFragment extends WebViewFragment
{
    @Override
    public final String getStartUrl()
    {
        return buildUrl("HostelTakeAtt");
    }

    @Override
    public final void y0(View view)
    {
        ((MainActivity)R()).checkMenuItem(0, R.id.nav_hostelTakeAtt);
        toolbar.setTitle(X(R.string.navigation_drawer_hostelTakeAtt));
    }
}
