package menu;

import android.content.Context;

// Stand-in for appcompat's MenuBuilder as its callbacks receive it: the menu's context.
public class MenuModel {
    public final Context context;

    public MenuModel(Context context) {
        this.context = context;
    }
}
