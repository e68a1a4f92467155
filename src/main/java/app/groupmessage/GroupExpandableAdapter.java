/*
 * Supplies an expandable list of group headers and their members to GroupPickerFragment. Headers
 * come from groupKeys by position, and each header's children are the ChatTarget list stored under
 * that key in childMap. Child rows show a name and relation text chosen by comparing e_2.F() with
 * "en", and each gets a ChildClickListener carrying its positions. Header rows show the key and
 * change colour and icon with the expanded state. groupKeys, childMap and fragment are public
 * fields that must be set before the list is shown.
 */
package app.groupmessage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.model.ChatTarget;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.bumptech.glide.e_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class GroupExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Ordered header keys; each entry must be a key present in childMap, since child lookups go
     * through it.
     */
    public ArrayList groupKeys;
    public LinkedHashMap childMap;
    public GroupPickerFragment fragment;


    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        Object key = groupKeys.get(groupPosition);
        ArrayList value = (ArrayList) childMap.get(key);
        return value.get(childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions, which matches hasStableIds returning false.
        long childId = childPosition;
        return childId;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChatTarget child = (ChatTarget) this.getChild(groupPosition, childPosition);
        ConstraintLayout constraintLayout3 = null;
        View itemView;
        if (convertView == null) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated only when no recycled row is offered; otherwise the given view is rebound.
            itemView = inflater.inflate(2131558663, null);
        } else {
            itemView = convertView;
        }

        TextView nameTextView = (TextView) itemView.findViewById(2131363605);
        TextView statusTextView = (TextView) itemView.findViewById(2131363530);
        constraintLayout3 = (ConstraintLayout) itemView.findViewById(2131362075);

        String language = e_2.F();
        boolean isEn = language.equals("en");
        boolean isNameEnNotEmpty = !child.userNameEn.isEmpty();
        boolean isNameZhEmpty = child.userNameCh.isEmpty();
        // In English, userNameEn is shown unless it is empty, then userNameCh; in any other
        // language, userNameCh is shown unless it is empty, then userNameEn.
        String nameText = isEn ? (isNameEnNotEmpty ? child.userNameEn : child.userNameCh) : (isNameZhEmpty ? child.userNameEn : child.userNameCh);

        // Literal backslash-n sequences become a space in English and are removed otherwise, so
        // "Parent\nof A" shows as "Parent of A" in English and "Parentof A" in any other language.
        String statusText = e_2.F().equals("en") ? child.relationEn.replace("\\n", " ") : child.relationCh.replace("\\n", "");

        nameTextView.setText(nameText);
        statusTextView.setText(statusText);
        ConstraintLayout rowLayout = constraintLayout3;
        // A fresh listener is attached on every bind, so a recycled row always reports its current
        // positions.
        ChildClickListener listener = new ChildClickListener(this, groupPosition, childPosition);
        rowLayout.setOnClickListener(listener);
        return itemView;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        Object key = groupKeys.get(groupPosition);
        ArrayList value = (ArrayList) childMap.get(key);
        return value.size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return groupKeys.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        // Counts the map's entries rather than groupKeys, so both must hold the same number of
        // keys for positions to stay in range.
        return childMap.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        long rowIndex = groupPosition;
        return rowIndex;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String key = (String) this.getGroup(groupPosition);
        View groupView;
        if (convertView == null) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            groupView = inflater.inflate(2131558664, null);
        } else {
            groupView = convertView;
        }

        ConstraintLayout headerLayout = (ConstraintLayout) groupView.findViewById(2131362076);
        TextView titleTextView = (TextView) groupView.findViewById(2131363531);
        ImageView indicatorImageView = (ImageView) groupView.findViewById(2131362408);

        titleTextView.setText(key);
        // Background colour and indicator icon both follow isExpanded, so a rebind after a toggle
        // updates the header.
        if (isExpanded) {
            headerLayout.setBackgroundColor(groupView.getResources().getColor(2131099913, groupView.getContext().getTheme()));
            indicatorImageView.setImageResource(2131231340);
        } else {
            headerLayout.setBackgroundColor(groupView.getResources().getColor(2131100729, groupView.getContext().getTheme()));
            indicatorImageView.setImageResource(2131231339);
        }

        return groupView;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
