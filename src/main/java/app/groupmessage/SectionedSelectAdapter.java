/*
 * Shows selectable users in a RecyclerView as three collapsible sections, each a header row
 * followed by one row per map entry, where an entry's whole list of TargetUserItem forms a single
 * row. sections holds what is displayed, allSections the full data and filteredSections the
 * filter's result; toggleSection fills sections from one of the latter two or clears it, and
 * filtering picks which one. Positions are laid out by getItemViewType and mapped back to section
 * and entry by onBindViewHolder and entryAt, so the three must agree. Checking sets the selected
 * flag on users and reports each change to the listener.
 */
package app.groupmessage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import app.background.ListFilter;
import app.model.TargetUserItem;
import app.tasks.AppUtils;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.bumptech.glide.e_2;
import app.audio.AudioPlayer;
import app.calendar.CalendarHolder;
import app.callbacks.ItemClickListener;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public final class SectionedSelectAdapter extends RecyclerView.Adapter implements Filterable {
    public String[] headers;
    public ArrayList<LinkedHashMap<Integer, ArrayList<TargetUserItem>>> sections, allSections, filteredSections;
    public int viewMode;
    public boolean selectAll, showSections;
    public GroupMessageMemberFragment listener;
    public ListFilter filter;
    public boolean filtering;
    public Boolean[] sectionExpanded;

    /**
     * Header visibility follows allSections, not the displayed sections, so a collapsed section
     * that has data keeps its header while a section with no data is hidden. Expanded headers get
     * a blue background and a collapse icon; collapsed ones get white and an expand icon.
     */
    public final void bindHeader(SelectableItemHolder selectableHolder, int index) {
        selectableHolder.infoLayout.setVisibility(View.GONE);
        String title = headers[index];
        selectableHolder.groupNameText.setText(title);
        if (viewMode == 1 || viewMode == 4)
            selectableHolder.selectCheckBox.setVisibility(View.VISIBLE);
        else selectableHolder.selectCheckBox.setVisibility(View.GONE);
        if (allSections.get(index).size() == 0) selectableHolder.parentLayout.setVisibility(View.GONE);
        else selectableHolder.parentLayout.setVisibility(View.VISIBLE);
        if (sectionExpanded[index]) {
            selectableHolder.parentLayout.setBackgroundColor(selectableHolder.itemView.getResources().getColor(R.color.switch_bg_blue, selectableHolder.itemView.getContext().getTheme()));
            selectableHolder.photoImageView.setImageResource(R.drawable.ic_expand_less_48px);
        } else {
            selectableHolder.parentLayout.setBackgroundColor(selectableHolder.itemView.getResources().getColor(R.color.white, selectableHolder.itemView.getContext().getTheme()));
            selectableHolder.photoImageView.setImageResource(R.drawable.ic_expand_more_48px);
        }
    }

    @Override
    public final int getItemCount() {
        // Returns 0 when showSections is false, which leaves the list empty.
        int size = 0;
        int sectionIndex = 0;
        if (showSections) {
            // one header row per section plus the rows of all three sections
            size = sections.get(sectionIndex++).size() + 3;
            size += sections.get(sectionIndex++).size();
            size += sections.get(sectionIndex).size();
        }
        return size;
    }

    @Override
    public final int getItemViewType(int position) {
        // Position 0 is section 0's header, then its entries (type 1), then section 1's header
        // (type 2), its entries (type 3), section 2's header (type 4) and its entries (type 5).
        // With sizes 2, 3 and 1: position 0 is type 0, 1 to 2 are type 1, 3 is type 2, 4 to 6 are
        // type 3, 7 is type 4 and 8 is type 5, matching the item count of 9.
        int sectionIndex = 0;
        int itemFirstViewType = 1;
        int itemLastViewType = 4;
        int headerViewType = 0;
        int emptyViewType = 5;
        int chatlistViewType = 2;
        int sectionHeaderType = 3;
        int totalNum = sections.get(sectionIndex++).size();
        int primaryNum = sections.get(sectionIndex++).size();
        int secondaryNum = sections.get(sectionIndex).size();
        ArrayList tags = MyApplication.tags;
        if (position == 0) {
            return headerViewType;
        } else if (position > 0 && position <= totalNum) {
            return itemFirstViewType;
        } else if (position == (totalNum + itemFirstViewType)) {
            return chatlistViewType;
        } else if (position > (totalNum + 1) && position <= totalNum + 1 + primaryNum) {
            return sectionHeaderType;
        } else if (position == (totalNum + 1 + primaryNum + itemFirstViewType)) {
            return itemLastViewType;
        } else {
                 return emptyViewType;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = viewHolder.itemViewType;
        // Types 1, 3 and 5 are entry rows held by GroupHeaderHolder; types 0, 2 and 4 are section
        // headers held by SelectableItemHolder.
        if (viewType != 0 && viewType != 2 && viewType != 4) {
            GroupHeaderHolder headerHolder = (GroupHeaderHolder) viewHolder;
            int sectionIndex;
            int sectionSize;
            LinkedHashMap<Integer, ArrayList<TargetUserItem>> section;
            if (viewType == 1) {
                section = sections.get(0);
                sectionIndex = position;
            } else if (viewType == 3) {
                section = sections.get(1);
                // Removes section 0's header and entries; with sizes 2, 3 and 1, position 4 gives
                // 1, so j below is 0, the first entry of section 1.
                sectionIndex = position - 1;
                sectionSize = sections.get(0).size();
                sectionIndex -= sectionSize;
            } else {
                // Removes both earlier headers and both earlier sections; with sizes 2, 3 and 1,
                // position 8 gives 8-1-2-1-3 = 1, so j is 0.
                int temp = position;
                temp -= 1;
                temp -= sections.get(0).size();
                temp -= 1;
                section = sections.get(2);
                sectionSize = sections.get(1).size();
                sectionIndex = temp - sectionSize;
            }
            // Entries are picked by their order in the LinkedHashMap, whose keySet keeps insertion
            // order.
            int j = sectionIndex - 1;
            ArrayList<Integer> sortedKeys = new ArrayList<>(section.keySet());
            Integer entryKey = sortedKeys.get(j);
            ArrayList<TargetUserItem> targetUsers = section.get(entryKey);
            // The title, member-text rule and checkbox all come from the entry's first user, so
            // each entry list must hold at least one user.
            TargetUserItem firstUser = targetUsers.get(0);
            String locale = e_2.F();
            // The English name is used when the locale is en; otherwise userNameCh is used unless
            // it is empty, in which case the English name is the fallback.
            String title = locale.equals("en") ? firstUser.userNameEn : firstUser.userNameCh.equals("") ? firstUser.userNameEn : firstUser.userNameCh;
            title = e_2.x(title);
            headerHolder.headerNameText.setText(title);
            headerHolder.iconAdapter.items = targetUsers;
            int innerPosition = headerHolder.TYPE_HEADER;
            headerHolder.iconAdapter.notifyDataSetChanged();
            headerHolder.childAdapter = new AudioPlayer(this, 2, firstUser);
            if (viewMode == 3 || firstUser.userType == 3) {
                if (headerHolder.headerMemberText != null) headerHolder.headerMemberText.setVisibility(View.GONE);
            }
            // The checkbox shows only the first user's selected flag.
            if (headerHolder.checkBox != null) headerHolder.checkBox.setChecked(firstUser.selected);
        } else {
            SelectableItemHolder selectableHolder = (SelectableItemHolder) viewHolder;
            int index;
            // Header types 0, 2 and 4 map to sections 0, 1 and 2.
            if (viewType == 0) {
                selectableHolder.infoLayout.setVisibility(View.GONE);
                index = 0;
                LinkedHashMap<Integer, ArrayList<TargetUserItem>> section = sections.get(index);
                bindHeader(selectableHolder, index);
            } else if (viewType == 2) {
                index = 1;
                LinkedHashMap<Integer, ArrayList<TargetUserItem>> section = sections.get(index);
                bindHeader(selectableHolder, index);
            } else {
                index = 2;
                LinkedHashMap<Integer, ArrayList<TargetUserItem>> section = sections.get(index);
                bindHeader(selectableHolder, index);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View headerView;
        // Header titles are rebuilt on every holder creation; with tag T the middle section's
        // title is empty.
        if (MyApplication.tags.contains("T")) {
            headers = new String[]{parent.getContext().getString(R.string.lang_Student), "", parent.getContext().getString(R.string.lang_Parent) };
        } else {
            headers = new String[]{parent.getContext().getString(R.string.lang_Member), parent.getContext().getString(R.string.lang_Group), parent.getContext().getString(R.string.lang_Leader) };
        }
        // Header rows use the section layout; entry rows use the select-all layout in viewMode 1
        // or 4, the same modes in which bindHeader shows the header checkbox.
        if (viewType == 0 || viewType == 4 || viewType == 2) {
            headerView = AppUtils.inflate(parent, R.layout.stream_list_section, parent, false);
            SelectableItemHolder selectableHolder = new SelectableItemHolder(headerView, viewMode, this);
            selectableHolder.calendarHolder = new CalendarHolder(this, selectableHolder, 1, false);
            return selectableHolder;
        }
        if (viewMode == 1 || viewMode == 4) {
            headerView = AppUtils.inflate(parent, R.layout.add_member_row_selectall, parent, false);
        } else {
            headerView = AppUtils.inflate(parent, R.layout.add_member_row_topic_header, parent, false);
        }
        GroupHeaderHolder holder = new GroupHeaderHolder(headerView);
        holder.childAdapter = new ItemClickListener(this, 2, holder);
        return holder;
    }

    @Override
    public final Filter getFilter() {
        return filter;
    }

    /**
     * Sets selected on every user of one section, read from filteredSections while filtering and
     * from allSections otherwise, so entries of a collapsed section are changed as well. The
     * listener hears only users whose flag actually changes, so repeating a call with the same
     * value reports nothing.
     */
    public static void setSectionChecked(SectionedSelectAdapter binder, int section, boolean b) {
        LinkedHashMap<Integer, ArrayList<TargetUserItem>> sectionObject;
        if (binder.filtering)
            sectionObject = binder.filteredSections.get(section);
        else sectionObject = binder.allSections.get(section);
        ArrayList<ArrayList<TargetUserItem>> categories = new ArrayList<>(sectionObject.values());
        ArrayList<TargetUserItem> members;
        TargetUserItem member;
        for (Iterator<ArrayList<TargetUserItem>> iterator = categories.iterator(); iterator.hasNext(); ) {
            members = iterator.next();

            for (Iterator<TargetUserItem> iterator1 = members.iterator(); iterator1.hasNext(); ) {
                member = iterator1.next();

                if (member.selected != b) {
                    member.selected = b;
                    if (binder.listener != null)
                        binder.listener.onItemSelected(member, b);
                }
            }
        }
        // Rebinds all rows so checkboxes and headers show the new state.
        binder.notifyDataSetChanged();
    }

    /** The users of the entry row at position, counted as onBindViewHolder counts them. */
    public final ArrayList<TargetUserItem> entryAt(int position) {
        // Follows the same layout as getItemViewType: with sizes 2, 3 and 1, position 4 gives
        // section 1 index 0, and position 8 gives section 2 index 8-2-3-3 = 0. Any header position
        // gives index -1, for which ArrayList.get throws, so only entry positions may be passed.
        int first = sections.get(0).size();
        int second = sections.get(1).size();
        int section;
        int index;
        if (position <= first) {
            section = 0;
            index = position - 1;
        } else if (position <= first + 1 + second) {
            section = 1;
            index = position - first - 2;
        } else {
            section = 2;
            index = position - first - second - 3;
        }
        LinkedHashMap<Integer, ArrayList<TargetUserItem>> map = sections.get(section);
        return map.get(new ArrayList<>(map.keySet()).get(index));
    }

    /** Checks or unchecks the users of one entry row, telling the listener of each change. */
    public static void setEntryChecked(SectionedSelectAdapter binder, ArrayList<TargetUserItem> members, boolean b) {
        // Changes only the given list, unlike setSectionChecked, and reports only users whose flag
        // changes.
        for (TargetUserItem member : members) {
            if (member.selected != b) {
                member.selected = b;
                if (binder.listener != null)
                    binder.listener.onItemSelected(member, b);
            }
        }
        binder.notifyDataSetChanged();
    }

    /** Opens a collapsed section (its rows come back from the full or the filtered copy) or closes an open one. */
    public static void toggleSection(SectionedSelectAdapter binder, int section) {
        // Collapsing empties the displayed map, so getItemCount drops that section's entry rows
        // while its header row stays.
        if (binder.sectionExpanded[section]) {
            binder.sections.get(section).clear();
            binder.sectionExpanded[section] = Boolean.FALSE;
        } else {
            // Expanding copies the entries from the filtered or full data, depending on filtering,
            // into the emptied map.
            binder.sections.get(section).putAll(binder.filtering ? binder.filteredSections.get(section) : binder.allSections.get(section));
            binder.sectionExpanded[section] = Boolean.TRUE;
        }
        binder.notifyDataSetChanged();
    }

}
