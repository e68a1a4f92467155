/*
 * Runs one Bluetooth or layout step for an EKeyListFragment, picked by mode: restarting the scan,
 * stopping the scanner search, recording the line count of one of three slot text views, or
 * turning the Bluetooth adapter off.
 */
package app.ekey;

import android.bluetooth.BluetoothAdapter;
import android.widget.Toast;

import ble.scan.BluetoothScanner;

import com.ralravik.eclassteacher.R;

public final class BluetoothTask implements Runnable {
    public final int mode;
    public final EKeyListFragment owner;

    public BluetoothTask(EKeyListFragment fragment, int mode) {
        this.mode = mode;
        this.owner = fragment;
    }

    @Override
    public final void run() {
        EKeyListFragment fragment = owner;
        switch (mode) {
            case 0 -> {
                fragment.restartScanIfVisible();
            }
            case 1 -> {
                ((BluetoothScanner) android.support.v4.media.session.b_2.l(fragment.appContext)).stopSearch();
            }
            case 2 -> {
                // Modes 2 to 4 each append one slot's line count to slotStates, and getLineCount
                // reflects the text only after layout; once slotStates holds one entry fewer than
                // selectedKeys, the container height is adjusted, so with 4 selected keys this
                // happens on the third recorded count.
                fragment.slotStates.add(fragment.slot2Text.getLineCount());
                if (fragment.slotStates.size() == fragment.selectedKeys.size() - 1)
                    EKeyListFragment.adjustContainerHeight(fragment);
            }
            case 3 -> {
                fragment.slotStates.add(fragment.slot3Text.getLineCount());
                if (fragment.slotStates.size() == fragment.selectedKeys.size() - 1)
                    EKeyListFragment.adjustContainerHeight(fragment);
            }
            case 4 -> {
                fragment.slotStates.add(fragment.slot4Text.getLineCount());
                if (fragment.slotStates.size() == fragment.selectedKeys.size() - 1)
                    EKeyListFragment.adjustContainerHeight(fragment);
            }
            default -> {
                // Any other mode lands here: a null default adapter means the device has no
                // Bluetooth and is reported with a long toast, otherwise the adapter is disabled
                // only when it is currently on.
                BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
                if (btAdapter == null) {
                    Toast.makeText(fragment.T(), fragment.X(R.string.bluetooth_not_supported),
                            1).show();
                } else if (btAdapter.isEnabled()) {
                    btAdapter.disable();
                }
            }
        }
    }
}
