/*
 * A rating bar drawn as a row of glasses that replaces the normal drawing: the star count sets how
 * many glasses there are, the whole part of the rating sets how many show water, and the rest show
 * the empty drawable. Each glass is rasterised from its drawable, scaled to the padded height with
 * its aspect ratio kept, and the leftover width is split into equal gaps before, between and after
 * the glasses.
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


public class WaterTrackerGlasses extends AppCompatRatingBar {

    public final int emptyGlassRes;
    public final int waterGlassRes;
    public int ratingMax;
    public int offset;

    public WaterTrackerGlasses(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.emptyGlassRes = R.drawable.glass_empty;

        this.waterGlassRes = R.drawable.glass_water;
    }

    private int getRatingMax() {
        return this.ratingMax;
    }

    private void setmOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return this.offset;
    }

    @Override
    public final synchronized void onDraw(Canvas canvas) {
        int glassCount = this.getNumStars();
        float glassRating = this.getRating();

        int widthAvailable = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
        int heightAvailable = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();

        Paint paint = new Paint();
        for (int index = 0; index < glassCount; ++index) {
            int glassRes;

            Context context = this.getContext();

            // The rating is truncated: 2.7 fills glasses 0 and 1 and leaves the rest empty.
            if (index >= (int) glassRating) {
                glassRes = this.emptyGlassRes;
            } else {
                glassRes = this.waterGlassRes;
            }

            // Render the glass drawable into a bitmap
            Drawable drawable = ContextCompat.getDrawable(context, glassRes);
            // The bitmap takes the drawable's intrinsic size, so the drawable must report a
            // positive width and height.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, bitmapCanvas.getWidth(), bitmapCanvas.getHeight());
            drawable.draw(bitmapCanvas);
            Bitmap originalEmpty = bitmap;

            float ratio = (float) originalEmpty.getWidth() / (float) originalEmpty.getHeight();

            // Width follows the drawable's aspect at the padded height: a 50x100 drawable in 80 px
            // of height gives 40 px.
            int glassWidth = (int) (ratio * heightAvailable);
            int offset = index * glassWidth;
            offset += this.getPaddingLeft();

            int freeSpace = widthAvailable - (glassWidth * glassCount);
            // Example: 300 px available and 4 glasses of 40 px leave 140 px, split into 5 gaps of
            // 28 px; glass 0 starts 28 px after the left padding and glass 1 at 96.
            int spacing = freeSpace / (glassCount + 1);

            int start = offset + (spacing * (index + 1));

            Bitmap scaled = Bitmap.createScaledBitmap(originalEmpty, glassWidth, heightAvailable, true);

            int paddingTop = this.getPaddingTop();

            canvas.drawBitmap(scaled, (float) start, (float) paddingTop, paint);
        }

    }

    public void setRatingMax(int max) {
        this.ratingMax = max;
    }

}
