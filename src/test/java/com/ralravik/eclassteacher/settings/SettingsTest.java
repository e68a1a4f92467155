/*
 * Drives the settings and about screens from the main screen's drawer. follow() gives the activity
 * that the previous one started, and screenText gives the text it shows. The language test sets
 * the list preference's value in code instead of tapping it, accepts the dialog that follows, and
 * expects both open screens to finish and a LoadingActivity to start.
 */
package com.ralravik.eclassteacher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.login.LoadingActivity;
import com.ralravik.eclassteacher.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Settings and UI language; about. */
public class SettingsTest extends AppTest {

    /** Choosing English asks to restart, closes the open screens and starts the app again. */
    @Test
    public void languageChangeRestartsTheApp() throws Exception {
        MainActivity main = loginAndOpenMain();
        openDrawerItem(main, R.id.nav_settings);
        Activity settings = follow(main);
        assertTrue("the drawer item opened " + settings, settings instanceof SettingActionBarActivity);
        String text = screenText(settings);
        assertTrue(text, text.contains("Settings") && text.contains("Version: 1.73"));

        // The preference fragment is looked up in android.R.id.content, the container used when a
        // fragment is added straight to the activity. Any other container gives null here, and the
        // casts below fail.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        ListPreference language = (ListPreference) fragment.findPreference("pref_key_language_settings");
        // setValue goes through the preference's change handling as if English had been picked,
        // which is what brings up the restart question.
        language.setValue("en");
        // settle lets queued main-thread work run, so the dialog exists before getLatestDialog
        // reads it.
        settle(300);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(textOf(ask.getWindow().getDecorView()).contains("The app will restart to apply the new language."));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(500);
        // Main and settings must both be finishing, so the new start is not left with an older
        // screen under it.
        assertTrue("the main screen stayed open", main.isFinishing());
        assertTrue("the settings screen stayed open", settings.isFinishing());
        // The restart is looked up from settings, the screen that handled the dialog, not from
        // main.
        Activity restart = follow(settings);
        assertTrue("no restart: " + restart, restart instanceof LoadingActivity);
        assertEquals("en", com.bumptech.glide.e_2.F());
    }

    /** About shows the app's version and the rows for about us, terms and privacy. */
    @Test
    public void aboutShowsVersion() throws Exception {
        MainActivity main = loginAndOpenMain();
        openDrawerItem(main, R.id.nav_about);
        Activity about = follow(main);
        assertTrue("the drawer item opened " + about, about instanceof AboutEClassBarActivity);
        String text = screenText(about);
        // One string checks the version label and two of the rows at once; the failure message
        // prints the whole screen text.
        assertTrue(text, text.contains("Version: 1.73") && text.contains("About us") && text.contains("Privacy Policy"));
    }
}
