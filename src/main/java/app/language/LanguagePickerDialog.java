package app.language;

/**
 * The language list of a LanguagePrompt: the language codes in list order and the entry that is
 * current. Nothing in this tree opens it; NoteClickListener's language kind reads these fields.
 */
public final class LanguagePickerDialog {
    public String[] ids;
    public int selectedIndex;
    public LanguagePrompt prompt;
}
