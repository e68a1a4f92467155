/*
 * Holds the views of one selectable row: a parent layout, a checkbox, a name text, a photo and an
 * info layout. A tap on the row goes to a RowClickListener. A checkbox change goes to a
 * ToggleListener that carries the row's int and the SectionedSelectAdapter passed in.
 */
package app.groupmessage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.calendar.CalendarHolder;
import androidx.recyclerview.widget.RecyclerView;
import app.ui.RowClickListener;
import com.ralravik.eclassteacher.R;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class SelectableItemHolder extends RecyclerView.ViewHolder {
    public final View parentLayout;
    public final MaterialCheckBox selectCheckBox;
    public final TextView groupNameText;
    public final ImageView photoImageView;
    public final ConstraintLayout infoLayout;
    /**
     * Not assigned in this class, so it stays null until a caller sets it.
     */
    public CalendarHolder calendarHolder;

    public SelectableItemHolder(View view, int i, SectionedSelectAdapter sectionedSelectAdapter) {
        super(view);
        this.parentLayout = view.findViewById(R.id.sgmvo_parent_layout);
        this.selectCheckBox = (MaterialCheckBox) view.findViewById(R.id.glao_select_checkbox);
        this.groupNameText = (TextView) view.findViewById(R.id.sgmvo_group_name);
        this.photoImageView = (ImageView) view.findViewById(R.id.sgmvo_photo_imageview);
        this.infoLayout = (ConstraintLayout) view.findViewById(R.id.glao_info_layout);
        view.setOnClickListener(new RowClickListener(this, 6, null));
        // Unlike the row view, the checkbox is used without a null check, so every layout given to
        // this holder must contain glao_select_checkbox.
        this.selectCheckBox.setOnCheckedChangeListener(new ToggleListener(this, i, sectionedSelectAdapter));
    }
}
