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
        assertEquals(1, received("GetUserRelatedEkey").size());

        keys.slot1Gif.performClick();
        assertTrue("no unlock reported", settleUntil(() -> !received("SubmitUnlockStatus").isEmpty(), 10000));
        JSONObject report = received("SubmitUnlockStatus").get(0).getJSONObject("Request");
        System.out.println("== unlock report " + report);
        assertEquals("DM0001", report.getString("DevSn"));
        assertEquals(2, report.getInt("UnlockStatus"));
        assertEquals(80, report.getInt("Electricity"));
        assertTrue(NetworkClient.opened.contains("DM0001"));
    }
}
