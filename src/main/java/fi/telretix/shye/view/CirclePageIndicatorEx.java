/*
 * Keeps the indicator's current page in its saved view state: the parent's state is wrapped in
 * SavedState together with the page, and restoring unwraps it, puts the page back and requests a
 * new layout.
 */
package fi.telretix.shye.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The app's page indicator of circles; its saved state keeps the current page.
 */
public class CirclePageIndicatorEx extends View {
    public int currentPage;

    public CirclePageIndicatorEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.currentPage = currentPage;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state this view's onSaveInstanceState returned; a Parcelable of any
        // other type throws ClassCastException here.
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        currentPage = saved.currentPage;
        requestLayout();
    }

    public static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator CREATOR = new CirclePageIndicatorExSavedStateCreator();
        public int currentPage;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            // The page is read after the parent's fields, the order writeToParcel writes them in;
            // reading in another order would give the wrong value.
            currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPage);
        }
    }
}
