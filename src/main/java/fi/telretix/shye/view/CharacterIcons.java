/*
 * Draws a row of character icons in place of a rating bar's stars, showing one icon in its active
 * state. onDraw works out an icon size and spacing from the view's width, height and
 * getNumStars(). For each position it loads the drawable from iconResIds, sets it active or
 * inactive, renders it through toBitmap and draws it scaled.
 */
package fi.telretix.shye.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

import fi.seehowyoueat.coach.R;

import androidx.core.content.ContextCompat;

public class CharacterIcons extends AppCompatRatingBar {

    /**
     * Indexed by icon position in onDraw, so getNumStars() must not exceed these five entries.
     */
    public final int[] iconResIds = {
            R.drawable.character_selector_1,
            R.drawable.character_selector_2,
            R.drawable.character_selector_3,
            R.drawable.character_selector_4,
            R.drawable.character_selector_5
    };
    public int ratingMax;

    private int getRatingMax() {
        return ratingMax;
    }

    public void setRatingMax(int ratingMax) {
        this.ratingMax = ratingMax;
    }


    public CharacterIcons(Context context, AttributeSet attrs) {

        super(context, attrs);


    }

    public CharacterIcons(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Renders the drawable at its intrinsic width and height into a new ARGB_8888 bitmap, with
     * bounds set to the canvas size so the drawable fills the whole bitmap.
     */
    public final Bitmap toBitmap(Drawable drawable) {

        Bitmap bmp = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888
        );

        Canvas canvas = new Canvas(bmp);
        drawable.setBounds(
                0,
                0,
                canvas.getWidth(),
                canvas.getHeight()
        );
        drawable.draw(canvas);

        return bmp;

    }

    @Override
    public final synchronized void onDraw(final Canvas canvas) {

        final int numStars = getNumStars();
        final float rating = getRating();

        int width = getWidth();
        int height = getHeight();

        Paint paint = new Paint();

        // Icon size, capped so the icons fit the view's height.
        int starHW2 = (((width / numStars) - 32) / 2);
        int starHH2 = (height - 16);

        // Example: width 500, height 100 and five stars give starHW2 = (100 - 32) / 2 = 34 and
        // starHH2 = 84, so the cap is skipped; starShiftH2 = 50 - 17 = 33 then centres the icon
        // vertically.
        if (starHW2 > starHH2) {
            starHW2 = starHH2 / 2;
        }

        int starShiftH2 = ((height / 2) - (starHW2 / 2));

        // Distance between icons and the left offset that centres the row.
        int iconPositionX = (height <= width ? width : height) / numStars;
        // With the same numbers, iconPositionX = 500 / 5 = 100 and startX = (500 - (4 * 100 + 34))
        // / 2 = 33, so icons start at x = 33, 133, 233, 333 and 433.
        int startX = (width - ((numStars - 1) * iconPositionX + starHW2)) / 2;

        for (int pos = 0; pos < numStars; pos++) {

            final Drawable d;
            final Bitmap bitmap;

            // Only the position equal to the rating's integer part is drawn active; for example,
            // 2.7 activates index 2. All others get the negated state_active.
            if (pos == (int) rating || (rating == 0 && pos == 0)) {
                d = ContextCompat.getDrawable(getContext(), iconResIds[pos]);
                d.setState(new int[]{android.R.attr.state_active});
                bitmap = toBitmap(d);
            } else {
                d = ContextCompat.getDrawable(getContext(), iconResIds[pos]);
                d.setState(new int[]{-android.R.attr.state_active});

                bitmap = toBitmap(d);
            }

            float iconX = pos * iconPositionX + startX;

            canvas.drawBitmap(Bitmap.createScaledBitmap(bitmap, starHW2, starHW2, true), iconX, starShiftH2, paint);

            canvas.save();
        }
    }

}
