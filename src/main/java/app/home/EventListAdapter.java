/*
 * A list section that shows one title row with an icon and one row per lesson, each showing the
 * lesson's text and its yyyy-MM-dd date and opening the lesson on tap. f fills an EventViewHolder
 * with the title and icon; g fills an EventHeaderViewHolder for each position from ItemList. When
 * the static MyApplication.tags contains "T", both bind methods apply a different set of colours,
 * sizes and visibilities.
 */
package app.home;

import android.content.Context;
import android.view.View;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import app.listeners.TaggedClickListener;
import app.listeners2.ClickHandler;
import app.model.BaseLesson;
import androidx.recyclerview.widget.RecyclerView;
import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import androidx.core.content.ContextCompat;

public final class EventListAdapter extends Section {
  public final MyApplication MApplication;
  public HostHolder sectionHelper;
  public ResultParseListener pickerHelper;

  public final Context Context;

  public final String SectionTitle;

  public final int ImageResId;

  /**
   * a() reports its size, so g is asked for positions 0 to size minus 1.
   */
  public final List<BaseLesson> ItemList;

  public final int Type;

  /**
   * Dates use a Traditional Chinese locale whatever the device locale; the all-numeric pattern
   * gives, for example, 2024-03-05.
   */
  public final SimpleDateFormat SimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.TRADITIONAL_CHINESE);

  public EventListAdapter(MyApplication MApplication, Context context, String SectionTitle, int ImageResId, List<BaseLesson> ItemList, int Type) {
    // Passes the item layout first and the header layout second; the inherited f and d are set
    // right after.
    super(R.layout.homepage_eventlist_item, R.layout.homepage_eventlist_item_header);
    f = 2131558683;
    d = true;

    this.MApplication = MApplication;
    this.Context = context;
    this.ItemList = ItemList;
    this.SectionTitle = SectionTitle;
    this.ImageResId = ImageResId;
    this.Type = Type;
  }

  @Override
  public final int a() {
    return this.ItemList.size();
  }

  @Override
  public final RecyclerView.ViewHolder b(View view) {
    return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
  }

  @Override
  public final RecyclerView.ViewHolder c(View view) {
    return new EventViewHolder(view);
  }

  @Override
  public final RecyclerView.ViewHolder d(View view) {
    return new EventHeaderViewHolder(view);
  }

  @Override
  public final void f(RecyclerView.ViewHolder mainItemHolder) {
    EventViewHolder ItemHolder = (EventViewHolder)mainItemHolder;

    String SectionTitle = this.SectionTitle;
    ItemHolder.name.setText(SectionTitle);

    int ImageResId = this.ImageResId;
    ItemHolder.icon.setImageResource(ImageResId);

    // A badge tap goes to TaggedClickListener with code 25 and this section.
    ItemHolder.badge.setOnClickListener(new TaggedClickListener(25, this));

    // With tag "T" the label drops to 16sp and turns white, and the refresh icon and sync view are
    // shown; otherwise only the label colour is set, to white_100.
    if(MyApplication.tags.contains("T")) {
      ItemHolder.label.setTextSize(16);
      ItemHolder.refreshIcon.setVisibility(View.VISIBLE);
      ItemHolder.refreshIcon.setImageDrawable(ContextCompat.getDrawable(MApplication, R.drawable.refresh_btn_png));
      ItemHolder.sync.setVisibility(View.VISIBLE);
      ItemHolder.label.setTextColor(this.Context.getResources().getColor(R.color.white));
    } else {
      ItemHolder.label.setTextColor(this.Context.getResources().getColor(R.color.white_100));
    }
  }

  @Override
  public final void g(RecyclerView.ViewHolder mainHeaderHolder, int position) {
    EventHeaderViewHolder HeaderHolder = (EventHeaderViewHolder)mainHeaderHolder;
    // The position is used directly as the index into ItemList.
    BaseLesson LessonData = this.ItemList.get(position);

    HeaderHolder.lesson.setText(LessonData.text);
    String LessonDate = this.SimpleDateFormat.format(LessonData.getTime());
    HeaderHolder.date.setText(LessonDate);

    // With tag "T" the lesson and date are recoloured, the date is set to 13sp and the title is
    // hidden; without it the layout defaults are kept.
    if(MyApplication.tags.contains("T")) {
      HeaderHolder.lesson.setTextColor(this.MApplication.getResources().getColor(R.color.blue, this.MApplication.getTheme()));
      HeaderHolder.date.setTextColor(this.MApplication.getResources().getColor(R.color.white, this.MApplication.getTheme()));
      HeaderHolder.date.setTextSize(13);
      HeaderHolder.title.setVisibility(View.GONE);
    }

    // ClickHandler code 19 receives the tapped lesson.
    ClickHandler LessonClickHandler = new ClickHandler(this, 19, LessonData);
    HeaderHolder.row.setOnClickListener(LessonClickHandler);
  }
}
