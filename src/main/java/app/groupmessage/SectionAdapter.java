/*
 * Binds one row per category or section in a RecyclerView, with mode deciding both the data and
 * the layout. Modes 0 and 5 read categories and items side by side by position and take each row's
 * nested members from itemsByKey by intranetUserId; other modes read a key from sectionKeys and
 * that key's TargetUserItem list from itemsByKey. Each row holds a horizontal nested list backed
 * by MultiTypeAdapter, and every nested list made in g shares recycledViewPool. In modes 0, 2 and
 * 5, the row matching selectedId shows the SEL007 string in place of a name.
 */
package app.groupmessage;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ekey.MultiTypeAdapter;
import app.dispatch.CheckChangeListener;
import app.listeners.TaggedClickListener;
import app.model.StudentItem;
import app.model.TargetUserItem;
import app.model.UserInfo;
import app.tasks.AppUtils;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class SectionAdapter extends RecyclerView.Adapter {
    /**
     * Compared with a row's intranetUserId in modes 0 and 5, and with its section key in mode 2.
     */
    public int selectedId;
    public int mode;
    /**
     * Handed to each holder made in g as linkedFragment, but only when it is set.
     */
    public RemoveMemberFragment rowState;
    public ArrayList categories; //mode: 0, 5
    /**
     * a() counts categories, so items must hold at least categories.size() entries, or binding
     * throws IndexOutOfBoundsException.
     */
    public ArrayList items; // mode: 0, 5
    /**
     * Outside modes 0 and 5, keys come from sectionKeys as Integer, and each value must be a
     * non-empty TargetUserItem list because bindSection reads element 0.
     */
    public LinkedHashMap itemsByKey;
    public ArrayList sectionKeys; // modes other than 0 and 5
    /**
     * A null list counts as nothing checked.
     */
    public ArrayList checkedItems; // mode: 5
    /**
     * Shared by every nested list made in g, so their item views can be reused across rows.
     */
    public RecyclerView.RecycledViewPool recycledViewPool;

    public SectionAdapter(ArrayList categoryItems, ArrayList items, LinkedHashMap gruoupedItems, int selectedId, int mode) {
        this.categories = categoryItems;
        this.items = items;
        this.itemsByKey = gruoupedItems;
        this.selectedId = selectedId;
        this.mode = mode;
        this.recycledViewPool = new RecyclerView.RecycledViewPool();
    }

    /**
     * Leaves every field unset; the caller must assign mode, the data lists, itemsByKey and the
     * rest before the adapter is bound.
     */
    public SectionAdapter() {}

    @Override
    public int a() {
        if(mode == 0 || mode == 5){
            return categories.size();
        }else{
            return sectionKeys.size();
        }
    }

    @Override
    public void f(RecyclerView.ViewHolder holder_, int position) {
        MemberViewHolder holder = (MemberViewHolder) holder_;
        int sClassId = selectedId;
        LinkedHashMap sGroupedItems = itemsByKey;
        ArrayList sItems = items;
        int sMode = mode;
        String name;
        if(sMode == 0){
            StudentItem sectionItem = (StudentItem) categories.get(position);
            UserInfo item = (UserInfo) sItems.get(position);

            // When com.bumptech.glide.e_2.F() returns "en", the English name is shown; otherwise
            // the Chinese name is shown, with the English name used when it is empty.
            if(com.bumptech.glide.e_2.F().equals("en")){
                name = item.englishName;
            }else{
                if(item.chineseName.equals("")){
                    name = item.englishName;
                }else{
                    name = item.chineseName;
                }
            }

            holder.titleText.setText(name);

            if (sGroupedItems.containsKey(item.intranetUserId)) {
                ((ArrayList) sGroupedItems.get(item.intranetUserId)).toString();

                // A fresh MultiTypeAdapter and LinearLayoutManager replace the holder's own on
                // each bind; without grouped items only the adapter is replaced, so the layout
                // manager left by g or an earlier bind stays.
                MultiTypeAdapter memberAdapter = new MultiTypeAdapter((ArrayList) sGroupedItems.get(item.intranetUserId), position);
                holder.nestedList.setLayoutManager(new LinearLayoutManager(holder.a.getContext(), RecyclerView.HORIZONTAL, false));
                holder.nestedList.setAdapter(memberAdapter);
            } else {
                MultiTypeAdapter memberAdapter = new MultiTypeAdapter(new ArrayList<>(), position);
                holder.nestedList.setAdapter(memberAdapter);
            }

            // The selected row shows SEL007 and hides its nested list; every other row sets the
            // list visible again, because holders are reused between rows.
            if(sClassId == item.intranetUserId){
                holder.titleText.setText(holder.titleText.getContext().getString(R.string.SEL007));
                holder.nestedList.setVisibility(View.GONE);
            }else{
                holder.nestedList.setVisibility(View.VISIBLE);
            }

            if(MyApplication.tags.contains("T")){
                holder.subtitleText.setTextColor(holder.titleText.getContext().getResources().getColor(R.color.albumBlue));
            }else{
                holder.subtitleText.setTextColor(holder.titleText.getContext().getResources().getColor(R.color.eClassBlue));
            }

            // The subtitle shows only when the category label is exactly "A".
            if(sectionItem.label.equals("A")){
                holder.subtitleText.setVisibility(View.VISIBLE);
            }else{
                holder.subtitleText.setVisibility(View.GONE);
            }
        }else if(mode == 5){
            ArrayList sCheckedItems = checkedItems;

            UserInfo item = (UserInfo) sItems.get(position);
            if(com.bumptech.glide.e_2.F().equals("en")){
                name = item.englishName;
            }else{
                if(item.chineseName.equals("")){
                    name = item.englishName;
                }else{
                    name = item.chineseName;
                }
            }

            holder.titleText.setText(name);

            // A linear search by intranetUserId, so each bind makes one pass over checkedItems.
            boolean isSelected = false;
            if(sCheckedItems != null){
                for(int i = 0; i < checkedItems.size(); i++){
                    UserInfo checkedItem = (UserInfo)checkedItems.get(i);

                    if(checkedItem.intranetUserId == item.intranetUserId){
                        isSelected = true;
                        break;
                    }
                }
            }
            holder.checkBox.setChecked(isSelected);

            if (sGroupedItems.containsKey(item.intranetUserId)) {
                ((ArrayList) sGroupedItems.get(item.intranetUserId)).toString();

                MultiTypeAdapter memberAdapter = new MultiTypeAdapter((ArrayList) sGroupedItems.get(item.intranetUserId), position);
                holder.nestedList.setLayoutManager(new LinearLayoutManager(holder.a.getContext(), RecyclerView.HORIZONTAL, false));
                holder.nestedList.setAdapter(memberAdapter);
            } else {
                MultiTypeAdapter memberAdapter = new MultiTypeAdapter(new ArrayList<>(), position);
                holder.nestedList.setAdapter(memberAdapter);
            }

            // The selected row also hides its checkbox, so it cannot be toggled.
            if(sClassId == item.intranetUserId){
                holder.titleText.setText(holder.titleText.getContext().getString(R.string.SEL007));
                holder.nestedList.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.GONE);
            }else{
                holder.nestedList.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.VISIBLE);
            }
        }else{
            bindSection(holder, position);
        }
    }

    /**
     * Resolves the section key at position to its TargetUserItem list; the first element supplies
     * the name and, outside modes 2 and 3, the checkbox state. A key missing from itemsByKey, or
     * an empty list, makes this throw.
     */
    public void bindSection(MemberViewHolder holder, int position) {
        Integer currentKey = (Integer) sectionKeys.get(position);
        int sClassId = currentKey;
        ArrayList<TargetUserItem> targetUserItems = (ArrayList<TargetUserItem>) itemsByKey.get(currentKey);
        TargetUserItem sectionItem = (TargetUserItem)targetUserItems.get(0);
        String name;

        if(com.bumptech.glide.e_2.F().equals("en")){
            name = sectionItem.userNameEn;
        }else{
            if(sectionItem.userNameCh.equals("")){
                name = sectionItem.userNameEn;
            }else{
                name = sectionItem.userNameCh;
            }
        }

        // Mode 3 hides the subtitle; mode 2 shows it, with SEL007 as the title, only for the key
        // equal to selectedId; any other mode sets the checkbox instead.
        if(mode == 3){
            holder.subtitleText.setVisibility(View.GONE);
        }else if(mode == 2){
            if(sClassId == selectedId){
                holder.subtitleText.setVisibility(View.VISIBLE);
                name =  holder.a.getResources().getString(R.string.SEL007);
            }else{
                holder.subtitleText.setVisibility(View.GONE);
            }
        }else{
            holder.checkBox.setChecked(sectionItem.selected);
        }

        holder.titleText.setText(name);

        // Reuses the adapter made in g and swaps in this section's list rather than creating a new
        // adapter.
        MultiTypeAdapter memberAdapter = holder.memberAdapter;
        memberAdapter.items = targetUserItems;
        memberAdapter.notifyItemChanged(position);
    }

    @Override
    public RecyclerView.ViewHolder g(ViewGroup parent, int viewType) {
        View view;
        // Modes 1, 4 and 5 use the member row layout; all other modes use the section layout.
        if(mode == 1 || mode == 5 || mode == 4){
            view = AppUtils.inflate(parent, R.layout.layout_member_row, parent, false);
        }else{
            view = AppUtils.inflate(parent, R.layout.layout_section_view, parent, false);
        }

        MemberViewHolder viewHolder = new MemberViewHolder(view);

        // findViewById returns null for views missing from the chosen layout, so checkBox may be
        // null here.
        viewHolder.titleText = view.findViewById(R.id.title_text);
        viewHolder.subtitleText = view.findViewById(R.id.students_text);
        viewHolder.nestedList = view.findViewById(R.id.nested_list);
        viewHolder.checkBox = view.findViewById(R.id.check_box);
        viewHolder.memberAdapter = new MultiTypeAdapter(new ArrayList<>(), 0);
        // The nested list starts with a horizontal NonScrollingLayoutManager and with nested
        // scrolling turned off.
        viewHolder.nestedList.setLayoutManager(new NonScrollingLayoutManager(RecyclerView.HORIZONTAL));
        viewHolder.nestedList.setNestedScrollingEnabled(false);
        viewHolder.nestedList.setAdapter(viewHolder.memberAdapter);

        // Rows with a checkbox report changes through CheckChangeListener kind 2; rows without one
        // take clicks on the whole view through TaggedClickListener kind 24.
        if(viewHolder.checkBox != null){
            viewHolder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(viewHolder, 2));
        }else{
            view.setOnClickListener(new TaggedClickListener(24, viewHolder));
        }

        viewHolder.nestedList.setRecycledViewPool(recycledViewPool);

        if(rowState != null){
            viewHolder.linkedFragment = rowState;
        }

        return viewHolder;
    }
}
