package app.notice;

import android.support.v4.media.session.b_2;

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
        }
    }
}
