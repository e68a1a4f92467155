/*
 * Supplies one section of a sectioned RecyclerView: a section_header row with a title and a label
 * in parentheses, then one chat_thumb_list row for each ImageUploader in the list passed in. The
 * header row uses TextPairViewHolder and each item row uses ImageItemViewHolder. Each item row
 * shows the upload's preview, its name and a status icon.
 */
package app.dispatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;

import app.model.ImageUploader;

import java.util.ArrayList;
import androidx.recyclerview.widget.RecyclerView;
import io.github.luizgrp.sectionedrecyclerviewadapter.Section;

public final class HeaderSectionAdapter extends Section {
  public final MyApplication context;
  /**
   * Held by reference, so a() reports the current size of the caller's list.
   */
  public final ArrayList imageUploadList;
  public final String itemCountLabel;
  public final boolean showItemCount;
  public final String sectionTitle;

  public HeaderSectionAdapter(ArrayList arrayList, String str, String str2, MyApplication myApplication) {
    super(R.layout.section_header, R.layout.chat_thumb_list);
    new ArrayList();
    this.imageUploadList = arrayList;
    this.sectionTitle = str;
    this.itemCountLabel = str2;
    this.context = myApplication;
    this.showItemCount = true;
  }

  @Override
  public final int a() {
    return this.imageUploadList.size();
  }

  @Override // Section
  public final RecyclerView.ViewHolder c(View view) {
    return new TextPairViewHolder(view);
  }

  @Override // Section
  public final RecyclerView.ViewHolder d(View view) {
    return new ImageItemViewHolder(view);
  }

  @Override // Section
  public final void f(RecyclerView.ViewHolder itemViewHolder) {
    if (!this.showItemCount) {
      View view = itemViewHolder.a;
      view.setVisibility(8);
      view.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
      return;
    }
    TextPairViewHolder textPairViewHolder = (TextPairViewHolder) itemViewHolder;
    // The label is shown inside parentheses, so a label of "5" appears as "(5)".
    textPairViewHolder.titleView.setText(this.sectionTitle);
    StringBuilder sb = new StringBuilder("(");
    sb.append(this.itemCountLabel);
    sb.append(")");
    textPairViewHolder.subtitleView.setText(sb.toString());
  }

  @Override // Section
  public final void g(RecyclerView.ViewHolder itemViewHolder, int i) {
    ImageItemViewHolder imageItemViewHolder = (ImageItemViewHolder) itemViewHolder;
    ImageUploader imageUploader = (ImageUploader) this.imageUploadList.get(i);
    // A recycled holder may still have an earlier listener or a disabled state, so both are reset
    // before binding.
    imageItemViewHolder.actionButton.setOnClickListener(null);
    imageItemViewHolder.actionButton.setEnabled(true);
    // decodeByteArray returns null for bytes it cannot decode, and the thumbnail is then left
    // empty.
    Bitmap decodeByteArray = BitmapFactory.decodeByteArray(imageUploader.preview, 0, imageUploader.preview.length);
    imageItemViewHolder.imageView.setImageBitmap(decodeByteArray);
    imageItemViewHolder.titleView.setText(imageUploader.name);
    imageItemViewHolder.progressBar.setVisibility(8);
    int i2 = imageUploader.state;
    Context context = this.context;
    // The upload state picks the button icon: 0 gives ok, 1 gives retry and 2 gives cancel. Any
    // other state leaves the icon and visibility as the recycled holder had them. The progress bar
    // is hidden for every state.
    if (i2 != 0) {
      if (i2 != 1) {
        if (i2 == 2) {
          imageItemViewHolder.actionButton.setBackground(context.getDrawable(R.drawable.ic_cancel));
          imageItemViewHolder.actionButton.setVisibility(0);
          return;
        }
        return;
      }
      imageItemViewHolder.actionButton.setBackground(context.getDrawable(R.drawable.ic_retry));
      imageItemViewHolder.actionButton.setVisibility(0);
      return;
    }
    imageItemViewHolder.actionButton.setBackground(context.getDrawable(R.drawable.ic_ok));
    imageItemViewHolder.actionButton.setVisibility(0);
  }
}
