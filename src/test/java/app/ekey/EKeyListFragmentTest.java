package app.ekey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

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

/**
 * The e-key screen: the user's keys from the server, a scan finding the lock nearby, a tap that opens the door;
 * and unlocks that fail: the lock refuses the key (DoorMaster, VIANS), or the server finds the key no longer valid.
 */
public class EKeyListFragmentTest extends AppTest {
    @Test
    public void listsKeysAndUnlocksTheDoorNearby() throws Exception {
        doorMasterLock("0123456789abcdef0123456789abcdef");
        MainActivity main = loginAndOpenMain();
        Fragment shown = openDrawerItem(main, R.id.nav_eKey);
        assertTrue("the drawer item opened " + shown, shown instanceof EKeyListFragment);
        EKeyListFragment keys = (EKeyListFragment) shown;
        assertTrue(settleUntil(() -> screenText(main).contains("Room 102"), 10000));
        String text = screenText(main);
        System.out.println("== e-key screen\n" + text);
        assertTrue(text, text.contains("Staff Room"));
        assertTrue(received("GetUserRelatedEkey").size() >= 1);

        JSONObject report = unlockReport(keys);
        System.out.println("== unlock report " + report);
        assertEquals("DM0001", report.getString("DevSn"));
        assertEquals(2, report.getInt("UnlockStatus"));
        assertEquals(80, report.getInt("Electricity"));
        assertTrue(NetworkClient.opened.contains("DM0001"));
    }

    /** The app keeps one Bluetooth scanner for its process; each test starts a new app process, with no locks about. */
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
    public void doorMasterLocks() throws Exception {
        state.getJSONObject("schoolFlags").put("eKey_VIANS", "0");
        state.getJSONArray("ekeys").getJSONObject(0).put("DevMac", "AA:BB:CC:00:00:01").put("KeyStatus", 1);
        NetworkClient.locks.clear();
        CommunicationManager.locks.clear();
    }

    /** Opens the e-key screen and waits for the key list. */
    private EKeyListFragment openKeys(MainActivity main) throws Exception {
        EKeyListFragment keys = (EKeyListFragment) openDrawerItem(main, R.id.nav_eKey);
        assertTrue(settleUntil(() -> screenText(main).contains("Staff Room"), 10000));
        return keys;
    }

    /** Bluetooth is on and the DoorMaster lock nearby holds this key. */
    private static void doorMasterLock(String key) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        NetworkClient.addLock("DM0001", "AA:BB:CC:00:00:01", key, 80, -60);
    }

    /** A school with VIANS locks; the lock nearby advertises its name and opens for the key derived from its address and this serial number. */
    private static BluetoothDevice viansLock(String serial, int battery) throws Exception {
        state.getJSONObject("schoolFlags").put("eKey_VIANS", "1");
        state.getJSONArray("ekeys").getJSONObject(0).put("DevMac", "AABBCC000001");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice lock = adapter.getRemoteDevice("AA:BB:CC:00:00:01");
        shadowOf(lock).setName("VIANAABBCC000001");
        CommunicationManager.addLock("AA:BB:CC:00:00:01", ResponseParser.generateKey("AA:BB:CC:00:00:01", serial), battery);
        return lock;
    }

    /** The user has allowed location (the VIANS scanner needs fine and coarse location), opens the keys and scans: the scan finds the lock. */
    private EKeyListFragment openKeysAndScan(MainActivity main, BluetoothDevice lock) throws Exception {
        shadowOf(main.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        EKeyListFragment keys = openKeys(main);
        settle(3000); // the scan started with the list finds nothing
        keys.scanIcon.performClick();
        settle(200);
        main.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, lock)
                .putExtra(BluetoothDevice.EXTRA_RSSI, (short) -60));
        settle(3000);
        assertEquals("the scan found the lock", 1, ((app.model.EKeyItem) keys.selectedKeys.get(0)).keyStatus);
        return keys;
    }

    /** Taps the first key's slot; returns the unlock report the server then receives. */
    private static JSONObject unlockReport(EKeyListFragment keys) throws Exception {
        int before = received("SubmitUnlockStatus").size();
        keys.slot1Gif.performClick();
        assertTrue("no unlock reported", settleUntil(() -> received("SubmitUnlockStatus").size() > before, 10000));
        return received("SubmitUnlockStatus").get(before).getJSONObject("Request");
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

    /** A school with VIANS locks: the scan finds the lock by its advertised name and the tap opens it by its address. */
    @Test
    public void unlocksAViansDoorFoundByTheScan() throws Exception {
        BluetoothDevice lock = viansLock("DM0001", 77);
        MainActivity main = loginAndOpenMain();
        EKeyListFragment keys = openKeysAndScan(main, lock);
        JSONObject report = unlockReport(keys);
        System.out.println("== vians unlock report " + report);
        assertEquals("DM0001", report.getString("DevSn"));
        assertEquals(2, report.getInt("UnlockStatus"));
        assertEquals(77, report.getInt("Electricity"));
        assertTrue(CommunicationManager.opened.contains("AA:BB:CC:00:00:01"));
    }

    /** The menu's "my keys" lists the rooms and periods the keys open; "usage records" lists the unlocks by day. */
    @Test
    public void menuShowsKeyPeriodsAndUsageRecords() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MainActivity main = loginAndOpenMain();
        openDrawerItem(main, R.id.nav_eKey);
        assertTrue(settleUntil(() -> screenText(main).contains("Room 102"), 10000));

        clickMenuItem(main, R.id.id_03a4);
        assertTrue(settleUntil(() -> !received("GetEKeyPeriod").isEmpty(), 5000));
        settle(500);
        androidx.fragment.app.Fragment periods = main.k().C("eKeyMyKeyFragment");
        String text = textOf(periods.getView());
        System.out.println("== periods\n" + text);
        assertTrue(text, text.contains("Staff Room") && text.contains("G/F") && text.contains("From "));

        main.onBackPressed();
        settle(500);
        clickMenuItem(main, R.id.id_018e);
        assertTrue(settleUntil(() -> !received("GetEKeyRecord").isEmpty(), 5000));
        settle(500);
        androidx.fragment.app.Fragment records = main.k().C("eKeyRecordFragment");
        if (java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH) == 1) {
            // yesterday's unlock is on last month's page
            androidx.viewpager.widget.ViewPager pager = find(records.getView(), androidx.viewpager.widget.ViewPager.class);
            pager.setCurrentItem(pager.getCurrentItem() - 1);
            settle(500);
        }
        String recordText = textOf(records.getView());
        System.out.println("== records\n" + recordText);
        assertTrue(recordText, recordText.contains("07:48") && recordText.contains("Opened"));
    }

    /** With Bluetooth off the screen asks how to turn it on; confirming with "always" turns it on and remembers the choice. */
    @Test
    public void bluetoothOffAsksToTurnItOn() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        MainActivity main = loginAndOpenMain();
        openDrawerItem(main, R.id.nav_eKey);
        androidx.fragment.app.Fragment dialog = main.k().C("bluetoothSettingDialog");
        assertTrue("no Bluetooth dialog: " + dialog, dialog instanceof EnableModeDialog);
        EnableModeDialog choice = (EnableModeDialog) dialog;
        choice.foreverCheckBox.performClick();
        choice.confirmButton.performClick();
        settle(500);
        assertTrue("Bluetooth stays off", adapter.isEnabled());
        assertEquals(1, main.getSharedPreferences("MyPrefsFile", 0).getInt("eKey_BluetoothEnableMode", 0));
    }

    @Test
    public void doorMasterLockRefusingTheKeyIsReportedAsFailure() throws Exception {
        // the lock nearby holds another key than the one the server gave
        doorMasterLock("ffffffffffffffffffffffffffffffff");
        MainActivity main = loginAndOpenMain();
        EKeyListFragment keys = openKeys(main);
        JSONObject report = unlockReport(keys);
        assertEquals("DM0001", report.getString("DevSn"));
        assertEquals(3, report.getInt("UnlockStatus"));
        assertEquals(-1, report.getInt("Electricity"));
        assertFalse(NetworkClient.opened.contains("DM0001"));
        assertTrue("the slot stays locked", keys.slot1Gif.isClickable());
        assertFailureShown(main, keys);
    }

    @Test
    public void viansLockRefusingTheKeyIsReportedAsFailure() throws Exception {
        // the lock accepts only the key of another serial number
        BluetoothDevice lock = viansLock("DM9999", 77);
        MainActivity main = loginAndOpenMain();
        EKeyListFragment keys = openKeysAndScan(main, lock);
        JSONObject report = unlockReport(keys);
        assertEquals("DM0001", report.getString("DevSn"));
        assertEquals(3, report.getInt("UnlockStatus"));
        assertFalse(CommunicationManager.opened.contains("AA:BB:CC:00:00:01"));
        assertFailureShown(main, keys);
    }

    @Test
    public void keyTheServerNoLongerHoldsValidIsNotUsed() throws Exception {
        doorMasterLock("0123456789abcdef0123456789abcdef");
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
