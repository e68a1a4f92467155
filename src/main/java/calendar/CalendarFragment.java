package calendar;

import androidx.fragment.app.Fragment;

import app.api.ApiClient;

import java.util.ArrayList;

/** The calendar screen as its event reply fills it (SyncTask's default type). */
public class CalendarFragment extends Fragment {
    public ApiClient api;
    public ArrayList events = new ArrayList();
    public CalendarEventAdapter eventAdapter;
}
