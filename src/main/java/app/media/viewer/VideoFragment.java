/*
 * Shows one video page. l0 inflates the layout, takes the item at position from the shared list,
 * fills the labels through bindItem, and points the VideoView at the album base URL plus the
 * item's filePath, with a MediaController attached. Touches go to MediaTouchListener: mode 0 on
 * the comment label and mode 1 on the video. savedPosition carries the playback offset between a
 * pause and the next resume. showControlsAndPause records that offset and restores the overlay,
 * and r0 also calls it.
 */
package app.media.viewer;

import app.database.AppSettings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

import app.model.DigitalChannelPhoto;
import app.model.ServerConfig;

@SuppressLint({"ValidFragment", "NewApi"})
public class VideoFragment extends Fragment {

    public DigitalChannelPhoto item;
    public ArrayList items;
    public int position;
    public ServerConfig album;
    public int accountId;
    public int teacherId;
    public int photoGroupType;

    public AppSettings commentsHelper;
    public View rootView;
    public ImageView imageView;
    public VideoView videoView;
    public TextView titleView;
    public TextView countView1;
    public TextView countView2;
    public MyApplication app;
    // Offset in milliseconds from getCurrentPosition. VideoPreparedListener resets it to 0, and
    // MediaTouchListener passes it to seekTo.
    public int savedPosition = 0;
    public boolean showComments;

    public VideoFragment() {
    }

    // The overlay always becomes visible, but the offset is saved only when a pause actually
    // happens, so a second call keeps the earlier value.
    public final void showControlsAndPause() {
        imageView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        countView1.setVisibility(View.VISIBLE);
        countView2.setVisibility(View.VISIBLE);
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            savedPosition = videoView.getCurrentPosition();
        }
    }

    // Uses the same label rules as PhotoFragment. For example, commentTotal 5 in English shows
    // "5", the label text and "s".
    public final void bindItem(DigitalChannelPhoto item) {
        this.item = item;
        if (titleView != null) {
            titleView.setText(this.item.title);
        }
        // English labels get a plural "s" for counts above one
        if (countView1 != null) {
            String content = this.item.favoriteTotal + R().getString(2131887006);
            String locale = com.bumptech.glide.e_2.F();
            if (locale.equals("en") && this.item.favoriteTotal > 1)
                content = content + "s";
            countView1.setText(content);
        }
        if (countView2 != null) {
            String content = this.item.commentTotal + R().getString(2131887000);
            String locale = com.bumptech.glide.e_2.F();
            if (locale.equals("en") && this.item.commentTotal > 1)
                content = content + "s";
            countView2.setText(content);
        }
    }

    @Override
    public final View l0(LayoutInflater inflater, ViewGroup container,
                 Bundle savedInstanceState) {
        rootView = inflater.inflate(2131558535, container, false);
        videoView = rootView.findViewById(2131363660);
        imageView = rootView.findViewById(2131362438);
        titleView = rootView.findViewById(2131363398);
        countView1 = rootView.findViewById(2131363397);
        countView2 = rootView.findViewById(2131363396);
        countView2.setOnTouchListener(new MediaTouchListener(this, 0));

        // position was set directly by MediaPagerAdapter, and the item is picked here in l0 rather
        // than in a later callback.
        item = (DigitalChannelPhoto) items.get(position);
        bindItem(item);
        String videoPath = album.baseUrl + item.filePath;
        videoView.setVideoPath(videoPath);
        videoView.setMediaController(new MediaController(R()));
        videoView.requestFocus();

        // Preparing the video clears savedPosition, so the first tap after preparation plays from
        // the start.
        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        videoView.setOnTouchListener(new MediaTouchListener(this, 1));

        return rootView;
    }

    @Override
    public final void u0() {
        U = true;
    }

    @Override
    public final void r0() {
        U = true;
        showControlsAndPause();
    }

    public VideoFragment(int i) {
    }
}
