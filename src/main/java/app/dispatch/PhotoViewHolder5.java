/*
 * Holds the views of one album card and the per-album state that PhotoAlbumAdapter copies in on
 * each bind: the download rights, the remove right, the album id and the disable right click
 * value. The overflow button's listener is set once here with this holder, so it reads whatever
 * those fields hold when it is clicked.
 */
package app.dispatch;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.listeners.TaggedClickListener;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.view.FadeInNetworkImageView;

public final class PhotoViewHolder5 extends RecyclerView.ViewHolder {
    public boolean canDownloadPhoto;

    public boolean canDownloadVideo;

    public boolean canRemove;

    public final PhotoAlbumAdapter adapter;

    public final RelativeLayout itemLayout;

    public final FadeInNetworkImageView thumbnailView;

    public final TextView nameView;

    /**
     * Holds the album's id as set by the adapter, not the holder's adapter position.
     */
    public int position;

    public final TextView dateView;

    public final ImageView menuButton;

    /**
     * Holds the disable right click setting value copied from the adapter, not an image URL.
     */
    public String thumbnailUrl;

    public PhotoViewHolder5(PhotoAlbumAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.itemLayout = (RelativeLayout)itemView.findViewById(R.id.itemLayout);
        this.thumbnailView = (FadeInNetworkImageView)itemView.findViewById(R.id.imageView);
        this.nameView = (TextView)itemView.findViewById(R.id.title);
        this.dateView = (TextView)itemView.findViewById(R.id.dateText);
        ImageView badgeView = (ImageView)itemView.findViewById(2131361926);
        this.menuButton = (ImageView)itemView.findViewById(R.id.overflowBtn);
        // The listener gets the holder itself, not a bound album, so it sees the most recent
        // bind's values.
        this.menuButton.setOnClickListener(new TaggedClickListener(6, this));

    }
}
