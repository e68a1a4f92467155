/*
 * Keeps the views of one highlight row: the root and child layouts, a title text and an icon
 * image. A click anywhere on the item goes to HolderClickListener with code 4 and this holder,
 * which exposes these views and itemHelper.
 */
package app.dispatch;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.recyclerview.widget.RecyclerView;
import app.ui.HolderClickListener;

import com.ralravik.eclassteacher.R;

public final class HighlightViewHolder extends RecyclerView.ViewHolder {

    public com.google.android.gms.internal.measurement.r0_2 itemHelper;

    public final View rootView;
    public final ConstraintLayout contentLayout;
    public final TextView titleText;
    public final ImageView iconView;

    public HighlightViewHolder(View view) {
        super(view);

        rootView = view.findViewById(R.id.layout_root);
        titleText = view.findViewById(R.id.text);
        iconView = view.findViewById(R.id.image);

        contentLayout = view.findViewById(R.id.layout_child);

        view.setOnClickListener(new HolderClickListener(4, this));
    }
}
