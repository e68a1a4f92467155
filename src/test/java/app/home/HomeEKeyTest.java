package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.location.LocationManager;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.main.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import protocol.NetworkClient;

/** The e-key button in the home header finds the user's key nearby and opens the door. */
public class HomeEKeyTest extends AppTest {
    /** The app keeps one Bluetooth scanner for its process; each test starts a new app process. */
    @Before
    public void newScanner() throws Exception {
        java.lang.reflect.Field scanner = android.support.v4.media.session.b_2.class.getDeclaredField("scanner");
        scanner.setAccessible(true);
        scanner.set(null, null);
    }

    @Test
    public void homeEKeyButtonOpensTheDoor() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        NetworkClient.addLock("DM0001", "AA:BB:CC:00:00:01", "0123456789abcdef0123456789abcdef", 80, -60);
        MainActivity main = loginAndOpenMain();
        settle(1000);
        shadowOf(main.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.BLUETOOTH_SCAN",
                "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_ADVERTISE");
        shadowOf((LocationManager) main.getSystemService("location")).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        HomeFragment home = (HomeFragment) shownFragment(main);
        HomeEKeyPresenter presenter = home.eKeyPresenter;
        assertTrue("no e-key presenter", presenter != null);
        assertTrue(settleUntil(() -> home.summaryAdapter != null && home.summaryAdapter.bannerHolder == presenter, 10000));
        pl.droidsonroids.gif.GifImageView button = main.findViewById(com.ralravik.eclassteacher.R.id.gifImage);
        int before = received("SubmitUnlockStatus").size();
        button.performClick();
        // once the lock nearby is found the dialog shows the authorized key; its key icon opens the door
        boolean found = settleUntil(() -> presenter.homeDialog != null && presenter.homeDialog.getView() != null && presenter.keyState == 1, 15000);
        if (!found && presenter.homeDialog != null) {
            // the scan may end before the key list arrives: like a user, close the dialog and tap again
            presenter.homeDialog.closeButton.performClick();
            settle(1000);
            button.performClick();
            found = settleUntil(() -> presenter.homeDialog != null && presenter.homeDialog.getView() != null && presenter.keyState == 1, 15000);
        }
        System.out.println("== e-key dialog " + presenter.keyState + "\n" + textOf(presenter.homeDialog.getView()));
        assertTrue("the lock nearby was not found: " + presenter.keyState, found);
        presenter.homeDialog.iconGif.performClick();
        assertTrue("no unlock reported", settleUntil(() -> received("SubmitUnlockStatus").size() > before, 10000));
        JSONObject report = received("SubmitUnlockStatus").get(before).getJSONObject("Request");
        System.out.println("== unlock report " + report);
        assertEquals("DM0001", report.getString("DevSn"));
        assertEquals(2, report.getInt("UnlockStatus"));
        assertTrue(NetworkClient.opened.contains("DM0001"));
    }
}
