// Stand-in for androidx.appcompat.app.AppCompatDelegateImpl: builds the activity's decor and then holds its action bar.
package appcompat;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.imagepipeline.nativecode.b_2;

public class CompatDelegate {
    final Activity activity;
    public b_2 actionBar;

    public CompatDelegate(Activity activity) {
        this.activity = activity;
    }

    /** ensureSubDecor: the window's decor exists afterwards, and with it the action bar */
    public void ensureSubDecor() {
        activity.getWindow().getDecorView();
        if (activity instanceof AppCompatActivity) actionBar = ((AppCompatActivity) activity).u();
    }
}
