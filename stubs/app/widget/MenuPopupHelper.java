// Stand-in for appcompat's ListPopupWindow, under the name the merged click listener uses: a popup
// window holding a list of the adapter's rows; dismiss() closes it.
package app.widget;

import android.content.Context;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

public class MenuPopupHelper {
    public final PopupWindow popupWindow;
    public final ListView listView;
    public ListAdapter adapter;

    public MenuPopupHelper(Context context) {
        listView = new ListView(context);
        popupWindow = new PopupWindow(listView);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
