/*
 * Passes a checkbox change from a SelectableItemHolder on to its SectionedSelectAdapter, which
 * checks or clears a whole section. Only listener types 1 and 4 act; every other type ignores the
 * change.
 */
package app.groupmessage;

import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

public final class ToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SelectableItemHolder owner;
    public final int type;
    public final SectionedSelectAdapter target;

    public ToggleListener(SelectableItemHolder target, int type, SectionedSelectAdapter adapter) {
        this.owner = target;
        this.type = type;
        this.target = adapter;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)  {
        int type = this.type;
        if (type == 1 || type == 4) {
            // The holder's view type, not its adapter position, chooses the section. For example,
            // view type 3 maps to section 2.
            RecyclerView.ViewHolder h = this.owner;
            h.getAdapterPosition();

            // view type 0 -> section 0, 2 -> section 1, any other -> section 2
            int absoluteIndex = h.itemViewType;
            int section = 0;
            if (absoluteIndex != 0) {
                section = 2;
                if (absoluteIndex == 2) {
                    section = 1;
                }
            }

            // isChecked is passed through, so checking the box checks the whole section and
            // unchecking it clears the section.
            if (!isChecked) {
                SectionedSelectAdapter.setSectionChecked(this.target, section, false);
            } else {
                SectionedSelectAdapter.setSectionChecked(this.target, section, true);
            }
        }
    }
}
