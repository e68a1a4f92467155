/*
 * A focus listener whose action code decides what happens when a view gains or loses focus. target
 * holds whatever the chosen action needs: a ChatBoxView for code 0 and a SearchView for code 6.
 * Most codes ignore focus loss. On focus gain they post a task to the focused view that runs 200
 * ms later, handing this listener and a numeric code to SwitchRunnable or ReloadTask.
 */
package app.chatbox;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import app.notice.ReloadTask;
import app.task.SwitchRunnable;

import com.ralravik.chatboxview.ChatBoxView;

public final class ChatBoxFocusListener implements View.OnFocusChangeListener {
    public final int action;
    public final Object target;

    public ChatBoxFocusListener(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        switch (this.action) {
            // The emoji button is clicked only on a focus gain while the emoji panel is flagged as
            // shown, so the button's own click handling runs.
            case 0: {
                if (!z) return;

                ChatBoxView chatBoxView = (ChatBoxView) this.target;
                if (!chatBoxView.emojiShown) return;

                chatBoxView.emojiButton.performClick();
                return;
            }
            case 1: {
                if (z) {
                    view.postDelayed(new SwitchRunnable(13, this), 200L);
                }
                return;
            }
            case 2: {
                if (z) {
                    view.postDelayed(new SwitchRunnable(17, this), 200L);
                }
                return;
            }
            case 3: {
                if (z) {
                    view.postDelayed(new SwitchRunnable(25, this), 200L);
                }
                return;
            }
            case 4: {
                if (z) {
                    view.postDelayed(new ReloadTask(0, this), 200L);
                }
                return;
            }
            case 5: {
                if (z) {
                    view.postDelayed(new ReloadTask(12, this), 200L);
                }
                return;
            }
            case 6: {
                // Code 6 forwards gains and losses alike and reports the SearchView rather than
                // the focused view as the source. It does nothing when no listener is set.
                SearchView searchView = (SearchView) this.target;
                View.OnFocusChangeListener onFocusChangeListener = searchView.d0;
                if (onFocusChangeListener == null) return;

                onFocusChangeListener.onFocusChange(searchView, z);
                return;
            }
            case 7: {
                if (z) {
                    view.postDelayed(new ReloadTask(15, this), 200L);
                }
                return;
            }
            case 8: {
                if (z) {
                    view.postDelayed(new ReloadTask(16, this), 200L);
                }
                return;
            }
        }
        // Any code not listed, such as 9, takes this delayed ReloadTask path.
        if (!z) return;

        view.postDelayed(new ReloadTask(17, this), 200L);
    }
}
