/*
 * View holder for one title row; titleView stays null until the creating code sets it.
 */
package app.groupmessage;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextHolder extends RecyclerView.ViewHolder {
    public TextView titleView;

    public TextHolder(View view) {
        super(view);
    }
}
