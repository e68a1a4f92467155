/*
 * Lets the user rename a message group: the group and current user are loaded from the local
 * message database, both title fields are pre-filled with the stored names, and the save menu item
 * sends the two texts through GroupMessageApi along with the group's reply and archive flags as
 * stored. GroupNameTextWatcher and GroupNameFocusListener pass each edit and focus change to
 * updateClearButton. That method keeps the textFilled array and the per-field clear buttons in
 * step, and enables saving once both fields hold text, while onClick empties a field and disables
 * saving. j0 must run before l0, which reads the group and api it creates. After a save,
 * onPositionChanged broadcasts an UpdateGroupInfo intent and onPositionRemoved shows a failure
 * toast; both hide the progress bar.
 */
package app.groupmessage;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.database.AccountDatabase;
import app.database.MessageDatabase;
import app.model.MessageGroup;
import app.model.ServerConfig;
import app.model.UserInfo;
import app.tasks.AppUtils;

import com.ralravik.eclassteacher.includes.MyApplication;

import androidx.appcompat.app.AppCompatActivity;

public class EditGroupNameFragment extends androidx.fragment.app.Fragment implements View.OnClickListener, ChatPositionListener {
    public EditText chineseNameEdit;
    public EditText englishNameEdit;
    public Button clearEnglishButton;
    public Button clearChineseButton;

    public MyApplication app;
    public MessageDatabase dbHelper;
    public MessageGroup group;
    /**
     * Slot 0 tracks whether englishNameEdit holds text and slot 1 whether chineseNameEdit does,
     * matching the position each watcher passes; both start TRUE in j0 because l0 fills both
     * fields from the stored group.
     */
    public Boolean[] textFilled;
    public ProgressBar progressBar;
    public GroupMessageApi updater;
    public ServerConfig groupDetails;
    public MenuItem saveItem;
    public UserInfo currentUser;

    public int appAccountId;
    public int appMessageGroupId;
    public int appUserInfoId;

    /**
     * A non-null Editable comes from a text watcher. An empty field marks its slot FALSE and hides
     * its clear button, leaving the save item as it is. Text marks the slot TRUE, shows the
     * button, and enables the save item at full alpha once both slots are TRUE. A null Editable
     * comes from a focus listener, and then only the button changes: it is shown when the field
     * has text and focus. Example: with slot 1 FALSE, typing "a" into the first field sets slot 0
     * TRUE, but saving stays as it was until the second field gets text.
     */
    public static void updateClearButton(EditGroupNameFragment owner, Editable emptyElement, final int position, Button clearButton, EditText editText, boolean has_Focus) {
        if (emptyElement != null) {
            if (emptyElement.length() == 0) {
                owner.textFilled[position] = Boolean.FALSE;
                clearButton.setVisibility(View.GONE);
            } else {
                owner.textFilled[position] = Boolean.TRUE;
                if (owner.textFilled[0] && owner.textFilled[1]) {
                    owner.saveItem.setEnabled(true);
                    owner.saveItem.getIcon().setAlpha(255);
                }
                clearButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (editText.length() > 0 && has_Focus) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        // When g is null the three ids keep their default 0, and the lookups below run with id 0.
        if (this.g != null) {
            this.appUserInfoId = this.g.getInt("AppUserInfoID");
            this.appMessageGroupId = this.g.getInt("AppMessageGroupID");
            this.appAccountId = this.g.getInt("AppAccountID");
        }
        this.app = (MyApplication) R().getApplicationContext();
        MessageDatabase xphoto = new MessageDatabase(this.app, 3);
        this.dbHelper = xphoto;
        MessageDatabase messDatabase = this.dbHelper;
        // currentUser must be loaded first: the api created below and the school lookup both read
        // from it.
        this.currentUser = messDatabase.getUserInfoByUserId(this.appUserInfoId);
        messDatabase = this.dbHelper;
        messDatabase.getGroupMemberByUser(this.appMessageGroupId, this.appUserInfoId);
        messDatabase = this.dbHelper;
        this.group = messDatabase.getMessageGroupById(this.appMessageGroupId);
        MyApplication appContext = this.app;
        UserInfo acc_info = this.currentUser;
        this.updater = new GroupMessageApi(appContext, acc_info);

        AccountDatabase xphoto2 = new AccountDatabase(this.app);
        String schoolCode = this.currentUser.schoolCode;
        // Server settings for the user's school, passed as they are to each save request in q0.
        ServerConfig server = xphoto2.findSchoolByCode(schoolCode);
        ServerConfig server2 = server;
        this.groupDetails = server2;
        Boolean[] valsArray = new Boolean[2];
        valsArray[0] = Boolean.TRUE;
        valsArray[1] = Boolean.TRUE;
        this.textFilled = valsArray;
        return;
    }

    @Override
    public final void k0(Menu menu, MenuInflater inflater) {
        inflater.inflate(2131689499, menu);
        MenuItem menu_save = menu.findItem(2131362061);
        this.saveItem = menu_save;
        MenuItem editor = this.saveItem;
        // Saving starts enabled, consistent with textFilled starting TRUE for the two pre-filled
        // fields.
        editor.setEnabled(true);
        MenuItem menu_save2 = this.saveItem;
        menu_save2.getIcon().setAlpha(255);
        return;
    }

    @Override
    public final View l0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int groupDetailsId = 2131558622;
        int layId = 2131362068;
        int editTextId = 2131362216;
        int textId = 2131362217;
        int basicId = 2131361978;
        int progressId = 2131362892;
        int toolbarViewId = 2131363333;
        int editorId = 2131886651;
        View view = inflater.inflate(groupDetailsId, container, false);
        ConstraintLayout layout = (ConstraintLayout) view.findViewById(layId);
        EditText nameEdit = (EditText) view.findViewById(editTextId);
        this.englishNameEdit = nameEdit;
        EditText chineseNameEdit = (EditText) view.findViewById(textId);
        this.chineseNameEdit = chineseNameEdit;
        Button clearButton = (Button) view.findViewById(basicId);
        this.clearEnglishButton = clearButton;
        // The second clear button is looked up by the id that onClick tests in its second branch.
        clearButton = (Button) view.findViewById(2131361980);
        this.clearChineseButton = clearButton;
        ProgressBar progressBar = (ProgressBar) view.findViewById(progressId);
        this.progressBar = progressBar;
        J0(true);

        Toolbar supportActionBar = (Toolbar) view.findViewById(toolbarViewId);
        supportActionBar.setTitle(X(editorId));
        AppUtils.setupToolbar((AppCompatActivity) R(), (Toolbar) supportActionBar, 2131231189, true);
        EditText englishNameEdit = this.englishNameEdit;
        // The first field (titleChEdit, as on the create screen) holds the Chinese title, sent first
        // as GroupTitleCh; the second the English one.
        englishNameEdit.setText(this.group.chineseName);
        chineseNameEdit = this.chineseNameEdit;
        chineseNameEdit.setText(this.group.englishName);
        this.clearEnglishButton.setOnClickListener(this);
        this.clearChineseButton.setOnClickListener(this);

        GroupMessageApi api = this.updater;
        ChatPositionListener listener = this;
        // Stores this fragment in the api's threadHelper field; onPositionChanged and
        // onPositionRemoved below each hide the progress bar that q0 shows.
        api.threadHelper = listener;
        boolean contains = MyApplication.tags.contains("T");

        if (contains) {
            Resources resources = app.getResources();
            int colorBar = 2131100621;
            Resources.Theme theme = null;
            int colorId = resources.getColor(colorBar, theme);
            layout.setBackgroundColor(colorId);
        }

        // Watchers are attached only after the fields were filled above, so the initial setText
        // calls do not run updateClearButton.
        EditText editText = this.englishNameEdit;
        GroupNameTextWatcher listener2 = new GroupNameTextWatcher(this, 0);
        TextWatcher watcher2 = (TextWatcher) listener2;
        editText.addTextChangedListener(watcher2);

        EditText editText2 = this.chineseNameEdit;
        GroupNameTextWatcher listener3 = new GroupNameTextWatcher(this, 1);
        TextWatcher watcher3 = (TextWatcher) listener3;
        editText2.addTextChangedListener(watcher3);

        EditText editText3 = this.englishNameEdit;
        GroupNameFocusListener focusListener = new GroupNameFocusListener(this, 0);
        editText3.setOnFocusChangeListener((View.OnFocusChangeListener) focusListener);

        editText3 = this.chineseNameEdit;
        GroupNameFocusListener listener6 = new GroupNameFocusListener(this, 1);
        editText3.setOnFocusChangeListener((View.OnFocusChangeListener) listener6);
        return view;
    }

    @Override
    public final void onClick(View v) {
        MenuItem menuItem;
        // The ids are the ones the two clear buttons were found by in l0. Setting the text to
        // empty runs that field's watcher first, which marks its textFilled slot FALSE and hides
        // the button; saving is then disabled with its icon at 128 of 255 alpha.
        if (v.getId() == 2131361978) {
            this.englishNameEdit.setText("");
            menuItem = this.saveItem;
            menuItem.setEnabled(false);
            menuItem = this.saveItem;
            menuItem.getIcon().setAlpha(128);
        } else if (v.getId() == 2131361980) {
            this.chineseNameEdit.setText("");
            menuItem = this.saveItem;
            menuItem.setEnabled(false);
            menuItem = this.saveItem;
            menuItem.getIcon().setAlpha(128);
        }
    }

    @Override
    public final boolean q0(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == 16908332) { // android.R.id.home
            R().k().O();
            return true;
        } else if (itemId == 2131362061) {
            // The progress bar stays visible until one of the two ChatPositionListener methods
            // hides it; the stored group's reply and archive flags are sent back unchanged, with
            // the session id for appAccountId.
            String englishText = this.englishNameEdit.getText().toString();
            String chineseText = this.chineseNameEdit.getText().toString();
            int groupId = this.group.groupId;
            progressBar.setVisibility(View.VISIBLE);
            GroupMessageApi update = this.updater;
            int userId = currentUser.intranetUserId;
            ServerConfig detail = this.groupDetails;
            update.submitUpdateGroupInfo(userId, groupId, englishText, chineseText, this.group.isAllowMemberReply, this.group.isArchive, detail, MyApplication.getSessionId(this.appAccountId, this.app), 3);
            return true;
        }
        return false;
    }

    @Override
    public final void onPositionChanged(int type) {
        // The extra 3 marks this UpdateGroupInfo broadcast as coming from the name editor, while
        // RemoveMemberFragment sends the same action with 6; type is not read.
        Intent intent = new Intent("UpdateGroupInfo");
        intent.putExtra("UpdateGroupInfo", 3);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        progressBar.setVisibility(View.GONE);
        R().k().O();
    }

    @Override
    public final void onPositionRemoved(int type) {
        // The fragment stays open with the typed titles, so save can be tapped again; duration 1
        // is Toast.LENGTH_LONG.
        progressBar.setVisibility(View.GONE);
        MyApplication textContext = app;
        String toastText = "Fail to update the group name, please try again later";
        Toast toast_text = Toast.makeText(textContext, toastText, 1);
        toast_text.show();
    }
}
