package app.language;

import android.app.Dialog;
import android.content.Context;
import android.preference.PreferenceManager;

import com.bumptech.glide.e_2;

/**
 * The prompt that hosts a LanguagePickerDialog's list (app.notice.NoteClickListener's language
 * kind): the picked code (zh, zh_TW, en, zh_CN) becomes the UI language setting.
 */
public final class LanguagePrompt {
    public Context context;
    public Dialog dialog;

    public static void select(LanguagePrompt prompt, String id) {
        PreferenceManager.getDefaultSharedPreferences(prompt.context).edit().putString(e_2.LANGUAGE_KEY, id).apply();
    }
}
