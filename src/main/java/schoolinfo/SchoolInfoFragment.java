package schoolinfo;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.webview2.WebViewFragment;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

/**
 * The school information module of the drawer: the teacher's "schoolInfo" page of the school portal.
 */
public class SchoolInfoFragment extends WebViewFragment
{
    @Override
    public final void h0(FragmentActivity activity)
    {
        super.h0(activity);
        // The drawer hands this module the teacher only; the account is the one the main screen signed in.
        g.putInt("AppAccountID", ((MainActivity)activity).appAccountId);
    }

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
