/*
 * Checks DecimalInputFilter both through a real EditText, typing one character at a time, and by
 * calling filter directly with a source, a destination and ranges. Under the InputFilter contract,
 * a null result keeps the edit as typed and any other result replaces the inserted text.
 */
package app.temperature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.SpannedString;
import android.widget.EditText;
import android.text.InputFilter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The temperature field of the submit dialog takes at most two digits and one decimal. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DecimalInputFilterTest {

    private String type(String text) {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setFilters(new InputFilter[] { new DecimalInputFilter() });
        // Appending one character at a time runs the filter on every keystroke, the same as
        // typing.
        for (char c : text.toCharArray()) {
            field.getText().append(String.valueOf(c));
        }
        return field.getText().toString();
    }

    @Test
    public void acceptsATemperatureAndDropsExtraDigits() {
        assertEquals("36.5", type("36.5"));
        // Tracing 365.57: 3 and 6 are kept, the third whole digit 5 is dropped, the point and 5
        // are kept, and 7 is dropped as a second decimal, giving 36.5.
        assertEquals("36.5", type("365.57"));
    }

    @Test
    public void aLeadingPointBecomesZeroPoint() {
        assertEquals("0.", new DecimalInputFilter().filter(".", 0, 1, new SpannedString(""), 0, 0));
    }

    @Test
    public void aPointTypedBeforeADigitOnlyAddsTheZero() {
        // Inserting a point at position 0 of 5 returns 0. to replace the point, so the field reads
        // 0.5.
        assertEquals("0.", new DecimalInputFilter().filter(".", 0, 1, new SpannedString("5"), 0, 0).toString());
    }

    @Test
    public void deletingThePointIsUndoneWhenItWouldGiveThreeDigits() {
        DecimalInputFilter filter = new DecimalInputFilter();
        // Deleting range 2 to 3 of 36.5 removes the point and would leave 365. The filter puts the
        // point back by returning it, while deleting the final 5 (range 3 to 4) returns null and
        // is allowed.
        assertEquals(".", filter.filter("", 0, 0, new SpannedString("36.5"), 2, 3).toString());
        assertNull(filter.filter("", 0, 0, new SpannedString("36.5"), 3, 4));
    }
}
