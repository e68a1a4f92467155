package enrolment;

import android.view.View;

import app.webview2.WebViewFragment;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

/**
 * The eEnrolment module of the drawer: the teacher's "eEnrolment" page of the school portal.
 */
public class EnrolmentFragment extends WebViewFragment
{
    @Override
    public final String getStartUrl()
    {
        return buildUrl("eEnrolment");
    }

    @Override
    public final void y0(View view)
    {
        ((MainActivity)R()).checkMenuItem(0, R.id.nav_eEnrolment);
        toolbar.setTitle(X(R.string.navigation_drawer_eEnrolment));
    }
}
