package app.temperature;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * {@link android.text.InputFilter} that limits the text to at most 2 integer
 * digits and 1 decimal place.
 *
 * <p>Examples of accepted input: {@code "3"}, {@code "36"}, {@code "36.5"}.
 *
 * <p>If the resulting text starts with {@code "."}, {@code "0"} followed by the
 * inserted text is returned as the replacement.
 */
public final class DecimalInputFilter implements InputFilter {

    /**
     * {@inheritDoc}
     *
     * <p>Assembles the would-be new text and validates it against the pattern.
     * If it fails and the source is non-empty, the input is rejected; if the
     * source is empty (a deletion), the replaced destination text is kept.</p>
     */
    @Override
    public final CharSequence filter(
            CharSequence source,
            int start,
            int end,
            Spanned dest,
            int dstart,
            int dend) {
        StringBuilder builder = new StringBuilder(dest);
        builder.replace(dstart, dend, source.subSequence(start, end).toString());

        // Handle decimal point starting case
        CharSequence replacement = null;
        if (builder.toString().startsWith(".")) {
            // The inserted text is prefixed with "0", so typing "." into an empty field yields "0.".
            builder.insert(0, "0");
            replacement = "0" + source.subSequence(start, end);
        }

        // Regex to allow up to 2 digits before decimal and 1 digit after
        if (!builder.toString().matches("(([0-9]{1})([0-9]{0,1})?)?(\\.[0-9]{0,1})?")) {
            // Deleting "." from "36.5" would give "365"; returning the removed text undoes that
            // deletion.
            if (source.length() == 0) {
                return dest.subSequence(dstart, dend);
            }
            return "";
        }

        return replacement; // Input is valid
    }

}
