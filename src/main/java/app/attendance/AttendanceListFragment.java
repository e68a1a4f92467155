package app.attendance;

import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/**
 * The attendance-list web screen that app.background.DispatchingWebViewClient kind 13 serves
 * (take_attendance / attendance_list pages, select_by_scan opened with popupModel=openByAndroid).
 * Nothing in this tree opens it; the client reads these views and the mode flag.
 */
public class AttendanceListFragment extends Fragment {
    public WebView webView;
    public View toggleButton;
    public View actionButton;
    public Boolean takeAttendanceMode = Boolean.FALSE;
}
