/*
 * Opens the drawer's e-mail dialog, types an address and presses OK, then checks the address both
 * in the request the app sent and in the teacher record of the server state.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The drawer's e-mail dialog sends the new address to the server. */
public class InputDialogFragmentTest extends AppTest {
    @Test
    public void newEmailIsSaved() throws Exception {
        MainActivity main = loginAndOpenMain();
        openDrawerItem(main, R.id.nav_addGroupMessages);
        // The dialog is taken as the most recently shown one, so the drawer click above must be
        // what opened it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("no dialog", dialog != null && dialog.isShowing());
        EditText field = find(dialog.getWindow().getDecorView(), EditText.class);
        assertNotNull(field);
        field.setText("tai.man.chan@school.example");
        settle(300);
        // OK is checked only after the text change has settled; it must be enabled once the field
        // holds an address.
        assertTrue("OK stays disabled", dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(1500);
        // Both ends are checked: the e-mail update request carried the typed address, and the
        // server state now stores it for the first teacher.
        assertEquals("tai.man.chan@school.example", received("UpdateEmailForDHL").get(0).getJSONObject("Request").getString("Email"));
        assertEquals("tai.man.chan@school.example", state.getJSONArray("teachers").getJSONObject(0).getString("UserEmail"));
    }
}
