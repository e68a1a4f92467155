package app.ekey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.parser.ResponseParser;

import manager.CommunicationManager;

import protocol.NetworkClient;

/** e-key unlocks that fail: the lock refuses the key (DoorMaster, VIANS), or the server finds the key no longer valid. */
public class UnlockFailureTest extends AppTest {
    @Before
    public void newScanner() throws Exception {
        java.lang.reflect.Field scanner = android.support.v4.media.session.b_2.class.getDeclaredField("scanner");
        scanner.setAccessible(true);
        scanner.set(null, null);
        NetworkClient.locks.clear();
        NetworkClient.opened.clear();
        CommunicationManager.locks.clear();
        CommunicationManager.opened.clear();
    }

    @After
    public void restore() throws Exception {
        state.getJSONObject("schoolFlags").put("eKey_VIANS", "0");
        JSONObject key = state.getJSONArray("ekeys").getJSONObject(0);
        key.put("DevMac", "AA:BB:CC:00:00:01").put("KeyStatus", 1);
        NetworkClient.locks.clear();
        CommunicationManager.locks.clear();
    }

    /** Opens the e-key screen and waits for the key list; the DoorMaster scan marks the lock nearby. */
    private EKeyListFragment openKeys(MainActivity main) throws Exception {
        EKeyListFragment keys = (EKeyListFragment) openDrawerItem(main, R.id.nav_eKey);
        assertTrue(settleUntil(() -> screenText(main).contains("Staff Room"), 10000));
        return keys;
    }

    /** The failure dialog (RecordDialogFragment, its third layout) is up and the slot can be tapped again. */
    private void assertFailureShown(MainActivity main, EKeyListFragment keys) throws Exception {
        assertTrue("no failure dialog", settleUntil(() -> added(main, RecordDialogFragment.class) != null, 5000));
        View dialog = added(main, RecordDialogFragment.class).getView();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layoutThree).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.layoutOne).getVisibility());
        assertTrue(textOf(dialog), textOf(dialog).contains(main.getString(R.string.ekey_unlock_failed)));
        assertFalse("another key waits", keys.pendingChoice);
    }

    @Test
    public void doorMasterLockRefusingTheKeyIsReportedAsFailure() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // the lock nearby holds another key than the one the server gave
        NetworkClient.addLock("DM0001", "AA:BB:CC:00:00:01", "ffffffffffffffffffffffffffffffff", 80, -60);
        MainActivity main = loginAndOpenMain();
        EKeyListFragment keys = openKeys(main);
        int before = received("SubmitUnlockStatus").size();
        keys.slot1Gif.performClick();
        assertTrue("no unlock reported", settleUntil(() -> received("SubmitUnlockStatus").size() > before, 10000));
        JSONObject report = received("SubmitUnlockStatus").get(before).getJSONObject("Request");
        assertEquals("DM0001", report.getString("DevSn"));
        assertEquals(3, report.getInt("UnlockStatus"));
        assertEquals(-1, report.getInt("Electricity"));
        assertFalse(NetworkClient.opened.contains("DM0001"));
        assertTrue("the slot stays locked", keys.slot1Gif.isClickable());
        assertFailureShown(main, keys);
    }

    @Test
    public void viansLockRefusingTheKeyIsReportedAsFailure() throws Exception {
        state.getJSONObject("schoolFlags").put("eKey_VIANS", "1");
        state.getJSONArray("ekeys").getJSONObject(0).put("DevMac", "AABBCC000001");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice lock = adapter.getRemoteDevice("AA:BB:CC:00:00:01");
        shadowOf(lock).setName("VIANAABBCC000001");
        // the lock accepts only the key of another serial number
        CommunicationManager.addLock("AA:BB:CC:00:00:01", ResponseParser.generateKey("AA:BB:CC:00:00:01", "DM9999"), 77);
        MainActivity main = loginAndOpenMain();
        shadowOf(main.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        EKeyListFragment keys = openKeys(main);
        settle(3000);
        keys.scanIcon.performClick();
        settle(200);
        main.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, lock)
                .putExtra(BluetoothDevice.EXTRA_RSSI, (short) -60));
        settle(3000);
        assertEquals("the scan found the lock", 1, ((app.model.EKeyItem) keys.selectedKeys.get(0)).keyStatus);

        int before = received("SubmitUnlockStatus").size();
        keys.slot1Gif.performClick();
        assertTrue("no unlock reported", settleUntil(() -> received("SubmitUnlockStatus").size() > before, 10000));
        JSONObject report = received("SubmitUnlockStatus").get(before).getJSONObject("Request");
        assertEquals("DM0001", report.getString("DevSn"));
        assertEquals(3, report.getInt("UnlockStatus"));
        assertFalse(CommunicationManager.opened.contains("AA:BB:CC:00:00:01"));
        assertFailureShown(main, keys);
    }

    @Test
    public void keyTheServerNoLongerHoldsValidIsNotUsed() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        NetworkClient.addLock("DM0001", "AA:BB:CC:00:00:01", "0123456789abcdef0123456789abcdef", 80, -60);
        MainActivity main = loginAndOpenMain();
        EKeyListFragment keys = openKeys(main);
        // the key expires on the server after the list was loaded
        state.getJSONArray("ekeys").getJSONObject(0).put("KeyStatus", 0);
        int before = received("SubmitUnlockStatus").size(), checks = received("CheckEKeyValid").size();
        keys.slot1Gif.performClick();
        assertTrue("no validity check", settleUntil(() -> received("CheckEKeyValid").size() > checks, 10000));
        assertFailureShown(main, keys);
        assertFalse("the door opened with an expired key", NetworkClient.opened.contains("DM0001"));
        assertEquals(before, received("SubmitUnlockStatus").size());
    }
}
