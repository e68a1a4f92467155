/*
 * Reacts to page changes in a ViewPager for two hosts chosen by mode: mode 0 for
 * SchoolNewsListFragment, and any other mode for GroupMessageTabFragment. In mode 0, a
 * scroll-state change closes the search box. Selecting a page restores that page's full list,
 * reapplies the sort and resets its headers from a school flag. In other modes, selecting a page
 * refreshes the GroupMessageFragment on the page not selected. The host is cast on each call, so
 * mode must match the fragment passed in.
 */
package app.background;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import app.groupmessage.GroupMessageFragment;
import app.groupmessage.GroupMessageTabFragment;
import androidx.viewpager.widget.ViewPager;

public final class TabPageListener implements ViewPager.OnPageChangeListener {
    public final int mode;
    public final Fragment host;
    public final ViewPager pager;

    public TabPageListener(Fragment fragment, ViewPager viewPager, int i) {
        this.mode = i;
        this.host = fragment;
        this.pager = viewPager;
    }

    private final void ignoreScroll(int dx, float dy) {
    }

    private final void ignoreScrollState(int state, float fraction) {
    }

    private final void ignoreSelection(int position) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        switch (this.mode) {
            case 0:
                SchoolNewsListFragment fragment = (SchoolNewsListFragment) this.host;
                // Focus is cleared and the search item collapsed on every scroll-state change, so
                // an open search does not stay open across a page change.
                fragment.searchView.t(false);
                fragment.searchView.clearFocus();
                if (fragment.searchMenuItem.isActionViewExpanded()) {
                    fragment.searchMenuItem.collapseActionView();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset) {
        int i = this.mode;
    }

    @Override
    public final void onPageSelected(int position) {
        switch (this.mode) {
            case 0:
                SchoolNewsListFragment fragment = (SchoolNewsListFragment) this.host;
                // Each lookup in this branch fetches the current page's NewsListFragment from the
                // adapter's f for the pager's current item.
                RecordAdapter adapter = ((NewsListFragment) fragment.pagerAdapter.f(this.pager, this.pager.getCurrentItem())).adapter;
                if (adapter != null) {
                    ArrayList shownItems = adapter.items;
                    ArrayList allItems = adapter.allItems;
                    // Reset the shown items to the full list when they differ
                    if (shownItems.size() != allItems.size()) {
                        shownItems.clear();
                        shownItems.addAll(allItems);
                        adapter.notifyDataSetChanged();
                        ((NewsListFragment) adapter.host).updateFooter();
                    }
                }
                NewsListFragment newsListFragment = (NewsListFragment) fragment.pagerAdapter.f(this.pager, this.pager.getCurrentItem());
                Fragment parent = newsListFragment.v;
                // The sort follows the parent's supportOnTop: true sorts descending and false
                // ascending. A page whose v is null keeps its current sort.
                if (parent != null) {
                    if (((SchoolNewsListFragment) parent).supportOnTop) {
                        newsListFragment.setSortDescending();
                    } else {
                        newsListFragment.setSortAscending();
                    }
                }
                ((NewsListFragment) fragment.pagerAdapter.f(this.pager, this.pager.getCurrentItem())).updateHeaders(Boolean.FALSE);
                // Headers were just set with FALSE. They are set again with TRUE only when the
                // school's schoolNewsSupportOnTop flag is exactly "1", so a missing or other value
                // leaves them FALSE.
                String supportOnTop = fragment.configDb.getSchoolFlag(fragment.userSession.schoolCode, "schoolNewsSupportOnTop");
                if (supportOnTop != null && supportOnTop.equals("1")) {
                    ((NewsListFragment) fragment.pagerAdapter.f(this.pager, this.pager.getCurrentItem())).updateHeaders(Boolean.TRUE);
                }
                return;
            default:
                // The index picks the page that was not selected: current item 0 gives page 1, and
                // any other current item gives page 0.
                GroupMessageFragment groupMessageFragment = (GroupMessageFragment) ((GroupMessageTabFragment) this.host).pagerAdapter.f(this.pager, this.pager.getCurrentItem() == 0 ? 1 : 0);
                // The fragment is only refreshed once its searchMenuItem exists; otherwise the
                // selection has no effect.
                if (groupMessageFragment.searchMenuItem != null) {
                    groupMessageFragment.refreshList();
                    groupMessageFragment.autoScroll = false;
                    groupMessageFragment.searchMenuItem.collapseActionView();
                    // createAuto is cleared after opening the chat for targetUserId, so each time
                    // it is set the automatic open happens once.
                    if (((GroupMessageTabFragment) this.host).createAuto) {
                        groupMessageFragment.openChatByType(((GroupMessageTabFragment) this.host).targetUserId);
                        ((GroupMessageTabFragment) this.host).createAuto = false;
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
