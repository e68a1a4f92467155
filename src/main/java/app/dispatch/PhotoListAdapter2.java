/*
 * Section that lists dated photos and videos with a title, a date and a video icon, and shows
 * check icons while selectionMode is on. Only the two layouts are set when it is built. The owner
 * must assign items, baseUrl, imageLoader, headerLabel and selectedItems before the list binds,
 * and selectionMode, allowPhotos and allowVideos start false. Each row's container click goes to a
 * DispatchClickListener with selector 2.
 */
package app.dispatch;

import android.view.View;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import app.appkey.AppDataManager;
import app.model.ParcelableLesson;
import androidx.recyclerview.widget.RecyclerView;
import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

/**
 * Section of dated photos with an optional selection mode.
 */
public final class PhotoListAdapter2 extends Section {
    public ArrayList items;
    public String baseUrl;
    public PhotoGridFragment listener;
    /**
     * Checked with contains, so picked rows are matched through the item's equals.
     */
    public ArrayList selectedItems;
    public String headerLabel;
    public AppDataManager imageLoader;
    public boolean selectionMode;
    public boolean allowVideos;
    public boolean allowPhotos;

    @Override
    public final int getItemTotal() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder createFooterHolder(View view) {
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    @Override
    public final RecyclerView.ViewHolder createHeaderHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public final RecyclerView.ViewHolder createItemHolder(View view) {
        return new PhotoItemViewHolder(view);
    }

    @Override
    public final void bindHeader(RecyclerView.ViewHolder holder) {
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        String label = this.headerLabel;
        headerHolder.headerText.setText(label);
    }

    @Override
    public final void bindItem(RecyclerView.ViewHolder holder, int position) {
        PhotoItemViewHolder photoHolder = (PhotoItemViewHolder) holder;
        // A new formatter is made on every bind. It renders item.date as a four-digit year, month
        // and day joined by dashes.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        ParcelableLesson item = (ParcelableLesson) items.get(position);
        String url = baseUrl + item.name;
        String type = item.location;
        photoHolder.thumbnail.setImageUrl(url, this.imageLoader);
        // The title text comes from the item's teacher field.
        photoHolder.titleText.setText(item.teacher);
        String date = dateFormat.format(item.date);
        photoHolder.dateText.setText(date);
        if (type.equals("Video")) {
            photoHolder.videoIcon.setVisibility(0);
        } else {
            photoHolder.videoIcon.setVisibility(4);
        }
        if (!this.selectionMode) {
            photoHolder.checkIcon.setVisibility(8);
            photoHolder.selectionOverlay.setVisibility(8);
        } else {
            // Rows of an allowed type show the check icon with no overlay. Rows that cannot be
            // picked show the overlay instead.
            if (this.allowPhotos && type.equals("Photo")) {
                photoHolder.checkIcon.setVisibility(0);
                photoHolder.selectionOverlay.setVisibility(8);
            } else if (this.allowVideos && type.equals("Video")) {
                photoHolder.checkIcon.setVisibility(0);
                photoHolder.selectionOverlay.setVisibility(8);
            } else {
                photoHolder.checkIcon.setVisibility(8);
                photoHolder.selectionOverlay.setVisibility(0);
            }
            // Only picked rows keep the check icon, now with the resource image, and unpicked rows
            // hide it.
            if (this.selectedItems.contains(item)) {
                photoHolder.checkIcon.setImageResource(2131230967);
            } else {
                photoHolder.checkIcon.setVisibility(8);
            }
        }
        DispatchClickListener clickListener = new DispatchClickListener(this, photoHolder, item, 2);
        // The listener is replaced on every bind, so a recycled row acts on its current item.
        photoHolder.container.setOnClickListener(clickListener);
    }

    public PhotoListAdapter2(int headerLayoutId, int itemLayoutId) {
        super(headerLayoutId, itemLayoutId);
    }
}
