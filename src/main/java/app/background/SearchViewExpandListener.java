/*
 * Reacts to a search action view being expanded or collapsed, with kind choosing which screen
 * object target is cast to. On collapse, most kinds call t on that screen's searchView and then
 * hide the soft keyboard from the focused view. Kind 1 instead clears focus and runs back
 * navigation on a SchoolListActivity. On expand every kind allows the expansion, and all but kind
 * 1 move focus into a search action view.
 */
package app.background;

import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.login.SchoolListActivity;

import java.util.ArrayList;

import app.model.PermissionHelper;

import app.notice.PushMessageFragment;
import app.valrivo.ValriVoListFragment;
import app.fragments.SearchTabsFragment;
import app.notice2.NoticeTabsFragment;
import app.groupmessage.GroupMessageFragment;
import app.groupmessage.ForwardMessageFragment;

public final class SearchViewExpandListener implements MenuItem.OnActionExpandListener {
    /**
     * Selects the case in both callbacks; target must be of the type that case casts to, or a
     * ClassCastException is thrown.
     */
    public final int kind;
    public final Object target;

    public SearchViewExpandListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Returning true lets the item collapse; only kind 1 breaks out of the switch and returns
     * false, which keeps the action view expanded while the activity's back handling runs.
     */
    @Override
    public final boolean onMenuItemActionCollapse(MenuItem menuItem) {
        switch (this.kind) {
            case 0: {
                SchoolNewsListFragment schoolNewsListFragment = (SchoolNewsListFragment) this.target;
                // Kinds 0 and 4 pass true to t, the other kinds false.
                schoolNewsListFragment.searchView.t(true);
                // The keyboard is hidden only when some view has focus, because
                // hideSoftInputFromWindow needs that view's window token; "input_method" is the
                // input method service name.
                View currentFocus = schoolNewsListFragment.R().getCurrentFocus();
                if (currentFocus != null) {
                    ((InputMethodManager) schoolNewsListFragment.R().getSystemService("input_method"))
                            .hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
                return true;
            }
            case 1:
                menuItem.getActionView().clearFocus();
                ((SchoolListActivity) this.target).onBackPressed();
                break;
            case 2: {
                ValriVoListFragment valriVoListFragment = (ValriVoListFragment) this.target;
                valriVoListFragment.searchView.t(false);
                View currentFocus = valriVoListFragment.R().getCurrentFocus();
                if (currentFocus != null) {
                    ((InputMethodManager) valriVoListFragment.R().getSystemService("input_method"))
                            .hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
                return true;
            }
            case 3: {
                PushMessageFragment pushMessageFragment = (PushMessageFragment) this.target;
                pushMessageFragment.searchView.t(false);
                View currentFocus = pushMessageFragment.R().getCurrentFocus();
                if (currentFocus != null) {
                    ((InputMethodManager) pushMessageFragment.R().getSystemService("input_method"))
                            .hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
                return true;
            }
            case 4: {
                SearchTabsFragment searchTabsFragment = (SearchTabsFragment) this.target;
                searchTabsFragment.searchView.t(true);
                View currentFocus = searchTabsFragment.R().getCurrentFocus();
                if (currentFocus != null) {
                    ((InputMethodManager) searchTabsFragment.R().getSystemService("input_method"))
                            .hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
                return true;
            }
            case 5: {
                NoticeTabsFragment noticeTabsFragment = (NoticeTabsFragment) this.target;
                noticeTabsFragment.searchView.t(false);
                // Kind 5 hands the keyboard hiding to PermissionHelper.hideKeyboard, passing the
                // focused view without a null check.
                PermissionHelper.hideKeyboard(noticeTabsFragment.R(), noticeTabsFragment.R().getCurrentFocus());
                return true;
            }
            case 6: {
                GroupMessageFragment groupMessageFragment = (GroupMessageFragment) this.target;
                groupMessageFragment.searchView.t(false);
                // Collapsing always leaves autoScroll set to true.
                if (!groupMessageFragment.autoScroll) {
                    groupMessageFragment.autoScroll = true;
                }
                View currentFocus = groupMessageFragment.R().getCurrentFocus();
                if (currentFocus != null) {
                    ((InputMethodManager) groupMessageFragment.R().getSystemService("input_method"))
                            .hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
                return true;
            }
            default: {
                ForwardMessageFragment forwardMessageFragment = (ForwardMessageFragment) this.target;
                forwardMessageFragment.searchView.t(false);
                // groupItems is cleared before addAll, so it ends up holding exactly the contents
                // of filteredGroups rather than both lists; the adapter is then told to redraw.
                forwardMessageFragment.groupItems.clear();
                forwardMessageFragment.groupItems.addAll(forwardMessageFragment.filteredGroups);
                forwardMessageFragment.adapter.notifyDataSetChanged();
                forwardMessageFragment.filteredGroups.size();
                View currentFocus = forwardMessageFragment.R().getCurrentFocus();
                if (currentFocus != null) {
                    ((InputMethodManager) forwardMessageFragment.R().getSystemService("input_method"))
                            .hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Every kind returns true, so expansion is never suppressed.
     */
    @Override
    public final boolean onMenuItemActionExpand(MenuItem menuItem) {
        switch (this.kind) {
            case 0:
            case 3:
                menuItem.getActionView().requestFocus();
                return true;
            case 1:
                return true;
            // Kinds 2 and 5 focus the action view of the fragment's own searchMenuItem rather than
            // the menuItem passed in; kind 1 requests no focus.
            case 2:
                ((ValriVoListFragment) this.target).searchMenuItem.getActionView().requestFocus();
                return true;
            case 4:
            case 6:
                menuItem.getActionView().requestFocus();
                return true;
            case 5:
                ((NoticeTabsFragment) this.target).searchMenuItem.getActionView().requestFocus();
                return true;
            default:
                menuItem.getActionView().requestFocus();
                return true;
        }
    }
}
