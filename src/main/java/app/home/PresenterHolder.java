/*
 * Wraps a CalendarSectionAdapter so it can be added to the calendar widget's decorator list.
 */
package app.home;

public final class PresenterHolder {
  public final CalendarSectionAdapter presenter;

  public PresenterHolder(CalendarSectionAdapter saveDataCallback) {
    this.presenter = saveDataCallback;
  }
}
