package app.groupmessage;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.main.MainActivity;

import org.junit.After;
import org.junit.Before;

import server.Server;

/** Logs teacher 1 in and opens Messages, against a fresh server stand-in; group-message tests extend it. */
public abstract class GroupMessageAppTest extends AppTest {
    MainActivity main;
    GroupMessageTabFragment tabs;

    @Before
    public void openGroupMessages() throws Exception {
        server.stop(); // each test gets a server with the data as the file has it
        server = Server.start();
        state = server.state;
        beforeLogin();
        main = loginAndOpenMain();
        openDrawerItem(main, R.id.nav_messages);
        tabs = main.messageGroupListFragment;
        assertNotNull("the drawer item opened no group messages", tabs);
        settleUntil(() -> textOf(tabs.getView()).contains("一年級老師"), 10000);
    }

    /** Changes the fresh server's data before the user logs in; nothing by default. */
    void beforeLogin() throws Exception {
    }

    /** Closes this test's app (its screens, then its socket), so it does not reconnect to the next test's server. */
    @After
    public void closeApp() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                screens.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // paused or destroyed by the app itself
            }
        }
        if (WebSocketManager.instance != null) {
            new app.socket.ConnectionCloseTask((app.leave.SyncConnection) WebSocketManager.instance.client, 1).run();
        }
    }

    /** Taps the visible row that shows this text. */
    static void tapRow(View root, String text) {
        View row = null;
        for (View v : allViewsOf(root)) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                for (row = v; row != null && !row.hasOnClickListeners() && !(row instanceof android.widget.CompoundButton); ) {
                    row = row.getParent() instanceof View ? (View) row.getParent() : null;
                }
                if (row != null) break;
            }
        }
        assertNotNull("no row shows " + text, row);
        row.performClick();
    }

    static java.util.List<View> allViewsOf(View root) {
        java.util.List<View> out = new java.util.ArrayList<>();
        out.add(root);
        for (int i = 0; i < out.size(); i++) {
            if (out.get(i) instanceof android.view.ViewGroup && out.get(i).getVisibility() == View.VISIBLE) {
                android.view.ViewGroup g = (android.view.ViewGroup) out.get(i);
                for (int k = 0; k < g.getChildCount(); k++) out.add(g.getChildAt(k));
            }
        }
        return out;
    }

    /** Ticks the check box of the row that shows this text. */
    static void checkRow(View root, String text) {
        for (View v : allViewsOf(root)) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                    android.widget.CheckBox box = p instanceof android.view.ViewGroup ? find(p, android.widget.CheckBox.class) : null;
                    if (box != null) {
                        box.performClick();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no row with a check box shows " + text);
    }

    /** Picks the item of the screen's toolbar menu (on it or in its overflow), as a user does. */
    static void tapMenuItem(android.app.Activity screen, int id) {
        for (View v : allViewsOf(screen.getWindow().getDecorView())) {
            if (v instanceof android.widget.Toolbar && ((android.widget.Toolbar) v).getMenu().findItem(id) != null) {
                android.view.MenuItem item = ((android.widget.Toolbar) v).getMenu().findItem(id);
                assertTrue("menu item " + item.getTitle() + " is hidden", item.isVisible());
                ((android.widget.Toolbar) v).getMenu().performIdentifierAction(id, 0);
                return;
            }
        }
        throw new AssertionError("no toolbar menu has item " + id);
    }

    ChatFragment openChat(String group) throws Exception {
        tapRow(tabs.getView(), group);
        settle(1500);
        ChatFragment chat = (ChatFragment) main.k().C("MessagingFragment");
        assertNotNull("tapping " + group + " opened no chat", chat);
        return chat;
    }

    /** Long-presses the bubble showing this text and taps this option of the bar that opens. */
    void chooseOption(ChatFragment chat, String bubble, String option) throws Exception {
        for (View v : allViewsOf(chat.getView())) {
            if (v instanceof TextView && bubble.contentEquals(((TextView) v).getText())) {
                for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                    if (p.isLongClickable()) {
                        p.performLongClick();
                        settle(300);
                        tapRow(chat.getView(), option);
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no bubble to long-press shows " + bubble);
    }
}
