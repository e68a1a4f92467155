/*
 * Orders MaterialButtons inside one toggle group, comparing three keys in turn. The field o comes
 * first, then the pressed state, then the button's child index in toggleGroup. Boolean.compareTo
 * puts false before true, so an unpressed button sorts ahead of a pressed one when o is equal.
 * Equal o and pressed values fall through to layout position.
 */
package app.widget;

import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Comparator;

public final class ButtonCheckedComparator implements Comparator {

    public final MaterialButtonToggleGroup toggleGroup;

    public ButtonCheckedComparator(MaterialButtonToggleGroup toggleGroup) {
        this.toggleGroup = toggleGroup;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        MaterialButton materialButton = (MaterialButton) o1;
        MaterialButton materialButton2 = (MaterialButton) o2;
        int compareTo = Boolean.valueOf(materialButton.o).compareTo(Boolean.valueOf(materialButton2.o));
        if (compareTo == 0) {
            compareTo = Boolean.valueOf(materialButton.isPressed()).compareTo(Boolean.valueOf(materialButton2.isPressed()));
            if (compareTo == 0) {
                ViewGroup viewGroup = this.toggleGroup;
                // A button that is not a child of toggleGroup gets index -1 and sorts before every
                // child; two such buttons compare equal.
                int indexOfChild = viewGroup.indexOfChild(materialButton);
                int indexOfChild2 = viewGroup.indexOfChild(materialButton2);
                return Integer.valueOf(indexOfChild).compareTo(Integer.valueOf(indexOfChild2));
            }
        }
        return compareTo;
    }
}
