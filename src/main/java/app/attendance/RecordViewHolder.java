/*
 * Caches the views of one full attendance row so that mode 0 of RecordAdapter can fill and toggle
 * them on every bind without looking them up again. These are the time line, room title, status
 * icon and text, actual start and end, a detail area with reason text, a note, and a trailing
 * dayLayout that is hidden on the last row.
 */
package app.attendance;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class RecordViewHolder extends RecyclerView.ViewHolder {

    public final View itemView;
    public final TextView titleText;
    public final RelativeLayout dayLayout;
    public final TextView timeText;
    public final RelativeLayout timeLayout;
    public final TextView statusText;
    public final ImageView statusIcon;
    /**
     * For slot 0 rows, badgeIcon, detailText and timeLayout are hidden together, and every bind
     * shows them again first.
     */
    public final ImageView badgeIcon;
    public final TextView noteText;
    public final TextView remarkText;
    public final TextView detailText;
    public final RelativeLayout detailLayout;
    public final TextView reasonText;

    public RecordViewHolder(View view) {
        super(view);
        this.itemView = view;
        this.dayLayout = (RelativeLayout) view.findViewById(2131363076);
        this.titleText = (TextView) view.findViewById(2131363570);
        this.timeText = (TextView) view.findViewById(2131362532);
        this.timeLayout = (RelativeLayout) view.findViewById(2131362536);
        this.statusText = (TextView) view.findViewById(2131362535);
        this.statusIcon = (ImageView) view.findViewById(2131362534);
        this.badgeIcon = (ImageView) view.findViewById(2131362528);
        this.remarkText = (TextView) view.findViewById(2131363565);
        this.detailText = (TextView) view.findViewById(2131363564);
        this.detailLayout = (RelativeLayout) view.findViewById(2131363240);
        this.reasonText = (TextView) view.findViewById(2131363241);
        this.noteText = (TextView) view.findViewById(2131362539);
    }
}
