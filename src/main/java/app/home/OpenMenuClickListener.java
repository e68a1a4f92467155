/*
 * Click listener for the calendar header's text and icon toggles. Both branches do the same thing:
 * when the adapter's menuHandler is set and its host's R() returns an activity, that MainActivity
 * is told to switchFragment(40, 0). With no handler or no activity, the click does nothing.
 */
package app.home;

import android.view.View;

import com.ralravik.eclassteacher.main.MainActivity;

public final class OpenMenuClickListener implements View.OnClickListener {
  public final int which;
  public final CalendarSectionAdapter CalendarSectionAdapter;

  public OpenMenuClickListener(CalendarSectionAdapter CalendarSectionAdapter, int which) {
    this.which = which;
    this.CalendarSectionAdapter = CalendarSectionAdapter;
  }

  @Override
  public final void onClick(View v) {
    CalendarSectionAdapter adapter = this.CalendarSectionAdapter;
    switch (this.which) {
      case 0:
        SyncResultListener SyncResultListener = adapter.menuHandler;
        if (SyncResultListener != null) {
          MainActivity MainActivity = (MainActivity) SyncResultListener.host.R();
          if (MainActivity != null) {
            MainActivity.switchFragment(40, 0);
          }
        }
        return;
      default:
        SyncResultListener SyncResultListener2 = adapter.menuHandler;
        if (SyncResultListener2 != null) {
          MainActivity MainActivity2 = (MainActivity) SyncResultListener2.host.R();

          if (MainActivity2 != null) {
            MainActivity2.switchFragment(40, 0);
          }
        }
    }
  }
}
