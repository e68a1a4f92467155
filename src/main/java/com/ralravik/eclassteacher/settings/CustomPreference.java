/*
 * A preference row that shows titleText as its title and, on each bind, shows or hides the summary
 * view according to showValue.
 */
package com.ralravik.eclassteacher.settings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ralravik.eclassteacher.R;

public class CustomPreference extends Preference {
    /**
     * Must be set before the row is bound, because onBindView unboxes it and a null value throws.
     */
    public Boolean showValue;
    public String titleText;
    public TextView valueView;

    public CustomPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onBindView(View view) {
        super.onBindView(view);
        ((TextView) view.findViewById(R.id.title)).setText(this.titleText);
        this.valueView = (TextView) view.findViewById(R.id.summary);
        if (this.showValue.booleanValue()) {
            this.valueView.setVisibility(0);
        } else {
            // 4 is View.INVISIBLE: the value is hidden but keeps its space. valueView always
            // points to the most recently bound row.
            this.valueView.setVisibility(4);
        }
    }
}
