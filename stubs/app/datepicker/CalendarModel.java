// Stand-in for wdullaer MaterialDateTimePicker's DatePickerDialog, on the framework's DatePickerDialog:
// newInstance(listener, year, month, day) (month zero-based), setYearRange limits the dates to those years,
// a set date reaches the listener's onDateSet. The flags are the library's options as the callers set them.
package app.datepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class CalendarModel extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    public DateSetListener listener;
    public int year, month, day;
    public int minYear = 1900, maxYear = 2100;
    public boolean restrictYearRange, autoDismiss, showTitle, vibrate;

    public static CalendarModel newInstance(DateSetListener listener, int year, int month, int day) {
        CalendarModel picker = new CalendarModel();
        picker.listener = listener;
        picker.year = year;
        picker.month = month;
        picker.day = day;
        return picker;
    }

    public void setYearRange(int minYear, int maxYear) {
        this.minYear = minYear;
        this.maxYear = maxYear;
    }

    @Override
    public Dialog Q0(Bundle savedInstanceState) {
        DatePickerDialog dialog = new DatePickerDialog(T(), this, year, month, day);
        Calendar limit = Calendar.getInstance();
        limit.set(minYear, Calendar.JANUARY, 1, 0, 0, 0);
        dialog.getDatePicker().setMinDate(limit.getTimeInMillis());
        limit.set(maxYear, Calendar.DECEMBER, 31, 23, 59, 59);
        dialog.getDatePicker().setMaxDate(limit.getTimeInMillis());
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        this.year = year;
        this.month = month;
        this.day = dayOfMonth;
        if (listener != null) listener.onDateSet(this, year, month, dayOfMonth);
    }
}
