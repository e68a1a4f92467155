package app.chatbox;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;

import app.groupmessage.GroupMessageAppTest;

import com.ralravik.eclassteacher.R;

import org.junit.Test;

/** Tapping into the group list's search field brings up the keyboard. */
public class ChatBoxFocusTest extends GroupMessageAppTest {
    @Test
    public void focusingTheGroupSearchFieldShowsTheKeyboard() throws Exception {
        android.app.Activity screen = screens.get(screens.size() - 1).get(); // MainActivity showing the group list
        screen.invalidateOptionsMenu();
        settle(300);
        MenuItem search = null;
        for (View v : allViews(screen.getWindow().getDecorView())) {
            if (v instanceof android.widget.Toolbar && v.isShown() && ((android.widget.Toolbar) v).getMenu().findItem(R.id.id_055c) != null) {
                search = ((android.widget.Toolbar) v).getMenu().findItem(R.id.id_055c);
            }
        }
        assertNotNull("the group list's toolbar has no search item", search);
        search.expandActionView(); // what the toolbar does with a tap on a collapsible action item
        settle(300);
        SearchView searchView = find(search.getActionView(), SearchView.class);
        assertNotNull("the search item opened no search field", searchView);
        InputMethodManager keyboard = (InputMethodManager) screen.getSystemService("input_method");
        assertFalse("the keyboard is up before the search field is touched", shadowOf(keyboard).isSoftInputVisible());

        View field = searchView.findViewById(R.id.search_src_text);
        if (!field.isShown()) find(searchView, android.widget.ImageView.class).performClick(); // the search icon opens the field
        if (!field.hasFocus()) field.requestFocus(); // the user taps into the field
        assertTrue("the search field has no focus", field.hasFocus());
        // Robolectric's Activity.getCurrentFocus() answers only what it is told; tell it what the window has
        shadowOf(screen).setCurrentFocus(screen.getWindow().getDecorView().findFocus());
        settle(300); // the focus listener shows the keyboard 200 ms later
        assertTrue("no keyboard for the focused search field", shadowOf(keyboard).isSoftInputVisible());
    }
}
