/*
 * Sends a photo held in SessionState, with a caption, to the message groups chosen on this screen,
 * over the shared WebSocketManager. j0 reads the user and group ids, rotation and file name, loads
 * the user and school flag, and builds groupItems: title strings, each followed by the
 * MessageGroup rows of its section, with the current group removed. l0 shows that list through an
 * AlbumItemAdapter. When a result with request code 3 comes back, g0 rotates and re-encodes the
 * photo if asked and calls sendToGroup once per selected group, which finishes the activity on the
 * closing success or on a failure. SessionState is cleared on each of those finishes, in m0, and
 * when the home item is chosen.
 */
package app.groupmessage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Z_2;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import app.dispatch.AlbumItemAdapter;
import app.database.DatabaseOpener;
import app.database.AppSettings;
import app.database.DatabaseManager;
import app.database.MessageDatabase;
import app.listeners.TaggedClickListener;
import app.model.MessageGroup;
import app.model.SchoolEvent;
import app.model.SessionState;
import app.model.UserInfo;
import app.view.ViewInsetsListener;
import app.insets.WindowInsetsHandler;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.WeakHashMap;

import net.sqlcipher.database.SQLiteDatabase;

public class GroupMessageSendFragment extends Fragment {
    /**
     * Adapter rows: the markers "groupTitleUse" and "indiTitleUse", each followed by the
     * MessageGroup objects of its section.
     */
    public ArrayList groupItems;
    public UserInfo userInfo;
    public WebSocketManager webSocketManager;
    public int appUserInfoId;
    public int groupMessageId;
    public FloatingActionButton floatingActionButton;
    public MyApplication myApplication;
    /**
     * Nothing in this class adds to it; it is both the send list in g0 and the source of the count
     * put in the result.
     */
    public ArrayList selectedGroups;
    public MessageDatabase messageDatabase;
    /**
     * Base64 image text taken from SessionState.token, replaced by the rotated JPEG before
     * sending.
     */
    public String photoData;
    public int rotationDegree;
    public String sessionId;
    public String userName;
    public String fileName;
    public AlbumItemAdapter adapter;
    /**
     * 1 only when the school flag GroupMessage_ShowOneToOne is "1"; the second section is listed
     * only then.
     */
    public int showOneToOne = 0;
    public Boolean hasPhoto = Boolean.FALSE;

    /**
     * Sends one group's copy and decides whether to finish. A success finishes only when
     * messageGroup is the very object Z_2.k returns for selectedGroups (an identity check, not
     * equals). The result is -1 with numberOfForwardGroup set to the selection size, and
     * selectGroupID is -1 for several groups or that group's groupId for one. For example, 3
     * groups give 3 and -1, and 1 group gives 1 and its groupId. A failed send finishes at once
     * with numberOfForwardGroup -1. Any other success does nothing, so the caller's loop goes on.
     */
    public final void sendToGroup(SchoolEvent schoolEvent, String str, String str2, MessageGroup messageGroup) {
        boolean sent = webSocketManager.sendAttachmentMessage(schoolEvent.eventType, messageGroup, schoolEvent, str, str2, groupMessageId);
        SessionState sessionState = SessionState.INSTANCE;
        if (sent && messageGroup == Z_2.k(selectedGroups, 1)) {
            Intent intent = new Intent();
            intent.putExtra("numberOfForwardGroup", selectedGroups.size());
            if (selectedGroups.size() > 1) {
                intent.putExtra("selectGroupID", -1);
            } else {
                intent.putExtra("selectGroupID", messageGroup.groupId);
            }
            sessionState.clear();
            R().setResult(-1, intent);
            R().finish();
            return;
        }
        if (!sent) {
            Intent intent2 = new Intent();
            intent2.putExtra("numberOfForwardGroup", -1);
            sessionState.clear();
            R().setResult(-1, intent2);
            R().finish();
        }
    }

    @Override
    public final void g0(int i, int i2, Intent intent) {
        super.g0(i, i2, intent);
        // Only request code 3 with result -1 is handled; the intent must then carry photoText,
        // which becomes the message text.
        if (i == 3 && i2 == -1) {
            String stringExtra = intent.getStringExtra("photoText");
            String str = this.photoData;
            // Without photo data nothing is sent, so a caption on its own is dropped.
            if (str == null || str.length() <= 0) {
                return;
            }
            this.hasPhoto = Boolean.TRUE;
            String str2 = "";
            if (stringExtra.equals("") && !this.hasPhoto.booleanValue()) {
                return;
            }
            if (this.hasPhoto.booleanValue()) {
                // A rotationDegree of -1 or below sends photoData unchanged. Otherwise the image
                // is decoded, rotated and re-encoded as JPEG quality 50. If decoding fails,
                // nothing is sent.
                if (this.rotationDegree > -1) {
                    String str3 = this.photoData;
                    Bitmap bitmap = null;
                    if (str3 != null && !str3.isEmpty()) {
                        try {
                            // A malformed Base64 string throws IllegalArgumentException, which
                            // leaves bitmap null and so ends the method below without sending.
                            byte[] decode = Base64.decode(str3, 0);
                            bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    int degree = this.rotationDegree;
                    Matrix matrix = new Matrix();
                    matrix.postRotate(degree);
                    // With the rotation matrix, createBitmap returns a bitmap sized to the rotated
                    // bounds, e.g. a 400x300 image turned 90 degrees becomes 300x400.
                    Bitmap createBitmap = bitmap != null
                            ? Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true)
                            : null;
                    if (createBitmap != null) {
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        createBitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
                        str2 = Base64.encodeToString(byteArrayOutputStream.toByteArray(), 0);
                    } else {
                        return;
                    }
                    // The rotated copy replaces photoData, so every group in the loop below
                    // receives the same re-encoded image.
                    this.photoData = str2;
                }
                String str4 = this.photoData;
                // Each group gets its own SchoolEvent carrying the caption, the current time, the
                // user's id and the group's id, sent with the ".jpg" extension.
                Iterator it = this.selectedGroups.iterator();
                while (it.hasNext()) {
                    MessageGroup messageGroup = (MessageGroup) it.next();
                    sendToGroup(new SchoolEvent(stringExtra, "I", new Date(), this.userInfo.appUserInfoId, messageGroup.id, 0), str4, ".jpg", messageGroup);
                }
            }
        }
    }

    /**
     * l0 reads groupItems, userInfo, messageDatabase and myApplication from here, so this method
     * must have run first.
     */
    @Override
    public final void j0(Bundle bundle) {
        super.j0(bundle);
        J0(true);
        // When g is null the ids stay 0 and photoData stays null, so g0 later sends nothing.
        if (g != null) {
            this.appUserInfoId = g.getInt("appUserInfoID");
            this.groupMessageId = g.getInt("groupMessageID");
            SessionState sessionState = SessionState.INSTANCE;
            // The photo comes from the shared SessionState token rather than from g.
            this.photoData = sessionState.token;
            this.sessionId = sessionState.sessionId;
            this.userName = sessionState.userName;
            this.rotationDegree = g.getInt("rotationDegree");
            this.fileName = g.getString("filename");
        }
        MyApplication application = (MyApplication) T().getApplicationContext();
        this.myApplication = application;
        this.messageDatabase = new MessageDatabase(application, 3);
        this.userInfo = this.messageDatabase.getUserInfoByUserId(this.appUserInfoId);
        ArrayList arrayList = MyApplication.tags;
        // The SQLCipher native libraries have to be loaded before DatabaseManager gets a database
        // opener built on them.
        SQLiteDatabase.loadLibs(this.myApplication);
        DatabaseManager.initializeInstance2(new DatabaseOpener(this.myApplication));
        String apiPath = new AppSettings(this.myApplication).getSetting(this.userInfo.appTeacherId, "groupMessageApiPath");
        if (apiPath == null || apiPath.equals("")) {
        }
        // A missing flag leaves showOneToOne at its default 0; any value other than "1" also gives
        // 0.
        String schoolFlag = new MessageDatabase(this.myApplication, 5).getSchoolFlag(this.userInfo.schoolCode, "GroupMessage_ShowOneToOne");
        if (schoolFlag != null) {
            if (schoolFlag.equals("1")) {
                this.showOneToOne = 1;
            } else {
                this.showOneToOne = 0;
            }
        }
        this.groupItems = new ArrayList();
        this.selectedGroups = new ArrayList();
        // Group type 0 forms the first section; an empty result adds neither the marker nor any
        // rows.
        ArrayList messageGroupsByType = this.messageDatabase.getMessageGroupsByType(this.userInfo.appUserInfoId, 0, 0, true);
        if (messageGroupsByType.size() > 0) {
            this.groupItems.add("groupTitleUse");
            this.groupItems.addAll(messageGroupsByType);
        }
        ArrayList messageGroupsByType2 = this.messageDatabase.getMessageGroupsByType(this.userInfo.appUserInfoId, 1, 0, true);
        if (messageGroupsByType2.size() > 0 && this.showOneToOne == 1) {
            this.groupItems.add("indiTitleUse");
            this.groupItems.addAll(messageGroupsByType2);
        }
        // Removes only the first MessageGroup whose groupId equals groupMessageId. The instanceof
        // check skips the title strings. A title stays in place even if the removed group was the
        // only row under it.
        int i = 0;
        while (i < this.groupItems.size()) {
            if ((this.groupItems.get(i) instanceof MessageGroup) && ((MessageGroup) this.groupItems.get(i)).groupId == this.groupMessageId) {
                this.groupItems.remove(i);
                break;
            }
            i++;
        }
        // getInstance returns the shared manager unless it was built for a different
        // appUserInfoId.
        this.webSocketManager = WebSocketManager.getInstance(this.myApplication, this.userInfo);
    }

    @Override
    public final void k0(Menu menu, MenuInflater menuInflater) {
        // The shared group message menu is reused; page-down, delete, media-play and add-task are
        // hidden, and the other items stay as inflated.
        menuInflater.inflate(R.menu.group_message_menu, menu);
        menu.findItem(R.id.mon_page_down).setVisible(false);
        menu.findItem(R.id.messageDelete).setVisible(false);
        menu.findItem(R.id.mon_media_play).setVisible(false);
        menu.findItem(R.id.mon_add_task).setVisible(false);
    }

    @Override
    public final View l0(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.group_message_fragment, viewGroup, false);
        Toolbar toolbar = (Toolbar) inflate.findViewById(R.id.mon_toolbar);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.mon_alertlist);
        this.floatingActionButton = (FloatingActionButton) inflate.findViewById(R.id.mon_fab);
        AppBarLayout appBarLayout = (AppBarLayout) inflate.findViewById(R.id.mon_appbar);
        toolbar.setTitle(X(R.string.msgcentre_tab_forward));
        // The cast requires the host returned by R() to be an AppCompatActivity.
        AppCompatActivity activity = (AppCompatActivity) R();
        activity.setSupportActionBar(toolbar);
        com.bumptech.glide.d_2.x(R(), appBarLayout);
        com.facebook.imagepipeline.nativecode.b_2 actionBar = activity.getSupportActionBar();
        actionBar.X(R.drawable.ic_clear_white_24px);
        actionBar.R(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(1));
        WindowInsetsHandler windowInsetsHandler = new WindowInsetsHandler(29);
        recyclerView.setOnApplyWindowInsetsListener(windowInsetsHandler);
        this.floatingActionButton.setOnApplyWindowInsetsListener(new ViewInsetsListener(0));
        ArrayList arrayList = this.groupItems;
        MyApplication application = this.myApplication;
        MessageDatabase database = this.messageDatabase;
        UserInfo user = this.userInfo;
        // The adapter is built with mode 2, and its fields are filled by hand: items gets
        // groupItems, and the application, database and user go into the fields named
        // selectedPhotos, source and imageLoader.
        AlbumItemAdapter albumItemAdapter = new AlbumItemAdapter(2);
        albumItemAdapter.items = arrayList;
        albumItemAdapter.selectedPhotos = application;
        albumItemAdapter.source = database;
        albumItemAdapter.imageLoader = user;
        this.adapter = albumItemAdapter;
        albumItemAdapter.fragment = this;
        recyclerView.setAdapter(albumItemAdapter);
        this.floatingActionButton.setOnClickListener(new TaggedClickListener(22, this));
        return inflate;
    }

    @Override
    public final void m0() {
        // Clears the shared token so a later screen does not pick up this photo.
        SessionState.INSTANCE.clear();
        this.U = true;
    }

    @Override
    public final boolean q0(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Home clears SessionState before going back. menu_do_forward is reported as handled
        // without doing anything here, and other items return false.
        if (itemId == android.R.id.home) {
            SessionState.INSTANCE.clear();
            R().onBackPressed();
            return true;
        }
        return itemId == R.id.menu_do_forward;
    }

    @Override
    public final void s0(Menu menu) {
    }
}
