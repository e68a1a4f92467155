/*
 * Opens each web module from the drawer after a fresh login and matches the URLs that the shown
 * web views loaded against the per-teacher setting kept in the server's state. setting rebuilds
 * the expected address, opens drives the drawer and collects the loaded URLs, and opened picks the
 * URL with the expected prefix or fails, listing every URL it saw. Most tests append '&' to the
 * prefix, so the query must go on after the setting's own text, and then they require a parLang
 * parameter.
 */
package app.web;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import org.junit.Before;
import org.junit.Test;

/**
 * Each web module of the drawer loads the page its per-teacher setting names, with the
 * UI language as parameter.
 */
public class WebModulesTest extends AppTest {
    MainActivity main;

    @Before
    public void login() throws Exception {
        main = loginAndOpenMain();
    }

    /** The server's setting as the app stores it. */
    static String setting(String name) throws Exception {
        // The stored settings hold placeholders: {base} becomes the running server's address and
        // {uid} becomes 1001, the same UserID the drawer pages below expect, giving the exact
        // address the app should load.
        return state.getJSONObject("userSettings").getString(name).replace("{base}", server.url()).replace("{uid}", "1001");
    }

    /** Opens the drawer item and returns the URLs the shown pages loaded. */
    java.util.List<String> opens(int navItem) throws Exception {
        openDrawerItem(main, navItem);
        settle(500);
        java.util.List<String> urls = loadedPages(main.getWindow().getDecorView());
        // An empty list means no shown web view has a last loaded URL yet; the screen text goes
        // into the message to show what opened instead.
        assertTrue("no web page loaded: " + screenText(main), !urls.isEmpty());
        return urls;
    }

    /** The loaded URL that starts with this prefix, or fails. */
    String opened(java.util.List<String> urls, String prefix) {
        for (String url : urls) {
            if (url.startsWith(prefix)) {
                return url;
            }
        }
        throw new AssertionError("no page from " + prefix + " in " + urls);
    }

    void assertOpensSetting(int navItem, String settingName) throws Exception {
        // The appended '&' requires the app to add its own parameters after the setting rather
        // than load it bare.
        String url = opened(opens(navItem), setting(settingName) + "&");
        assertTrue(url, url.contains("parLang="));
    }

    @Test
    public void iMail() throws Exception {
        assertOpensSetting(R.id.nav_imail, "iMailUrl");
    }

    @Test
    public void takeAttendanceWithEarlyLeave() throws Exception {
        // Both prefixes must be among the loaded URLs, so this drawer item has to show the
        // attendance page and the early-leave page together.
        java.util.List<String> urls = opens(R.id.nav_takeAttendance);
        assertTrue(urls.toString(), opened(urls, setting("takeattendanceurl_new") + "&").contains("parLang="));
        assertTrue(urls.toString(), opened(urls, setting("earlyLeaveUrl") + "&").contains("parLang="));
    }

    @Test
    public void studentStatus() throws Exception {
        assertOpensSetting(R.id.nav_studentStatus, "studentStatusUrl");
    }

    @Test
    public void eSports() throws Exception {
        assertOpensSetting(R.id.nav_eSports, "eSportsUrl");
    }

    @Test
    public void swimmingGala() throws Exception {
        assertOpensSetting(R.id.nav_lanraTro, "lanraTroUrl");
    }

    @Test
    public void physicalFitness() throws Exception {
        assertOpensSetting(R.id.nav_physicalFitness, "PhysicalFitnessUrl");
    }

    @Test
    public void dailyChallenge() throws Exception {
        assertOpensSetting(R.id.nav_dailyChallenge, "dailyChallengeUrl");
    }

    @Test
    public void tapCardTime() throws Exception {
        assertOpensSetting(R.id.nav_StudentTapCardTime, "tapcardurl");
    }

    @Test
    public void schoolBus() throws Exception {
        assertOpensSetting(R.id.nav_eSchoolBusTeacher, "eSchoolBusTeacherSsoUrl");
    }

    @Test
    public void ePos() throws Exception {
        // Here the prefix itself pins the exact parameters and their order, so no separate parLang
        // check follows.
        opened(opens(R.id.nav_ePos), setting("ePosTeacherUrl") + "&popupModel=openByAndroid&parLang=");
    }

    @Test
    public void iPortfolio() throws Exception {
        assertOpensSetting(R.id.nav_iPf, "iPortfolioUrl");
    }

    @Test
    public void incentiveScheme() throws Exception {
        String url = opened(opens(R.id.nav_incentiveSchemeGeneral), setting("incentiveSchemeGeneral") + "&");
        // This module must also carry the AppType=T parameter besides the language.
        assertTrue(url, url.contains("parLang=") && url.contains("&AppType=T"));
    }

    @Test
    public void justChatGpt() throws Exception {
        assertOpensSetting(R.id.nav_JustChatGPT, "JustChatGPT");
    }

    @Test
    public void piaChat() throws Exception {
        assertOpensSetting(R.id.nav_PIAChat, "PIAChat");
    }

    @Test
    public void dorsaNexFirstYear() throws Exception {
        // Only the first loaded URL is checked; the school code is read from the server's state
        // and the user ID is the fixed 1001.
        String url = opens(R.id.nav_DorsaNexFirstYear).get(0);
        assertTrue(url, url.contains("/dorsaNex/?SchoolCode=" + state.getJSONObject("school").getString("SchoolCode") + "&UserID=1001"));
    }

    @Test
    public void csENews() throws Exception {
        String url = opens(R.id.nav_dorsaNex).get(0);
        assertTrue(url, url.contains("/CSeNews/?SchoolCode=" + state.getJSONObject("school").getString("SchoolCode") + "&UserID=1001&Type="));
    }

    @Test
    public void schoolInfo() throws Exception {
        // These modules take the setting as the prefix with no '&' after it, so a bare setting URL
        // also passes.
        opened(opens(R.id.nav_schoolInfo), setting("schoolInfo"));
    }
    @Test
    public void studentPerformance() throws Exception {
        opened(opens(R.id.nav_studentPerformance), setting("studentPerformance"));
    }

    @Test
    public void eEnrolment() throws Exception {
        opened(opens(R.id.nav_eEnrolment), setting("eEnrolment"));
    }

    @Test
    public void teacherStatus() throws Exception {
        opened(opens(R.id.nav_teacherStatus), setting("teacherStatus"));
    }

    @Test
    public void eDiscipline() throws Exception {
        opened(opens(R.id.nav_eDiscipline), setting("eDiscipline"));
    }

    @Test
    public void eBooking() throws Exception {
        opened(opens(R.id.nav_eBooking), setting("eBooking"));
    }
}
