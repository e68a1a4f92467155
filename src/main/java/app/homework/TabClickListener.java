/*
 * Click handler for the two tab buttons of HomeworkItemFragment. It restyles both buttons, decides
 * whether the add menu item is shown, has the menu prepared again and loads the tab's URL into the
 * fragment's WebView. Each instance holds one fragment and a fixed tab number.
 */
package app.homework;

import android.view.View;

public final class TabClickListener implements View.OnClickListener {
    public final HomeworkItemFragment fragment;
    public final int tab;

    public TabClickListener(HomeworkItemFragment fragment, int tab) {
        this.tab = tab;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        HomeworkItemFragment homeworkItemFragment = this.fragment;
        // 0 selects the list tab and initialUrl; any other value selects the item tab and
        // filteredUrl.
        switch (tab) {
            case 0:

                homeworkItemFragment.listTabButton.setBackgroundResource(2131099913);
                homeworkItemFragment.listTabButton.setTextColor(homeworkItemFragment.W().getColor(2131099716));
                homeworkItemFragment.itemTabButton.setBackgroundResource(2131099680);
                homeworkItemFragment.itemTabButton.setTextColor(homeworkItemFragment.W().getColor(2131100708));
                // The list tab never shows the add item; invalidateOptionsMenu makes the menu get
                // prepared again with the new showAddButton value.
                homeworkItemFragment.showAddButton = false;
                homeworkItemFragment.R().invalidateOptionsMenu();
                homeworkItemFragment.webView.loadUrl(homeworkItemFragment.initialUrl);
                break;
            default:

                homeworkItemFragment.itemTabButton.setBackgroundResource(2131099913);
                homeworkItemFragment.itemTabButton.setTextColor(homeworkItemFragment.W().getColor(2131099716));
                homeworkItemFragment.listTabButton.setBackgroundResource(2131099680);
                homeworkItemFragment.listTabButton.setTextColor(homeworkItemFragment.W().getColor(2131100708));
                // The add item is offered only when a class id came with the initial URL.
                if(!homeworkItemFragment.classId.equals("")) {
                    homeworkItemFragment.showAddButton = true;
                } else {
                    homeworkItemFragment.showAddButton = false;
                }
                homeworkItemFragment.R().invalidateOptionsMenu();
                homeworkItemFragment.webView.loadUrl(homeworkItemFragment.filteredUrl);
                break;
        }
    }
}
