/*
 * Shows a rating from 0 to 5 as a row of hearts whose colour depends on the rating. readAttributes
 * inflates the heart layout, collects its six image views with findHearts, and only then applies
 * the starting rating, because setRating writes to those views. setRating fills the first four
 * hearts and switches the fifth position between a coloured and a grey view. The rating is kept
 * across recreation through SavedState.
 */
package fi.telretix.shye.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import analytics.ViewUtils;

import app.sharing.ShareThemeAttrs;

import fi.seehowyoueat.coach.R;

public class HeartRatingIndicator extends LinearLayout {

    /**
     * -1 lies outside the clamped range, so the first setRating always updates the hearts.
     */
    public int rating = -1;

    /**
     * Indices 0 to 3 hold the first four hearts, 4 the coloured fifth heart and 5 its grey
     * counterpart.
     */
    public final ImageView[] hearts = new ImageView[6];

    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new HeartRatingIndicatorSavedStateCreator();
        public int rating;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel parcel) {
            super(parcel);
            // Reads fields in the same order writeToParcel writes them: the superclass state
            // first, then the rating.
            this.rating = parcel.readInt();
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.rating);
        }

        @Override
        public final String toString() {
            return "HeartRatingIndicator.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " rating=" + this.rating + "}";
        }
    }

    public HeartRatingIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }

    public HeartRatingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public final void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray ta = context.obtainStyledAttributes(attrs, ShareThemeAttrs.HeartRatingIndicator, defStyle, 0);
        try {
            LayoutInflater.from(context).inflate(R.layout.heart_rating_indicator, this);
            findHearts();
            // Attribute index 0 gives the starting rating, or 0 if it is unset.
            setRating(ta.getInt(0, 0));
        } finally {
            ta.recycle();
        }
    }

    public final void findHearts() {
        this.hearts[0] = (ImageView) findViewById(R.id.hri_heart1);
        this.hearts[1] = (ImageView) findViewById(R.id.hri_heart2);
        this.hearts[2] = (ImageView) findViewById(R.id.hri_heart3);
        this.hearts[3] = (ImageView) findViewById(R.id.hri_heart4);
        this.hearts[4] = (ImageView) findViewById(R.id.hri_heart5);
        this.hearts[5] = (ImageView) findViewById(R.id.hri_heart5_grey);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState; any other Parcelable throws
        // ClassCastException.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setRating(ss.rating);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.rating = getRating();
        return ss;
    }

    public void setRating(int rating) {
        int i;
        int greyVisibility = 0;
        // Clamped, so 7 shows as 5 and -2 as 0.
        rating = ViewUtils.clamp(rating, 0, 5);
        if (rating != this.rating) {
            this.rating = rating;
            Drawable empty = getResources().getDrawable(R.drawable.heart_gray);
            Drawable filled;
            // Colour by rating: 1 is red, 2 orange, 3 yellow, and 4 or 5 green; 0 uses the grey
            // heart, so every heart looks empty.
            switch (this.rating) {
                case 3:
                    filled = getResources().getDrawable(R.drawable.heart_yellow);
                    break;
                case 4:
                case 5:
                    filled = getResources().getDrawable(R.drawable.heart_green);
                    break;
                case 2:
                    filled = getResources().getDrawable(R.drawable.heart_orange);
                    break;
                case 1:
                    filled = getResources().getDrawable(R.drawable.heart_red);
                    break;
                default:
                    filled = empty;
                    break;
            }
            // Only the first four hearts are handled here; for rating 3, hearts 0 to 2 turn yellow
            // and heart 3 grey.
            for (i = 0; i < Math.min(this.rating, 4); i++) {
                this.hearts[i].setImageDrawable(filled);
            }
            for (i = Math.min(this.rating, 4); i < 4; i++) {
                this.hearts[i].setImageDrawable(empty);
            }
            // The fifth heart swaps between its coloured and grey variant
            boolean s5 = this.rating >= 5;
            // 0 is VISIBLE and 4 is INVISIBLE, so exactly one of the two fifth-heart views shows
            // while both keep their space in the row.
            this.hearts[4].setVisibility(s5 ? 0 : 4);
            ImageView imageView = this.hearts[5];
            if (s5) {
                greyVisibility = 4;
            }
            imageView.setVisibility(greyVisibility);
        }
    }

    public int getRating() {
        return this.rating;
    }
}
