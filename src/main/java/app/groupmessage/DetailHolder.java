/*
 * View holder for one detail row. The constructor sets no field, so each view reference stays null
 * until the creating adapter assigns it.
 */
package app.groupmessage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class DetailHolder extends RecyclerView.ViewHolder {
    public ImageView previewImage;
    public TextView titleText;
    public TextView subtitleText;
    public TextView dateText;
    public View headerView;
    public ImageView statusImage;
    public ImageView playImage;
    public View divider;

    public DetailHolder(View view) {
        super(view);
    }
}
