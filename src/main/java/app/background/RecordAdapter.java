/*
 * Backs two different lists with one adapter: mode 0 draws announcement rows for NewsListFragment,
 * and mode 1 draws behaviour record rows for ValriVoListFragment. The constructor that runs fixes
 * the mode. Each constructor keeps the caller's list itself as items, so later edits by the owner
 * show up directly, and copies its contents into allItems, which the owner must refresh on its
 * own. getView switches on mode and casts host to the matching fragment type to reach its inflater
 * source, app and tab state.
 */
package app.background;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.appkey.AppDataManager;
import app.valrivo.ValriVoListFragment;
import app.model.BaseLesson;
import app.model.BehaviourRecord;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class RecordAdapter extends BaseAdapter implements Filterable {

    public final int mode;      // 0: news list rows, 1: caring record rows
    /**
     * Typed as Fragment; getView casts it by mode, and each constructor pairs the mode with the
     * matching fragment type.
     */
    public final Fragment host;
    /**
     * The caller's own list, not a copy; getCount and getRecord read it.
     */
    public ArrayList<BaseLesson> items;
    /**
     * Filled at construction; owners such as NewsListFragment.reloadRecords refill it by hand.
     */
    public final ArrayList<BaseLesson> allItems = new ArrayList<>();
    /**
     * A ListFilter built with code 0 for news mode or 3 for the other mode.
     */
    public final Filter filter;

    /**
     * Indexes items directly; a position outside 0 to size-1 makes ArrayList throw
     * IndexOutOfBoundsException.
     */
    public BaseLesson getRecord(int i) {
        return items.get(i);
    }

    @Override
    public boolean areAllItemsEnabled() {
        if (mode == 0) {
            return false;
        }
        return super.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        if (mode == 0) {
            return true;
        }
        return super.isEnabled(position);
    }

    public final int getCount() {
        return items.size();
    }

    @Override
    public final Filter getFilter() {
        return (ListFilter) filter;
    }

    @Override
    public final Object getItem(int i) {
        return getRecord(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    public final View getView(int i, View convertView, ViewGroup parent) {
        switch (mode) {
            case 0: {
                // Mode 0 uses the holder pattern: a new row looks up its views once and stores
                // them as its tag. A recycled convertView hands back that holder, replacing the
                // one just created.
                NewsViewHolder holder = new NewsViewHolder();
                NewsListFragment nlf = (NewsListFragment) host;

                if (convertView == null) {
                    convertView = LayoutInflater.from(nlf.R()).inflate(R.layout.post_class_event_row, parent, false);
                    holder.layout = (RelativeLayout) convertView.findViewById(R.id.cell_layout);
                    // The record text goes into the view with id record_date, and the formatted
                    // time into event_date.
                    holder.title = (TextView) convertView.findViewById(R.id.record_date);
                    holder.date = (TextView) convertView.findViewById(R.id.event_date);
                    holder.statusIcon = (ImageView) convertView.findViewById(R.id.visible);
                    holder.markIcon = (ImageView) convertView.findViewById(R.id.marked);
                    convertView.setTag(holder);
                } else {
                    holder = (NewsViewHolder) convertView.getTag();
                }

                // In the caring theme the cell layout is recoloured on every bind, recycled rows
                // included.
                if (MyApplication.tags.contains("T")) {
                    //caring class record bkg color
                    holder.layout.setBackgroundColor(nlf.app.getResources().getColor(R.color.bkg_color_caring, null));

                }

                String title = getRecord(i).text;
                holder.title.setText(getRecord(i).text);
                Timestamp timeStamp = getRecord(i).getTime();
                timeStamp.toString();
                // Only the day part of the timestamp is shown, as year, month and day separated by
                // dashes.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String subject = df.format(timeStamp);
                holder.date.setText(subject);

                // Level 0 shows statusIcon and kind 1 shows markIcon; INVISIBLE hides the other
                // cases but keeps their space, so the row does not shift.
                if (getRecord(i).getLevel() == 0) {
                    holder.statusIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.statusIcon.setVisibility(View.INVISIBLE);
                }

                if (getRecord(i).getKind() == 1) {
                    holder.markIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.markIcon.setVisibility(View.INVISIBLE);
                }

                return convertView;
            }
            default: {
                // Mode 1 inflates a new row on every call and never reads convertView, attaching
                // an AppDataManager holder as its tag.
                AppDataManager holder = new AppDataManager();
                ValriVoListFragment fragment = (ValriVoListFragment) host;
                View rowView = LayoutInflater.from(fragment.R()).inflate(2131558737, parent, false);
                rowView.setTag(holder);
                holder.typeView = (TextView) rowView.findViewById(2131363486);
                holder.nameView = (TextView) rowView.findViewById(2131363490);
                holder.contentView = (TextView) rowView.findViewById(2131363487);
                holder.dateView = (TextView) rowView.findViewById(2131363488);
                holder.timeView = (TextView) rowView.findViewById(2131363489);
                holder.iconView = (ImageView) rowView.findViewById(2131362513);
                // Rows in this mode are cast to BehaviourRecord, so items must hold that type.
                BehaviourRecord record = (BehaviourRecord) items.get(i);

                // The record type decides the label text and its background color
                int typeHash;
                // Each known character gets its own label. Sleep uses the fixed value 200 instead
                // of an e_2.v result, and any other value falls to the last branch, whose label
                // also depends on the "T" tag.
                if (record.character.equals("bowel")) {
                    ((TextView) holder.typeView).setText(2131886259);
                    typeHash = com.bumptech.glide.e_2.v("bowel");
                } else if (record.character.equals("sleep")) {
                    ((TextView) holder.typeView).setText(2131887134);
                    typeHash = 200;
                } else if (record.character.equals("meal")) {
                    ((TextView) holder.typeView).setText(2131886838);
                    typeHash = com.bumptech.glide.e_2.v("meal");
                } else {
                    String logLabel = fragment.X(2131886775);
                    String label = MyApplication.tags.contains("T") ? fragment.X(2131886227) : logLabel;
                    ((TextView) holder.typeView).setText(label);
                    typeHash = com.bumptech.glide.e_2.v("log");
                }

                // Java's remainder keeps the sign of the dividend, so Math.abs turns it into an
                // index from 0 to 18. Example: sleep's 200 gives 200 % 19 = 10.
                int colorIndex = Math.abs(typeHash % 19);
                int colorRes;
                // Each index picks one of nineteen colour resources for the type label's
                // background.
                switch (colorIndex) {
                    case 0:
                        colorRes = 2131100360;
                        break;
                    case 1:
                        colorRes = 2131100527;
                        break;
                    case 2:
                        colorRes = 2131100528;
                        break;
                    case 3:
                        colorRes = 2131100369;
                        break;
                    case 4:
                        colorRes = 2131100460;
                        break;
                    case 5:
                        colorRes = 2131100529;
                        break;
                    case 6:
                        colorRes = 2131100461;
                        break;
                    case 7:
                        colorRes = 2131100367;
                        break;
                    case 8:
                        colorRes = 2131100463;
                        break;
                    case 9:
                        colorRes = 2131100368;
                        break;
                    case 10:
                        colorRes = 2131100462;
                        break;
                    case 11:
                        colorRes = 2131100359;
                        break;
                    case 12:
                        colorRes = 2131100542;
                        break;
                    case 13:
                        colorRes = 2131100536;
                        break;
                    case 14:
                        colorRes = 2131100474;
                        break;
                    case 15:
                        colorRes = 2131100446;
                        break;
                    case 16:
                        colorRes = 2131100365;
                        break;
                    case 17:
                        colorRes = 2131100361;
                        break;
                    case 18:
                        colorRes = 2131100451;
                        break;
                    default:
                        colorRes = 2131099716;
                        break;
                }
                ((TextView) holder.typeView).setBackgroundResource(colorRes);
                ((TextView) holder.nameView).setText(record.studentName + "(" + record.className + ")");
                ((TextView) holder.contentView).setText(record.text);

                // Meal records show their meal section where other records show a time, and they
                // hide the icon.
                boolean isMeal = record.character.equals("meal");
                String dateText = "";
                if (!isMeal) {
                    // Parses and reformats with the same HH:mm pattern. parse reads from the start
                    // and may ignore the rest, so "14:05:30" shows as "14:05", while text that
                    // does not start with a time shows as empty.
                    DateFormat timeFormat = new SimpleDateFormat("HH:mm");
                    String timeText;
                    try {
                        timeText = timeFormat.format(timeFormat.parse(record.recordTime)).toString();
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                        timeText = "";
                    }
                    ((TextView) holder.timeView).setText(timeText);
                    ((ImageView) holder.iconView).setVisibility(View.VISIBLE);
                } else {
                    TextView mealView = (TextView) holder.timeView;
                    Context context = fragment.app;
                    // Breakfast, Lunch and Dinner map to localised strings; any other section text
                    // is shown unchanged.
                    mealView.setText(record.mealSection.equals("Breakfast") ? context.getString(2131886826)
                            : record.mealSection.equals("Lunch") ? context.getString(2131886836)
                            : record.mealSection.equals("Dinner") ? context.getString(2131886832) : record.mealSection);
                    ((ImageView) holder.iconView).setVisibility(View.GONE);
                }

                // The date is filled only when the host's tabIndex is 1, and otherwise blanked. A
                // date that fails to parse also leaves dateText empty.
                if (fragment.tabIndex == 1) {
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    try {
                        dateText = dateFormat.format(dateFormat.parse(record.recordDate)).toString();
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                    ((TextView) holder.dateView).setText(dateText);
                } else {
                    ((TextView) holder.dateView).setText("");
                }
                return rowView;
            }
        }
    }

    /**
     * Used by NewsListFragment with its records list; sets mode 0 and filter code 0.
     */
    public RecordAdapter(NewsListFragment nlf, ArrayList o) {
        mode = 0;
        host = nlf;
        filter = new ListFilter(this, 0);
        items = o;
        allItems.addAll(o);
    }

    /**
     * Used by ValriVoListFragment; sets mode 1 and filter code 3 and is otherwise built the same
     * way.
     */
    public RecordAdapter(ValriVoListFragment fragment, ArrayList o) {
        mode = 1;
        host = fragment;
        filter = new ListFilter(this, 3);
        items = o;
        allItems.addAll(o);
    }

}
