/*
 * Opens a PhotoPagerFragment that starts at the photo given by InitialPhotoID. With no AppAlbumID
 * extra, the fragment arguments mark the photos tab with IsPhotosTab; otherwise they carry both
 * the app album id and the album id.
 */
package com.ralravik.eclassteacher.digitalchannels2;

import app.tasks.AppUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.dispatch.PhotoPagerFragment;

import android.os.Bundle;

import androidx.activity.q_2;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.R;
import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;

public class DC2ViewPhotoActivity extends AppCompatActivity {

    /**
     * Both default to -1 and keep that value when the extras are absent.
     */
    public int initialPhotoID = -1;
    public int albumID = -1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        q_2.a(this);

        d_2.z(this, android.R.color.transparent);

        setContentView(R.layout.activity_dc2_view_photo_layout);
        setTaskDescription(e_2.I());

        int appAccountID = -1;
        int appTeacherID = -1;
        int localAlbumID = -1;


        Bundle b = getIntent().getExtras();
        if (b != null) {
            appAccountID = b.getInt("AppAccountID", -1);
            appTeacherID = b.getInt("AppTeacherID", -1);
            initialPhotoID = b.getInt("InitialPhotoID", -1);
            albumID = b.getInt("AppAlbumID", -1);
            localAlbumID = b.getInt("AlbumID", -1);

        }

        Fragment contentFragment = new PhotoPagerFragment();
        Bundle args = AppUtils.createArgs(appAccountID, "AppAccountID", appTeacherID, "AppTeacherID");
        args.putInt("InitialPhotoID", initialPhotoID);

        // Example: AppAlbumID 5 with AlbumID 9 gives arguments AppAlbumID 5 and AlbumID 9 and no
        // IsPhotosTab key, while a missing AppAlbumID gives IsPhotosTab true instead.
        if(albumID == -1 ){
            args.putBoolean("IsPhotosTab", true);
        } else{
            args.putInt("AppAlbumID", albumID);
            args.putInt("AlbumID", localAlbumID);

        }


        contentFragment.I0(args);

        FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.BackStackRecord fragmentTransaction = new androidx.fragment.app.BackStackRecord(fragmentManager);
        fragmentTransaction.i(R.id.dc2_edit_highlight_container, contentFragment, null);
        fragmentTransaction.e(false);
    }

}
