/*
 * Lets the user edit a start date and an end date, each kept as a dash-separated year-month-day
 * string taken from the arguments StartDateString and EndDateString. j0 parses both strings into
 * one CalendarModel picker each, and l0 shows the strings and routes all four clickable views to
 * onClick. onDateSet writes a picked date back into the matching string and text view. The
 * validate button accepts the range only if the end is not before the start and at most one month
 * after it, then stores both strings on a ValriVoListFragment and goes back; the save button
 * stores the original strings instead.
 */
package app.valrivo;

import app.tasks.AppUtils;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.Z_2;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;

import app.datepicker.CalendarModel;
import app.datepicker.DateSetListener;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

public class DateRangeFragment extends Fragment implements DateSetListener,
		View.OnClickListener {
	public MyApplication app;
	public String startDate;
	public String endDate;
	public CalendarModel startDatePicker;
	public CalendarModel endDatePicker;
	public TextView startDateView;
	public TextView endDateView;
	public Button validateButton;
	/**
	 * Copies of the incoming dates, kept so the save button can hand back the unedited range.
	 */
	public String originalEndDate;
	public String originalStartDate;
	public Button saveButton;
	/**
	 * Captured once in j0; its year bounds the pickers' year range each time one is opened.
	 */
	public Calendar calendar;
	public View rootView;

	@Override
	public final void j0(Bundle savedInstanceState) {
		super.j0(savedInstanceState);
		J0(true);

		app = (MyApplication) R().getApplicationContext();
		app.getClass();
		BaseBundle bundle = g;
		startDate = bundle.getString("StartDateString");
		endDate = bundle.getString("EndDateString");
		originalStartDate = startDate;
		originalEndDate = endDate;
		calendar = Calendar.getInstance();

		{
			// Each date needs three dash-separated integers; fewer parts throw
			// ArrayIndexOutOfBoundsException at newitem[2], and non-numeric parts throw
			// NumberFormatException.
			String[] item = startDate.split("-");
			int[] newitem;
			newitem = new int[item.length];
			for (int x = 0; x < item.length; x++) {
				item[x] = item[x].trim();
				newitem[x] = Integer.parseInt(item[x]);
			}
			// The month is made zero-based for the picker; onDateSet adds the 1 back when it
			// rebuilds the string.
			startDatePicker = CalendarModel.newInstance(this, newitem[0],
					newitem[1] - 1, newitem[2]);
		}
		{
			String[] item = endDate.split("-");
			int[] newitem;
			newitem = new int[item.length];
			for (int x = 0; x < item.length; x++) {
				item[x] = item[x].trim();
				newitem[x] = Integer.parseInt(item[x]);
			}
			endDatePicker = CalendarModel.newInstance(this, newitem[0],
					newitem[1] - 1, newitem[2]);
		}
	}

	@Override
	public final View l0(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_dateratio, null);

		int mIcon;
		Toolbar mActionBarToolbar;

		mActionBarToolbar = (Toolbar) rootView
				.findViewById(R.id.my_toolbar);
		mActionBarToolbar.setTitle(R.string.dateRange_title);
		mIcon = R.drawable.ic_chevron_left_white;
		AppUtils.setupToolbar((AppCompatActivity) R(),
				mActionBarToolbar, mIcon, true);

		startDateView = (TextView) rootView
				.findViewById(R.id.startDate);
		endDateView = (TextView) rootView
				.findViewById(R.id.endDate);
		saveButton = (Button) rootView
				.findViewById(R.id.saveButton);
		validateButton = (Button) rootView
				.findViewById(R.id.validateButton);
		if (MyApplication.tags.contains("T"))
			validateButton.setBackgroundColor(W().getColor(
					R.color.dim_foreground_holo_light, null));

		startDateView.setText(startDate);
		endDateView.setText(endDate);

		startDateView.setOnClickListener(this);
		endDateView.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		validateButton.setOnClickListener(this);
		return rootView;
	}

	/**
	 * Passes the value with the prefix "-0" when it is below 10 and "-" otherwise, so month 3 gets
	 * "-0" and day 12 gets "-".
	 */
	public static String padDatePart(int value) {
		return Z_2.l(value, value < 10 ? "-0" : "-");
	}

	@Override
	public final void onDateSet(CalendarModel dialog, int year, int monthOfYear,
			int dayOfMonth) {
		// Identity checks against the two picker instances let one callback serve both dates.
		if (dialog == this.startDatePicker) {
			startDate = year + padDatePart(monthOfYear + 1) + padDatePart(dayOfMonth);
			startDateView.setText(startDate);
		}
		if (dialog == this.endDatePicker) {
			endDate = year + padDatePart(monthOfYear + 1) + padDatePart(dayOfMonth);
			endDateView.setText(endDate);
		}
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.startDate:
			startDatePicker.autoDismiss = true;
			// Limits the selectable years to the year stored in calendar and the one after it.
			startDatePicker.setYearRange(
					calendar.get(Calendar.YEAR),
					calendar.get(Calendar.YEAR) + 1);
			startDatePicker.S0(
					R().k(), "start_date_picker");

			break;
		case R.id.endDate:
			endDatePicker.autoDismiss = true;
			endDatePicker.setYearRange(
					calendar.get(Calendar.YEAR),
					calendar.get(Calendar.YEAR) + 1);
			endDatePicker.S0(
					R().k(), "end_date_picker");

			break;
		case R.id.saveButton:
			// Throws away any dates picked on this screen and hands the originals back.
			startDate = originalStartDate;
			endDate = originalEndDate;

			ValriVoListFragment fragment = (ValriVoListFragment) s_3.C("ValriVoFragment");
			fragment.savedStartDate = startDate;
			fragment.savedEndDate = endDate;
			R().onBackPressed();
			break;
		case R.id.validateButton:
			{
				String[] item = startDate.split("-");
				int[] newitem;
				newitem = new int[item.length];
				for (int x = 0; x < item.length; x++) {
					item[x] = item[x].trim();
					newitem[x] = Integer.parseInt(item[x]);
				}
				int syear = newitem[0];
				int smonth = newitem[1];
				int sday = newitem[2];
				item = endDate.split("-");
				newitem = new int[item.length];
				for (int x = 0; x < item.length; x++) {
					item[x] = item[x].trim();
					newitem[x] = Integer.parseInt(item[x]);
				}
				int eyear = newitem[0];
				int emonth = newitem[1];
				int eday = newitem[2];
				boolean pass = true;
				String msg = "";
				// Counts the end month from the start year. A start of month 12 day 15 and an end
				// of month 1 day 10 in the next year give emonth 13 and a gap of 1, which passes
				// because end day 10 is not after start day 15.
				emonth += (eyear - syear) * 12;
				eyear = syear;
				if (eyear - syear < 0) {
					pass = false;
					msg = app.getString(R.string.dateRange_minField);
				} else if (eyear - syear > 0) {
					pass = false;
					msg = app.getString(R.string.dateRange_maxField);
				} else {
					if (emonth - smonth < 0) {
						pass = false;
						msg = app.getString(R.string.dateRange_minField);
					} else if (emonth - smonth > 1) {
						pass = false;
						msg = app.getString(R.string.dateRange_maxField);
					} else if (emonth - smonth == 0) {
						if (eday - sday < 0) {
							pass = false;
							msg = app.getString(R.string.dateRange_minField);
						}
					} else if (emonth - smonth == 1) {
						if (eday - sday > 0) {
							pass = false;
							msg = app.getString(R.string.dateRange_maxField);
						}
					}
				}
				if (!pass) {
					Toast.makeText(app, msg, Toast.LENGTH_LONG)
							.show();
				}
				if (pass) {
					// Only an accepted range is stored and the screen left; a rejected one shows
					// the toast and stays.
					ValriVoListFragment fragment1 = (ValriVoListFragment) s_3.C("ValriVoFragment");
					fragment1.savedStartDate = startDate;
					fragment1.savedEndDate = endDate;
					R().onBackPressed();
				}
			}
		}
	}

	@Override
	public final boolean q0(MenuItem item) {
		int itemId = item.getItemId();
		// Only the home item is consumed; any other item returns false.
		if (itemId == android.R.id.home) {
			R().k().O();
			return true;
		} else {
			return false;
		}
	}
}
