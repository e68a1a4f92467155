/*
 * Saved view state that adds one checked flag to the parent's state, written as an int after the
 * parent's data.
 */
package app.widget;

import creators.SavedStateCreator;
import state.AbstractSavedState;

import android.os.Parcel;
import android.os.Parcelable;

public final class CheckedSavedState extends AbstractSavedState {

    public static final Parcelable.Creator<CheckedSavedState> CREATOR = new SavedStateCreator(7);
    public boolean checked;

    public CheckedSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        if (loader == null) {
            CheckedSavedState.class.getClassLoader();
        }
        // The flag is read after the parent's fields, matching the order in writeToParcel; only
        // the value 1 reads as true.
        checked = source.readInt() == 1;
    }


    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(checked ? 1 : 0);
    }

    /**
     * Built from a parent state, checked starts false until the owner sets it.
     */
    public CheckedSavedState(Parcelable superState) {
        super(superState);
    }

}
