/*
 * Rebuilds EnergyView.SavedState objects from a parcel and allocates arrays of that type, as the
 * Parcelable.Creator contract requires.
 */
package fi.telretix.shye.view;

import android.os.Parcel;
import android.os.Parcelable;

public final class EnergyViewSavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new EnergyView.SavedState(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new EnergyView.SavedState[size];
    }
}
