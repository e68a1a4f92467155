/*
 * Reacts to ViewPager events for several screens, with kind choosing both the class target must be
 * and the branch taken: 0 HomeTabsFragment, 1 DigitalChannelPhotoViewPager, 2 PhotoPagerFragment,
 * 3 AlbumTabsFragment, 5 SearchTabsFragment and, in the default branches, NoticeTabsFragment. For
 * the list screens, i restores the current page's full list from its adapter's master copy, and g
 * clears search state or hides the notice banner. v acts only for kind 1, tracking the shown photo
 * and pausing a video that is left behind. A target of the wrong class for its kind throws
 * ClassCastException when a branch casts it.
 */
package app.listeners;

import app.dispatch.MediaDetailFragment;
import app.dispatch.PhotoPagerFragment;
import app.dispatch.AlbumTabsFragment;

import app.notice.ItemAdapter;

import app.model.ParcelableLesson;
import app.model.DigitalChannelPhoto;

import app.fragments.PageListFragment;
import app.fragments.SearchTabsFragment;

import app.notice2.NoticeAdapter;
import app.notice2.NoticeListFragment;
import app.notice2.NoticeTabsFragment;

import app.media.viewer.VideoFragment;
import app.media.viewer.PhotoFragment;

import android.view.MenuItem;
import android.view.View;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.ralravik.eclassteacher.digitalchannels.DigitalChannelPhotoViewPager;
import com.ralravik.eclassteacher.digitalchannels2.DC2AlbumListFragment;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;
import java.util.List;

public final class PagerChangeListener implements ViewPager.OnPageChangeListener {
    public final int kind;
    /**
     * Typed Object because each kind expects a different screen class; each branch casts it.
     */
    public final Object target;

    public PagerChangeListener(int index, Object target) {
        this.kind = index;
        this.target = target;
    }

    private final void skipDelta(int progress, float mPosOffset) { }

    private final void skipRatio(int progress, float mPosOffset) { }

    private final void skipScale(int state, float offset) { }

    private final void skipIndex(int state) { }

    private final void skipOffset(int state, float offset) { }

    private final void skipPosition(int state) { }

    private final void skipFraction(int state, float offset) { }

    private final void skipCount(int state) { }

    private final void skipProgress(int state, float offset) { }

    private final void skipState(int state) { }

    private final void skipFlag(int state) { }

    /**
     * Acts only when state differs from the stored pagePosition, so calls for the page already
     * shown do nothing. The old page is handled first, while pagePosition still points at it: if
     * its photo is a video, the VideoView is paused and savedPosition is reset to 0. For example,
     * moving from 2 to 3 pauses page 2's video and then loads photos.get(3) as currentPhoto.
     */
    @Override
    public final void v(int state, float offset) {
        switch (this.kind) {
            case 1: {
                DigitalChannelPhotoViewPager dcPhotoViewPager = (DigitalChannelPhotoViewPager) this.target;
                if (dcPhotoViewPager.pagePosition != state) {
                    dcPhotoViewPager.setControlsVisible(true);
                    if (((DigitalChannelPhoto) DigitalChannelPhotoViewPager.photos.get(dcPhotoViewPager.pagePosition)).mediaType.equals("Video")) {
                        VideoFragment videoFragment = (VideoFragment) dcPhotoViewPager.pagerAdapter.f(dcPhotoViewPager.viewPager, dcPhotoViewPager.pagePosition);
                        VideoView videoView = videoFragment.videoView;
                        if (videoView != null) {
                            videoView.pause();
                            videoFragment.savedPosition = 0;
                        }
                    }
                    dcPhotoViewPager.pagePosition = state;
                    dcPhotoViewPager.currentPhoto = (DigitalChannelPhoto) DigitalChannelPhotoViewPager.photos.get(state);
                    dcPhotoViewPager.updateButtonIcons();
                    // Only for photoType "RecPhoto" does the new page get showComments from
                    // isOnline. Its fragment is cast to VideoFragment or PhotoFragment by the new
                    // photo's mediaType, so that type has to match the page at that position.
                    if (dcPhotoViewPager.photoType.equals("RecPhoto")) {
                        if (dcPhotoViewPager.currentPhoto.mediaType.equals("Video")) {
                            ((VideoFragment) dcPhotoViewPager.pagerAdapter.f(dcPhotoViewPager.viewPager, dcPhotoViewPager.pagePosition)).showComments = dcPhotoViewPager.isOnline;
                            return;
                        } else {
                            ((PhotoFragment) dcPhotoViewPager.pagerAdapter.f(dcPhotoViewPager.viewPager, dcPhotoViewPager.pagePosition)).showComments = dcPhotoViewPager.isOnline;
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
            default:
        }
    }

    /**
     * For the list screens, this restores the full list: if the current page's shown list and
     * master list differ in size, the shown list is cleared, refilled from the master list and
     * redrawn. For example, a shown list of 4 against a master list of 10 comes back with all 10.
     */
    @Override
    public final void i(int state) {
        switch (this.kind) {
            case 0:
                HomeTabsFragment homeTabsFragment = (HomeTabsFragment) this.target;
                NoticeFragment noticeFragment = (NoticeFragment) homeTabsFragment.pagerAdapter.f(homeTabsFragment.pager, homeTabsFragment.pager.getCurrentItem());
                AttendanceListAdapter baseListAdapter = noticeFragment.adapter;
                if (baseListAdapter != null) {
                    // For a NoticeFragment page, items is also the fragment's own list, so this
                    // refills the fragment's items as well.
                    List<Object> fuList = (List<Object>) baseListAdapter.items;
                    if (fuList.size() != ((List) baseListAdapter.config).size()) {
                        fuList.clear();
                        fuList.addAll((List) baseListAdapter.config);
                        baseListAdapter.notifyDataSetChanged();
                    }
                }
                return;
            case 1:
                return;
            case 2:
                PhotoPagerFragment photoPagerFragment = (PhotoPagerFragment) this.target;
                // Reports a view for photoList entry state and calls M0(true) and u0 on the
                // current page's fragment. Any exception, such as a failed cast or an index out of
                // range, is printed and swallowed.
                try {
                    MediaDetailFragment fragment = (MediaDetailFragment) photoPagerFragment.viewPager.getAdapter().f(photoPagerFragment.viewPager, photoPagerFragment.viewPager.getCurrentItem());
                    fragment.reportDigitalChannelView((ParcelableLesson) photoPagerFragment.photoList.get(state));
                    fragment.M0(true);
                    fragment.u0();
                    return;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    return;
                }
            case 3:
                AlbumTabsFragment albumTabsFragment = (AlbumTabsFragment) this.target;
                // With three tabs (not a kindergarten, or digital channels on), leaving tab index 2
                // collapses the search item on that tab's fragment.
                if ((!albumTabsFragment.isKindergarten || albumTabsFragment.digitalChannelsEnabled) && albumTabsFragment.viewPager.getCurrentItem() != 2) {
                    // The page at index 2 is cast to DC2AlbumListFragment, so under this condition
                    // index 2 has to hold one.
                    DC2AlbumListFragment dcAlbumListFragment = (DC2AlbumListFragment) albumTabsFragment.pagerAdapter.f(albumTabsFragment.viewPager, 2);
                    MenuItem menuItem = dcAlbumListFragment.searchMenuItem;
                    if (menuItem != null && menuItem.isActionViewExpanded()) {
                        dcAlbumListFragment.searchMenuItem.collapseActionView();
                        return;
                    }
                    return;
                }
                return;
            case 5: {
                SearchTabsFragment searchTabsFragment = (SearchTabsFragment) this.target;
                PageListFragment pageListFragment = (PageListFragment) searchTabsFragment.pagerAdapter.f(searchTabsFragment.viewPager, searchTabsFragment.viewPager.getCurrentItem());
                ItemAdapter itemAdapter = pageListFragment.listAdapter;
                if (itemAdapter != null) {
                    List<Object> fuList2 = itemAdapter.items;
                    if (fuList2.size() != itemAdapter.allItems.size()) {
                        fuList2.clear();
                        fuList2.addAll(itemAdapter.allItems);
                        itemAdapter.notifyDataSetChanged();
                    }
                }
                return;
            }
            // Kind 4, and any value not handled above, also lands here, so its target has to be a
            // NoticeTabsFragment.
            default: {
                NoticeTabsFragment noticeTabsFragment = (NoticeTabsFragment) this.target;
                NoticeListFragment docListFragment = (NoticeListFragment) noticeTabsFragment.pagerAdapter.f(noticeTabsFragment.viewPager, noticeTabsFragment.viewPager.getCurrentItem());
                NoticeAdapter docListAdapter = docListFragment.adapter;
                if (docListAdapter != null) {
                    List<Object> fuList3 = docListAdapter.items;
                    if (fuList3.size() != docListAdapter.allItems.size()) {
                        fuList3.clear();
                        fuList3.addAll(docListAdapter.allItems);
                        docListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Only kind 0, kind 5 and the default branch do any work; kinds 1 to 4 return at once.
     */
    @Override
    public final void g(int state) {
        switch (this.kind) {
            case 0: {
                HomeTabsFragment homeTabsFragment = (HomeTabsFragment) this.target;
                // The banner is hidden only once bannerLayout exists, which
                // NoticeFragment.onCreateView sets; NoticeFragment.u0 shows it again when
                // refreshNeeded is set.
                if (((NoticeFragment) homeTabsFragment.pagerAdapter.f(homeTabsFragment.pager, homeTabsFragment.pager.getCurrentItem())).bannerLayout != null) {
                    NoticeFragment scrollView = (NoticeFragment) homeTabsFragment.pagerAdapter.f(homeTabsFragment.pager, homeTabsFragment.pager.getCurrentItem());
                    scrollView.bannerLayout.setVisibility(View.GONE);
                }
                return;
            }

            case 1:
                return;
            case 3:
            case 4:
                return;

            case 2:
                return;
            case 5: {
                SearchTabsFragment searchTabsFragment = (SearchTabsFragment) this.target;
                searchTabsFragment.searchView.t(false);
                searchTabsFragment.searchView.clearFocus();
                // Here search is collapsed only when it is expanded, while the default branch
                // below collapses it without checking.
                if (searchTabsFragment.searchMenuItem.isActionViewExpanded()) {
                    searchTabsFragment.searchMenuItem.collapseActionView();
                    return;
                }
                return;
            }
            default: {
                NoticeTabsFragment noticeTabsFragmentItem = (NoticeTabsFragment) this.target;
                noticeTabsFragmentItem.searchView.t(false);
                noticeTabsFragmentItem.searchView.clearFocus();
                noticeTabsFragmentItem.searchMenuItem.collapseActionView();
                return;
            }
        }
    }
}
