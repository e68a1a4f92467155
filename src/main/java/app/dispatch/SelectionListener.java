/*
 * Callback for an album being selected and for a position change.
 */
package app.dispatch;

import app.model.Album;

public interface SelectionListener {
    void onItemSelected(Album item);

    void onPositionChanged(int position);
}
