/*
 * Holds one e-key record row: time, room and unlock status texts, filled in by MultiTypeAdapter's
 * mode 2 after the constructor runs.
 */
package app.ekey;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ScheduleViewHolder extends RecyclerView.ViewHolder { 
    public TextView timeText;                                
    public TextView titleText;                               
    public TextView statusText;                               

    public ScheduleViewHolder(View view) {
        super(view);                                           
    }
}
