// Stand-in for androidx.cursoradapter's CursorAdapter (minified T.b_2): c is the cursor it shows.
package T;

import android.database.Cursor;

public abstract class b_2 {
    public Cursor c;

    /** changeCursor: shows the new cursor and closes the old one */
    public void b(Cursor cursor) {
        Cursor old = c;
        c = cursor;
        if (old != null && old != cursor) old.close();
    }
}
