/*
 * Runs one UI step on a ChatFragment, chosen by the action code: scrolling to the newest message,
 * showing a toast and calling O() on the parent fragment manager, toggling the snackbar, showing
 * or hiding the progress bar, clearing the selection, or showing the non-office-hour view.
 */
package app.groupmessage;

import android.view.View;
import android.widget.Toast;

import com.ralravik.eclassteacher.R;

import java.util.HashMap;

public final class DeferredAction implements Runnable {
    public final int action;
    public final ChatFragment target;

    public DeferredAction(ChatFragment fragment, int action) {
        this.action = action;
        this.target = fragment;
    }

    @Override
    public void run() {
        if(action == 0){
            // Scrolls only when there is at least one message, since otherwise size() - 1 would be
            // -1.
            if(target.messageItems.size() > 0 && target.messageItems.size() > 0){
                target.messageRecyclerView.smoothScrollToPosition(target.messageItems.size() - 1);
            }
        }else if(action == 1){
            Toast.makeText(target.T(), target.X(R.string.DR007), Toast.LENGTH_LONG).show();
            target.getParentFragmentManager().O();
        }else if(action == 2){
            target.getParentFragmentManager().O();
        }else if(action == 3){
            // snackbarShown keeps a(3) and h() from running twice in a row; action 4 disables the
            // chat box button even when the snackbar was already shown.
            if (target.snackbarShown) {
                target.snackbar.a(3);
                target.snackbarShown = false;
            }
        }else if(action == 4){
            if (!target.snackbarShown) {
                target.snackbar.h();
                target.snackbarShown = true;
            }
            target.chatBox.setButtonEnabled(false);
        }else if(action == 5){
            target.progressBar.setVisibility(View.VISIBLE);
        }else if(action == 6){
            target.progressBar.setVisibility(View.GONE);
        }else if(action == 7){
            target.selectionCleared = true;
            target.messageAdapter.selectedItems = new HashMap<>();
            target.messageAdapter.notifyDataSetChanged();
        }else{
            target.setupNonOfficeHourView(true);
        }
    }
}
