/*
 * Rebuilds CirclePageIndicatorEx.SavedState objects from a parcel and allocates arrays of that
 * type, as the Parcelable.Creator contract requires during unmarshalling.
 */
package fi.telretix.shye.view;

import android.os.Parcel;
import android.os.Parcelable;

public final class CirclePageIndicatorExSavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new CirclePageIndicatorEx.SavedState(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CirclePageIndicatorEx.SavedState[size];
    }
}
