package app.temperature;

import app.leave.LeaveActionClickListener;

import android.content.DialogInterface;
import android.view.View;

/**
 * Removes a photo thumbnail from the {@link app.temperature.ApplyTemperatureFragment}
 * photo list when the dialog is confirmed.
 *
 * <p>Removes the thumbnail's parent view from {@code photoList}, removes the
 * entry from {@code photoMap}, and calls {@link app.temperature.ApplyTemperatureFragment#updateSaveButton}.
 */
public final class RemoveItemListener implements DialogInterface.OnClickListener {
    public final LeaveActionClickListener holder;
    public final View itemView;

    public RemoveItemListener(LeaveActionClickListener holder, View itemView) {
        this.holder = holder;
        this.itemView = itemView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // holder.target must be an ApplyTemperatureFragment. The parent of itemView is removed, so
        // the whole thumbnail container goes. holder.index must equal the key the photo was added
        // under.
        LeaveActionClickListener holder = this.holder;
        ((ApplyTemperatureFragment) holder.target).photoList.removeView((View)this.itemView.getParent());
        ((ApplyTemperatureFragment) holder.target).photoMap.remove(Integer.valueOf(holder.position));
        ((ApplyTemperatureFragment) holder.target).updateSaveButton();
    }
}
