/*
 * Rebuilds HeartRatingIndicator.SavedState objects from a parcel and allocates arrays of that
 * type, as the Parcelable.Creator contract requires during unmarshalling.
 */
package fi.telretix.shye.view;

import android.os.Parcel;
import android.os.Parcelable;

public final class HeartRatingIndicatorSavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new HeartRatingIndicator.SavedState(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new HeartRatingIndicator.SavedState[size];
    }
}
