package media;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;

/**
 * Build-flavour styling of toolbars and tab strips: builds tagged "T" use the green theme, the
 * others keep the colours of their layout.
 */
public final class MediaStoreUtils {

    public static void styleToolbar(Toolbar toolbar) {
        if (MyApplication.tags.contains("T")) {
            toolbar.setBackgroundColor(toolbar.getResources().getColor(R.color.greenPrimary, null));
        }
    }

    /**
     * Called again after every adapter change, so the tabs rebuilt from the titles keep the style.
     */
    public static void styleTabs(TabLayout tabs) {
        if (MyApplication.tags.contains("T")) {
            tabs.setSelectedTabIndicatorColor(tabs.getResources().getColor(R.color.greenPrimary, null));
        }
    }
}
