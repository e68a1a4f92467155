package fontres;

// Stand-in for androidx.core's FontResourcesParserCompat.FontFamilyFilesResourceEntry (called
// fontres.FontFamilyEntry by the code): the font files of one family.
public class FontFamilyEntry {
    public final Object[] entries;

    public FontFamilyEntry(Object[] entries) {
        this.entries = entries;
    }
}
