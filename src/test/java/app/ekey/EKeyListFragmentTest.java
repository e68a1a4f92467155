package app.ekey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import app.parser.ResponseParser;

import manager.CommunicationManager;

import org.junit.After;

import protocol.NetworkClient;

/** The e-key screen: the user's keys from the server, a scan finding the lock nearby, a tap that opens the door. */
public class EKeyListFragmentTest extends AppTest {
    @Test
    public void listsKeysAndUnlocksTheDoorNearby() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        NetworkClient.addLock("DM0001", "AA:BB:CC:00:00:01", "0123456789abcdef0123456789abcdef", 80, -60);
        MainActivity main = loginAndOpenMain();
        Fragment shown = openDrawerItem(main, R.id.nav_eKey);
        assertTrue("the drawer item opened " + shown, shown instanceof EKeyListFragment);
        EKeyListFragment keys = (EKeyListFragment) shown;
        assertTrue(settleUntil(() -> screenText(main).contains("Room 102"), 10000));
        String text = screenText(main);
        System.out.println("== e-key screen\n" + text);
        assertTrue(text, text.contains("Staff Room"));
        assertTrue(received("GetUserRelatedEkey").size() >= 1);

        int before = received("SubmitUnlockStatus").size();
        keys.slot1Gif.performClick();
        assertTrue("no unlock reported", settleUntil(() -> received("SubmitUnlockStatus").size() > before, 10000));
        JSONObject report = received("SubmitUnlockStatus").get(before).getJSONObject("Request");
        System.out.println("== unlock report " + report);
        assertEquals("DM0001", report.getString("DevSn"));
        assertEquals(2, report.getInt("UnlockStatus"));
        assertEquals(80, report.getInt("Electricity"));
        assertTrue(NetworkClient.opened.contains("DM0001"));
    }

    /** The app keeps one Bluetooth scanner for its process; each test starts a new app process. */
    @org.junit.Before
    public void newScanner() throws Exception {
        java.lang.reflect.Field scanner = android.support.v4.media.session.b_2.class.getDeclaredField("scanner");
        scanner.setAccessible(true);
        scanner.set(null, null);
    }

    @After
    public void doorMasterLocks() throws Exception {
        state.getJSONObject("schoolFlags").put("eKey_VIANS", "0");
        state.getJSONArray("ekeys").getJSONObject(0).put("DevMac", "AA:BB:CC:00:00:01");
    }

    /** A school with VIANS locks: the scan finds the lock by its advertised name and the tap opens it by its address. */
    @Test
    public void unlocksAViansDoorFoundByTheScan() throws Exception {
        state.getJSONObject("schoolFlags").put("eKey_VIANS", "1");
        state.getJSONArray("ekeys").getJSONObject(0).put("DevMac", "AABBCC000001");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice lock = adapter.getRemoteDevice("AA:BB:CC:00:00:01");
        shadowOf(lock).setName("VIANAABBCC000001");
        // the lock opens for the key derived from its address and serial number
        CommunicationManager.addLock("AA:BB:CC:00:00:01", ResponseParser.generateKey("AA:BB:CC:00:00:01", "DM0001"), 77);
        MainActivity main = loginAndOpenMain();
        // the user has allowed location on this phone (the VIANS scanner needs fine and coarse location)
        shadowOf(main.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        EKeyListFragment keys = (EKeyListFragment) openDrawerItem(main, R.id.nav_eKey);
        assertTrue(settleUntil(() -> screenText(main).contains("Staff Room"), 10000));

        settle(3000); // the scan started with the list finds nothing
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
        assertTrue(text, text.contains("Staff Room") && text.contains("G/F"));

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
        assertTrue(recordText, recordText.contains("07:48"));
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
}
