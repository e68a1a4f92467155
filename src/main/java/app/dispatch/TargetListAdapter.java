/*
 * Shows target users in a RecyclerView. Each row stands for one integer key of a LinkedHashMap,
 * and the first element of that key's value list supplies the user. With multiSection false there
 * is one map and every row has view type 8. With it true there are four maps, each preceded by a
 * header row, and positions map to types 0 to 7, with even types for headers and odd types for
 * items. Counts, types and rows read dataSets, while headers read visibleMaps and expandedFlags.
 * The fragment sets multiSection after the constructor has run.
 */
package app.dispatch;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.google.android.material.checkbox.MaterialCheckBox;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.background.ListFilter;
import app.database.DatabaseManager;
import app.ekey.MultiTypeAdapter;
import app.model.TargetUserItem;
import app.tasks.AppUtils;
import androidx.recyclerview.widget.RecyclerView;

public final class TargetListAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * The section maps in order. Every count, type and bind reads these, and setData leaves them
     * untouched.
     */
    public final ArrayList dataSets;
    /**
     * Shallow copies of the section maps, one per section. bindSectionHeader reads their sizes to
     * hide an empty section's content.
     */
    public final ArrayList visibleMaps;
    /**
     * One flag per section, index 0 to 3, choosing the header colour and arrow. All start false.
     */
    public final Boolean[] expandedFlags;
    public final TargetListFragment fragment;
    public boolean multiSection;
    public boolean expanded;
    public ArrayList buffer;
    /**
     * Header captions by section index, refilled on every onCreateViewHolder call, so a holder
     * must have been created before bindSectionHeader reads them.
     */
    public String [] titles;
    public boolean showEmpty;
    public final ListFilter filter = new ListFilter(this, 4);

    public TargetListAdapter(ArrayList data, TargetListFragment fragment) {
        this.dataSets = data;
        this.visibleMaps = new ArrayList();
        this.buffer = new ArrayList();
        // multiSection still has its default false here, since nothing assigns it before the
        // constructor, so this branch copies only the first map.
        if (!multiSection) {
            LinkedHashMap<Integer, ArrayList<TargetUserItem>> newMap = new LinkedHashMap<>((Map<Integer, ArrayList<TargetUserItem>>) data.get(0));
            this.visibleMaps.add(newMap);
        } else {
            LinkedHashMap<Integer, ArrayList<TargetUserItem>> newMap_1 = new LinkedHashMap<>((Map<Integer, ArrayList<TargetUserItem>>) data.get(0));
            LinkedHashMap<Integer, ArrayList<TargetUserItem>> newMap_2 = new LinkedHashMap<>((Map<Integer, ArrayList<TargetUserItem>>) data.get(1));
            LinkedHashMap<Integer, ArrayList<TargetUserItem>> newMap_3 = new LinkedHashMap<>((Map<Integer, ArrayList<TargetUserItem>>) data.get(2));
            LinkedHashMap<Integer, ArrayList<TargetUserItem>> newMap_4 = new LinkedHashMap<>((Map<Integer, ArrayList<TargetUserItem>>) data.get(3));
            this.visibleMaps.add(newMap_1);
            this.visibleMaps.add(newMap_2);
            this.visibleMaps.add(newMap_3);
            this.visibleMaps.add(newMap_4);
        }
        expandedFlags = new Boolean[4];
        expandedFlags[0] = false;
        expandedFlags[1] = false;
        expandedFlags[2] = false;
        expandedFlags[3] = false;
        this.fragment = fragment;
    }

    @Override
    public final int getItemCount() {

        ArrayList list = dataSets;
        int count = 0;

        // 多區段模式
        if (multiSection) {

            // 只有展開時計算所有 item
            if (expanded) {
                // Four header rows are added to the four section sizes: sizes 2, 3, 0 and 1 give
                // 10 rows. When expanded is false the multi-section list has no rows at all.
                count = ((LinkedHashMap) list.get(0)).size() + 4;
                count = ((LinkedHashMap) list.get(1)).size() + count;
                count = ((LinkedHashMap) list.get(2)).size() + count;
                count = ((LinkedHashMap) list.get(3)).size() + count;
            }

        } else {

            // 單一區段模式
            count = ((LinkedHashMap) list.get(0)).size();
        }

        return count;
    }

    @Override
    public final int getItemViewType(int position) {

        int viewType;

        // 單一區段模式
        if (!multiSection) {
            viewType = 8;
        } else {

            ArrayList dataSets2 = dataSets;
            // Each boundary below is a running total of the earlier sizes plus one header per
            // section. With sizes 2, 3, 0 and 1, position 0 is type 0, positions 1–2 are type 1, 3
            // is type 2, 4–6 are type 3 and 7 is type 4. There are no type 5 rows, 8 is type 6 and
            // 9 is type 7.
            int size1 = ((LinkedHashMap) dataSets2.get(0)).size();
            int size2 = ((LinkedHashMap) dataSets2.get(1)).size();
            int size3 = ((LinkedHashMap) dataSets2.get(2)).size();
            ((LinkedHashMap) dataSets2.get(3)).size();

            ArrayList list = MyApplication.tags;

            if (position == 0) {

                // header 0
                viewType = 0;
            }

            // 第一區段 item
            else if (position > 0 && position <= size1) {
                viewType = 1;
            }

            // header 1
            else if (position == size1 + 1) {
                viewType = 2;
            }

            // 第二區段 item
            else if (position > size1 + 1 && position <= size1 + size2 + 1) {
                viewType = 3;
            }

            // header 2
            else if (position == size1 + size2 + 1 + 1) {
                viewType = 4;
            }

            // 第三區段 item
            else if (position > size1 + size2 + 1 + 1 && position <= size1 + size2 + 1 + 1 + size3) {
                viewType = 5;

            }

            // header 3
            else if (position == size1 + size2 + 1 + 1 + size3 + 1) {
                viewType = 6;

            }

            // 第四區段 item
            else {
                viewType = 7;
            }
        }

        return viewType;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Type 8 is the single-section row, types 1, 3, 5 and 7 are section items, and the
        // remaining even types are headers.
        int type = holder.getItemViewType();
        ArrayList list = dataSets;

        // 單區段模式
        if (type == 8) {

            LinkedHashMap map = (LinkedHashMap) list.get(0);

            ArrayList keys = new ArrayList(map.keySet());

            GroupViewHolder groupHolder = (GroupViewHolder) holder;

            // In single-section mode the adapter position is the key index as it is.
            bindItemRow(groupHolder, keys, map, position);

        } else if (type != 0 && type != 2 && type != 4 && type != 6) {

            LinkedHashMap map;
            // The index is reduced by every earlier header except the section's own and by every
            // earlier section's size, and bindItemRow's call below subtracts one more for that
            // header. With sizes 2 and 3, position 4 gives 4 − 1 − 2 = 1, then index 0, the first
            // key of section two.
            int index = position;

            // 決定 item 屬於哪個區段
            if (type == 1) {

                map = (LinkedHashMap) list.get(0);

            } else if (type == 3) {

                map = (LinkedHashMap) list.get(1);
                index--;
                index = index - ((LinkedHashMap) list.get(0)).size();

            } else if (type == 5) {

                map = (LinkedHashMap) list.get(2);
                index--;
                index = index - ((LinkedHashMap) list.get(0)).size();
                index--;
                index = index - ((LinkedHashMap) list.get(1)).size();

            } else {

                // Section four takes off three headers and three sizes. With sizes 2, 3, 0 and 1,
                // position 9 gives 9 − 3 − 5 = 1, then key index 0.
                map = (LinkedHashMap) list.get(3);
                index--;
                index = index - ((LinkedHashMap) list.get(0)).size();
                index--;
                index = index - ((LinkedHashMap) list.get(1)).size();
                index--;
                index = index - ((LinkedHashMap) list.get(2)).size();
            }


            ArrayList keys = new ArrayList(map.keySet());

            GroupViewHolder groupHolder = (GroupViewHolder) holder;

            bindItemRow(groupHolder, keys, map, index - 1);

        } else {

            HighlightViewHolder headerHolder = (HighlightViewHolder) holder;

            // Header rows are set to GONE on each bind, and bindSectionHeader repeats this while
            // still filling in the caption, the content area and the arrow.
            headerHolder.rootView.setVisibility(View.GONE);

            if (holder.getItemViewType() == 0) {

                LinkedHashMap map = (LinkedHashMap) list.get(0);

                bindSectionHeader(headerHolder, 0);

            } else if (holder.getItemViewType() == 2) {

                LinkedHashMap map = (LinkedHashMap) list.get(1);

                bindSectionHeader(headerHolder, 1);

            } else if (holder.getItemViewType() == 4) {

                LinkedHashMap map = (LinkedHashMap) list.get(2);

                bindSectionHeader(headerHolder, 2);

            } else {

                LinkedHashMap map = (LinkedHashMap) list.get(3);

                bindSectionHeader(headerHolder, 3);
            }
        }
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewGroup group = parent;
            titles = new String[] {
                    group.getContext().getString(R.string.authority),
                    group.getContext().getString(R.string.class_section),
                    group.getContext().getString(R.string.class_teacher),
                    group.getContext().getString(R.string.subject_teacher)
            };

        View itemView;
        // Only the even header types get the row_list layout and a HighlightViewHolder. Every
        // other type, including single-section type 8, gets row_dispatch_list and a
        // GroupViewHolder, matching the casts in onBindViewHolder.
        if (viewType == 0 || viewType == 4 || viewType == 2 || viewType == 6) {

            itemView = AppUtils.inflate(parent, R.layout.row_list, parent, false);

            HighlightViewHolder holder = new HighlightViewHolder(itemView);

            // Each created holder gets its own helper built from this adapter and the holder, and
            // keeps it while RecyclerView reuses the holder for other positions.
            holder.itemHelper = new com.google.android.gms.internal.measurement.r0_2(this, holder, 16, false);

            return holder;

        } else {

            itemView = AppUtils.inflate(parent, R.layout.row_dispatch_list, parent, false);

            GroupViewHolder holder = new GroupViewHolder(itemView);

            holder.listener = new DatabaseManager(this, holder, 17 , false);

            return holder;
        }
    }

    @Override
    public final Filter getFilter() {
        return filter;
    }

    /**
     * Fills one key row. The key at index, in the map's insertion order, selects a value list
     * whose first element names the row and sets the checkbox. When e_2.F() returns "en" the
     * English name is shown; otherwise the Chinese name is shown, falling back to English if the
     * Chinese one is empty. Rows with no checkbox hide the subtitle instead. In multi-section mode
     * the whole value list also becomes the nested adapter's items.
     */
    public final void bindItemRow(GroupViewHolder holder, ArrayList keys, LinkedHashMap map, int index){

        TextView title = holder.title;
        View subtitle = holder.subtitle;
        MaterialCheckBox checkBox = holder.checkBox;
        MultiTypeAdapter adapter = holder.adapter;

        String name;

        if (!multiSection) {

            Integer key = (Integer) keys.get(index);
            // getClass() on the key throws NullPointerException for a null key before any map
            // lookup.
            key.getClass();

            ArrayList itemList = (ArrayList) map.get(key);
            TargetUserItem item = (TargetUserItem) itemList.get(0);

            if (com.bumptech.glide.e_2.F().equals("en")) {
                name = item.userNameEn;
            } else {
                name = item.userNameCh.equals("") ? item.userNameEn : item.userNameCh;
            }

            if(checkBox != null) {
                if (item.selected) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }
            else subtitle.setVisibility( View.GONE );

            title.setText(name);

        } else {

            Integer key = (Integer) keys.get(index);
            key.getClass();

            ArrayList items = (ArrayList) map.get(key);
            TargetUserItem item = (TargetUserItem) items.get(0);

            if (com.bumptech.glide.e_2.F().equals("en")) {
                name = item.userNameEn;
            } else {
                name = item.userNameCh.equals("") ? item.userNameEn : item.userNameCh;
            }

            if(checkBox != null) {
                if (item.selected) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }
            else subtitle.setVisibility( View.GONE );

            title.setText(name);

            int zeroValue = GroupViewHolder.ZERO_VALUE;

            // 初始化底部子欄位列表
            adapter.items = items;

            // The nested adapter now holds the map's own list, not a copy, and is refreshed at
            // once.
            adapter.notifyDataSetChanged();
        }

    }


    /**
     * Fills a header from titles and visibleMaps at the same section index, so both must hold at
     * least sectionIndex + 1 entries.
     */
    public final void bindSectionHeader(HighlightViewHolder holder, int sectionIndex) {

        holder.rootView.setVisibility(View.GONE);

        String title = titles[sectionIndex];

        holder.titleText.setText(title);

        // ---------- 展開內容區 ----------
        int sectionSize = ((LinkedHashMap) visibleMaps.get(sectionIndex)).size();

        View contentLayout = holder.contentLayout;

        // An empty section in visibleMaps hides the header's content area, and any entry shows it.
        if(sectionSize == 0){
            contentLayout.setVisibility(View.GONE);
        }
        else {
            contentLayout.setVisibility(View.VISIBLE);
        }

        ArrayList list = MyApplication.tags;

        View itemView = holder.itemView;

        // A true flag gives the light_grey background and the drop-down arrow, and false gives
        // white_grey and the drop-up arrow.
        if (expandedFlags[sectionIndex]) {

            // 展開狀態
            contentLayout.setBackgroundColor(
                    itemView.getResources().getColor(
                            R.color.light_grey,
                            itemView.getContext().getTheme()
                    )
            );

            holder.iconView.setImageResource(R.drawable.ic_arrow_drop_down_black);
        }

        else {
            // 收合狀態
            contentLayout.setBackgroundColor(
                    itemView.getResources().getColor(R.color.white_grey,
                            itemView.getContext().getTheme()
                    )
            );

            holder.iconView.setImageResource(R.drawable.ic_arrow_drop_up_black);

        }
    }


    /**
     * Rebuilds visibleMaps from list as fresh shallow copies, one map in single mode and four
     * otherwise, using multiSection's value at call time. The copies share their value lists with
     * the source maps. dataSets and the shown rows are neither changed nor refreshed here.
     */
    public final void setData(ArrayList list){

        this.visibleMaps.clear();

        if (!multiSection) {

            LinkedHashMap<Integer, ArrayList<TargetUserItem>> newMap = new LinkedHashMap<>((Map<Integer, ArrayList<TargetUserItem>>) list.get(0));
            this.visibleMaps.add(newMap);

        } else {

            LinkedHashMap<Integer, ArrayList<TargetUserItem>> newMap_1 = new LinkedHashMap<>((Map<Integer, ArrayList<TargetUserItem>>) list.get(0));
            LinkedHashMap<Integer, ArrayList<TargetUserItem>> newMap_2 = new LinkedHashMap<>((Map<Integer, ArrayList<TargetUserItem>>) list.get(1));
            LinkedHashMap<Integer, ArrayList<TargetUserItem>> newMap_3 = new LinkedHashMap<>((Map<Integer, ArrayList<TargetUserItem>>) list.get(2));
            LinkedHashMap<Integer, ArrayList<TargetUserItem>> newMap_4 = new LinkedHashMap<>((Map<Integer, ArrayList<TargetUserItem>>) list.get(3));

            this.visibleMaps.add(newMap_1);
            this.visibleMaps.add(newMap_2);
            this.visibleMaps.add(newMap_3);
            this.visibleMaps.add(newMap_4);
        }
    }
}
