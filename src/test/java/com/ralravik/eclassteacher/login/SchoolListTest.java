/*
 * Opens the school picker from the login screen, searches it, picks the school, and checks what
 * the login screen shows afterwards. HideForgetPassword is switched on in the shared school flags
 * for this test and switched off again in finally. Picking must close the list and make one
 * GetSSOConfig request. The login screen must then hide the forgotten-password link and the Google
 * sign-in layout.
 */
package com.ralravik.eclassteacher.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

import com.ralravik.eclassteacher.AppTest;

import org.json.JSONObject;
import org.junit.Test;

/** The school picker opened from the login screen's school field. */
public class SchoolListTest extends AppTest {

    @Test
    public void searchAndPickSchool() throws Exception {
        JSONObject school = state.getJSONObject("school");
        JSONObject flags = state.getJSONObject("schoolFlags");
        flags.put("HideForgetPassword", "1");
        try {
            LoginActivity login = openLogin();
            login.schoolNameText.performClick();
            Activity list = follow(login);
            assertTrue("the school field opened " + list, list instanceof SchoolListActivity);
            SearchView searchView = find(list.getWindow().getDecorView(), SearchView.class);
            assertNotNull("no search field", searchView);
            // Clicking the search view's first child opens the query field before that field is
            // looked up.
            searchView.getChildAt(0).performClick();
            settle(100);
            AutoCompleteTextView query = find(searchView, AutoCompleteTextView.class);

            // A generic word finds nothing; part of the school's own name finds it.
            query.setText("school");
            // Each query gets a wait, so the filtered list is redrawn before the screen text is
            // read.
            settle(300);
            assertFalse(screenText(list), screenText(list).contains(school.getString("NameEn")));
            query.setText("harbour");
            settle(300);
            String shown = screenText(list);
            assertTrue(shown, shown.contains(school.getString("NameEn")) && shown.contains(school.getString("NameCh")));

            // The first result row is clicked, which after the query above is the school under
            // test.
            View row = find(list.getWindow().getDecorView(), androidx.recyclerview.widget.RecyclerView.class).getChildAt(0);
            assertNotNull("no school row", row);
            row.performClick();
            settle(1000);
            assertTrue("picking a school did not close the list", list.isFinishing());
            assertEquals(1, received("GetSSOConfig").size());
            // back returns to the login screen so its fields can be checked now that the list has
            // closed.
            back();

            assertEquals(school.getString("NameCh"), login.schoolNameText.getText().toString());
            assertEquals("the school's sign-in settings hide the forgotten-password link", View.GONE, login.forgetPasswordText.getVisibility());
            assertEquals(View.GONE, login.googleSignInLayout.getVisibility());
        } finally {
            flags.put("HideForgetPassword", "0");
        }
    }
}
