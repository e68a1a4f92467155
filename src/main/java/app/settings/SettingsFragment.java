package app.settings;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.settings.CustomPreference;

/**
 * The list of AboutEClassBarActivity: about us, terms of use, privacy policy (each opens its
 * page) and the app's version.
 */
public class SettingsFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.about_eclass);
        showVersion(this);
    }

    /** Puts "Version: <versionName>" on the screen's pref_key_version row. */
    public static void showVersion(PreferenceFragment fragment) {
        CustomPreference version = (CustomPreference) fragment.findPreference("pref_key_version");
        String name;
        try {
            name = fragment.getActivity().getPackageManager().getPackageInfo(fragment.getActivity().getPackageName(), 0).versionName;
        } catch (Exception e) {
            name = "";
        }
        version.titleText = fragment.getString(R.string.settings_version_title) + ": " + name;
        version.showValue = Boolean.FALSE;
    }
}
