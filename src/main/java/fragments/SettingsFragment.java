package fragments;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.MyApplication;

/**
 * The preferences of SettingActionBarActivity (R.xml.preferences): the language, whose change the
 * activity turns into a restart, the version and the teacher's e-mail.
 */
public class SettingsFragment extends PreferenceFragment {
    public int accountId;
    public int teacherId;
    public MyApplication application;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        app.settings.SettingsFragment.showVersion(this);
    }
}
