/*
 * Row holder with a title text and a count text, both null until assigned.
 */
package app.groupmessage;

import android.view.View;
import android.widget.TextView;

public final class SummaryViewHolder extends BaseViewHolder {
    public TextView titleText, countText;
    
    public SummaryViewHolder(View itemView) {
        super(itemView);
    }
}
