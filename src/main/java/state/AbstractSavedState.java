/*
 * Base saved state that wraps a parent state, with EMPTY_STATE standing for a parent that had
 * nothing to save. The Parcelable constructor turns EMPTY_STATE into a stored null, and the Parcel
 * constructor turns a null it reads back into EMPTY_STATE.
 */
package state;

import android.os.Parcel;
import android.os.Parcelable;

import savedstate.StateCreator;

public abstract class AbstractSavedState implements Parcelable {
    public static final EmptyState EMPTY_STATE = new EmptyState();
    public static final Parcelable.Creator<AbstractSavedState> CREATOR = new StateCreator(3);

    public final Parcelable superState;

    public AbstractSavedState() {
        this.superState = null;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.superState, flags);
    }

    public AbstractSavedState(Parcelable superState) {
        // Callers must pass EMPTY_STATE, not null, when there is no parent state.
        if (superState == null) {
            throw new IllegalArgumentException("superState must not be null");
        }
        this.superState = superState == EMPTY_STATE ? null : superState;
    }

    public AbstractSavedState(Parcel source, ClassLoader loader) {
        Parcelable superState = source.readParcelable(loader);
        this.superState = superState == null ? EMPTY_STATE : superState;
    }
}
