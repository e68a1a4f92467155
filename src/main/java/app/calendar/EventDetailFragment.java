/*
 * Shows the details of one calendar event from the values in its argument bundle. j0 copies title,
 * content, date, venue and nature from the bundle and turns the event type code into a display
 * string. l0 writes those values into the layout's text views and sets up the toolbar, so j0 has
 * to run before it, or the views get the initial empty strings. q0 passes the home item to the
 * activity's onBackPressed and reports it handled.
 */
package app.calendar;

import androidx.appcompat.app.AppCompatActivity;
import app.tasks.AppUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.main.MainActivity;

public class EventDetailFragment extends Fragment
{

    public View contentView;
    public String strBuf = "";
    public String dateBuf = "";
    public String eventTypeBuf = "";
    public String targetBuf = "";
    public String venueBuf = "";
    public String natureBuf = "";
    public Bundle arguments;

    public EventDetailFragment() {
    }

    @Override
    public final void j0(Bundle bundle) {
        super.j0(bundle);
        J0(true);
        MyApplication application = (MyApplication) R().getApplicationContext();
        arguments = g;
        strBuf = arguments.getString("Title");
        targetBuf = arguments.getString("Content");
        arguments.getInt("Item");

        dateBuf = arguments.getString("Date");

        // Codes PH, SH, SE, AE and GE map to string resources; any other code shows "---".
        if(arguments.getString("EventType").equals("PH")){
            eventTypeBuf = W().getString(R.string.Events_PH);
        }else if(arguments.getString("EventType").equals("SH")){
            eventTypeBuf = W().getString(R.string.Events_SH);
        }else if(arguments.getString("EventType").equals("SE")){
            eventTypeBuf = W().getString(R.string.Events_ST);
        }else if(arguments.getString("EventType").equals("AE")){
            eventTypeBuf = W().getString(R.string.Calendar_Event_Type_AcademicEvent);
        }else if(arguments.getString("EventType").equals("GE")){
            eventTypeBuf = W().getString(R.string.Calendar_Event_Type_GeneralEvent);
        }else{
            eventTypeBuf = "---";
        }

        // An empty venue or nature shows "---" so the row is never blank.
        if(arguments.getString("Venue").length() > 0){
            venueBuf = arguments.getString("Venue");
        }else{
            venueBuf = "---";
        }

        if(arguments.getString("Nature").length() > 0){
            natureBuf = arguments.getString("Nature");
        }else{
            natureBuf = "---";
        }
    }

    @Override
    public final View l0(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        contentView = inflater.inflate(R.layout.main_event_detail, group, false);
        // The content's literal backslash-n pairs are turned into real line breaks when its text
        // is set below.
        Toolbar toolbar = (Toolbar)contentView.findViewById(R.id.toolbar_event_detail);
        ((TextView)contentView.findViewById(R.id.eventTitle)).setText(strBuf);
        ((TextView)contentView.findViewById(R.id.eventContent)).setText(targetBuf.replace("\\n", "\n"));
        ((TextView)contentView.findViewById(R.id.date)).setText(dateBuf);
        ((TextView)contentView.findViewById(R.id.eventType)).setText(eventTypeBuf);
        ((TextView)contentView.findViewById(R.id.venue)).setText(venueBuf);
        ((TextView)contentView.findViewById(R.id.eventNature)).setText(natureBuf);

        toolbar.setTitle(R.string.Event_Detail_HeaderTitle);
        AppUtils.setupToolbar((AppCompatActivity)R(), toolbar, (int)R.drawable.calendar_blue, true);
        return contentView;
    }

    @Override
    public final boolean q0(MenuItem menuItem)
    {
        // Only the home item is handled; every other item returns false.
        if(menuItem.getItemId() == android.R.id.home)
        {
            ((MainActivity)R()).onBackPressed();
            return true;
        } else
        {
            return false;
        }
    }
}
