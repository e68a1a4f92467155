/*
 * Error callback for HomeFragment requests that picks its reaction from the type given at
 * construction. Type 0 ends the calendar section's loading state, and any other type reloads home
 * data.
 */
package app.home;

import L1.o_2;
import L1.m_2;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

public final class ErrorResponseListener implements m_2 {
    public final HomeFragment host;
    public final int type;

    public ErrorResponseListener(HomeFragment homeFragment, int i) {
        this.type = i;
        this.host = homeFragment;
    }

    @Override
    public final void onError(o_2 error) {
        HomeFragment it = this.host;
        // Both branches print the stack trace first. The calendar adapter may not exist yet, so it
        // is null-checked before its loading flag is cleared.
        switch (this.type) {
            case 0:
                error.printStackTrace();
                CalendarSectionAdapter calendarSectionAdapter = it.calendarSection;
                if (calendarSectionAdapter != null) {
                    calendarSectionAdapter.setLoading(false);
                }
                return;
            default:
                error.printStackTrace();
                it.loadHomeData(false);
                return;
        }
    }
}
