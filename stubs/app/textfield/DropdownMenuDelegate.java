// Stand-in for Material's DropdownMenuEndIconDelegate: the dropdown field (autoCompleteView), whether its list
// is showing (dropdownShowing), and updateIcon(showing), which turns the arrow end icon up or down.
package app.textfield;

import android.view.View;
import android.widget.AutoCompleteTextView;

public class DropdownMenuDelegate {
    public final AutoCompleteTextView autoCompleteView;
    public final View endIcon;
    public boolean dropdownShowing;

    public DropdownMenuDelegate(AutoCompleteTextView autoCompleteView, View endIcon) {
        this.autoCompleteView = autoCompleteView;
        this.endIcon = endIcon;
    }

    public void updateIcon(boolean showing) {
        endIcon.setActivated(showing);
        endIcon.setRotation(showing ? 180f : 0f);
    }
}
