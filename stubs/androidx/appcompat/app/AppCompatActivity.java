// Stand-in for androidx.appcompat.app.AppCompatActivity (also the minified g.j_2): a FragmentActivity whose action bar is the framework's, or a Toolbar set as it.
package androidx.appcompat.app;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import com.facebook.imagepipeline.nativecode.b_2;

public class AppCompatActivity extends FragmentActivity {
    b_2 mActionBar;

    /** getSupportActionBar(): the window's action bar, or the Toolbar given to w() */
    public b_2 u() {
        android.app.ActionBar bar = getActionBar();
        if (bar == null) return null;
        if (mActionBar == null || mActionBar.mBar != bar) mActionBar = new b_2(bar);
        return mActionBar;
    }

    public b_2 getSupportActionBar() { return u(); }

    /** setSupportActionBar(Toolbar) */
    public void w(Toolbar toolbar) { setActionBar(toolbar); }

    public void setSupportActionBar(Toolbar toolbar) { w(toolbar); }

    public void setCompatActionBar(Toolbar toolbar) { w(toolbar); }
}
