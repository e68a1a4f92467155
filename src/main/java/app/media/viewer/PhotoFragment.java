/*
 * Shows one photo page. j0 takes the index from the arguments bundle, and l0 inflates the layout
 * and attaches the touch listeners. f0 then needs both: it picks the item from the shared list by
 * position, sizes the image to the display height and loads it from the album's base URL. For
 * albums with schoolType "K", the title and favorite count are hidden and the comment label shows
 * the title in their place. For all other albums, bindItem fills in the title and counts.
 */
package app.media.viewer;

import app.database.AppSettings;
import app.appkey.AppDataManager;
import app.listeners.TaggedClickListener;
import app.media.TaggedHolder;
import app.model.DigitalChannelPhoto;
import app.model.ServerConfig;
import app.touch.OnTouchDispatcher;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralravik.eclassteacher.digitalchannels.DigitalChannelPhotoViewPager;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.includes.view.TouchImageView;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class PhotoFragment extends Fragment {

    /**
     * Stays null until f0 or bindItem assigns it.
     */
    public DigitalChannelPhoto item;
    public ArrayList items;
    public int position;
    public ServerConfig album;
    public int accountId;
    public int teacherId;
    /**
     * Copied by MediaPagerAdapter from the pager's static field.
     */
    public int photoGroupType;

    public AppSettings commentsHelper;
    public TouchImageView photoView;
    public TextView titleView;
    public TextView countView1;
    public TextView countView2;
    public ImageView thumbnail;
    public MyApplication app;
    public DigitalChannelPhotoViewPager pager;
    public boolean showComments;

    public PhotoFragment() {
    }

    /**
     * Any label that is still null is skipped. For example, favoriteTotal 3 with locale "en" shows
     * "3", the label text and "s", while a total of 1 or 0 shows no "s".
     */
    public final void bindItem(DigitalChannelPhoto item) {
        this.item = item;
        if (this.titleView != null) {
            this.titleView.setText(item.title);
        }
        // English labels get a plural "s" for counts above one
        if (this.countView1 != null) {
            String content = item.favoriteTotal + this.R().getString(2131887006);
            String locale = com.bumptech.glide.e_2.F();
            if (locale.equals("en") && item.favoriteTotal > 1)
                content = content + "s";
            this.countView1.setText(content);
        }
        if (this.countView2 != null) {
            String content = item.commentTotal + this.R().getString(2131887000);
            String locale = com.bumptech.glide.e_2.F();
            if (locale.equals("en") && item.commentTotal > 1)
                content = content + "s";
            this.countView2.setText(content);
        }
    }

    @Override
    public final void f0() {
        U = true;
        // A position of -1, left by j0 when there are no arguments, makes this get throw
        // IndexOutOfBoundsException.
        item = (DigitalChannelPhoto) items.get(position);
        int deviceHeight = R().getWindowManager().getDefaultDisplay().getHeight();

        // schoolType must be non-null. "K" gives the image the full display height and skips
        // bindItem, so only countView2 receives text.
        if (album.schoolType.equals("K")) {
            ViewGroup.LayoutParams params = this.photoView.getLayoutParams();
            params.height = deviceHeight;
            titleView.setVisibility(View.GONE);
            countView1.setVisibility(View.GONE);
            countView2.setText(item.title);
        } else {
            ViewGroup.LayoutParams params = this.photoView.getLayoutParams();
            // Other albums leave 100 pixels below the image, so a display 1920 pixels high gives
            // the image 1820.
            params.height = deviceHeight - 100;
            bindItem(item);
        }

        String title = item.title;
        // Nothing is loaded when filePath is null or empty. The URL is baseUrl followed by filePath,
        // with the placeholder shown until the image arrives.
        if (item.filePath != null && !item.filePath.equals("")) {
            photoView.setDefaultImageResId(2131231397);
            photoView.setImageUrl(album.baseUrl + item.filePath, (AppDataManager) TaggedHolder.getInstance(app).second);
        }
    }

    @Override
    public final void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);
        Bundle bundle = this.g;
        // Falls back to -1 when no arguments bundle is set. MediaPagerAdapter always puts "resId"
        // in the bundle.
        position = bundle != null ? bundle.getInt("resId")
                : -1;
    }

    @Override
    public final View l0(LayoutInflater inflater, ViewGroup container,
                 Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131558533, container, false);
        photoView = rootView.findViewById(2131362435);
        titleView = rootView.findViewById(2131363395);
        countView1 = rootView.findViewById(2131363394);
        countView2 = rootView.findViewById(2131363393);
        thumbnail = rootView.findViewById(2131362437);

        countView2.setOnTouchListener(new OnTouchDispatcher(2, this));
        photoView.setOnClickListener(new TaggedClickListener(3, this));
        return rootView;
    }

    public PhotoFragment(int i) {
    }
}
