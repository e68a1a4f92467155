// Stand-in for wdullaer MaterialDateTimePicker's DatePickerDialog.OnDateSetListener (month zero-based).
package app.datepicker;

public interface DateSetListener {
    void onDateSet(CalendarModel picker, int year, int monthOfYear, int dayOfMonth);
}
