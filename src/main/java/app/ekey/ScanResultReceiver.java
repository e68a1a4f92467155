package app.ekey;

import java.util.ArrayList;

import protocol.ResultReceiverBase;

/**
 * Scan result of the Intelligoo locks (keyType 0) for the e-key list: the serial numbers in range
 * pick and mark the keys as the Bluetooth scanner's results do for the other keyType (ScanTask 2).
 */
public final class ScanResultReceiver extends ResultReceiverBase {
    public final EKeyListFragment fragment;

    public ScanResultReceiver(EKeyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void v(ArrayList devSns, ArrayList rssi) {
        EKeyListFragment fragment = this.fragment;
        // Filtering and the list layout happen only on the first completed scan.
        if (!fragment.busy) {
            fragment.busy = true;
            fragment.keyAdapter.iconMode = true;
            if (!fragment.isFromLogin) {
                if (fragment.selectedKeys.size() == 0) {
                    EKeyListFragment.filterKeys(fragment, devSns, null);
                }
                if (fragment.selectedKeys.size() > 0) {
                    fragment.showListLayout();
                }
            }
        }
        EKeyListFragment.updateSlots(fragment, devSns, null);
        fragment.stopScanAnimation();
        ArrayList keys = new ArrayList();
        keys.addAll(fragment.selectedKeys);
        keys.addAll(fragment.allKeys);
        fragment.dbHelper.resetKeyStates(keys);
    }
}
