/*
 * Hosts one of five highlight or album fragments, chosen by the type extra, under a toolbar whose
 * title matches that fragment, and closes at once for any other type. onCreate copies the account,
 * teacher and album ids, the result flags and an optional highlight parcel from the intent into a
 * fragment argument bundle. onActivityResult sets createdNewHighlight when a returned intent has
 * viewType 2 and isSuccessful true. Pressing the home button then reports result code 1 to the
 * caller before going back.
 */
package com.ralravik.eclassteacher.digitalchannels2;

import app.tasks.AppUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.database.AccountDatabase;
import app.database.AppSettings;

import app.dispatch.AlbumFragment;
import app.dispatch.AlbumPhotosFragment;
import app.dispatch.EditHighlightFragment;
import app.dispatch.HighlightEditFragment;
import app.dispatch.HighlightListFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.activity.q_2;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;

import app.model.LeaveRecord;
import app.model.PhotoList;
import app.model.ServerConfig;

import media.MediaStoreUtils;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.facebook.imagepipeline.nativecode.b_2;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;

public class DC2EditHighlightActivity extends AppCompatActivity {


    /**
     * The value of the type extra: 1 to 5 selects the fragment, and -1 means the extra was
     * missing.
     */
    public int highlightType;
    /**
     * Set by onActivityResult and also copied into the fragment arguments as isCreateNewHighlight;
     * during onCreate it still holds the constructor's false.
     */
    public boolean createdNewHighlight;

    public DC2EditHighlightActivity() {
        createdNewHighlight = false;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled results and results without data are ignored.
        if (resultCode != RESULT_OK || intent == null) {
            return;
        }
        // Only viewType 2 results are checked; for example, viewType 2 with isSuccessful true
        // marks a new highlight, while viewType 1 changes nothing.
        if (intent.getIntExtra("viewType", -1) == 2) {
            boolean YesNo = intent.getBooleanExtra("isSuccessful", false);
            if (YesNo) {
                createdNewHighlight = true;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dc2_edit_highlight_layout); // main layout here

        setTaskDescription(e_2.I());


        q_2.a(this);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.eClassAppBarLayout);
        RelativeLayout appFullScreenLayout = (RelativeLayout) findViewById(R.id.eClassFullScreenLayout);

        d_2.x(this, appBarLayout);
        d_2.w(this, appFullScreenLayout);


        // Defaults used when the intent has no extras or lacks a key.
        int appAccountID = -1;
        int appTeacherID = -1;
        int albumID = -1;
        highlightType = -1;
        PhotoList highlight = null;
        boolean removeResult = false;
        boolean editResult = false;

        // [1] get information passed from previous activity
        Bundle b = getIntent().getExtras();
        if (b != null) {
            appAccountID = b.getInt("AppAccountID", -1);
            appTeacherID = b.getInt("AppTeacherID", -1);
            b.getInt("AppAlbumID", -1);
            albumID = b.getInt("AlbumID", -1);
            highlightType = b.getInt("type", -1);

            highlight = (PhotoList) b.getParcelable("highlight");
            removeResult = b.getBoolean("removeResult", false);
            editResult = b.getBoolean("editResult", false);
        }


        // [2] prepare data
        AccountDatabase db = new AccountDatabase(this);

        // Needs a stored account for appAccountID; the school config is then looked up by the
        // account's slotName.
        LeaveRecord currentAccount = db.findAccount(appAccountID);
        ServerConfig serverConfig = db.findSchoolByCode(currentAccount.slotName);

        Toolbar secondToolBar = (Toolbar) findViewById(R.id.secondToolBar);
        AppSettings appSettingDao = new AppSettings((MyApplication) getApplicationContext());
        String isHideInactive = appSettingDao.getSetting(appTeacherID, "DigitalChannelsEnable");
        if (isHideInactive != null) {
            isHideInactive.equals("1");
        }

        // The arguments start with the account and teacher ids under their intent keys, then add
        // the album id and the two result flags.
        Bundle args = AppUtils.createArgs(appAccountID, "AppAccountID", appTeacherID, "AppTeacherID");

        args.putInt("albumID", albumID);
        args.putBoolean("removeResult", removeResult);
        args.putBoolean("editResult", editResult);
        args.putBoolean("isCreateNewHighlight", createdNewHighlight);
        Fragment contentFragment = null;
        String title = "";
        // Types 3 to 5 also pass the highlight parcel, and type 5 adds the album id a second time
        // under the AlbumID key; types 1 and 2 get only the shared arguments.
        if (highlightType == 1) {
            contentFragment = new HighlightListFragment();
            contentFragment.I0(args);
            title = getString(R.string.dc_fragment_title_edit_highlight);
        } else if (highlightType == 2) {
            contentFragment = new HighlightEditFragment();
            contentFragment.I0(args);
            title = getString(R.string.dc_fragment_title_highlight_new);
        } else if (highlightType == 3) {
            contentFragment = new EditHighlightFragment();
            args.putParcelable("highlight", highlight);
            contentFragment.I0(args);
            title = getString(R.string.dc_fragment_title_edit_highlight);
        } else if (highlightType == 4) {
            contentFragment = new AlbumPhotosFragment();
            args.putParcelable("highlight", highlight);
            contentFragment.I0(args);
            title = getString(R.string.dc_fragment_title_album);
        } else if (highlightType == 5) {
            contentFragment = new AlbumFragment();
            args.putParcelable("highlight", highlight);
            args.putInt("AlbumID", albumID);
            contentFragment.I0(args);
            title = getString(R.string.dc_fragment_title_album);
        }else {
            // finish() only schedules closing, so onCreate returns here with no fragment
            // chosen.
            finish();
            return;
        }



        // The chosen fragment goes into dc2_edit_highlight_container through a BackStackRecord on
        // the support fragment manager.
        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.BackStackRecord fragmentTransaction = new androidx.fragment.app.BackStackRecord(fragmentManager);
        fragmentTransaction.i(R.id.dc2_edit_highlight_container, contentFragment, null);
        fragmentTransaction.e(false);


        serverConfig.schoolType.equals("K");
        secondToolBar.setTitle(title);

        MyApplication applicationContext = (MyApplication) getApplicationContext();
        MediaStoreUtils.styleToolbar(secondToolBar);


        // The toolbar becomes the action bar, which then gets the back icon and the home button.
        setSupportActionBar(secondToolBar);
        b_2 actionbar = getSupportActionBar();
        actionbar.X(R.drawable.nbs_icon_back_selector);
        actionbar.R(true);

    }

    //(1) for clicking 'back' button
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Items other than home go to the superclass; home sets result 1 only if a highlight was
        // created, then goes back.
        if(id != android.R.id.home){
            return super.onOptionsItemSelected(item);
        }else{
            if(createdNewHighlight){
                setResult(1);// RESULT_FIRST_USER: a new highlight was created
            }
            onBackPressed();
            return true;
        }
    }

}
