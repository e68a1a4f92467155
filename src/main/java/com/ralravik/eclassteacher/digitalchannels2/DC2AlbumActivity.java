/*
 * Hosts one of two list fragments for a teacher account, chosen by the intent's "type" extra, and
 * titles the toolbar to match. It reads the account, teacher and album IDs, each -1 when missing,
 * looks up the account's school configuration and the teacher's DigitalChannelsEnable setting,
 * then either finishes for an unknown type or adds the fragment with the IDs as its arguments.
 */
package com.ralravik.eclassteacher.digitalchannels2;

import app.database.AccountDatabase;
import app.database.AppSettings;

import app.dispatch.PhotoGridFragment;
import app.dispatch.AlbumPickerFragment;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.activity.q_2;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.facebook.imagepipeline.nativecode.b_2;
import com.google.android.material.appbar.AppBarLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import app.model.ServerConfig;

import media.MediaStoreUtils;

public class DC2AlbumActivity extends AppCompatActivity {
    public boolean digitalChannelsEnabled;
    public static ArrayList pendingAlbums = new ArrayList();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dc2_main);
        q_2.a(this);

        d_2.x(this, (AppBarLayout) findViewById(R.id.album_app_bar_layout));
        d_2.w(this, (RelativeLayout) findViewById(R.id.container));

        setTaskDescription(e_2.I());

        BaseBundle extras = getIntent().getExtras();
        int accountId = -1;
        int teacherId = -1;
        int appAlbumId = -1;
        int albumId = -1;
        int listType = -1;

        if (extras != null) {
            accountId = extras.getInt("AppAccountID", -1);
            teacherId = extras.getInt("AppTeacherID", -1);
            appAlbumId = extras.getInt("AppAlbumID", -1);
            albumId = extras.getInt("AlbumID", -1);
            listType = extras.getInt("type", -1);
        }

        AccountDatabase accountDb = new AccountDatabase(this);
        // The school configuration is found through the account's slotName.
        ServerConfig serverConfig = accountDb.findSchoolByCode(accountDb.findAccount(accountId).slotName);

        Toolbar toolbar = this.findViewById(R.id.dc2_toolbar);
        AppSettings appSettings = new AppSettings((MyApplication) getApplicationContext());
        String dcEnabled = appSettings.getSetting(teacherId, "DigitalChannelsEnable");
        // Enabled only when the setting is exactly "1"; null or any other value counts as off.
        digitalChannelsEnabled = dcEnabled != null && dcEnabled.equals("1");

        Bundle fragmentArgs = new Bundle();
        Fragment batchOpsFragment = null;
        // 3 selects PhotoGridFragment and 4 AlbumPickerFragment; any other value, including the -1
        // default, leaves it null and the activity closes.
        switch (listType) {
            case 3:
                batchOpsFragment = new PhotoGridFragment();
                batchOpsFragment.I0(fragmentArgs);
                break;
            case 4:
                batchOpsFragment = new AlbumPickerFragment();
                batchOpsFragment.I0(fragmentArgs);
                break;
        }

        if (batchOpsFragment == null) {
            finish();
            return;
        }

        // The IDs go into the same bundle already handed to the fragment, which is then handed
        // over again.
        fragmentArgs.putInt("AppAccountID", accountId);
        fragmentArgs.putInt("AppTeacherID", teacherId);
        fragmentArgs.putInt("AppAlbumID", appAlbumId);
        fragmentArgs.putInt("AlbumID", albumId);
        batchOpsFragment.I0(fragmentArgs);

        FragmentManager fm = this.k();
        androidx.fragment.app.BackStackRecord transaction = new androidx.fragment.app.BackStackRecord(fm);
        // Places the fragment in elContainer and commits the transaction.
        transaction.i(R.id.elContainer, batchOpsFragment, null);
        transaction.e(false);

        boolean kindergartenMode = serverConfig.schoolType.equals("K") ? true : false;

        String pageTitle;
        if (listType == 3) {
            // Type 3 shows dc2_pushRecords only for a school of type "K" with
            // DigitalChannelsEnable off, and digital_channels otherwise; type 4 shows album.
            pageTitle = (kindergartenMode && !digitalChannelsEnabled) ? getString(R.string.dc2_pushRecords) : getString(R.string.digital_channels);
        } else {
            pageTitle = getString(R.string.album);
        }
        toolbar.setTitle(pageTitle);

        MyApplication appRef = (MyApplication) getApplicationContext();
        MediaStoreUtils.styleToolbar(toolbar);

        w(toolbar);
        b_2 actionbar = u();
        // The back arrow is handled in onOptionsItemSelected, which closes the activity.
        actionbar.X(R.drawable.ic_action_back);
        actionbar.R(true);

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
