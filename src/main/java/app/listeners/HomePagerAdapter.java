/*
 * Supplies the pages of four tabbed screens from one ViewPager adapter, with kind choosing the
 * screen: 0 builds NoticeFragment pages for a HomeTabsFragment, 1 builds album pages for an
 * AlbumTabsFragment from a title array, 2 builds PageListFragment pages for a SearchTabsFragment,
 * and other values build NoticeListFragment pages for a NoticeTabsFragment. Each method switches
 * on kind and casts owner to that screen's class, so the two must agree. getItem creates pages
 * that carry the account id, teacher id and position. After notifyDataSetChanged, getItemPosition
 * reloads the existing pages in place instead of replacing them.
 */
package app.listeners;

import app.tasks.AppUtils;

import app.background.BackgroundTask;

import app.dispatch.AlbumListFragment;
import app.dispatch.PhotoGridFragment;
import app.dispatch.AlbumTabsFragment;

import app.fragments.PageListFragment;
import app.fragments.SearchTabsFragment;

import app.notice2.NoticeListFragment;
import app.notice2.NoticeTabsFragment;
import app.notice2.NoticeLoadTask;

import media.MediaStoreUtils;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.P_2;
import androidx.viewpager.widget.ViewPager;

import com.ralravik.eclassteacher.digitalchannels2.DC2AlbumListFragment;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.google.android.material.tabs.TabLayout;

public final class HomePagerAdapter extends P_2 {
    public final Fragment owner;
    public final TabLayout tabLayout;
    public final int kind;
    /**
     * Different kinds use this differently: kind 1 keeps its title array here for getCount and
     * getPageTitle, while for kinds 0, 2 and 3 k overwrites it with the latest page fragment.
     */
    public Object data;

    /**
     * Leaves data null, so it cannot serve kind 1, whose getCount and getPageTitle cast data to
     * String[].
     */
    public HomePagerAdapter(Fragment owner, FragmentManager fm, TabLayout tabLayout, int kind) {
        super(fm);
        this.kind = kind;
        this.owner = owner;
        this.tabLayout = tabLayout;
    }

    public HomePagerAdapter(AlbumTabsFragment owner, FragmentManager fm, String[] titles, TabLayout tabLayout) {
        super(fm);
        this.kind = 1;
        this.owner = owner;
        this.data = titles;
        this.tabLayout = tabLayout;
    }

    /**
     * Every branch does the same work, super.b then styleTabs, and differs only in which owner
     * class it casts to. That cast throws ClassCastException after super.b if owner does not match
     * kind.
     */
    @Override
    public final void b(ViewPager viewPager) {
        switch (this.kind) {
            case 0:
                super.b(viewPager);
                MyApplication app =  ((HomeTabsFragment) owner).app;
                MediaStoreUtils.styleTabs(this.tabLayout);
                return;
            case 1:
                super.b(viewPager);
                MyApplication app1;
                app1 =  ((AlbumTabsFragment) owner).app;
                MediaStoreUtils.styleTabs(this.tabLayout);
                return;
            case 2:
                super.b(viewPager);
                MyApplication app2 = ((SearchTabsFragment) owner).app;
                MediaStoreUtils.styleTabs(this.tabLayout);
                return;
            default:
                super.b(viewPager);
                MyApplication app3 = ((NoticeTabsFragment) owner).app;
                MediaStoreUtils.styleTabs(this.tabLayout);
        }
    }

    /**
     * Kind 1 has one page per title, so three titles give 3; every other kind has three fixed
     * pages, matching the three title branches in getPageTitle.
     */
    @Override
    public final int getCount() {
        switch (this.kind) {
            case 0:
                return 3;
            case 1:
                return ((String[]) this.data).length;
            case 2:
                return 3;
            default:
                return 3;
        }
    }

    /**
     * Returns -1, which is PagerAdapter.POSITION_UNCHANGED, for every page. After
     * notifyDataSetChanged each existing fragment therefore keeps its place, and this call starts
     * its reload instead: a BackgroundTask for notice and search pages, the fragment's own reload
     * for album pages, and a NoticeLoadTask for notice-list pages.
     */
    @Override
    public final int getItemPosition(Object object) {
        switch (this.kind) {
            case 0:
                if (object instanceof NoticeFragment) {
                    NoticeFragment scrollView = (NoticeFragment) object;
                    new BackgroundTask(1, scrollView).execute(new Void[0]);
                }
                return -1;
            case 1:
                if (object instanceof AlbumListFragment) {
                    AlbumListFragment recommendedAlbumListFragment = (AlbumListFragment) object;
                    recommendedAlbumListFragment.reloadPhotos();
                } else if (object instanceof PhotoGridFragment) {
                    PhotoGridFragment albumFragment = (PhotoGridFragment) object;
                    albumFragment.loadPhotos();
                } else if (object instanceof DC2AlbumListFragment) {
                    DC2AlbumListFragment dcAlbumListFragment = (DC2AlbumListFragment) object;
                    dcAlbumListFragment.loadAlbums();
                }
                return -1;
            case 2:
                if (object instanceof PageListFragment) {
                    PageListFragment itemListFragment = (PageListFragment) object;
                    new BackgroundTask(9, itemListFragment).execute(new Void[0]);
                }
                return -1;
            default:
                if (object instanceof NoticeListFragment) {
                    NoticeListFragment docListFragment = (NoticeListFragment) object;
                    NoticeTabsFragment docTabsFragmentItem = (NoticeTabsFragment) this.owner;
                    // The sort mode and filter flags are read from the owner at reload time, so a
                    // refresh after they change uses the new values.
                    new NoticeLoadTask(docListFragment, docTabsFragmentItem.sortMode, docTabsFragmentItem.filterAll, docTabsFragmentItem.filterUnread, docTabsFragmentItem.filterStarred, docTabsFragmentItem.filterPinned, docTabsFragmentItem.webviewEnabled).execute(new Void[0]);
                }
                return -1;
        }
    }

    /**
     * Creates a new page for a position; PageStatus carries that position, which NoticeFragment.j0
     * reads back.
     */
    @Override
    public final Fragment getItem(int position) {
        switch (this.kind) {
            case 0:
                HomeTabsFragment tabsFragment = (HomeTabsFragment) this.owner;
                int accountId = tabsFragment.accountId;
                int teacherId = tabsFragment.teacherId;
                NoticeFragment fragment = new NoticeFragment();
                Bundle arguments = AppUtils.createArgs(accountId, "AppAccountID", teacherId, "AppTeacherID");
                arguments.putInt("PageStatus", position);
                fragment.I0(arguments);
                return fragment;
            case 1:
                // Album pages are chosen by matching the title at this position against the
                // owner's three configured titles, not by position. If titles[0] capitalizes to
                // the same text as tabTitleSecond, position 0 gets a PhotoGridFragment. Both sides
                // pass through capitalizeWords, so letter case is ignored.
                String title =  (String) getPageTitle(position);
                AlbumTabsFragment albumTabsFragment = (AlbumTabsFragment) this.owner;
                if (title.equals(capitalizeWords(((AlbumTabsFragment) this.owner).tabTitleFirst))) {
                    AlbumListFragment recommendedAlbumListFragment = new AlbumListFragment();
                    Bundle args = new Bundle();
                    args.putInt("AppAccountID", albumTabsFragment.accountId);
                    args.putInt("AppTeacherID", albumTabsFragment.teacherId);
                    args.putInt("PageStatus", position);
                    args.putBoolean("IsRecommendedAlbum", true);
                    recommendedAlbumListFragment.I0(args);
                    return recommendedAlbumListFragment;
                }

                if (title.equals(capitalizeWords(albumTabsFragment.tabTitleSecond))) {
                    PhotoGridFragment albumFragment = new PhotoGridFragment();
                    Bundle args = new Bundle();

                    args.putInt("AppAccountID", albumTabsFragment.accountId);
                    args.putInt("AppTeacherID", albumTabsFragment.teacherId);
                    args.putInt("PageStatus", position);
                    albumFragment.I0(args);
                    return albumFragment;
                }

                if (title.equals(capitalizeWords(albumTabsFragment.tabTitleThird))) {
                    DC2AlbumListFragment dcAlbumListFragment = new DC2AlbumListFragment();
                    Bundle args = new Bundle();
                    args.putInt("AppAccountID", albumTabsFragment.accountId);
                    args.putInt("AppTeacherID", albumTabsFragment.teacherId);
                    args.putInt("PageStatus", position);
                    dcAlbumListFragment.I0(args);
                    return dcAlbumListFragment;
                }
                // Reached when the title matches none of the three configured titles, so each
                // entry of the title array must match one of them.
                return null;
            case 2:
                SearchTabsFragment searchFragment = (SearchTabsFragment) this.owner;
                int accountId1 = searchFragment.accountId;
                int teacherId1 = searchFragment.teacherId;
                PageListFragment pageListFragment = new PageListFragment();
                Bundle arguments1 = AppUtils.createArgs(accountId1, "AppAccountID", teacherId1, "AppTeacherID");
                arguments1.putInt("PageStatus", position);
                pageListFragment.I0(arguments1);
                return pageListFragment;
            default:
                NoticeTabsFragment docsFragment = (NoticeTabsFragment) this.owner;
                int accountId2 = docsFragment.accountId;
                int teacherId2 = docsFragment.teacherId;
                NoticeListFragment docListFragment = new NoticeListFragment();
                Bundle arguments2 = AppUtils.createArgs(accountId2, "AppAccountID", teacherId2, "AppTeacherID");
                arguments2.putInt("PageStatus", position);
                docListFragment.I0(arguments2);

                return docListFragment;
        }
    }

    /** The view of an album tab: its title, capitalized and centred. */
    public static android.view.View getTabContent(android.content.Context context, String title) {
        android.widget.TextView view = new android.widget.TextView(context);
        view.setText(capitalizeWords(title));
        view.setGravity(android.view.Gravity.CENTER);
        return view;
    }

    /**
     * For kinds 0, 2 and the default, position 0 gets the first title field, 1 gets the field
     * named third, 2 gets the field named second, and any other position gets an empty string. For
     * example, kind 0 at position 1 returns thirdTabTitle. Only kind 1 capitalizes its title, and
     * it throws ArrayIndexOutOfBoundsException past the end of the array.
     */
    @Override
    public final CharSequence getPageTitle(int i) {
        switch (this.kind) {
            case 0:
                HomeTabsFragment tabsFragment = (HomeTabsFragment) this.owner;
                return i != 0 ? i != 1 ? i != 2 ? "" : tabsFragment.secondTabTitle : tabsFragment.thirdTabTitle : tabsFragment.firstTabTitle;
            case 1:
                return capitalizeWords(((String[]) this.data)[i]);
            case 2:
                SearchTabsFragment searchFragment = (SearchTabsFragment) this.owner;
                return i != 0 ? i != 1 ? i != 2 ? "" : searchFragment.tabTitleTwo : searchFragment.tabTitleThree : searchFragment.tabTitleOne;
            default:
                NoticeTabsFragment docsFragment = (NoticeTabsFragment) this.owner;
                return i != 0 ? i != 1 ? i != 2 ? "" : docsFragment.secondTitle : docsFragment.thirdTitle : docsFragment.noticeTitle;
        }
    }

    /**
     * Splits on spaces and then splits each word on slashes; each part gets its first character
     * upper-cased and the rest lower-cased in the default locale, so "hello WORLD/abc" becomes
     * "Hello World/Abc". Empty parts are skipped, so "a//b" gives "A/B". An empty word still adds
     * its space, so runs of inner spaces survive; only the ends are trimmed. A null argument
     * throws NullPointerException.
     */
    public static String capitalizeWords(String str) {
        String[] words = str.split(" ");
        StringBuilder result = new StringBuilder();
        for (String word : words) {
            String[] subWords = word.split("/");
            StringBuilder capitalizedWord = new StringBuilder();
            for (int i = 0; i < subWords.length; i++) {
                if (subWords[i].length() > 0) {
                    if (i > 0) {
                        capitalizedWord.append("/");
                    }
                    capitalizedWord.append(Character.toUpperCase(subWords[i].charAt(0)));
                    capitalizedWord.append(subWords[i].substring(1).toLowerCase());
                }
            }
            result.append(capitalizedWord).append(" ");
        }
        return result.toString().trim();
    }

    /**
     * For kinds 0, 2 and 3, stores in data the fragment passed in when it differs from the stored
     * one, then delegates to super.k; a fragment of another class throws ClassCastException. Other
     * kinds only delegate, which keeps kind 1's title array intact.
     */
    @Override
    public void k(ViewPager container, int position, Object fragment) {
        switch (this.kind) {
            case 0:
                NoticeFragment messageListFragment1 = (NoticeFragment) this.data;
                if (messageListFragment1 != fragment) {
                    messageListFragment1 = (NoticeFragment) fragment;
                    this.data = messageListFragment1;
                }
                super.k(container, position, fragment);
                return;
            case 1:
                super.k(container, position, fragment);
                return;
            case 2:
                PageListFragment itemListFragment = (PageListFragment) this.data;
                if (itemListFragment != fragment) {
                    itemListFragment = (PageListFragment) fragment;
                    this.data = itemListFragment;
                }
                super.k(container, position, fragment);
                return;
            case 3:
                NoticeListFragment docListFragment1 = (NoticeListFragment) this.data;
                if (docListFragment1 != fragment) {
                    docListFragment1 = (NoticeListFragment) fragment;
                    this.data = docListFragment1;
                }
                super.k(container, position, fragment);
                return;
            case 4:
                super.k(container, position, fragment);
                return;
            default:
                super.k(container, position, fragment);
        }
    }

    /**
     * The pages are rebuilt after a reload of the list behind them (notifyDataSetChanged).
     */
    public final void refresh() {
        // ViewPager answers notifyDataSetChanged by calling getItemPosition on each of its pages,
        // and that call starts their reloads.
        notifyDataSetChanged();
    }
}
