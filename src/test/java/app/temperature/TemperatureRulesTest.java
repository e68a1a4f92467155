/*
 * Tests that submitting the health statement with an empty temperature sends nothing, shows the
 * reminder toast and resets the field. The first teacher's _modules in the shared state is swapped
 * for the body-temperature-only list during the test and put back in restore().
 */
package app.temperature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import org.junit.After;
import org.junit.Test;

/** Health statement rule: a form with no temperature is not sent; the user is reminded and the field reset. */
public class TemperatureRulesTest extends AppTest {
    /**
     * The teacher's _modules from before the test, or null when it had none.
     */
    private Object modules;

    @After
    public void restore() throws Exception {
        // A null saved value means the key was absent, so it is removed rather than set to null.
        if (modules == null) state.getJSONArray("teachers").getJSONObject(0).remove("_modules");
        else state.getJSONArray("teachers").getJSONObject(0).put("_modules", modules);
    }

    @Test
    public void missingTemperatureIsNotSent() throws Exception {
        // Saved before the overwrite on the next line so that restore() can undo it.
        modules = state.getJSONArray("teachers").getJSONObject(0).opt("_modules");
        state.getJSONArray("teachers").getJSONObject(0).put("_modules", TemperatureRecordFragmentTest.bodyTemperatureOnly());
        MainActivity main = loginAndOpenMain();
        openDrawerItem(main, R.id.nav_healthStatement);
        ApplyTemperatureFragment apply = TemperatureRecordFragmentTest.todaysForm(main);
        apply.temperatureInput.setText("");
        apply.submitButton.performClick();
        settle(500);
        answerPrompts(main);
        settle(1000);
        assertEquals(main.getString(R.string.Temperature_reminder), lastToast());
        // After the reminder the field is reset to 36.5 rather than left empty.
        assertEquals("36.5", apply.temperatureInput.getText().toString());
        assertTrue(received("SubmitStaffBodyTemperatureRecord").isEmpty());
    }
}
