/*
 * Adapter for the RAT status dialog that marks the fragment's current choice. ArrayAdapter draws
 * each row, which is then checked or unchecked according to recordStatus.
 */
package app.datepicker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import app.temperature.ApplyTemperatureFragment;

import java.util.List;

/**
 * The RAT status choices of ApplyTemperatureFragment (attended, missed, not applicable), the one
 * already picked checked: recordStatus 2, 1 and 3 are rows 0, 1 and 2.
 */
public final class CustomArrayAdapter extends ArrayAdapter<String> {
    public final ApplyTemperatureFragment fragment;

    public CustomArrayAdapter(ApplyTemperatureFragment fragment, Context context, List<String> items) {
        super(context, android.R.layout.select_dialog_singlechoice, items);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of the select_dialog_singlechoice layout is a CheckedTextView, which this cast
        // relies on.
        CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
        int status = fragment.recordStatus;
        // Example: recordStatus 1 gives row 1. Any value other than 1, 2 or 3, such as 0, gives
        // -1, so no row is checked.
        int picked = status == 2 ? 0 : status == 1 ? 1 : status == 3 ? 2 : -1;
        // The check is set both ways because a recycled row may still be checked from its last
        // use.
        row.setChecked(position == picked);
        return row;
    }
}
