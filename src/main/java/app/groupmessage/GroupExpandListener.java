/*
 * Expansion listener for an expandable list whose handler only reads the shared static tag list
 * and changes no state.
 */
package app.groupmessage;

import android.widget.ExpandableListView;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

public final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    @Override
    public void onGroupExpand(int i) {
        ArrayList<String> tags = MyApplication.tags;
    }
}
