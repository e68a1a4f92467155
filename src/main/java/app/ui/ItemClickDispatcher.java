/*
 * Routes list item clicks from many screens through one listener. The kind given at construction
 * picks a branch, and target is cast to the type that branch expects, so a mismatched pair fails
 * with a ClassCastException on the first click. Kinds 0 to 10 have their own branches, and any
 * other value falls through to the temperature-record branch. Most branches read the clicked
 * record from the target's list, pack its fields into a Bundle and hand a new fragment to a
 * BackStackRecord built on the target's fragment manager. The rest forward the click to a popup's
 * listener, pass a choice to a PushMessageFragment, or call into a SearchView.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.BackStackRecord;

import app.background.NewsListFragment;
import app.background.SchoolNewsDetailFragment;
import app.dispatch.ActionDispatcher;
import app.fragments.NoticeWebFragment;
import app.fragments.PageListFragment;
import app.heartbeat.HeartBeatStore;
import app.calendar.CalendarFragment2;
import app.calendar.EventDetailFragment;
import app.leave.ApplyLeaveFragment2;
import app.leave.AttendanceListFragment;
import app.listeners.NoticeFragment;
import app.listeners.WebViewFragment;
import app.valrivo.ValriVoListFragment;
import app.valrivo.ValriVoWebFragment;
import app.model.AttendanceRecord;
import app.model.BehaviourRecord;
import app.model.Circular;
import app.model.LeaveItem;
import app.model.LeaveResponse;
import app.model.LessonEntry;
import app.model.Notice;
import app.model.RoomRecord;
import app.model.StudentApplication;
import app.notice.PushMessageFragment;
import app.notice2.NoticeListFragment;
import app.notice2.NoticeTabsFragment;
import app.temperature.ApplyTemperatureFragment;
import app.temperature.TemperatureRecordFragment;
import app.widget.ListPopupHelper;
import app.widget.MenuPopupHelper;

import com.bumptech.glide.e_2;
import com.ralravik.eclassteacher.dropdownlist.DropdownListActivity;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.google.android.gms.internal.measurement.r0_2;

import java.util.ArrayList;

public final class ItemClickDispatcher implements AdapterView.OnItemClickListener {
    /**
     * Branch selector fixed for the listener's lifetime; each case below shows which target type
     * that value needs.
     */
    public final int kind;
    public final Object target;

    public ItemClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
        case 0:
            {
                // A negative position means the click did not come from a concrete row. The
                // selection is then taken from the popup's list, or is null when the popup is not
                // showing.
                GroupChatFragment s = (GroupChatFragment) target;
                Object selected;
                if (position < 0) {
                    MenuPopupHelper p = s.popup;
                    selected = !p.popupWindow.isShowing() ? null : p.listView.getSelectedItem();
                } else {
                    selected = s.getAdapter().getItem(position);
                }
                GroupChatFragment.setSelectedItem(s, selected);
                AdapterView.OnItemClickListener listener = s.getOnItemClickListener();
                MenuPopupHelper popup = s.popup;
                // With no listener set, the popup is only closed.
                if (listener == null) {
                    popup.dismiss();
                    return;
                }
                // A missing view or position is replaced by the popup list's current selection.
                // When the popup is closed, the three values fall back to null, -1 and
                // Long.MIN_VALUE.
                if (view == null || position < 0) {
                    view = !popup.popupWindow.isShowing() ? null : popup.listView.getSelectedView();
                    position = !popup.popupWindow.isShowing() ? -1 : popup.listView.getSelectedItemPosition();
                    id = !popup.popupWindow.isShowing() ? Long.MIN_VALUE : popup.listView.getSelectedItemId();
                }
                // The listener receives the popup's list as the parent rather than the adapter
                // view that fired this click. The popup is dismissed only after the listener
                // returns.
                listener.onItemClick(popup.listView, view, position, id);
                popup.dismiss();
                return;
            }
        case 1:
            {
                NewsListFragment s = (NewsListFragment) target;
                // Row positions run one ahead of record indexes, so position 3 reads record 2. A
                // click on position 0 would ask for index -1 and throw.
                LessonEntry entry = (LessonEntry) s.records.get(position - 1);
                Bundle bundle = new Bundle();
                // The URL is the record's location followed by '&parLang=' and the result of
                // e_2.F().
                bundle.putString("contentURL", entry.location + "&parLang=" + e_2.F());
                Fragment detailFragment = new SchoolNewsDetailFragment();
                detailFragment.I0(bundle);
                s.app.getClass();
                // The entry is read before records is cleared and refilled from the adapter's
                // items, so the opened URL comes from the list as it stood at click time.
                s.records.clear();
                s.records.addAll(s.adapter.items);
                FragmentManager manager = s.fragmentManager;
                manager.getClass();
                // The transaction is built directly on the list fragment's own fragment manager
                // and receives the detail fragment with the shared container id and no tag.
                BackStackRecord transaction = new BackStackRecord(manager);
                e_2.U(transaction);
                transaction.i(2131362310, detailFragment, null);
                transaction.c();
                transaction.e(false);
                return;
            }
        case 2:
            {
                Fragment applyFragment = new ApplyLeaveFragment2();
                Bundle bundle = new Bundle();
                AttendanceListFragment s = (AttendanceListFragment) target;
                bundle.putInt("AppAccountID", s.accountId);
                bundle.putInt("AppTeacherID", s.teacherId);
                int index = position - 1;
                // Same one-row offset as above: position 1 is leave record 0.
                bundle.putString("SelectedDate", ((LeaveResponse) s.leaveRecords.get(index)).recordDate);
                // IsApproved is true only when every leave item on that date is approved. An empty
                // item list leaves it true, and the loop stops at the first unapproved item.
                boolean isAllApproval = true;
                for (LeaveItem item : (ArrayList<LeaveItem>) ((LeaveResponse) s.leaveRecords.get(index)).records) {
                    if (!item.approved) {
                        isAllApproval = false;
                        break;
                    }
                }
                bundle.putBoolean("IsApproved", isAllApproval);
                applyFragment.I0(bundle);
                FragmentManager manager = s.fragmentManager;
                manager.getClass();
                BackStackRecord transaction = new BackStackRecord(manager);
                transaction.i(2131362310, applyFragment, "NewApplyLeaveFragment");
                transaction.c();
                transaction.e(false);
                return;
            }
        case 3:
            {
                System.currentTimeMillis();
                Bundle bundle = new Bundle();
                NoticeFragment s = (NoticeFragment) target;
                // Position minus one selects the application, whose recordId travels under
                // IntranetLeaveApprovalID together with the account and teacher ids.
                bundle.putInt("IntranetLeaveApprovalID", ((StudentApplication) s.items.get(position - 1)).recordId);
                bundle.putInt("AppAccountID", s.accountId);
                bundle.putInt("AppTeacherID", s.teacherId);
                s.refreshNeeded = Boolean.FALSE;
                WebViewFragment webViewFragment = new WebViewFragment();
                webViewFragment.I0(bundle);
                // The web fragment is given a HeartBeatStore of kind 17 that holds this
                // dispatcher.
                webViewFragment.sessionHelper = new HeartBeatStore(17, this);
                FragmentManager manager = s.R().k();
                manager.getClass();
                BackStackRecord transaction = new BackStackRecord(manager);
                e_2.U(transaction);
                transaction.i(2131362310, webViewFragment, "leaveApprovalWebViewFragment");
                transaction.c();
                transaction.e(false);
                return;
            }
        case 4:
            {
                CalendarFragment2 s = (CalendarFragment2) target;
                // Rows whose event type is the literal string "NULL" open nothing. Here the
                // position indexes the adapter directly, with no header offset.
                if (!s.eventAdapter.getAttendance(position).eventType.equals("NULL")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Title", s.eventAdapter.getAttendance(position).title);
                    bundle.putString("Content", s.eventAdapter.getAttendance(position).description);
                    // Only the first ten characters of the date's string form are kept, which
                    // throws if that string is shorter.
                    bundle.putString("Date", s.eventAdapter.getAttendance(position).eventDate.toString().substring(0, 10));
                    bundle.putString("EventType", s.eventAdapter.getAttendance(position).eventType);
                    bundle.putString("Venue", s.eventAdapter.getAttendance(position).venue);
                    bundle.putString("Nature", s.eventAdapter.getAttendance(position).nature);
                    Fragment eventDetailFragment = new EventDetailFragment();
                    eventDetailFragment.I0(bundle);
                    FragmentManager manager = s.R().k();
                    manager.getClass();
                    BackStackRecord transaction = new BackStackRecord(manager);
                    transaction.f = 4097;
                    transaction.i(2131362310, eventDetailFragment, null);
                    transaction.c();
                    transaction.e(false);
                }
                return;
            }
        case 5:
            {
                Bundle bundle = new Bundle();
                ValriVoListFragment s = (ValriVoListFragment) target;
                // ValriVo records are indexed by position without an offset, unlike most other
                // branches.
                bundle.putString("ValriVoURL",
                        ((BehaviourRecord) s.records.get(position)).url + "&parLang=" + e_2.F());
                bundle.putInt("AppValriVoID", ((BehaviourRecord) s.records.get(position)).schoolId);
                bundle.putInt("CURRENT", s.tabIndex);
                // Only tab 1 adds the history date range; on any other tab the web fragment gets
                // no dates.
                if (s.tabIndex == 1) {
                    bundle.putString("HistoryStartDate", s.startDate);
                    bundle.putString("HistoryEndDate", s.endDate);
                }
                Fragment webFragment = new ValriVoWebFragment();
                webFragment.I0(bundle);
                FragmentManager manager = s.R().k();
                manager.getClass();
                BackStackRecord transaction = new BackStackRecord(manager);
                e_2.U(transaction);
                transaction.i(2131362310, webFragment, null);
                transaction.c();
                transaction.e(false);
                return;
            }
        case 6:
            {
                // The fragment and its room list come from static fields on DropdownListActivity,
                // which must be set before this list is clicked. Position 0 is an extra first row
                // that maps to category -1, and position n maps to room n-1.
                r0_2 rv1 = DropdownListActivity.sharedClient;
                PushMessageFragment fragment = (PushMessageFragment) rv1.c;
                if (position == 0) {
                    fragment.selectCategory(-1);
                } else {
                    RoomRecord room = (RoomRecord) ((ArrayList) rv1.b).get(position - 1);
                    fragment.selectCategory(room.roomId);
                }
                fragment.loadMessages();
                fragment.updateFooter();
                fragment.listView.setSelection(0);
                // The static items, index and client are reset before the activity finishes, so a
                // later launch starts without this selection's state.
                DropdownListActivity.items = null;
                DropdownListActivity.selectedIndex = -1;
                DropdownListActivity.sharedClient = null;
                ((DropdownListActivity) target).finish();
                return;
            }
        case 7:
            {
                // The timestamp is whole seconds since the epoch as a decimal string; for example,
                // 12,345 ms becomes "12".
                String timestamp = Long.valueOf(System.currentTimeMillis() / 1000L).toString();
                Bundle bundle = new Bundle();
                PageListFragment s = (PageListFragment) target;
                int index = position - 1;
                bundle.putString("SignURL",
                        ((Circular) s.items.get(index)).signUrl + "&parLang=" + e_2.F() + "&time=" + timestamp);
                // AppNoticeID is taken from the circular's count field, and the row offset is one
                // as in the other list branches.
                bundle.putInt("AppNoticeID", ((Circular) s.items.get(index)).count);
                bundle.putInt("AppAccountID", s.accountId);
                bundle.putInt("AppTeacherID", s.teacherId);
                NoticeWebFragment eNoticeWebViewFragment = new NoticeWebFragment();
                eNoticeWebViewFragment.I0(bundle);
                // The notice fragment is given an ActionDispatcher of kind 19 that holds this
                // dispatcher.
                eNoticeWebViewFragment.loader = new ActionDispatcher(19, this);
                FragmentManager manager = s.R().k();
                manager.getClass();
                BackStackRecord transaction = new BackStackRecord(manager);
                e_2.U(transaction);
                transaction.i(2131362310, eNoticeWebViewFragment, "eNoticeWebViewFragment");
                transaction.c();
                transaction.e(false);
                return;
            }
        case 8:
            {
                ListPopupHelper listPopupHelper = (ListPopupHelper) target;
                // The popup list's selection moves to the clicked row first. The click is then
                // replayed on that list only when it has its own listener, using the adapter's id
                // for the row, and the popup closes in either case.
                listPopupHelper.listView.setSelection(position);
                AdapterView listView = listPopupHelper.listView;
                if (listView.getOnItemClickListener() != null) {
                    listView.performItemClick(view, position, listPopupHelper.adapter.getItemId(position));
                }
                listPopupHelper.dismiss();
                return;
            }
        case 9:
            ((SearchView) this.target).p(position);
            return;
        case 10:
            {
                NoticeListFragment s = (NoticeListFragment) this.target;
                // When the host fragment held in v is a NoticeTabsFragment, its sort mode is reset
                // to 0 and all four filter flags are set to true before the notice opens. Any
                // other host is left as it is.
                Fragment hostFragment = s.v;
                if (hostFragment instanceof NoticeTabsFragment) {
                    NoticeTabsFragment tabsFragment = (NoticeTabsFragment) hostFragment;
                    tabsFragment.sortMode = 0;
                    tabsFragment.filterAll = true;
                    tabsFragment.filterUnread = true;
                    tabsFragment.filterStarred = true;
                    tabsFragment.filterPinned = true;
                }
                System.currentTimeMillis();
                Bundle bundle = new Bundle();
                // Position 1 opens notice 0. The web fragment here is the notice2 package's
                // NoticeWebFragment, not the one used by kind 7.
                int index = position - 1;
                bundle.putString("SignURL", ((Notice) s.notices.get(index)).signUrl + "&parLang=" + e_2.F());
                bundle.putInt("AppNoticeID", ((Notice) s.notices.get(index)).noticeId);
                bundle.putInt("AppAccountID", s.accountId);
                bundle.putInt("AppTeacherID", s.teacherId);
                Fragment webFragment = new app.notice2.NoticeWebFragment();
                webFragment.I0(bundle);
                s.app.getClass();
                FragmentManager manager = s.R().k();
                manager.getClass();
                BackStackRecord transaction = new BackStackRecord(manager);
                e_2.U(transaction);
                transaction.i(2131362310, webFragment, null);
                transaction.c();
                transaction.e(false);
                return;
            }
        default:
            {
                TemperatureRecordFragment temp = (TemperatureRecordFragment) target;
                // pageIndex starts at -1, and nothing opens while swipeRefresh's c field is true.
                temp.pageIndex = -1;
                if (!temp.swipeRefresh.c) {
                    // the list may carry one or two header rows before the records
                    if (temp.listView.getHeaderViewsCount() == 1) {
                        // With two headers, position 5 reads record 3. Any other header count
                        // leaves pageIndex at -1, and the form then opens with CURRENT_APPRECORDID
                        // set to -1.
                        temp.pageIndex = ((AttendanceRecord) temp.records.get(position - 1)).recordId;
                    } else if (temp.listView.getHeaderViewsCount() == 2) {
                        temp.pageIndex = ((AttendanceRecord) temp.records.get(position - 2)).recordId;
                    }
                    Fragment applyFragment = new ApplyTemperatureFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("CURRENT_APPRECORDID", temp.pageIndex);
                    bundle.putInt("AppAccountID", temp.accountId);
                    bundle.putInt("AppTeacherID", temp.teacherId);
                    applyFragment.I0(bundle);
                    FragmentManager manager = temp.R().k();
                    manager.getClass();
                    BackStackRecord transaction = new BackStackRecord(manager);
                    transaction.i(2131362310, applyFragment, "NewApplyTemperatureFragment");
                    transaction.c();
                    transaction.e(false);
                }
                return;
            }
        }
    }
}
