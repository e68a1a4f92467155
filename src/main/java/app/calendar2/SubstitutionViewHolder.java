/*
 * Holds the views of one substitution_item row, looked up once by id. SubstitutionAdapter can then
 * set text, colours and visibility on every bind without searching the view tree again. The
 * constructor also puts a click listener on the whole row, carrying this holder and the
 * DateListFragment passed in by the adapter.
 */
package app.calendar2;

import app.listeners2.ClickHandler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralravik.eclassteacher.R;

/**
 * ViewHolder for substitution record items in RecyclerView.
 */
public final class SubstitutionViewHolder extends RecyclerView.ViewHolder {

	public final ImageView arrowIcon;

	public final ImageView firstIcon;
	public final TextView firstLabel;
	public final TextView firstValue;
	public final ImageView secondIcon;
	public final TextView secondLabel;
	public final TextView secondValue;
	public final TextView remark;
	public final TextView location;
	public final TextView statusLabel;
	public final View bottomDivider;


	public final TextView subjectName;
	public final TextView classInfo;

	public final TextView dayOfMonth;
	public final TextView weekdayLabel;
	public final TextView monthLabel;
	public final View headerDivider;

	/**
	 * Taken from the firstColumn and secondColumn layouts; the adapter shows one and hides the
	 * other depending on the display code.
	 */
	public final ConstraintLayout primaryPanel;
	public final ConstraintLayout secondaryPanel;

	public SubstitutionViewHolder(View view, DateListFragment fragment) {
		super(view);

		monthLabel = view.findViewById(R.id.month_text);
		headerDivider = view.findViewById(R.id.header_divider);
		// dayOfMonth is the date_text view, which the adapter fills with the day number and a
		// circular background.
		dayOfMonth = view.findViewById(R.id.date_text);
		weekdayLabel = view.findViewById(R.id.weekday_label);
		subjectName = view.findViewById(R.id.subject_name);
		classInfo = view.findViewById(R.id.class_info);
		statusLabel = view.findViewById(R.id.status_text);
		arrowIcon  = view.findViewById(R.id.arrowIcon);
		location = view.findViewById(R.id.location);
		remark = view.findViewById(R.id.remark);
		primaryPanel = view.findViewById(R.id.firstColumn);
		firstIcon = view.findViewById(R.id.firstIcon);
		firstLabel = view.findViewById(R.id.firstLabel);
		firstValue = view.findViewById(R.id.firstValue);
		secondaryPanel = view.findViewById(R.id.secondColumn);
		secondIcon = view.findViewById(R.id.secondIcon);
		secondLabel = view.findViewById(R.id.secondLabel);
		secondValue = view.findViewById(R.id.secondValue);
		bottomDivider = view.findViewById(R.id.bottom_divider);

		// The whole row is the click target, so a tap anywhere on it reaches the ClickHandler.
		view.setOnClickListener(new ClickHandler(this, 10, fragment));
	}

}
