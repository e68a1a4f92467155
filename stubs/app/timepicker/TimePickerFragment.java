// Stand-in for wdullaer MaterialDateTimePicker's TimePickerDialog, on the framework's TimePickerDialog: opens at
// initialHour:initialMinute, a set time reaches the callback (its listener method under the app's name).
// radialPicker stands for the library's clock face, there once the dialog is built.
package app.timepicker;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class TimePickerFragment extends DialogFragment {
    public interface TimeSetListener {
        void validateTime(int hourOfDay, int minute);
    }

    public static class RadialPickerLayout {
        public boolean vibrate;

        public void setVibrate(boolean vibrate) {
            this.vibrate = vibrate;
        }
    }

    public TimeSetListener callback;
    public int initialHour, initialMinute;
    public boolean is24HourMode, isDarkTheme, vibrate;
    public RadialPickerLayout radialPicker;

    @Override
    public Dialog Q0(Bundle savedInstanceState) {
        radialPicker = new RadialPickerLayout();
        radialPicker.setVibrate(vibrate);
        return new TimePickerDialog(T(), (view, hourOfDay, minute) -> {
            initialHour = hourOfDay;
            initialMinute = minute;
            if (callback != null) callback.validateTime(hourOfDay, minute);
        }, initialHour, initialMinute, is24HourMode);
    }
}
