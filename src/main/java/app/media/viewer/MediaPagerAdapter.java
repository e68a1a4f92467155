/*
 * Builds one page fragment per media item for a paging view. Items whose mediaType is exactly
 * "Video" get a VideoFragment, and all others get a PhotoFragment. The public fields must be set
 * before m is called. Each new fragment receives the whole shared list, the album, the app and the
 * ids rather than a single item, and later picks its own entry by position.
 */
package app.media.viewer;

import app.database.AppSettings;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.T_2;
import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.digitalchannels.DigitalChannelPhotoViewPager;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

import app.model.DigitalChannelPhoto;
import app.model.ServerConfig;

public final class MediaPagerAdapter extends T_2 {
    /**
     * Raw list whose elements m casts to DigitalChannelPhoto, so an element of any other type
     * fails there with ClassCastException.
     */
    public ArrayList mediaItems;
    public ServerConfig album;
    public MyApplication app;
    public int teacherId;
    public int accountId;
    public boolean showComments;

    @Override
    public final int c() {
        return this.mediaItems.size();
    }

    @Override
    public final Fragment m(int position) {
        // The match is case-sensitive, so "video" goes to the photo branch, and a null mediaType
        // throws here.
        boolean isVideo = ((DigitalChannelPhoto) mediaItems.get(position)).mediaType.equals("Video");
        boolean showComments = this.showComments;
        int accountId = this.accountId;
        int teacherId = this.teacherId;
        MyApplication app = this.app;
        ServerConfig album = this.album;
        if (isVideo) {
            // photoGroupType is read from a static field when the fragment is built, so each
            // fragment keeps the value current at that moment.
            int i = DigitalChannelPhotoViewPager.photoGroupType;
            VideoFragment videoFragment = new VideoFragment(0);
            videoFragment.savedPosition = 0;
            videoFragment.app = app;
            videoFragment.items = mediaItems;
            videoFragment.position = position;
            videoFragment.album = album;
            videoFragment.accountId = accountId;
            videoFragment.teacherId = teacherId;
            videoFragment.photoGroupType = i;
            videoFragment.showComments = showComments;
            videoFragment.commentsHelper = new AppSettings(app);
            return videoFragment;
        }
        int i2 = DigitalChannelPhotoViewPager.photoGroupType;
        PhotoFragment photoFragment = new PhotoFragment(0);
        photoFragment.album = album;
        photoFragment.app = app;
        photoFragment.items = mediaItems;
        photoFragment.accountId = accountId;
        photoFragment.teacherId = teacherId;
        photoFragment.photoGroupType = i2;
        photoFragment.showComments = showComments;
        photoFragment.commentsHelper = new AppSettings(app);
        // Photo fragments get their index through the arguments bundle under "resId", which j0
        // reads back; video fragments get position assigned directly.
        Bundle bundle = new Bundle();
        bundle.putInt("resId", position);
        photoFragment.I0(bundle);
        return photoFragment;
    }

    public MediaPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
