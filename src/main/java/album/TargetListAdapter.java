package album;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.TargetUserItem;

import com.bumptech.glide.e_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The album target picker's list: the users of the visible part of each section (teachers,
 * parents, students, non-teaching staff; or one section), one row each, ticked when selected.
 */
public class TargetListAdapter extends RecyclerView.Adapter {
    public boolean grouped;
    public boolean initialized;
    public Boolean[] expanded = {Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE};
    public ArrayList sections = new ArrayList();
    public ArrayList visibleSections = new ArrayList();
    public final SelectionHandler selectionHandler = new SelectionHandler();

    /** Each section map (user id to that user's rows) starts fully visible. */
    public void setSections(ArrayList sections) {
        this.sections = sections;
        visibleSections = new ArrayList();
        for (Object section : sections) {
            visibleSections.add(new LinkedHashMap((LinkedHashMap) section));
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    TargetUserItem itemAt(int position) {
        for (Object section : visibleSections) {
            LinkedHashMap map = (LinkedHashMap) section;
            if (position < map.size()) {
                return (TargetUserItem) ((ArrayList) new ArrayList(map.values()).get(position)).get(0);
            }
            position -= map.size();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Object section : visibleSections) {
            count += ((LinkedHashMap) section).size();
        }
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TargetUserItem item = itemAt(position);
        String name = e_2.F().equals("en") ? item.userNameEn : item.userNameCh;
        ((TextView) holder.itemView).setText(item.selected ? "\u2713 " + name : name);
    }

    /** Marks users chosen earlier as selected again after a reload. */
    public class SelectionHandler {
        public void setSelected(TargetUserItem item, boolean selected) {
            item.selected = selected;
        }
    }
}
