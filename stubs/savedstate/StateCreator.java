package savedstate;

import android.os.Parcel;
import android.os.Parcelable;

import state.AbstractSavedState;

// Stand-in for androidx's AbsSavedState.CREATOR (called savedstate.StateCreator by the code; kind 3): only
// the empty state is read back; a parcel carrying a super state is an error, as in androidx.
public final class StateCreator implements Parcelable.ClassLoaderCreator<AbstractSavedState> {
    public final int kind;

    public StateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public AbstractSavedState createFromParcel(Parcel source, ClassLoader loader) {
        if (source.readParcelable(loader) != null) {
            throw new IllegalStateException("superState must be null");
        }
        return AbstractSavedState.EMPTY_STATE;
    }

    @Override
    public AbstractSavedState createFromParcel(Parcel source) {
        return createFromParcel(source, null);
    }

    @Override
    public AbstractSavedState[] newArray(int size) {
        return new AbstractSavedState[size];
    }
}
