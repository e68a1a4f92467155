package app.checks;

import android.bluetooth.BluetoothAdapter;

import java.util.Arrays;

/**
 * E-key helpers: the byte blocks of the unlock key (ResponseParser.generateKey), and turning
 * Bluetooth on for the "enable directly" mode (eKey_BluetoothEnableMode 1) when it is off.
 */
public final class Checks {
    private Checks() {
    }

    /** bytes[from..to). */
    public static byte[] castRange(byte[] bytes, int from, int to) {
        return Arrays.copyOfRange(bytes, from, to);
    }

    /** The block zero-padded to whole 16-byte AES blocks, as the key cipher (AES/ECB/NoPadding) takes it. */
    public static byte[] buildKey(byte[] block) {
        if (block.length % 16 == 0) {
            return block;
        }
        return Arrays.copyOf(block, (block.length / 16 + 1) * 16);
    }

    public static void showBluetoothOff() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            adapter.enable();
        }
    }
}
