package app.notice;

import android.app.Activity;
import android.support.v4.media.session.b_2;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import app.chatbox.ChatBoxFocusListener;

import app.ekey.EKeyListFragment;
import app.ekey.ItemListLogger;
import app.imail.ImailFragment;

import ble.scan.BaseScanner;
import ble.scan.BluetoothScanner;
import ble.scan.ScanTask;

/**
 * A task posted with a delay; the kind picks what it does with its target. Kind 8: a
 * BluetoothScanner that could not start (location permissions missing) stops searching and reports
 * the failed search to its listeners (ScanTask 3). Kind 10: the e-key list's scan listener
 * (ItemListLogger with an EKeyListFragment) scans again unless a scan has completed meanwhile.
 * Kind 22: iMail's pull-to-refresh, posted after the page was scrolled off the top, reloads the page.
 * Kinds 0, 12, 15, 16 and 17: a list's search field gained focus; the keyboard shows.
 */
public final class ReloadTask implements Runnable {
    public final int kind;
    public final Object target;

    public ReloadTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 8: {
                BluetoothScanner scanner = (BluetoothScanner) this.target;
                scanner.setSearching(false);
                BaseScanner.mainHandler.post(new ScanTask(scanner, 3));
                return;
            }
            case 10: {
                EKeyListFragment fragment = (EKeyListFragment) ((ItemListLogger) this.target).data;
                if (!fragment.busy) {
                    ((BaseScanner) b_2.l(fragment.appContext)).rescan();
                }
                return;
            }
            case 22: {
                ((ImailFragment) this.target).webView.reload();
                return;
            }
            case 0:
            case 12:
            case 15:
            case 16:
            case 17: {
                // A search field that gained focus (ChatBoxFocusListener 4, 5, 7, 8 and 9 on the
                // push, search, notice, group and forward lists): the keyboard shows for the view
                // that has the focus now.
                Activity activity = ((Fragment) ((ChatBoxFocusListener) this.target).target).R();
                View focused = activity.getCurrentFocus();
                if (focused != null) {
                    ((InputMethodManager) activity.getSystemService("input_method")).showSoftInput(focused, 0);
                }
                return;
            }
        }
    }
}
