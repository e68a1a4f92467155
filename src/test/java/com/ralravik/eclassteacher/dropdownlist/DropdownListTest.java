/*
 * Opens the push inbox from the drawer and then its category menu, and expects a choice list that
 * shows All and the first two fixture categories, with All marked. Tapping the second category
 * should end the list. After going back, the inbox label should name that category and only its
 * messages should be listed.
 */
package com.ralravik.eclassteacher.dropdownlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import app.notice.PushMessageFragment;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import org.junit.Test;

/** The push inbox's category menu opens the choice list, and the choice comes back to the inbox. */
public class DropdownListTest extends AppTest {

    @Test
    public void categoryChoiceFiltersInbox() throws Exception {
        MainActivity main = loginAndOpenMain();
        PushMessageFragment inbox = (PushMessageFragment) openDrawerItem(main, R.id.nav_pushmsg);
        settle(1000);
        clickMenuItem(main, R.id.id_01f9);
        Activity list = follow(main);
        assertTrue("the category menu opened " + list, list instanceof DropdownListActivity);
        // Reads the English or the Chinese field of the fixture, depending on whether e_2.F()
        // returns "en".
        String name = com.bumptech.glide.e_2.F().equals("en") ? "CategoryEn" : "CategoryChi";
        String school = state.getJSONArray("pushCategories").getJSONObject(0).getString(name), admin = state.getJSONArray("pushCategories").getJSONObject(1).getString(name);
        String shown = screenText(list);
        assertTrue(shown, shown.contains("All") && shown.contains(school) && shown.contains(admin));
        ListView rows = list.findViewById(R.id.listView_ddl);
        // Row 0 is All, the current choice, so its check image is expected to be visible.
        assertEquals("the current choice (all) is checked", View.VISIBLE, rows.getChildAt(0).findViewById(R.id.imageView).getVisibility());

        assertTrue(tapText(list, admin));
        assertTrue("the choice list stays open", list.isFinishing());
        back();
        assertEquals("Category: " + admin, inbox.categoryLabel.getText().toString());
        String text = screenText(main);
        // Staff meeting is expected under the chosen category, and New circular under another one.
        assertTrue(text, text.contains("Staff meeting"));
        assertFalse("a message of another category is listed", text.contains("New circular"));
    }
}
