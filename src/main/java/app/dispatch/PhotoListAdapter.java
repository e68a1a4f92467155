/*
 * onCreateViewHolder looks up a PhotoViewHolder's views once, and onBindViewHolder fills them from
 * the PhotoList at each position. The cover URL is baseUrl plus the item's own path. When that
 * path is empty, it uses the name of the photo that helper finds for the first code groupNames
 * lists under the item's ID. With neither, a null URL is set. Tapping a row hands the item to a
 * ClickHandler with code 8.
 */
package app.dispatch;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.appkey.AppDataManager;
import app.callback.TaggedCallback;
import app.database.MessageDatabase;
import app.listeners2.ClickHandler;
import app.model.ParcelableLesson;
import app.model.PhotoList;
import app.tasks.AppUtils;
import builders.BuilderFactory;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.includes.view.FadeInNetworkImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import androidx.recyclerview.widget.RecyclerView;

// Recycler adapter for the photo list, showing cover image, title, date and photo count
public final class PhotoListAdapter extends RecyclerView.Adapter {
    public AppDataManager imageLoader;
    /**
     * Prefix joined directly to each cover path, with no separator added.
     */
    public String baseUrl;
    public ArrayList items;
    /**
     * Replaced on every onCreateViewHolder call; binds rely on at least one holder having been
     * created first.
     */
    public MessageDatabase helper;
    public TaggedCallback presenter;
    public MyApplication app;
    /**
     * Maps a photo-list ID to photo-code strings; only the first code is used, to find the cover.
     */
    public HashMap groupNames;

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, int i) {
        PhotoViewHolder photoViewHolder = (PhotoViewHolder) itemViewHolder;
        PhotoList photoList = (PhotoList) this.items.get(i);
        new SimpleDateFormat("yyyy-MM-dd");
        String str = photoList.title;
        // An item's own path takes priority over the group-code lookup.
        if (!photoList.path.isEmpty()) {
            String url = this.baseUrl;
            String stringBuilder = BuilderFactory.newBuilder(url).append(photoList.path).toString();
            AppDataManager appDataManager = this.imageLoader;
            photoViewHolder.thumbView.setImageUrl(stringBuilder, appDataManager);
        } else if (!(this.groupNames == null || this.groupNames.size() == 0)) {
            // The list for this ID must exist and its first code must parse as an int, or get or
            // parseInt throws.
            String str2 = (String) ((ArrayList) this.groupNames.get(photoList.id)).get(0);
            ParcelableLesson photoByPhotoCode = this.helper.getPhotoByPhotoCode(Integer.parseInt(str2));
            String url = this.baseUrl;
            str2 = BuilderFactory.newBuilder(url).append(photoByPhotoCode.name).toString();
            AppDataManager appDataManager2 = this.imageLoader;
            photoViewHolder.thumbView.setImageUrl(str2, appDataManager2);
        } else {
            // Reached when the path is empty and groupNames is null or empty.
            photoViewHolder.thumbView.setImageUrl(null, this.imageLoader);
        }
        photoViewHolder.titleView.setText(str);
        // The text is the count, a space, then the string resource: a count of 12 gives "12 "
        // followed by that text.
        String c = photoList.photoCount + " " + this.app.getString(2131887009);
        photoViewHolder.countView.setText(c);
        str = photoList.date;
        photoViewHolder.dateView.setText(str);
        ClickHandler clickHandler = new ClickHandler(this, 8, photoList);
        photoViewHolder.itemView.setOnClickListener(clickHandler);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = AppUtils.inflate(viewGroup, 2131558699, viewGroup, false);
        PhotoViewHolder photoViewHolder = new PhotoViewHolder(view);
        FadeInNetworkImageView fadeInNetworkImageView = (FadeInNetworkImageView) view.findViewById(2131362384);
        photoViewHolder.thumbView = fadeInNetworkImageView;
        photoViewHolder.titleView = (TextView) view.findViewById(2131363445);
        photoViewHolder.dateView = (TextView) view.findViewById(2131363444);
        photoViewHolder.countView = (TextView) view.findViewById(2131363446);
        // Each new holder creates a fresh MessageDatabase and overwrites helper with it.
        this.helper = new MessageDatabase(viewGroup.getContext(), 1);
        return photoViewHolder;
    }
}
