package app.dispatch;

import java.util.List;

/**
 * A list whose rows come in groups: the view types it shows, the rows under a header id, the
 * position of a group, and the scroll, text, refresh and tab events of the screen around it.
 */
public interface GroupedListAdapter {
    int getViewTypeCount();

    List getEntriesForId(long headerId);

    int findPositionForId(long groupId);

    int getLayoutType();

    void onScrolled(int position, float progress);

    void onTextChanged(String inputText);

    void onRefresh();

    void onItemPositionSelected(int position);

    void onTabSelected(int position);
}
