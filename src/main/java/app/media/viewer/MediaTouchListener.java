/*
 * Handles touches on a video page in one of two modes fixed at construction. Mode 0, attached to
 * the comment count label, builds a comment page URL for the current item and starts
 * DigitalChannelWebviewFragment with the page context as extras, then calls finish on R(). When
 * comments are disabled, it shows an alert instead. Any other mode, attached to the video view,
 * toggles playback: it pauses through showControlsAndPause, or hides the overlay views and resumes
 * from savedPosition.
 */
package app.media.viewer;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.ralravik.eclassteacher.digitalchannels.DigitalChannelWebviewFragment;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

import app.dialog.DialogClickListener;

public final class MediaTouchListener implements View.OnTouchListener {
    // 0 opens the comment page, any other value toggles video playback
    public final int mode;
    public final VideoFragment fragment;

    public MediaTouchListener(VideoFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        VideoFragment videoFragment = this.fragment;
        switch (mode) {
            case 0:
                if (videoFragment.showComments) {
                    int i = videoFragment.photoGroupType;
                    // photoGroupType 0 maps to "RecPhoto", 1 to "AlbumPhoto" and 2 to "FavPhoto".
                    // Any other value leaves photoType empty in the URL.
                    String str = "";
                    if (i != 0) {
                        if (i != 1) {
                            if (i == 2) {
                                str = "FavPhoto";
                            }
                        } else {
                            str = "AlbumPhoto";
                        }
                    } else {
                        str = "RecPhoto";
                    }
                    // The stored photoCommentUrl setting for this teacher gets query parameters
                    // appended with "&". For example, photoId 42 in group 1 adds
                    // "&photoID=42&parLang=" then the value of F() and "&photoType=AlbumPhoto".
                    String baseUrl = videoFragment.commentsHelper.getSetting(videoFragment.teacherId, "photoCommentUrl");
                    String str2 = baseUrl + "&photoID=" + videoFragment.item.photoId + "&parLang="
                            + com.bumptech.glide.e_2.F() + "&photoType=" + str;
                    Bundle bundle = new Bundle();
                    bundle.putInt("PagePosition", videoFragment.position);
                    bundle.putInt("AlbumID", videoFragment.item.albumId);
                    bundle.putInt("AppTeacherID", videoFragment.teacherId);
                    bundle.putInt("AppAccountID", videoFragment.accountId);
                    bundle.putInt("PhotoGroupType", videoFragment.photoGroupType);
                    bundle.putString("URL", str2);
                    Intent intent = new Intent(videoFragment.R(), DigitalChannelWebviewFragment.class);
                    intent.putExtras(bundle);
                    videoFragment.R().startActivity(intent);
                    videoFragment.R().overridePendingTransition(com.ralravik.eclassteacher.R.anim.anim_media_touch_listener_000c, com.ralravik.eclassteacher.R.anim.anim_media_touch_listener_000d);
                    ArrayList tags = MyApplication.tags;
                    videoFragment.R().finish();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(videoFragment.R());
                    builder.setPositiveButton(videoFragment.X(2131887002), new DialogClickListener(11));
                    builder.setMessage(videoFragment.R().getString(2131887001));
                    builder.create().show();
                }
                // Returning false leaves the touch unconsumed, so other handling of the same event
                // still runs.
                return false;
            default:
                // A tap while playing pauses and records the offset. A tap while stopped hides the
                // image, title and both count labels, then resumes playback.
                if (videoFragment.videoView.isPlaying()) {
                    videoFragment.showControlsAndPause();
                } else {
                    videoFragment.imageView.setVisibility(8);
                    videoFragment.titleView.setVisibility(8);
                    videoFragment.countView1.setVisibility(8);
                    videoFragment.countView2.setVisibility(8);
                    VideoView videoView = videoFragment.videoView;
                    if (videoView != null && !videoView.isPlaying()) {
                        // Seeking before start resumes where showControlsAndPause paused; after
                        // VideoPreparedListener has reset savedPosition to 0, playback starts from
                        // the beginning.
                        int i2 = videoFragment.savedPosition;
                        videoFragment.videoView.seekTo(i2);
                        videoFragment.videoView.start();
                    }
                }
                return false;
        }
    }
}
