/*
 * Abstract list adapter that serves rows of a Cursor, with subclasses creating views in newView,
 * filling them in bindView and turning rows into text in convertToString. changeCursor swaps the
 * cursor: it moves the content and data-set observers to the new cursor, resets rowIdColumn and
 * dataValid, notifies listeners and closes the old cursor. The item methods give empty results
 * unless dataValid is set and a cursor is present, and getFilter hands out one ListFilter that
 * targets this adapter.
 */
package app.cursor;

import app.background.ListFilter;
import app.common.DatabaseManager;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.fragment.app.Z_2;

import m.U0_2;

public abstract class CursorAdapter extends BaseAdapter implements Filterable {
    /**
     * True while a cursor is installed; the adapter-mode CursorChangeObserver also sets it from
     * the result of requery.
     */
    public boolean dataValid;
    public CursorChangeObserver changeObserver;
    public Cursor cursor;
    public ListFilter filter;
    public DatabaseManager dataSetObserver;
    /**
     * -1 whenever no cursor is installed.
     */
    public int rowIdColumn;
    public boolean autoRequery;

    public abstract void bindView(View view, Cursor cursor);

    public abstract String convertToString(Cursor cursor);

    public abstract View newView(ViewGroup viewGroup);

    public void changeCursor(Cursor cursor) {
        Cursor oldCursor = this.cursor;
        // Passing the current cursor again changes nothing and, because oldCursor is nulled, does
        // not close it.
        if (cursor == oldCursor) {
            oldCursor = null;
        } else {
            if (oldCursor != null) {
                CursorChangeObserver cursorChangeObserver = this.changeObserver;
                if (cursorChangeObserver != null) {
                    oldCursor.unregisterContentObserver(cursorChangeObserver);
                }
                DatabaseManager databaseManager = this.dataSetObserver;
                if (databaseManager != null) {
                    oldCursor.unregisterDataSetObserver(databaseManager);
                }
            }
            this.cursor = cursor;
            if (cursor != null) {
                CursorChangeObserver cursorChangeObserver2 = this.changeObserver;
                if (cursorChangeObserver2 != null) {
                    cursor.registerContentObserver(cursorChangeObserver2);
                }
                DatabaseManager databaseManager2 = this.dataSetObserver;
                if (databaseManager2 != null) {
                    cursor.registerDataSetObserver(databaseManager2);
                }
                // The new cursor must have an _id column; getColumnIndexOrThrow throws
                // IllegalArgumentException otherwise.
                this.rowIdColumn = cursor.getColumnIndexOrThrow("_id");
                this.dataValid = true;
                notifyDataSetChanged();
            } else {
                this.rowIdColumn = -1;
                this.dataValid = false;
                notifyDataSetInvalidated();
            }
        }
        // The old cursor is closed only after observers have moved and listeners have been told
        // about the new one.
        if (oldCursor != null) {
            oldCursor.close();
        }
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        Cursor cursor;
        if (this.dataValid && (cursor = this.cursor) != null) {
            return cursor.getCount();
        }
        return 0;
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        Cursor cursor;
        if (this.dataValid && (cursor = this.cursor) != null) {
            // Returns the shared cursor moved to row i rather than a per-row object, so a later
            // move changes what an earlier caller holds.
            cursor.moveToPosition(i);
            return this.cursor;
        }
        return null;
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        Cursor cursor;
        // A failed move yields 0 instead of reading a stale row.
        if (this.dataValid && (cursor = this.cursor) != null && cursor.moveToPosition(i)) {
            return this.cursor.getLong(this.rowIdColumn);
        }
        return 0L;
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (this.dataValid) {
            if (this.cursor.moveToPosition(i)) {
                if (view == null) {
                    view = newView(viewGroup);
                }
                bindView(view, this.cursor);
                return view;
            }
            // Unlike getItem, getView rejects a position the cursor cannot reach with an
            // exception.
            throw new IllegalStateException(Z_2.l(i, "couldn't move cursor to position "));
        }
        throw new IllegalStateException("this should only be called when the cursor is valid");
    }

    @Override // android.widget.BaseAdapter, android.widget.SpinnerAdapter
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        if (this.dataValid) {
            this.cursor.moveToPosition(i);
            if (view == null) {
                // Drop-down views are inflated from fields of U0_2, so this path works only when
                // the adapter is that subclass.
                U0_2 adapter = (U0_2) this;
                view = adapter.j.inflate(adapter.i, viewGroup, false);
            }
            bindView(view, this.cursor);
            return view;
        }
        return null;
    }

    @Override // android.widget.Filterable
    public final Filter getFilter() {
        if (this.filter == null) {
            ListFilter listFilter = new ListFilter();
            listFilter.target = this;
            this.filter = listFilter;
        }
        return this.filter;
    }
}
