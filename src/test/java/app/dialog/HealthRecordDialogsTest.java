package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.content.DialogInterface;
import android.widget.ListView;

import app.temperature.ApplyTemperatureFragment;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The health-record submit dialogs: result or photo-source picker, confirmation, sending, outcome. */
public class HealthRecordDialogsTest extends AppTest {

    MainActivity main;
    JSONArray records;

    @Before
    public void keepRecords() throws Exception {
        records = new JSONArray(state.getJSONArray("temperatures").toString());
    }

    /** Each test starts with the school's records and modules as they were (its form opens only while today has no record). */
    @After
    public void restore() throws Exception {
        state.getJSONArray("teachers").getJSONObject(0).put("_modules", "all");
        state.put("temperatures", records);
    }

    /** Logs in as a teacher of a school whose health record has only this kind, opens its drawer item, returns the form. */
    ApplyTemperatureFragment openForm(String kind, int navItem) throws Exception {
        JSONArray modules = new JSONArray();
        JSONArray names = state.getJSONArray("moduleNames");
        for (int i = 0; i < names.length(); i++) {
            String name = names.getString(i);
            if (name.equals(kind) || !(name.equals("MacauHealthCode") || name.equals("bodyTemperature") || name.equals("RapidAntigenTests"))) {
                modules.put(name);
            }
        }
        state.getJSONArray("teachers").getJSONObject(0).put("_modules", modules);
        main = loginAndOpenMain();
        openDrawerItem(main, navItem);
        assertTrue("no health form", settleUntil(() -> added(main, ApplyTemperatureFragment.class) != null, 10000));
        settle(500);
        return added(main, ApplyTemperatureFragment.class);
    }

    static JSONObject last(String method) throws Exception {
        return received(method).get(received(method).size() - 1).getJSONObject("Request");
    }

    /** Confirms the form's confirmation dialog and waits for the outcome dialog; returns its text. */
    String confirmAndReadOutcome() throws Exception {
        PasswordDialog confirm = added(main, PasswordDialog.class);
        assertNotNull("no confirmation", confirm);
        ((AlertDialog) confirm.z0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("no outcome shown", settleUntil(() -> added(main, ResultDialog.class) != null, 15000));
        settle(300);
        return textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void negativeTestIsConfirmedSentAndReported() throws Exception {
        ApplyTemperatureFragment form = openForm("RapidAntigenTests", R.id.nav_healthStatement_RAT);

        // the result picker: the first row is "negative"
        form.ratLayout.performClick();
        settle(300);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView rows = picker.getListView();
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        settle(300);
        assertEquals(main.getString(R.string.temperature_status_negative), form.ratStatusView.getText().toString());

        // submit asks for confirmation, then sends and shows the outcome
        form.submitButton.performClick();
        settle(300);
        String shown = confirmAndReadOutcome();

        JSONObject sent = last("SubmitStaffHealthCodeRecord");
        assertEquals("2", sent.optString("RapidStatus"));
        assertTrue(shown, shown.contains(main.getString(R.string.dialog_rat_success_submitted_messages)));
    }

    /** The list names a rapid test's status as the form does: yesterday's record (RapidStatus 1) reads "Missed". */
    @Test
    public void ratListNamesStatusAsTheForm() throws Exception {
        openForm("RapidAntigenTests", R.id.nav_healthStatement_RAT);
        main.onBackPressed();
        settle(1000);
        assertTrue(screenText(main), screenText(main).contains(main.getString(R.string.staffRat_statusMissed)));
    }

    @Test
    public void healthCodePhotoFromGalleryIsConfirmedAndSent() throws Exception {
        ApplyTemperatureFragment form = openForm("MacauHealthCode", R.id.nav_healthStatement_MacauHealthCode);
        // a photo of the health code, in the gallery
        File photo = new File(main.getCacheDir(), "health_code.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // the photo-source picker: camera or gallery
        form.saveButton.performClick();
        settle(300);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        String choices = textOf(picker.getWindow().getDecorView());
        assertTrue(choices, choices.contains("gallery"));
        ListView rows = picker.getListView();
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        settle(300);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("no gallery opened", asked);
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue("the photo was not added", settleUntil(() -> form.photoMap.size() == 1, 10000));

        form.submitButton.performClick();
        settle(300);
        confirmAndReadOutcome();
        JSONObject sent = last("SubmitStaffHealthCodeRecord");
        assertFalse("no photo sent", sent.optString("ImageData").isEmpty());
    }
}
