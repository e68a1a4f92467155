/*
 * Shows a title-less dialog on a transparent window, with four filter switches and a two-entry
 * sort spinner. The caller seeds it through sortIndex and the initial* fields before it is shown.
 * When the dialog is dismissed, it reads the spinner position and switch states back and writes
 * them into the linked NoticeTabsFragment's sortMode and filter flags. It then starts a
 * NoticeLoadTask on the list fragment held by that fragment's pager adapter, so the list is sorted
 * and filtered again with the new values.
 */
package app.notice2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.fragment.app.DialogFragment;

import app.database.AccountDatabase;

import app.listeners.TaggedClickListener;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

public final class NoticeFilterDialog extends DialogFragment {
    public MyApplication app;
    public Switch switchAll, switchUnread, switchStarred, switchPinned;
    public Spinner sortSpinner;

    /**
     * These are boxed Booleans that setChecked unboxes when the view is built, so each one must be
     * set before then.
     */
    public Boolean initialAll, initialUnread, initialStarred, initialPinned;
    /**
     * Sort labels in spinner order, so a spinner position here is the very value passed on as
     * sortMode.
     */
    public ArrayList sortOptions;
    public int sortIndex;
    /**
     * Receives the chosen settings on dismiss; while it is null, dismissing changes nothing
     * outside the dialog.
     */
    public NoticeTabsFragment tabsFragment;

    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);

        app = (MyApplication) R().getApplicationContext();
        new AccountDatabase(app);
        R().k();

        // Built once, so the spinner adapter gets exactly two entries and sortIndex is valid only
        // as 0 or 1.
        sortOptions = new ArrayList<>();
        sortOptions.add(W().getString(2131886505));
        sortOptions.add(W().getString(2131886506));
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before content is set, so this runs right after the
        // dialog is created; the transparent background leaves only the inflated layout's own
        // drawing visible.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131558612, container, false);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // This runs on any dismissal, not only via the confirm button, so the current spinner
        // choice is always saved.
        sortIndex = sortSpinner.getSelectedItemPosition();

        if (tabsFragment != null) {
            tabsFragment.sortMode = sortIndex;

            // Switch states are copied as they stand; nothing here ties "all" to the other three
            // flags.
            tabsFragment.filterAll = switchAll.isChecked();
            tabsFragment.filterUnread = switchUnread.isChecked();
            tabsFragment.filterStarred = switchStarred.isChecked();
            tabsFragment.filterPinned = switchPinned.isChecked();

            // Re-filter the list shown in the current page
            NoticeListFragment listFragment = (NoticeListFragment) tabsFragment.pagerAdapter.data;
            // Takes the values just stored on the tabs fragment plus its webviewEnabled flag, so
            // the task filters with exactly what that fragment now holds.
            new NoticeLoadTask(listFragment, sortIndex, tabsFragment.filterAll, tabsFragment.filterUnread,
                    tabsFragment.filterStarred, tabsFragment.filterPinned, tabsFragment.webviewEnabled)
                    .execute(new Void[0]);
        }
    }

    @Override
    public final void y0(View view) {
        Button confirm = view.findViewById(2131362000);

        sortSpinner = view.findViewById(2131362208);

        switchAll = view.findViewById(2131362003);
        switchUnread = view.findViewById(2131362005);
        switchStarred = view.findViewById(2131362007);
        switchPinned = view.findViewById(2131362001);

        RelativeLayout labelOther = view.findViewById(2131362983);
        RelativeLayout labelUnread = view.findViewById(2131362984);
        RelativeLayout labelStarred = view.findViewById(2131362985);
        RelativeLayout labelPinned = view.findViewById(2131362982);

        // Only the four label rows are hidden; the switches are still seeded below and still read
        // on dismiss.
        if (MyApplication.tags.contains("T")) {
            labelOther.setVisibility(View.GONE);
            labelUnread.setVisibility(View.GONE);
            labelStarred.setVisibility(View.GONE);
            labelPinned.setVisibility(View.GONE);
        }

        switchAll.setChecked(initialAll);
        switchUnread.setChecked(initialUnread);
        switchStarred.setChecked(initialStarred);
        switchPinned.setChecked(initialPinned);

        final ArrayAdapter adapter = new ArrayAdapter(R(), 2131558553, sortOptions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sortSpinner.setAdapter(adapter);
        // Restores the last chosen sort, which must fall within sortOptions.
        sortSpinner.setSelection(sortIndex);

        confirm.setOnClickListener(new TaggedClickListener(19, this));
    }
}
