package icalendar;

import android.view.View;

import app.webview2.WebViewFragment;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

/**
 * The iCalendar module of the drawer: the teacher's "iCalendar" page of the school portal.
 */
public class ICalendarFragment extends WebViewFragment
{
    @Override
    public final String getStartUrl()
    {
        return buildUrl("iCalendar");
    }

    @Override
    public final void y0(View view)
    {
        ((MainActivity)R()).checkMenuItem(0, R.id.nav_iCalendar);
        toolbar.setTitle(X(R.string.navigation_drawer_iCalendar));
    }
}
