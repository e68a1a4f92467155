/*
 * Sectioned-list section that shows album media as thumbnails and lets the user pick items while
 * selectionMode is on. Each item's location string, "Photo" or "Video", is checked against
 * allowPhotos and allowVideos. That check drives the visibility choices in bindItem and the guards
 * in toggleSelection. Thumbnail clicks go to a DispatchClickListener with selector 1. Picked items
 * stay in selectedItems until clearSelection empties it and leaves selection mode.
 */
package app.dispatch;

import android.content.Context;
import android.view.View;

import com.ralravik.eclassteacher.includes.MyApplication;
import com.ralravik.eclassteacher.includes.view.FadeInNetworkImageView;

import java.util.ArrayList;

import app.appkey.AppDataManager;
import app.model.ParcelableLesson;
import androidx.recyclerview.widget.RecyclerView;
import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

/**
 * Section of album media; in selection mode only photos and/or videos can be picked.
 */
public final class MediaSelectAdapter extends Section {
    public final String emptyText;
    public PhotoGridFragment listener;
    public final AppDataManager imageLoader;
    /**
     * Checked with contains, so the item class's equals decides whether a tapped item counts as
     * already picked.
     */
    public final ArrayList selectedItems;
    public boolean selectionMode = false;


    public MediaSelectAdapter(ArrayList items, String baseUrl, AppDataManager imageLoader, String emptyText, boolean allowPhotos, boolean allowVideos, Context context) {
        super(2131558505, 2131558503);
        this.selectedItems = new ArrayList();
        this.allowPhotos = allowPhotos;
        this.allowVideos = allowVideos;
        this.items = items;
        this.baseUrl = baseUrl;
        this.imageLoader = imageLoader;
        this.emptyText = emptyText;
        this.context = context;
    }

    @Override
    public final int getItemTotal() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder createHeaderHolder(View view) {
        return new LabelViewHolder(view);
    }

    @Override
    public final RecyclerView.ViewHolder createItemHolder(View view) {
        return new ImageViewHolder(view);
    }

    @Override
    public final RecyclerView.ViewHolder createFooterHolder(View view) {
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    @Override
    public final void bindHeader(RecyclerView.ViewHolder holder) {
        LabelViewHolder labelHolder = (LabelViewHolder) holder;
        if (this.selectionMode) {
            // In selection mode the header says what may be picked. Both types use emptyText,
            // photos only uses one string, and any other combination, including videos only, uses
            // the other string.
            if (this.allowPhotos && this.allowVideos) {
                labelHolder.labelView.setText(this.emptyText);
            } else if (this.allowPhotos && !this.allowVideos) {
                labelHolder.labelView.setText(this.context.getString(2131887116));
            } else {
                labelHolder.labelView.setText(this.context.getString(2131887118));
            }
        } else {
            labelHolder.labelView.setText(this.emptyText);
        }
    }

    @Override
    public final void bindItem(RecyclerView.ViewHolder holder, int position) {
        ParcelableLesson item = (ParcelableLesson) items.get(position);
        String path = item.name;
        // The thumbnail URL is baseUrl followed directly by the item's name, with nothing inserted
        // between them.
        String url = this.baseUrl + path;
        ImageViewHolder imageHolder = (ImageViewHolder) holder;
        FadeInNetworkImageView thumbnail = imageHolder.thumbnailView;
        String type = item.location;
        thumbnail.setImageUrl(url, this.imageLoader);
        if (!this.selectionMode) {
            imageHolder.menuButton.setVisibility(8);
            imageHolder.checkView.setVisibility(8);
        } else {
            // A pickable item shows menuButton and hides checkView. An item of a disallowed or
            // other type shows checkView instead.
            if (this.allowPhotos && type.equals("Photo")) {
                imageHolder.menuButton.setVisibility(0);
                imageHolder.checkView.setVisibility(8);
            } else if (this.allowVideos && type.equals("Video")) {
                imageHolder.menuButton.setVisibility(0);
                imageHolder.checkView.setVisibility(8);
            } else {
                imageHolder.menuButton.setVisibility(8);
                imageHolder.checkView.setVisibility(0);
            }
            // A picked item gets the resource image on menuButton. An unpicked one has menuButton
            // hidden again, which overrides the choice just made above.
            if (this.selectedItems.contains(item)) {
                imageHolder.menuButton.setImageResource(2131230967);
            } else {
                imageHolder.menuButton.setVisibility(8);
            }
        }
        // Non-video items hide the badge with 4, which keeps its layout space.
        if (type.equals("Video")) {
            imageHolder.badgeView.setVisibility(0);
        } else {
            imageHolder.badgeView.setVisibility(4);
        }
        // A new listener carrying this section, the holder and the item is attached on every bind,
        // so a recycled holder acts on its current item.
        imageHolder.thumbnailView.setOnClickListener(new DispatchClickListener(this, imageHolder, item, 1));
    }

    /**
     * bindHeader and bindItem read these two fields on their next bind.
     */
    public final void clearSelection() {
        this.selectedItems.clear();
        this.selectionMode = false;
    }

    public final void toggleSelection(ParcelableLesson item) {
        // Items of a type that is not allowed are ignored without notice. A location that is
        // neither "Photo" nor "Video" passes both checks and can be toggled.
        if (item.location.equals("Video") && !this.allowVideos) {
            return;
        }
        if (item.location.equals("Photo") && !this.allowPhotos) {
            return;
        }
        // Toggles membership, so a second call with an equal item removes it.
        if (!this.selectedItems.contains(item)) {
            this.selectedItems.add(item);
        } else {
            this.selectedItems.remove(item);
        }
    }

    public final ArrayList items;
    public final boolean allowPhotos;
    public final boolean allowVideos;
    public final String baseUrl;
    public final Context context;
}
