/*
 * Unlike media3's holder, rows are found by framework ids and get no click listener.
 */
package app.controls;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

// Stand-in for media3's PlayerControlView.SettingViewHolder: one row of the settings list (title, subtitle,
// icon).
public class SettingViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView subtitleView;
    public final ImageView iconView;

    public SettingViewHolder(ControlPanelView panel, View view) {
        super(view);
        titleView = view.findViewById(android.R.id.text1);
        subtitleView = view.findViewById(android.R.id.text2);
        iconView = view.findViewById(android.R.id.icon);
    }
}
