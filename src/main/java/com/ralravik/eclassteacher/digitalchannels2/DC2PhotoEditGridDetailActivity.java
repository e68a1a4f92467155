/*
 * Hosts a PhotoPickerFragment under a toolbar titled with dc_title_complete. It forwards the
 * account and teacher ids, the isReorder and isRemove flags, and the photos list from the intent
 * to the fragment under the same keys. The home button finishes the activity without setting a
 * result.
 */
package com.ralravik.eclassteacher.digitalchannels2;

import app.tasks.AppUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.database.AccountDatabase;

import app.dispatch.PhotoPickerFragment;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.activity.q_2;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;

import app.model.LeaveRecord;
import app.model.ServerConfig;

import media.MediaStoreUtils;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;

public class DC2PhotoEditGridDetailActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        q_2.a(this);

        setContentView(R.layout.activity_dc2_edit_highlight_layout);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.eClassAppBarLayout);
        RelativeLayout appFullScreenLayout = (RelativeLayout) findViewById(R.id.eClassFullScreenLayout);

        d_2.x(this, appBarLayout);
        d_2.w(this, appFullScreenLayout);

        setTaskDescription(e_2.I());
        int appAccountID = -1;
        int appTeacherID = -1;
        boolean isReorder = false;
        boolean isRemove  = false;
        // Starts empty, but is replaced by whatever the photos extra holds whenever extras exist;
        // a missing key gives null.
        ArrayList createPhotos = new ArrayList<>();


        // get information passed from previous activity
        Bundle b = getIntent().getExtras();
        if (b != null) {
            appAccountID = b.getInt("AppAccountID", -1);
            appTeacherID = b.getInt("AppTeacherID", -1);
            b.getInt("AppAlbumID", -1);
            // Both flags default to false when absent.
            isReorder = b.getBoolean("isReorder");
            isRemove = b.getBoolean("isRemove");
            createPhotos = b.getParcelableArrayList("photos");
        }

        // prepare data
        AccountDatabase db = new AccountDatabase(this);
        // Needs a stored account for appAccountID; the school config is looked up by the account's
        // slotName.
        LeaveRecord currentAccount = db.findAccount(appAccountID);
        ServerConfig serverConfig = db.findSchoolByCode(currentAccount.slotName);


        Toolbar secondToolBar = (Toolbar) findViewById(R.id.secondToolBar);

        Bundle args = AppUtils.createArgs(appAccountID, "AppAccountID", appTeacherID, "AppTeacherID");

        args.putBoolean("isReorder", isReorder);
        args.putBoolean("isRemove", isRemove);
        // The photo list goes to the fragment under the same photos key it arrived with.
        args.putParcelableArrayList("photos",  createPhotos);
        Fragment contentFragment = new PhotoPickerFragment();
        contentFragment.I0(args);

        String title = getString(R.string.dc_title_complete);

        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.BackStackRecord fragmentTransaction = new androidx.fragment.app.BackStackRecord(fragmentManager);

        // The picker is placed in dc2_edit_highlight_container, the container id from the shared
        // highlight layout.
        fragmentTransaction.i(R.id.dc2_edit_highlight_container, contentFragment, null);
        fragmentTransaction.e(false);

        secondToolBar.setTitle(title);
        MyApplication applicationContext = (MyApplication) getApplicationContext();
        MediaStoreUtils.styleToolbar(secondToolBar);

        setSupportActionBar(secondToolBar);
        com.facebook.imagepipeline.nativecode.b_2 actionbar = getSupportActionBar();
        actionbar.X(R.drawable.nbs_icon_back_selector);
        actionbar.R(true);

    }


    // for clicking 'back' button
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home calls finish directly instead of onBackPressed, so no result is set here.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
