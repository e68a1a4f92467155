// Stand-in for Material's MaterialAutoCompleteTextView (the exposed dropdown menu), under the name the
// merged click listener uses: popup is its list popup; setSelectedItem writes the picked row's text.
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import app.widget.MenuPopupHelper;

public class GroupChatFragment extends AutoCompleteTextView {
    public final MenuPopupHelper popup;

    public GroupChatFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        popup = new MenuPopupHelper(context);
    }

    public static void setSelectedItem(GroupChatFragment view, Object item) {
        view.setText(view.convertSelectionToString(item), false);
    }
}
