package app.calendar;

import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import app.api.ApiClient;
import app.groupmessage.GroupMessageApi;
import app.home.CalendarSectionAdapter;
import app.home.HomeEKeyPresenter;
import app.home.HomeFragment;
import app.imail.ImailFragment;
import app.model.DateRange;
import app.model.MessageGroup;

import pl.droidsonroids.gif.GifImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply listener, by kind. 2: getGroupMessageAttachments (target the API, extra the group): the
 * files are written by app.asynctask.BackgroundTask, which then tells api.unusedStore. 3:
 * SubmitUpdateGroupMessageInfoAddMember (extra the ApiClient): the add-member role of the API
 * (tokenHelper) shows the result. 5: CheckEKeyValid of the home e-key (target the presenter, extra
 * the e-key image): a valid key is opened over Bluetooth, otherwise the image takes taps again.
 * 6: iCalendarUserEvents of the home calendar (target the home page, extra the requested day): the
 * day's events replace the rows under the calendar.
 * 1: a section header of the member picker (target the SectionedSelectAdapter, extra the header's
 * holder): a tap opens or closes that section.
 * 10: GetiMailUnreadCount sent when the iMail page closes (target the page, extra the prefs
 * editor): the count goes to the page's badge manager and the drawer badge.
 */
public final class CalendarHolder implements L1.n_2, android.view.View.OnClickListener {
    public final Object target;
    public final Object extra;
    public final int kind;
    public final boolean flag;

    public CalendarHolder(Object target, Object extra, int kind, boolean flag) {
        this.target = target;
        this.extra = extra;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void onClick(android.view.View view) {
        // Header view types 0, 2 and 4 head sections 0, 1 and 2.
        int viewType = ((androidx.recyclerview.widget.RecyclerView.ViewHolder) extra).itemViewType;
        app.groupmessage.SectionedSelectAdapter.toggleSection((app.groupmessage.SectionedSelectAdapter) target, viewType / 2);
    }

    @Override
    public void onResponse(Object response) {
        switch (kind) {
            case 2:
                new app.asynctask.BackgroundTask((GroupMessageApi) target, (JSONObject) response, (MessageGroup) extra).execute(new Void[0]);
                return;
            case 3: {
                GroupMessageApi api = (GroupMessageApi) target;
                JSONObject decoded = ((ApiClient) extra).decode((JSONObject) response);
                boolean added;
                try {
                    added = decoded.getString("ReturnResult").equals("Y");
                } catch (JSONException e) {
                    e.printStackTrace();
                    added = false;
                }
                if (added) {
                    api.tokenHelper.showLoading();
                } else {
                    api.tokenHelper.showEmpty();
                }
                return;
            }
            case 5: {
                HomeEKeyPresenter presenter = (HomeEKeyPresenter) target;
                GifImageView view = (GifImageView) extra;
                boolean valid;
                try {
                    valid = presenter.encryptor.decode((JSONObject) response).getString("ReturnResult").equals("Y");
                } catch (JSONException e) {
                    e.printStackTrace();
                    valid = false;
                }
                if (valid && presenter.appMode == 0) {
                    presenter.unlockWithKey(view, presenter.selectedKey);
                } else {
                    view.setClickable(true);
                }
                return;
            }
            case 6: {
                HomeFragment home = (HomeFragment) target;
                JSONObject decoded = home.requestFactory.decode((JSONObject) response);
                home.calendarEvents.clear();
                try {
                    if (decoded.getString("ReturnResult").equals("Y")) {
                        JSONArray events = decoded.getJSONArray("Result");
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        for (int i = 0; i < events.length(); i++) {
                            JSONObject event = events.getJSONObject(i);
                            DateRange row = new DateRange();
                            row.start = format.parse(event.getString("StartDate"));
                            row.end = format.parse(event.getString("EndDate"));
                            row.title = event.getString("Title");
                            row.subtitle = event.getString("Location");
                            // A JSON null colour comes as the text "null"; the row then takes the
                            // theme colour.
                            String color = event.getString("Color");
                            row.description = color.equals("null") ? "" : color;
                            row.enabled = event.getString("IsAllDay").equals("1");
                            home.calendarEvents.add(row);
                        }
                    }
                } catch (JSONException | ParseException e) {
                    e.printStackTrace();
                }
                CalendarSectionAdapter section = home.calendarSection;
                if (section != null) {
                    section.setLoading(false);
                    section.updateEmptyState();
                    section.calendarAdapter.notifyDataSetChanged();
                }
                return;
            }
            case 10: {
                ImailFragment fragment = (ImailFragment) target;
                try {
                    JSONObject decoded = fragment.syncManager.api.decode((JSONObject) response);
                    if (decoded.getString("ReturnResult").equals("Y")) {
                        fragment.syncManager.iMailCount = decoded.getJSONObject("Result").getInt("UnreadCount");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ((SharedPreferences.Editor) extra).apply();
                ImailFragment.sendReloadBadge(fragment);
                return;
            }
            default:
                return;
        }
    }
}
