/*
 * Calls the statics of e_2 directly under Robolectric without starting the app, checking them
 * against fixed inputs and expected outputs. The language test depends on call order: each
 * preference change is committed and e_2.Y is called before the code, locale and date checks that
 * follow it.
 */
package com.bumptech.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's own statics in e_2: SQL text quoting, dates, and the UI language from the settings. */
@RunWith(RobolectricTestRunner.class)
public class AppHelpersTest {

    @Test
    public void quotedTextSurvivesSqlAndReadsBack() {
        String title = "Mr O'Neil's class";
        // A null path gives an in-memory SQLite database, so SQLite itself parses the quoted title
        // inside a single-quoted literal; the apostrophes in the title are what this exercises.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        Cursor cursor = db.rawQuery("SELECT '" + e_2.G(title) + "'", null);
        cursor.moveToFirst();
        assertEquals(title, cursor.getString(0));
        cursor.close();
        db.close();
        assertEquals(title, e_2.x(e_2.G(title)));
        assertNull(e_2.G(null));
        assertEquals("", e_2.y(null));
    }

    @Test
    public void datesParseAndFormat() {
        // The test expects both a full timestamp and a date alone to parse, the date alone to
        // midnight.
        assertEquals(Timestamp.valueOf("2024-05-02 08:30:00"), e_2.H("2024-05-02 08:30:00"));
        assertEquals(Timestamp.valueOf("2024-05-02 00:00:00"), e_2.H("2024-05-02"));
        // The month comes 0-based, as Calendar and the date picker give it.
        assertEquals("2024-01-31", e_2.f(2024, 0, 31));
        assertEquals("09:05", e_2.e(9, 5));
        assertTrue(e_2.K("2024-05-02", "2024-05-02"));
        assertTrue(e_2.K("2024-05-01", "2024-05-02"));
        assertFalse(e_2.K("2024-05-03", "2024-05-02"));
        assertFalse(e_2.K("", "2024-05-02"));
        // Calendar.THURSDAY is 5; an unparseable string is expected to give 0, which is no
        // Calendar day constant.
        assertEquals(Calendar.THURSDAY, e_2.E("2024-05-02"));
        assertEquals(0, e_2.E("not a date"));
    }

    private static void language(Context context, String value) {
        // commit writes the preference before returning, so e_2.Y then runs against the stored
        // value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(e_2.LANGUAGE_KEY, value).commit();
        e_2.Y(context);
    }

    @Test
    public void languageSettingGivesTheLanguageCodeAndDateForm() {
        Context context = RuntimeEnvironment.getApplication();
        Timestamp day = Timestamp.valueOf("2024-05-02 08:30:00");
        // Clearing the preferences first leaves no language set, so the first checks cover the
        // default, Traditional Chinese.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        e_2.Y(context);
        assertEquals(Locale.TRADITIONAL_CHINESE, Locale.getDefault());
        assertEquals("zh", e_2.F());
        assertEquals("2024年5月2日", e_2.C(day, context));
        language(context, "en");
        assertEquals("en", e_2.F());
        assertEquals("en", context.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("2 May 2024", e_2.C(day, context));
        language(context, "zh_CN");
        assertEquals(Locale.SIMPLIFIED_CHINESE, Locale.getDefault());
        assertEquals("zh", e_2.F());
    }
}
