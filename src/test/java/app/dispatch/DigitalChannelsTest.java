/*
 * Exercises the digital-channel album screens end to end under Robolectric, checking both the
 * requests sent and the shared state they change. A class-level setup adds two albums the teacher
 * may edit: 43 "Old Trip" with no photos, and 44 "Field Day" with photos 8 and 9. Before each
 * test, openAlbums logs in, opens the album tabs from the drawer and waits for the sync to end.
 * The static tap helper finds visible text and clicks its nearest clickable ancestor, and most
 * tests move through tabs, cards and dialogs with it. openViewer and openRemoveEditor hold the
 * shared navigation into the photo viewer and the photo-removal screen.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.digitalchannels2.DC2AlbumActivity;
import com.ralravik.eclassteacher.digitalchannels2.DC2AlbumGroupListActivity;
import com.ralravik.eclassteacher.digitalchannels2.DC2CommentActivity;
import com.ralravik.eclassteacher.digitalchannels2.DC2EditHighlightActivity;
import com.ralravik.eclassteacher.digitalchannels2.DC2ViewPhotoActivity;
import com.ralravik.eclassteacher.main.MainActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** The digital-channel albums (drawer item nav_dc2): tabs, album list, photo viewer, album form, highlights. */
public class DigitalChannelsTest extends AppTest {
    /**
     * Set by openAlbums before each test and read by the tests and helpers. tabs is the
     * AlbumTabsFragment that nav_dc2 shows.
     */
    MainActivity main;
    AlbumTabsFragment tabs;

    /**
     * Runs once, before any test of this class, so the albums and photos it adds to the shared
     * state are present when the tests start.
     */
    @BeforeClass
    public static void addOwnAlbums() throws Exception {
        // an album of the teacher's own with no photos, which the delete test removes
        state.getJSONArray("albums").put(new JSONObject().put("AlbumID", 43).put("CategoryID", "1").put("Title", "Old Trip")
                .put("Description", "").put("CoverPhotoPath", "").put("DateInput", "2024-05-01 10:00:00")
                .put("IsUserReadable", true).put("IsUserEditable", true));
        // and one with two photos, from which the editor test removes one
        state.getJSONArray("albums").put(new JSONObject().put("AlbumID", 44).put("CategoryID", "1").put("Title", "Field Day")
                .put("Description", "").put("CoverPhotoPath", "file/dc/photo_8.png").put("DateInput", "2024-04-01 10:00:00")
                .put("IsUserReadable", true).put("IsUserEditable", true));
        // Photos 8 and 9 both go into album 44, and photo 8's path is also the album's cover path.
        // The removal test needs two photos here: one is removed and one must be left.
        for (int id = 8; id <= 9; id++) {
            String path = "file/dc/photo_" + id + ".png";
            state.getJSONArray("photos").put(new JSONObject().put("PhotoID", id).put("AlbumID", 44).put("FilePath", path).put("OriginalFilePath", path)
                    .put("DownloadLink", path).put("Description", "").put("Title", "Field " + id).put("Type", "Photo").put("DateInput", "1711965600"));
        }
    }

    @Before
    public void openAlbums() throws Exception {
        main = loginAndOpenMain();
        Fragment shown = openDrawerItem(main, R.id.nav_dc2);
        assertTrue("nav_dc2 showed " + shown, shown instanceof AlbumTabsFragment);
        tabs = (AlbumTabsFragment) shown;
        // The progress bar leaves VISIBLE when the sync ends. Waiting up to 20 s keeps the tests
        // from tapping a list that has not loaded.
        assertTrue("the album sync did not end", settleUntil(() -> tabs.progressBar.getVisibility() != View.VISIBLE, 20000));
    }

    /** Taps the view showing this text (its nearest clickable parent) as a user does. */
    static void tap(View root, String text) throws Exception {
        // Takes the first shown TextView whose text equals the given text exactly. contentEquals
        // compares against any CharSequence, so styled text also matches.
        View target = null;
        for (View v : allViews(root)) {
            if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
                target = v;
                break;
            }
        }
        // On failure the message includes all of the screen's text, which makes a wrong or missing
        // label easy to spot.
        assertNotNull("the screen shows no \"" + text + "\":\n" + textOf(root), target);
        // Climbs from the text to its first ancestor with a click listener, and stops when the
        // parent is no longer a View. If no ancestor has a listener, the topmost view reached gets
        // the click.
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        // Half a second lets the click's handlers, and any screen it starts, run before the caller
        // looks at the result.
        settle(500);
    }

    @Test
    public void tabsShowTheServersAlbums() throws Exception {
        // Both requests must already have been sent during the sync that openAlbums waited for.
        // The album names checked below are then on the Album tab.
        assertFalse(received("ApiRequestVersion").isEmpty());
        assertFalse(received("GetDigitalChannelPhotoList").isEmpty());
        tap(tabs.getView(), "Album");
        String text = screenText(main);
        assertTrue(text, text.contains("Sports Day"));
        assertTrue(text, text.contains("Art Exhibition"));
    }

    @Test
    public void albumOpensItsPhotos() throws Exception {
        tap(tabs.getView(), "Album");
        // The second tap finds "Sports Day" on the Album tab's list and opens that album as a
        // DC2AlbumActivity, whose title reads "Sports Day:".
        tap(tabs.getView(), "Sports Day");
        Activity album = follow(main);
        assertTrue("the album tap opened " + album, album instanceof DC2AlbumActivity);
        String text = screenText(album);
        assertTrue(text, text.contains("Sports Day:"));
        View gallery = album.findViewById(R.id.gallery_list);
        // Rechecks until exactly two FadeInNetworkImageView instances hold a drawable, or 10 s
        // pass. An image view whose picture has not loaded yet has no drawable and is not counted.
        assertTrue("the album shows no two photos", settleUntil(() -> {
            int shown = 0;
            for (View v : allViews(gallery)) {
                if (v instanceof com.ralravik.eclassteacher.includes.view.FadeInNetworkImageView && ((android.widget.ImageView) v).getDrawable() != null) shown++;
            }
            return shown == 2;
        }, 10000));
    }

    @Test
    public void viewerLikesAPhoto() throws Exception {
        Activity viewer = openViewer();
        String before = screenText(viewer);
        // The photo starts at "0 likes". The like request must name photo 1, and the label must
        // then change to "1 likes".
        assertTrue(before, before.contains("0 likes"));
        viewer.findViewById(R.id.favoriteLayout).performClick();
        assertTrue(settleUntil(() -> !received("DigitalChannelPhotoLike").isEmpty(), 5000));
        assertEquals(1, received("DigitalChannelPhotoLike").get(0).getJSONObject("Request").getInt("PhotoID"));
        assertTrue(screenText(viewer), settleUntil(() -> screenText(viewer).contains("1 likes"), 5000));
    }

    /** Opens the first photo of the new-album tab in the viewer. */
    Activity openViewer() throws Exception {
        // The first photoView found in the tabs fragment is treated as the new-album tab's first
        // thumbnail. Null means that tab shows no photo.
        View thumb = tabs.getView().findViewById(R.id.photoView);
        assertNotNull("the new-album tab shows no photo", thumb);
        thumb.performClick();
        Activity viewer = follow(main);
        assertTrue("the photo tap opened " + viewer, viewer instanceof DC2ViewPhotoActivity);
        return viewer;
    }

    @Test
    public void commentsPageGivesItsCountsToTheViewer() throws Exception {
        Activity viewer = openViewer();
        viewer.findViewById(R.id.infoPanel).performClick();
        Activity comments = follow(viewer);
        assertTrue("the info area opened " + comments, comments instanceof DC2CommentActivity);
        WebView web = find(comments.getWindow().getDecorView(), WebView.class);
        assertNotNull("the comments page shows no web view", web);
        String url = shadowOf(web).getLastLoadedUrl();
        // The loaded URL must name the comment page, user 1001 and photo 1, the photo the viewer
        // was opened on.
        assertTrue(url, url.contains("photo_comment.php") && url.contains("UserID=1001&photoID=1&parLang="));
        // the page's script reports the photo's counts through the android bridge
        CommentFragment page = added((androidx.fragment.app.FragmentActivity) comments, CommentFragment.class);
        // Feeds the fragment a query string of counts, as the page's script would. After going
        // back, the viewer must show FavoriteTotal as likes and CommentTotal as comments: 7 likes
        // and 4 comments.
        page.onData("CommentTotal=4&FavoriteTotal=7&ViewTotal=9");
        Activity back = back();
        assertTrue(back instanceof DC2ViewPhotoActivity);
        String text = screenText(viewer);
        assertTrue(text, text.contains("7 likes 4 comments"));
    }

    @Test
    public void albumCreatedWithClassTargets() throws Exception {
        tap(tabs.getView(), "Album");
        clickMenuItem(main, R.id.action_add_album);
        Activity form = follow(main);
        assertTrue("add album opened " + form, form instanceof DC2AlbumActivity);
        AlbumPickerFragment picker = added((androidx.fragment.app.FragmentActivity) form, AlbumPickerFragment.class);
        picker.q_otherInput_et.setText("Science Fair");
        picker.q_extraInput_et.setText("Projects of 1A");
        // The settle lets the form react to the chosen thumbnail before the assigned-targets field
        // is clicked.
        picker.q_thumbnail_4.performClick(); // the chosen classes see the album
        settle(200);
        picker.q_assignedTargets.performClick();
        Activity targets = follow(form);
        assertTrue("the target field opened " + targets, targets instanceof DC2AlbumGroupListActivity);
        assertTrue(settleUntil(() -> screenText(targets).contains("1A"), 10000));
        // Only the latest target-list request is checked, and it must ask for ListTypeID 1.
        assertEquals(1, received("GetDigitalChannelTargetList").get(received("GetDigitalChannelTargetList").size() - 1).getJSONObject("Request").getInt("ListTypeID"));
        View row = null;
        for (View v : allViews(targets.getWindow().getDecorView())) {
            // Keeps the parent of the last TextView that reads exactly "1A". The check box found
            // inside that row is the one clicked.
            if (v instanceof TextView && "1A".contentEquals(((TextView) v).getText())) row = (View) v.getParent();
        }
        find(row, android.widget.CheckBox.class).performClick();
        settle(300);
        clickMenuItem(targets, R.id.action_done);
        // Choosing done must close the target list and return to the form, not to any other
        // screen.
        assertTrue(back() == form);
        picker._save_btn.performClick();
        assertTrue(settleUntil(() -> !received("DigitalChannelCreateAlbum").isEmpty(), 10000));
        // The extra three seconds let the server's answer reach the form before the stored album
        // and the form's closing are checked.
        settle(3000);
        JSONObject request = received("DigitalChannelCreateAlbum").get(0).getJSONObject("Request");
        assertEquals("Science Fair", request.getString("TitleEn"));
        assertEquals("1", request.getString("TargetGroupType"));
        // The first group id sent must be 11, the id the test expects for the checked "1A" row.
        assertEquals(11, request.getJSONArray("GroupsIDArray").getInt(0));
        boolean stored = false;
        for (int i = 0; i < state.getJSONArray("albums").length(); i++) {
            stored |= "Science Fair".equals(state.getJSONArray("albums").getJSONObject(i).optString("TitleEn"));
        }
        assertTrue(stored);
        // Saving must finish the form. back() then returns to main, whose album list must show
        // "Science Fair" within 10 s.
        assertTrue("the form stayed open after saving", settleUntil(form::isFinishing, 10000));
        back();
        assertTrue(screenText(main), settleUntil(() -> screenText(main).contains("Science Fair"), 10000));
    }

    @Test
    public void albumDeletedFromItsMenu() throws Exception {
        tap(tabs.getView(), "Album");
        View card = null;
        for (View v : allViews(tabs.getView())) {
            if (v instanceof TextView && "Old Trip".contentEquals(((TextView) v).getText())) {
                // This loop has an empty body: it climbs from the title to the first ancestor that
                // contains overflowBtn, which is the album's card. If the title is never found,
                // card stays null and the assertion fails.
                for (card = v; card.findViewById(R.id.overflowBtn) == null; card = (View) card.getParent()) ;
            }
        }
        assertNotNull(card);
        card.findViewById(R.id.overflowBtn).performClick();
        settle(300);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull("the album menu did not open", popup);
        MenuItem delete = null;
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if ("Delete".contentEquals(popup.getMenu().getItem(i).getTitle())) delete = popup.getMenu().getItem(i);
        }
        assertNotNull("the album menu offers no delete", delete);
        // The popup shadow exposes the menu's click listener, so calling it with the Delete item
        // acts as choosing that item.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(delete);
        settle(300);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // This "Delete" is the confirmation dialog's button, not the popup item chosen above.
        tap(confirm.getWindow().getDecorView(), "Delete");
        assertTrue(settleUntil(() -> !received("DigitalChannelDeleteAlbum").isEmpty(), 10000));
        settle(1000);
        // The only album the request may name is 43, the one added by addOwnAlbums. "Sports Day"
        // must still be listed, so the list is not just cleared.
        assertEquals(43, received("DigitalChannelDeleteAlbum").get(0).getJSONObject("Request").getInt("AlbumID"));
        String text = screenText(main);
        assertFalse(text, text.contains("Old Trip"));
        assertTrue(text, text.contains("Sports Day"));
    }

    @Test
    public void highlightsListedOneSavedAndDeleted() throws Exception {
        // id_0182 must open DC2EditHighlightActivity, and by then a GetDigitalChannelHighlightList
        // request must have been sent.
        clickMenuItem(main, R.id.id_0182);
        Activity list = follow(main);
        assertTrue("the highlight item opened " + list, list instanceof DC2EditHighlightActivity);
        assertFalse(received("GetDigitalChannelHighlightList").isEmpty());
        assertTrue(screenText(list), settleUntil(() -> screenText(list).contains("Sports Day highlights"), 10000));
        tap(list.getWindow().getDecorView(), "Sports Day highlights");
        settle(500);
        // the editor opens with the highlight's photos and saves them with a new description
        EditHighlightFragment editor = added((androidx.fragment.app.FragmentActivity) list, EditHighlightFragment.class);
        // The count label must read "2 " followed by that string resource, matching the two media
        // ids saved below.
        assertEquals("2 " + list.getString(2131887009), editor.countView.getText().toString());
        editor.descriptionEdit.setText("The best moments");
        editor.saveButton.performClick();
        // Waits until the new description appears anywhere in the shared state, which shows the
        // save reached the store. If it never does, the message shows the last toast.
        assertTrue("no highlight sent: " + lastToast(), settleUntil(() -> state.toString().contains("The best moments"), 10000));
        List<JSONObject> sent = received("DigitalChannelCreateHighlightList");
        JSONObject saved = sent.get(sent.size() - 1).getJSONObject("Request");
        // The last create request must update highlight 51 and send media ids 1 and 2, in that
        // order.
        assertEquals(51, saved.getInt("HighlightID"));
        assertEquals("[1,2]", saved.getJSONArray("MediaIDList").toString());
        settle(500);
        tap(list.getWindow().getDecorView(), "Sports Day highlights");
        settle(500);
        assertNotNull("the highlight row opened no editor", added((androidx.fragment.app.FragmentActivity) list, EditHighlightFragment.class));
        // id_0463 on the reopened editor starts the delete. Its dialog must say "Delete highlight"
        // before "Delete" is tapped.
        clickMenuItem(list, R.id.id_0463);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertTrue(textOf(confirm.getWindow().getDecorView()).contains("Delete highlight"));
        tap(confirm.getWindow().getDecorView(), "Delete");
        assertTrue(settleUntil(() -> !received("DigitalChannelDeleteHighlightList").isEmpty(), 10000));
        assertEquals(51, received("DigitalChannelDeleteHighlightList").get(0).getJSONObject("Request").getInt("HighlightID"));
        for (int i = 0; i < state.getJSONArray("highlights").length(); i++) {
            // After the delete, no stored highlight may still have id 51.
            assertFalse(state.getJSONArray("highlights").getJSONObject(i).getInt("HighlightID") == 51);
        }
    }

    @Test
    public void highlightCreatedWithPickedPhotos() throws Exception {
        clickMenuItem(main, R.id.id_0182);
        Activity list = follow(main);
        clickMenuItem(list, R.id.action_settings);
        Activity form = follow(list);
        assertTrue("the add item opened " + form, form instanceof DC2EditHighlightActivity);
        HighlightEditFragment editor = added((androidx.fragment.app.FragmentActivity) form, HighlightEditFragment.class);
        assertNotNull(editor);
        editor.titleEdit.setText("Prize moments");
        editor.descriptionEdit.setText("Winners");
        editor.mediaLayout.performClick();
        settle(500);
        // Tapping the album row opens that album's photos as an AlbumFragment inside the same
        // form.
        tap(form.getWindow().getDecorView(), "Sports Day");
        AlbumFragment photos = added((androidx.fragment.app.FragmentActivity) form, AlbumFragment.class);
        assertNotNull("the album row opened no photos", photos);
        View photo = null;
        for (View v : allViews(photos.getView())) {
            // Keeps the last clickable ImageView in the album's view as the photo to pick.
            if (v instanceof android.widget.ImageView && v.hasOnClickListeners()) photo = v;
        }
        assertNotNull("the album shows no photo to pick", photo);
        photo.performClick();
        settle(300);
        photos.getView().findViewById(R.id.showAllButton).performClick(); // done
        settle(500);
        editor.startDateEdit.performClick();
        settle(300);
        answerPrompts(form); // today, as the picker offers it
        editor.endDateEdit.performClick();
        settle(300);
        answerPrompts(form);
        // Counts the create requests already recorded, so the wait ends only on a request that
        // this submit sends.
        int before = received("DigitalChannelCreateHighlightList").size();
        editor.submitButton.performClick();
        assertTrue("no highlight sent: " + lastToast(), settleUntil(() -> received("DigitalChannelCreateHighlightList").size() > before, 10000));
        List<JSONObject> sent = received("DigitalChannelCreateHighlightList");
        JSONObject request = sent.get(sent.size() - 1).getJSONObject("Request");
        assertEquals("Prize moments", request.getString("Title"));
        // HighlightID -1 marks a new highlight, unlike 51 when an existing one is saved. One
        // picked photo gives exactly one media id.
        assertEquals(-1, request.getInt("HighlightID"));
        assertEquals(1, request.getJSONArray("MediaIDList").length());
        settle(500);
        // Half a second after submitting, the form must already be finishing.
        assertTrue("the form did not close after saving", form.isFinishing());
    }

    @Test
    public void viewerMenuOpensThePhotoInfoPage() throws Exception {
        Activity viewer = openViewer();
        // downloadButton opens a popup menu, and that menu's "Report photo" item leads to
        // DC2MoreInfoActivity.
        viewer.findViewById(R.id.downloadButton).performClick();
        settle(300);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull("the viewer menu did not open", popup);
        MenuItem info = null;
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if ("Report photo".contentEquals(popup.getMenu().getItem(i).getTitle())) info = popup.getMenu().getItem(i);
        }
        assertNotNull("the viewer menu offers no info page", info);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(info);
        Activity page = follow(viewer);
        assertTrue("the menu opened " + page, page instanceof com.ralravik.eclassteacher.digitalchannels2.DC2MoreInfoActivity);
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        assertNotNull("the info page shows no web view", web);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page URL must name the info page and photo 1, the photo the viewer shows.
        assertTrue(url, url.contains("photo_info.php") && url.contains("&photoID=1&parLang="));
    }

    @Test
    public void albumMenuDownloadsItsPhotos() throws Exception {
        tap(tabs.getView(), "Album");
        View card = null;
        for (View v : allViews(tabs.getView())) {
            if (v instanceof TextView && "Sports Day".contentEquals(((TextView) v).getText())) {
                for (card = v; card.findViewById(R.id.overflowBtn) == null; card = (View) card.getParent()) ;
            }
        }
        card.findViewById(R.id.overflowBtn).performClick();
        settle(300);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The first item of the "Sports Day" card's menu must be titled "Select", and it opens the
        // batch download screen.
        MenuItem select = popup.getMenu().getItem(0);
        assertEquals("Select", select.getTitle().toString());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(select);
        Activity downloads = follow(main);
        assertTrue("select opened " + downloads, downloads instanceof com.ralravik.eclassteacher.digitalchannels2.BatchDownloadActivity);
        // The photos must land in the app's external downloads folder under fetch/DownloadList.
        // File.length() is 0 for a missing file, so both files must exist and hold data within 15
        // s.
        java.io.File dir = new java.io.File(downloads.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "fetch/DownloadList");
        assertTrue("the album's photos were not downloaded", settleUntil(() ->
                new java.io.File(dir, "photo_1.png").length() > 0 && new java.io.File(dir, "photo_2.png").length() > 0, 15000));
        // The screen must then show the all-content-displayed string before the gallery inserts
        // are counted.
        assertTrue(screenText(downloads), settleUntil(() -> screenText(downloads).contains(downloads.getString(R.string.dc2_allContentDisplayed)), 10000));
        // each photo is saved to the gallery once
        assertEquals(2, shadowOf(downloads.getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void albumPhotoRemovedInTheEditor() throws Exception {
        Activity remove = openRemoveEditor();
        View photo = remove.findViewById(R.id.dc_addAlbumPhoto_image);
        assertNotNull("the editor shows no photo", photo);
        photo.performClick(); // select the first photo
        settle(300);
        assertTrue(screenText(remove), screenText(remove).contains("1 photo(s) selected"));
        // editLabel starts the removal of the selected photo. The confirmation dialog's
        // dc_publish_nextLayout sends the request.
        remove.findViewById(R.id.editLabel).performClick();
        settle(300);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue("no confirmation", confirm.isShowing());
        confirm.findViewById(R.id.dc_publish_nextLayout).performClick();
        assertTrue(settleUntil(() -> !received("DigitalChannelDeleteAlbumMedia").isEmpty(), 10000));
        JSONObject request = received("DigitalChannelDeleteAlbumMedia").get(0).getJSONObject("Request");
        // The request must name album 44 with one media id. Afterwards the store must hold exactly
        // one photo for album 44, down from two.
        assertEquals(44, request.getInt("AlbumID"));
        assertEquals(1, request.getJSONArray("MediaIDList").length());
        int left = 0;
        for (int i = 0; i < state.getJSONArray("photos").length(); i++) {
            if (state.getJSONArray("photos").getJSONObject(i).getInt("AlbumID") == 44) left++;
        }
        assertEquals(1, left);
        assertTrue("the editor stayed open after removing", settleUntil(remove::isFinishing, 5000));
    }

    @Test
    public void editorReloadShowsEachStoredPhotoOnce() throws Exception {
        com.ralravik.eclassteacher.digitalchannels2.DC2EditAlbumActivity remove = (com.ralravik.eclassteacher.digitalchannels2.DC2EditAlbumActivity) openRemoveEditor();
        // Reads the adapter's value before calling onPhotoAdded. The test needs it to be positive
        // first and unchanged after the reload.
        int shown = remove.photoAdapter.a();
        assertTrue("the editor shows no photo", shown > 0);
        remove.onPhotoAdded(); // the album's photos reloaded from the store
        assertEquals(shown, remove.photoAdapter.a());
    }

    /** Opens the "Field Day" album's editor from its more menu and, from the editor, the screen that removes photos. */
    private Activity openRemoveEditor() throws Exception {
        tap(tabs.getView(), "Album");
        tap(tabs.getView(), "Field Day");
        Activity album = follow(main);
        clickMenuItem(album, R.id.action_more);
        // The more menu is a PopupWindow held by the album's PhotoGridFragment, so it is read from
        // that fragment, and "Edit" is tapped inside its content view.
        android.widget.PopupWindow more = ((PhotoGridFragment) added((androidx.fragment.app.FragmentActivity) album, PhotoGridFragment.class)).popupMenu;
        assertTrue("the album's more menu did not open", more != null && more.isShowing());
        tap(more.getContentView(), "Edit");
        Activity editor = follow(album);
        assertTrue("edit opened " + editor, editor instanceof com.ralravik.eclassteacher.digitalchannels2.DCEditAddAlbumActivity);
        // The editor's remove item must open DC2EditAlbumActivity, which is the screen both
        // removal tests work on.
        clickMenuItem(editor, R.id.toolbar_menu_remove);
        Activity remove = follow(editor);
        assertTrue("remove opened " + remove, remove instanceof com.ralravik.eclassteacher.digitalchannels2.DC2EditAlbumActivity);
        return remove;
    }
}
