/*
 * Drives the home screen's calendar section: a single header view holding a month calendar widget,
 * an embedded event list, an empty-state text and a loading spinner. The view holder is built once
 * and reused. Each bind re-applies the selected date, registers this object as the widget's
 * date-change and month-change listener, and wires the header buttons. Tapping a day stores it
 * and, when menuHandler is set, shows the spinner and asks the host to load that day's events;
 * paging months only rewrites the title. setLoading and updateEmptyState return early while holder
 * is null, so they can be called before any view exists.
 */
package app.home;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;
import com.bumptech.glide.e_2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.ekey.MultiTypeAdapter;
import app.listeners2.ClickHandler;
import androidx.recyclerview.widget.RecyclerView;
import io.github.luizgrp.sectionedrecyclerviewadapter.Section;

public final class CalendarSectionAdapter extends Section implements Y6.r_2, Y6.q_2 {
  public CalendarViewHolder holder;
  /**
   * Must be non-null before the first bind, because bind and updateEmptyState read its size.
   */
  public ArrayList events;
  public MultiTypeAdapter calendarAdapter;
  /**
   * Optional link to the host screen; while it is null, day taps only record the date and the
   * header toggles do nothing.
   */
  public SyncResultListener menuHandler;
  /**
   * When true, the next bind adds one decorator to the calendar widget and then clears the flag,
   * so the decorator is added once per request.
   */
  public boolean pendingRefresh;
  /**
   * Kept across rebinds; it is null only until the first bind, which seeds it with the value
   * Y6.b_2.b() returns.
   */
  public Y6.b_2 selectedDate;
  /**
   * The touch listener added by the latest bind, kept so the next bind can remove it before adding
   * a new one.
   */
  private NestedScrollTouchListener scrollTouchListener;

  @Override
  public final int a() { return 1; }

  public CalendarSectionAdapter(int layoutResId) { super(layoutResId); }

  @Override
  public final RecyclerView.ViewHolder d(View view) {
    // Only the first call looks up the views; later calls return the same holder whatever view is
    // passed, so this section supports a single live header.
    if(this.holder == null) {
      CalendarViewHolder calendarHolder = new CalendarViewHolder(view);
      calendarHolder.headerText = view.findViewById(R.id.calendarHeaderMonth);
      calendarHolder.moreText = view.findViewById(R.id.calendarHeaderMore);
      calendarHolder.toggleText = view.findViewById(R.id.homepageCalendarMarkedButton);
      calendarHolder.toggleIcon = view.findViewById(R.id.homepageCalendarMarkedPs);
      calendarHolder.calendarView = view.findViewById(R.id.calendarView);
      calendarHolder.eventList = view.findViewById(R.id.calendarCustomRecyclerView);
      calendarHolder.emptyText = view.findViewById(R.id.calendarEmptyText);
      calendarHolder.progressBar = view.findViewById(R.id.calendarProgressBar);

      this.holder = calendarHolder;
    }

    return this.holder;
  }

  @Override
  public final void g(RecyclerView.ViewHolder mainHeaderHolder, int position) {
    CalendarViewHolder HeaderHolder = (CalendarViewHolder)mainHeaderHolder;
    HeaderHolder.calendarView.setTopbarVisible(false);

    // When calendarView.w is set, a copy of its state x is built with f switched off, and a() is
    // called on that copy.
    if (HeaderHolder.calendarView.w) {
      Y6.m_2 currentState = HeaderHolder.calendarView.x;
      Y6.m_2 stateBuilder = new Y6.m_2(currentState.g, currentState);
      stateBuilder.f = false;
      stateBuilder.a();
    }

    // First bind only: seed the date, move the widget to it and write the title; later binds keep
    // the date the user picked.
    if (this.selectedDate == null) {
      this.selectedDate = Y6.b_2.b();

      HeaderHolder.calendarView.setCurrentDate(this.selectedDate);
      String calendarHeaderText = formatTitle(this.selectedDate);
      this.holder.headerText.setText(calendarHeaderText);
    }

    HeaderHolder.calendarView.setSelectedDate(this.selectedDate);
    HeaderHolder.calendarView.setOnDateChangedListener(this);
    HeaderHolder.calendarView.setOnMonthChangedListener(this);

    // The decorator list is changed in place and handed to the widget's f object before n() runs;
    // clearing the flag afterwards stops repeated binds from stacking duplicates.
    if (this.pendingRefresh) {
      PresenterHolder presenterHolder = new PresenterHolder(this);

      ArrayList eventDecorators = HeaderHolder.calendarView.k;

      eventDecorators.add(presenterHolder);

      Y6.n_2 task = HeaderHolder.calendarView.f;
      task.r = eventDecorators;
      task.n();

      this.pendingRefresh = false;
    }

    HeaderHolder.a.getContext();

    LinearLayoutManager DefaultLayout = new LinearLayoutManager(1);
    HeaderHolder.eventList.setLayoutManager(DefaultLayout);

    NestedScrollTouchListener scrollTouchListener = new NestedScrollTouchListener();
    // Each bind replaces the touch listener added by the previous bind.
    HeaderHolder.eventList.q.remove(this.scrollTouchListener);
    this.scrollTouchListener = scrollTouchListener;
    HeaderHolder.eventList.q.add(scrollTouchListener);
    HeaderHolder.eventList.setAdapter(this.calendarAdapter);

    updateEmptyState();

    this.events.size();

    // Text and icon get different indexes, but both branches of OpenMenuClickListener do the same
    // thing.
    OpenMenuClickListener menuClickListener = new OpenMenuClickListener(this, 0);
    HeaderHolder.toggleText.setOnClickListener(menuClickListener);

    OpenMenuClickListener menuIconClickListener = new OpenMenuClickListener(this, 1);
    HeaderHolder.toggleIcon.setOnClickListener(menuIconClickListener);

    ClickHandler calendarClickHandler = new ClickHandler(this, 17, HeaderHolder);
    HeaderHolder.moreText.setOnClickListener(calendarClickHandler);
  }

  /**
   * Joins date.a.a and date.a.b with a hyphen, parses them with yyyy-MM and reformats as MMM yyyy;
   * for example 2024 and 3 give "2024-3", which becomes "Mar 2024" under an English default
   * locale. A parse failure yields an empty title.
   */
  public final String formatTitle(Y6.b_2 date) {
    SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
    String MonthStr;

    if(e_2.F().equals("en")) {
      try {
        java.util.Date Date = DateFormat.parse(date.a.a + "-" + (int) date.a.b);
        DateFormat = new SimpleDateFormat("MMM yyyy", Locale.getDefault());
        MonthStr = DateFormat.format(Date);
      } catch (ParseException exception) {
        exception.printStackTrace();
        MonthStr = "";
      }
    } else {
      // Other languages join the two values with the R.string.year and R.string.month labels; this
      // reads holder, so it needs d() to have built it first.
      MonthStr = date.a.a + " " + this.holder.a.getContext().getString(R.string.year) + " " + (int) date.a.b + this.holder.a.getContext().getString(R.string.month);
    }

    return MonthStr;
  }

  /**
   * A tapped day becomes the selected date, and its events are requested (as the today button
   * does).
   */
  @Override
  public final void a(com.prolificinteractive.materialcalendarview.MaterialCalendarView widget, Y6.b_2 date, boolean selected) {
    this.selectedDate = date;
    // Without menuHandler the date is only stored and the spinner stays as it was.
    if (this.menuHandler != null) {
      setLoading(true);
      this.menuHandler.host.loadCalendarEvents(date);
    }
  }

  /**
   * Paging to another month rewrites the header's month title.
   */
  @Override
  public final void b(com.prolificinteractive.materialcalendarview.MaterialCalendarView widget, Y6.b_2 date) {
    // A month change can arrive before the holder exists; the title is then left alone.
    if (this.holder != null) {
      this.holder.headerText.setText(formatTitle(date));
    }
  }

  /**
   * The today button's call: shows or hides the loading spinner.
   */
  public final void i(boolean state) {
    setLoading(state);
  }

  /**
   * GONE rather than INVISIBLE, so the hidden spinner takes no layout space.
   */
  public final void setLoading(boolean state) {
    if(this.holder == null) {
      return;
    }

    if(state) {
      this.holder.progressBar.setVisibility(View.VISIBLE);
    } else {
      this.holder.progressBar.setVisibility(View.GONE);
    }
  }

  /**
   * An empty events list shows the empty text and any item hides it.
   */
  public final void updateEmptyState() {
    if(this.holder == null) {
      return;
    }

    if(this.events.size() == 0) {
      this.holder.emptyText.setVisibility(View.VISIBLE);
    } else {
      this.holder.emptyText.setVisibility(View.GONE);
    }
  }
}
