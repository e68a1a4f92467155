/*
 * Builds a spinner-only date picker dialog that opens on today's date and passes its three buttons
 * and its date selection on to listener objects held in public fields. Every button press reaches
 * onClick, which forwards it with its button code to cancelListener and then dismisses the dialog.
 * A chosen date reaches dateSetListener through onDateSet, and x0 also pushes the picker's current
 * date to dateSetListener before running the superclass step.
 */
package app.valrivo;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;
import java.util.Calendar;

@SuppressLint("NewApi")
public class DatePickerFragment extends DialogFragment
        implements DialogInterface.OnClickListener,
        DatePickerDialog.OnDateSetListener {
    public ValriVoListFragment cancelListener;
    public ValriVoListFragment dateSetListener;
	public DatePickerDialog datePickerDialog;

    @Override
    public final Dialog Q0(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based and DatePickerDialog uses the same convention, so the month
        // is passed unchanged.
        datePickerDialog = new DatePickerDialog(R(), this, year, month, day);
        // Create a new instance of DatePickerDialog and return it
        datePickerDialog.getDatePicker().setCalendarViewShown(false);
        // All three buttons share this fragment as their listener, so the which code passed to
        // onClick is the only thing that tells done, reset and cancel apart.
        datePickerDialog.setButton(X(R.string.general_done), this);
        datePickerDialog.setButton3(X(R.string.general_reset), this);
        datePickerDialog.setButton2(X(R.string.general_cancel), this);
        return datePickerDialog;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) {
        if (cancelListener != null)
            cancelListener.onClick(dialog, which);
        dialog.dismiss();
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int month,
			int dayOfMonth) {
        if (dateSetListener != null)
            dateSetListener.onDateSet(view, year, month, dayOfMonth);
	}
	
	@Override
	public final void x0() {
		if (dateSetListener != null) {
			// Clearing focus first commits a value still being typed into a spinner field, so the
			// year, month and day read next match what is shown.
			datePickerDialog.getDatePicker().clearFocus();
			dateSetListener.onDateSet(datePickerDialog.getDatePicker(), datePickerDialog.getDatePicker().getYear(), datePickerDialog.getDatePicker().getMonth(), datePickerDialog.getDatePicker().getDayOfMonth());
		}
		super.x0();
	}
	
}
