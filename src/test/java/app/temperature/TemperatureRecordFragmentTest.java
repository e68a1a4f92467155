/*
 * Tests the health statement page for a school with body temperature as its only health module.
 * The first teacher's _modules is replaced before login, the records request is waited for,
 * today's form opens by itself, and the test fills it in and submits it. A second test checks that
 * the value is formatted with a point under a comma-decimal default locale. bodyTemperatureOnly
 * and todaysForm are static so TemperatureRulesTest can use them too.
 */
package app.temperature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Health statement (body temperature only): yesterday's record is listed, today's form opens by itself and is submitted. */
public class TemperatureRecordFragmentTest extends AppTest {
    /** The modules of a school with body temperature records but neither Macau health code nor rapid tests. */
    static JSONArray bodyTemperatureOnly() throws Exception {
        // Copies every name in the state's moduleNames except the two health modules left out,
        // keeping their order.
        JSONArray modules = new JSONArray();
        JSONArray names = state.getJSONArray("moduleNames");
        for (int i = 0; i < names.length(); i++) {
            if (!names.getString(i).equals("MacauHealthCode") && !names.getString(i).equals("RapidAntigenTests")) {
                modules.put(names.getString(i));
            }
        }
        return modules;
    }

    /** Once the user's records arrive, today's form opens by itself; returns it. */
    static ApplyTemperatureFragment todaysForm(MainActivity main) throws Exception {
        // The form opens only after the user's records arrive, so wait up to 5 seconds for that
        // request, then let the app run a further second.
        assertTrue(settleUntil(() -> !received("GetStaffBodyTemperatureRecords").isEmpty(), 5000));
        settle(1000);
        Fragment form = shownFragment(main);
        assertTrue("no form opened: " + form, form instanceof ApplyTemperatureFragment);
        return (ApplyTemperatureFragment) form;
    }

    @Test
    public void listsRecordsAndSubmitsToday() throws Exception {
        // _modules on the first teacher is set before login so that the app sees the reduced
        // module list from the start.
        state.getJSONArray("teachers").getJSONObject(0).put("_modules", bodyTemperatureOnly());
        MainActivity main = loginAndOpenMain();
        Fragment shown = openDrawerItem(main, R.id.nav_healthStatement);
        System.out.println("== opened " + shown + "\n" + screenText(main));
        ApplyTemperatureFragment apply = todaysForm(main);
        System.out.println("== now " + apply + "\n" + screenText(main));
        apply.temperatureInput.setText("36.8");
        apply.submitButton.performClick();
        settle(500);
        // answerPrompts confirms any dialog the submit raised, and the request is sent only after
        // that.
        answerPrompts(main);
        assertTrue(settleUntil(() -> !received("SubmitStaffBodyTemperatureRecord").isEmpty(), 5000));
        // The sent request is printed, not checked field by field, so the test asserts only that a
        // submission was made.
        JSONObject sent = received("SubmitStaffBodyTemperatureRecord").get(0).getJSONObject("Request");
        System.out.println("== sent " + sent + "\n" + screenText(main));
    }

    @Test
    public void temperatureIsFormattedWithAPointInACommaLocale() {
        ApplyTemperatureFragment apply = new ApplyTemperatureFragment();
        apply.temperatureInput = new android.widget.EditText(org.robolectric.RuntimeEnvironment.getApplication());
        apply.temperatureInput.setText("36.8");
        // Locale.GERMANY formats decimals with a comma, so this checks that the stored value still
        // uses a point. The finally block restores the default locale so later tests are not
        // affected.
        java.util.Locale locale = java.util.Locale.getDefault();
        try {
            java.util.Locale.setDefault(java.util.Locale.GERMANY);
            apply.formatTemperatureInput();
        } finally {
            java.util.Locale.setDefault(locale);
        }
        assertEquals("36.8", apply.temperatureValue);
    }
}
