/*
 * Caches the child views of one compact list row, so binding code reads fields instead of
 * searching the view tree for each item.
 */
package app.attendance;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralravik.eclassteacher.R;

public final class CompactViewHolder extends RecyclerView.ViewHolder {

    public final View itemView;
    public final ImageView statusImage;
    public final ImageView iconImage;
    public final TextView subtitleText;
    public final RelativeLayout expandLayout;
    public final TextView expandText;
    public final RelativeLayout rootLayout;
    public final TextView titleText;
    public final RelativeLayout detailLayout;
    public final TextView detailText;
    public final View separator;

    public CompactViewHolder(View compactView) {
        super(compactView);
        itemView = compactView;
        // All views except the separator are found by raw numeric resource ids, which must match
        // the generated ids in the row layout, or findViewById returns null.
        rootLayout = (RelativeLayout) compactView.findViewById(2131363086);
        iconImage = (ImageView) compactView.findViewById(2131362540);
        statusImage = (ImageView) compactView.findViewById(2131362528);
        titleText = (TextView) compactView.findViewById(2131363571);
        subtitleText = (TextView) compactView.findViewById(2131363566);
        expandLayout = (RelativeLayout) compactView.findViewById(2131363240);
        expandText = (TextView) compactView.findViewById(2131363241);
        detailLayout = (RelativeLayout) compactView.findViewById(2131363245);
        detailText = (TextView) compactView.findViewById(2131363246);
        separator = compactView.findViewById(R.id.separator);
    }
}
