// Stand-in for appcompat's ListPopupWindow under its other name in the code (see MenuPopupHelper).
package app.widget;

import android.content.Context;

public class ListPopupHelper extends MenuPopupHelper {
    public ListPopupHelper(Context context) {
        super(context);
    }
}
