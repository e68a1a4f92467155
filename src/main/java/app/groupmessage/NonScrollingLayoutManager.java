/*
 * Passes the orientation to LinearLayoutManager unchanged and overrides e to return false in every
 * case.
 */
package app.groupmessage;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class NonScrollingLayoutManager extends LinearLayoutManager {
	public NonScrollingLayoutManager(int orientation) {
		super(orientation);
	}

	@Override
	public final boolean e() {
		return false;
	}
}
