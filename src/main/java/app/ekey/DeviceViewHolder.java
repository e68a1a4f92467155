package app.ekey;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder for an eKey row in the key list.
 * 
 * UI Elements:
 * - Lock icon
 * - Key title
 * - Valid time text
 */
public final class DeviceViewHolder extends RecyclerView.ViewHolder {
    /**
     * These are filled by KeyListAdapter.onCreateViewHolder, not by the constructor.
     */
    public ImageView icon;
    public TextView titleText, subtitleText;

    public DeviceViewHolder(View view) {
        super(view);
    }
}
