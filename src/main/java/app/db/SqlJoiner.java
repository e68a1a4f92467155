/*
 * Joins the items of an iterator into a StringBuilder with a fixed separator between neighbours.
 * As a Joinable it binds nothing and always reports zero flags. Items that are not CharSequence
 * are appended as String.valueOf(item).
 */
package app.db;

import java.io.IOException;
import java.util.Iterator;

public final class SqlJoiner implements Joinable {

    public final String separator;

    /**
     * Only value 1 rejects a null separator up front through getClass(); any other value stores
     * whatever separator is given.
     */
    public SqlJoiner(String separator, int value) {
        switch (value) {
            case 1:
                separator.getClass();
                this.separator = separator;
                return;
            default:
                this.separator = separator;
                return;
        }
    }

    @Override
    public void bind(SqlProgram statement) {
        // intentionally empty — does not bind anything
    }

    /**
     * Example: items "a", 1, "b" with separator ", " append "a, 1, b"; an empty iterator appends
     * nothing, and a null item throws NullPointerException after its preceding separator is
     * already written.
     */
    public void appendTo(StringBuilder sb, Iterator iterator) {
        try {
            if (iterator.hasNext()) {
                Object next = iterator.next();
                next.getClass();
                ((Appendable) sb).append(
                    next instanceof CharSequence
                        ? (CharSequence) next
                        : String.valueOf(next));
                while (iterator.hasNext()) {
                    ((Appendable) sb).append((CharSequence) this.separator);
                    Object item = iterator.next();
                    item.getClass();
                    ((Appendable) sb).append(
                        item instanceof CharSequence
                            ? (CharSequence) item
                            : String.valueOf(item));
                }
            }
        } catch (IOException e) {
            // StringBuilder's append does not throw IOException, so this branch only exists to
            // satisfy the Appendable signature.
            throw new AssertionError((Object) e);
        }
    }

    @Override
    public String getSeparator() {
        return separator;
    }

    @Override
    public int getFlags() {
        return 0;
    }
}
