/*
 * Listens to an AbsListView's scrolling for one of several list screens, chosen by kind, which
 * fixes the type that owner is cast to. For most kinds, each onScroll call enables the owner's
 * refresh layout only while the first child view of its list is not scrolled above the list's top.
 * Kind 6 instead acts in onScrollStateChanged for a B0_2 owner, and every other kind ignores
 * scroll-state changes.
 */
package app.background;

import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.PopupWindow;

import app.fragments.PageListFragment;
import app.leave.AttendanceListFragment;
import app.listeners.NoticeFragment;
import app.valrivo.ValriVoListFragment;
import app.notice.PushMessageFragment;
import app.notice2.NoticeListFragment;
import app.temperature.TemperatureRecordFragment;
import m.B0_2;

public final class ScrollWatcher implements AbsListView.OnScrollListener {
    /**
     * 0 News, 1 Attendance, 2 Notice, 3 ValriVo, 4 PushMessage, 5 PageList and 7 NoticeList
     * fragments; 6 expects a B0_2; any other value a TemperatureRecordFragment. A wrong pairing
     * with owner fails at the cast.
     */
    public final int kind;
    public final Object owner;

    public ScrollWatcher(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    private final void onScrollNoop(AbsListView view, int i, int i2, int i3) {
    }

    private final void onNewsListScrollStateChanged(AbsListView view, int i) {
    }

    private final void onAttendanceListScrollStateChanged(AbsListView view, int i) {
    }

    private final void onNoticeScrollStateChanged(AbsListView view, int i) {
    }

    private final void onValriVoScrollStateChanged(AbsListView view, int i) {
    }

    private final void onPushMessageScrollStateChanged(AbsListView view, int i) {
    }

    private final void onPageListScrollStateChanged(AbsListView view, int i) {
    }

    private final void onNoticeListScrollStateChanged(AbsListView view, int i) {
    }

    private final void onTemperatureScrollStateChanged(AbsListView view, int i) {
    }

    /**
     * None of the int parameters is read; only the first child's position decides. getTop is
     * relative to the list, so a first child scrolled 12 px out of view gives -12 and disables
     * refresh, while 0 enables it again; a null or empty list counts as 0 and leaves refresh
     * enabled.
     */
    @Override
    public final void onScroll(AbsListView absListView, int scrollState1, int scrollState2, int itemCount) {
        switch (kind) {
            case 0: {
                NewsListFragment fragment = (NewsListFragment) owner;
                ViewGroup listView;
                int i2;
                listView = fragment.listView;
                // The fragment's own listView field is read, not the absListView argument passed
                // in.
                if ((listView != null) && (listView.getChildCount() != 0))
                    i2 = fragment.listView.getChildAt(0).getTop();
                else
                    i2 = 0;

                fragment.swipeRefresh.setEnabled(i2 >= 0);
                break;
            }
            case 1: {
                AttendanceListFragment fragment = (AttendanceListFragment) owner;
                ViewGroup listView;
                int i2;
                listView = fragment.listView;
                if ((listView != null) && (listView.getChildCount() != 0))
                    i2 = fragment.listView.getChildAt(0).getTop();
                else
                    i2 = 0;

                fragment.swipeRefresh.setEnabled(i2 >= 0);
                break;
            }
            case 2: {
                NoticeFragment fragment = (NoticeFragment) owner;
                ViewGroup listView;
                int i2;
                listView = fragment.listView;
                if ((listView != null) && (listView.getChildCount() != 0))
                    i2 = fragment.listView.getChildAt(0).getTop();
                else
                    i2 = 0;

                fragment.swipeRefresh.setEnabled(i2 >= 0);
                break;
            }
            case 3: {
                ValriVoListFragment fragment = (ValriVoListFragment) owner;
                ViewGroup listView;
                int i2;
                listView = fragment.listView;
                if ((listView != null) && (listView.getChildCount() != 0))
                    i2 = fragment.listView.getChildAt(0).getTop();
                else
                    i2 = 0;

                fragment.swipeRefreshLayout.setEnabled(i2 >= 0);
                break;
            }
            case 4: {
                PushMessageFragment fragment = (PushMessageFragment) owner;
                ViewGroup listView;
                int i2;
                listView = fragment.listView;
                if ((listView != null) && (listView.getChildCount() != 0))
                    i2 = fragment.listView.getChildAt(0).getTop();
                else
                    i2 = 0;

                fragment.swipeRefresh.setEnabled(i2 >= 0);
                break;
            }
            case 5: {
                PageListFragment fragment = (PageListFragment) owner;
                ViewGroup listView;
                int i2;
                listView = fragment.listView;
                if ((listView != null) && (listView.getChildCount() != 0))
                    i2 = fragment.listView.getChildAt(0).getTop();
                else
                    i2 = 0;

                fragment.refreshLayout.setEnabled(i2 >= 0);
                break;
            }

            // Kind 6 does nothing on scroll; its work happens in onScrollStateChanged.
            case 6:
                break;

            case 7: {
                NoticeListFragment fragment = (NoticeListFragment) owner;
                ViewGroup listView;
                int i2;
                listView = fragment.listView;
                if ((listView != null) && (listView.getChildCount() != 0))
                    i2 = fragment.listView.getChildAt(0).getTop();
                else
                    i2 = 0;

                fragment.refreshLayout.setEnabled(i2 >= 0);
                break;
            }
            // Any kind below 0 or above 7 lands here and is treated as a
            // TemperatureRecordFragment.
            default: {
                TemperatureRecordFragment fragment = (TemperatureRecordFragment) owner;
                ViewGroup listView;
                int i2;
                listView = fragment.listView;
                if ((listView != null) && (listView.getChildCount() != 0))
                    i2 = fragment.listView.getChildAt(0).getTop();
                else
                    i2 = 0;

                fragment.swipeRefresh.setEnabled(i2 >= 0);
                break;
            }
        }
    }

    /**
     * Called as scrolling starts, changes to a fling or stops; only kind 6 reacts.
     */
    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (kind) {
            case 6:
                // Only the start of a touch scroll counts, and only while z's input method mode is
                // not INPUT_METHOD_NOT_NEEDED and z has a content view. Then r is taken off v's queue
                // before being run directly, so it runs now and is not run a second time later
                // from the queue.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL && ((B0_2) owner).z.getInputMethodMode() != PopupWindow.INPUT_METHOD_NOT_NEEDED && ((B0_2) owner).z.getContentView() != null) {
                    ((B0_2) owner).v.removeCallbacks(((B0_2) owner).r);
                    ((B0_2) owner).r.run();
                }
                break;
            default:
                break;
        }
    }
}
