/*
 * Draws a dial image with a needle bitmap on top, and lets the user drag the needle across a half
 * circle to pick a value from 0 to 100. updateBounds finds where the image sits, puts the needle
 * pivot at the bottom centre of that area and rebuilds the needle bitmap when the display scale
 * changes. updateMatrix then places and rotates the needle by the current angle, and onDraw paints
 * it. setValue turns a value into an angle, while onTouch turns a touch into an angle and, through
 * setValueFromRotation, into a value. Both notify the listener only when the value changes, and
 * SavedState carries the value across recreation.
 */
package fi.telretix.shye.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import analytics.ViewUtils;

import app.pie.item.EnergyChangeListener;

import app.sharing.ShareThemeAttrs;

public class EnergyView extends ImageView implements View.OnTouchListener {

    /**
     * Needle image at the current display scale; it is null before layout or without a needle
     * drawable, and onDraw then skips the needle.
     */
    public Bitmap needleBitmap;

    public Drawable needleDrawable;

    public Matrix needleMatrix;

    public int paintColor;

    public float pivotX;

    public float pivotY;

    /**
     * Scale at which needleBitmap was last built, compared against so tiny changes do not trigger
     * a rebuild.
     */
    public float bitmapScale = 1;

    public int needleOffset = 0;

    /**
     * Needle angle in degrees from setValue or onTouch; updateMatrix rotates by this plus 90.
     */
    public float angle = 0;

    public EnergyChangeListener listener = null;

    /**
     * Starts at -1, outside the clamped 0..100 range, so the first setValue always counts as a
     * change and places the needle.
     */
    public int value = -1;

    /**
     * Last handled touch point; repeated move events at the same point are skipped.
     */
    public float lastTouchX;

    public float lastTouchY;

    /**
     * Area the image occupies in view coordinates, padding included; its bottom centre is the
     * needle pivot.
     */
    public Rect imageRect;

    public Paint paint;

    public static class SavedState extends BaseSavedState {
        /**
         * The parcel constructor must read fields in the order writeToParcel writes them: the
         * superclass state first, then the int.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new EnergyViewSavedStateCreator();
        public int rating;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel parcel) {
            super(parcel);
            this.rating = parcel.readInt();
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.rating);
        }

        @Override
        public final String toString() {
            return "EnergyView.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " rating=" + this.rating + "}";
        }
    }

    public EnergyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public EnergyView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        readAttributes(context, attrs);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        setOnTouchListener(this);
        // Attribute indices used below: 0 is the needle drawable, 1 the needle offset in pixels,
        // and 2 the starting value, which defaults to 50 in the layout editor and 0 otherwise.
        TypedArray ta = context.obtainStyledAttributes(attrs, ShareThemeAttrs.EnergyView);
        try {
            this.needleDrawable = ta.getDrawable(0);
            this.needleOffset = ta.getDimensionPixelSize(1, 0);
            int value = ta.getInt(2, isInEditMode() ? 50 : 0);
            this.paintColor = -1;
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
            this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
            this.paint.setColor(this.paintColor);
            // The super setters are called directly because this class's overrides ignore their
            // arguments.
            super.setAdjustViewBounds(true);
            super.setScaleType(ScaleType.FIT_CENTER);
            // Before layout the view has no size, so this does nothing; setValue then only stores
            // the angle, and the needle is placed once setFrame calls updateBounds.
            updateBounds();
            setValue(value);
        } finally {
            ta.recycle();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int saveCount = canvas.save();
        if (this.needleBitmap != null) {
            canvas.drawBitmap(this.needleBitmap, this.needleMatrix, this.paint);
        }
        canvas.restoreToCount(saveCount);
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState; any other Parcelable throws
        // ClassCastException.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Going through setValue clamps the restored value and re-rotates the needle.
        setValue(ss.rating);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.rating = getValue();
        return ss;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Masked action 0 is a press and 2 a move; releases, cancels and all other actions return
        // false and are not consumed.
        switch (event.getAction() & 255) {
            case 0:
                // Resetting to -1 keeps the press point from matching the previous gesture's last
                // point.
                this.lastTouchY = -1.0f;
                this.lastTouchX = -1.0f;
                break;
            case 2:
                break;
            default:
                return false;
        }
        float x = event.getX();
        float y = event.getY();
        if (this.lastTouchX == x && this.lastTouchY == y) {
            return true;
        }
        // Touch angle around the pivot, shifted by 180 degrees so the usable half circle falls in
        // 0..180.
        float angle = ViewUtils.normalizeDegrees(ViewUtils.angleBetween(this.pivotX, this.pivotY, x, y) - 180.0f);
        // Snap angles outside the half circle to its nearest end
        if (angle < 0.0f || angle > 180.0f) {
            // Worked cases: 300 gives 300 - 180 = 120, over 90, so it snaps to 0; 200 gives 20 and
            // snaps to 180; negative angles also snap to 180.
            if (angle - 180.0f > 90.0f) {
                angle = 0.0f;
            } else {
                angle = 180.0f;
            }
        }
        // Undoes the earlier shift: for example 90 becomes 270, the same angle setValue gives for
        // value 50.
        angle = ViewUtils.normalizeDegrees(angle + 180.0f);
        if (this.angle != angle) {
            this.angle = angle;
            updateMatrix();
            invalidate();
        }
        // The value is derived from the needle angle rather than through setValue, so the needle
        // is not moved back to a rounded position.
        setValueFromRotation(this.angle);
        this.lastTouchX = x;
        this.lastTouchY = y;
        return true;
    }

    @Override
    public final boolean setFrame(int l, int t, int r, int b) {
        // A new frame can change the size, so the image area, pivot and needle bitmap are
        // recomputed.
        boolean ret = super.setFrame(l, t, r, b);
        updateBounds();
        return ret;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Each image setter changes the drawable or image matrix, so bounds and needle are
        // recomputed afterwards.
        super.setImageBitmap(bm);
        updateBounds();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBounds();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateBounds();
    }

    @Override
    public void setImageMatrix(Matrix m) {
        super.setImageMatrix(m);
        updateBounds();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateBounds();
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // The argument is ignored, and the same holds for setScaleType below, which always uses
        // FIT_CENTER.
        super.setAdjustViewBounds(true);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(ScaleType.FIT_CENTER);
    }

    public void setOnChangeListener(EnergyChangeListener listener) {
        this.listener = listener;
    }

    public void setValue(int value) {
        // Clamped first, so 150 is stored as 100 and -5 as 0.
        value = ViewUtils.clamp(value, 0, 100);
        if (value != this.value) {
            this.value = value;
            // Map 0..100 onto a 180 degree sweep
            float angle = ViewUtils.normalizeDegrees(ViewUtils.normalizeDegrees(this.value * 1.8f + 180.0f + 0.0f));
            if (this.angle != angle) {
                this.angle = angle;
                // This has no effect until updateBounds has built the needle bitmap and matrix;
                // the stored angle is applied then.
                updateMatrix();
                invalidate();
            }
            if (this.listener != null) {
                this.listener.onEnergySelected(this.value);
            }
        }
    }

    public int getValue() {
        return this.value;
    }

    private void setValueFromRotation(float angle) {
        // 0.5555556 is about 1 / 1.8 and undoes the mapping in setValue: an angle of 270 gives
        // (270 - 180) * 0.5555556 = 50. The int cast truncates toward zero.
        int angleFromVertical = (int) ((angle - 180.0f - 0.0f) * 0.5555556f);
        // Angles below 180 give negative results, which are mirrored to positive before clamping
        // to 0..100.
        if (angleFromVertical < 0) {
            angleFromVertical *= -1;
        }
        int iValue = ViewUtils.clamp(angleFromVertical + 0, 0, 100);
        if (iValue != this.value) {
            this.value = iValue;
            if (this.listener != null) {
                this.listener.onEnergySelected(this.value);
            }
        }
    }

    public final void updateBounds() {
        Rect r;
        float widthScale = 1.0f;
        float heightScale = 1.0f;
        // Skipped while the view has no size, leaving the image area, pivot and needle as they
        // were.
        if (getWidth() != 0 && getHeight() != 0) {
            Drawable drawable = getDrawable();
            int right;
            if (drawable != null) {
                r = drawable.getBounds();
                Matrix m = getImageMatrix();
                // The drawable's corners (0,0) and (right,bottom) are mapped through the image
                // matrix. Each scale is the mapped bottom-right coordinate over the unmapped one,
                // so a 200-pixel-wide drawable whose right edge maps to 100 gives a width scale of
                // 0.5.
                Matrix mapped = new Matrix(m);
                float[] v = new float[]{0.0f, 0.0f, (float) r.right, (float) r.bottom};
                mapped.mapPoints(v);
                widthScale = v[2] / ((float) r.right);
                heightScale = v[3] / ((float) r.bottom);
                int left = ((int) v[0]) + getPaddingLeft();
                int top = ((int) v[1]) + getPaddingTop();
                right = ((int) v[2]) + getPaddingLeft();
                this.imageRect = new Rect(left, top, right, ((int) v[3]) + getPaddingTop());
            } else {
                // Without a drawable, the image area is the content area inside the padding, and
                // both scales stay 1.
                int left2 = getPaddingLeft();
                int top2 = getPaddingTop();
                right = getWidth() - getPaddingRight();
                this.imageRect = new Rect(left2, top2, right, getHeight() - getPaddingBottom());
            }
            this.pivotX = (float) this.imageRect.centerX();
            this.pivotY = (float) this.imageRect.bottom;
            if (this.needleDrawable != null) {
                // The smaller scale is used only for the rebuild check; the bitmap is sized with
                // separate width and height scales.
                float scale = Math.min(widthScale, heightScale);
                // Rebuild the needle bitmap only when the scale changed noticeably
                if (this.needleBitmap == null || Math.abs(this.bitmapScale - scale) > 0.01f) {
                    r = new Rect(0, 0, (int) (((float) this.needleDrawable.getIntrinsicWidth()) * widthScale), (int) (((float) this.needleDrawable.getIntrinsicHeight()) * heightScale));
                    Bitmap bitmap = null;
                    // A BitmapDrawable supplies its own bitmap; any other drawable is rendered
                    // into a new ARGB_8888 bitmap of the target size.
                    if (this.needleDrawable instanceof BitmapDrawable) {
                        this.needleDrawable.setBounds(r);
                        bitmap = ((BitmapDrawable) this.needleDrawable).getBitmap();
                    } else {
                        this.needleDrawable.setBounds(r);
                        bitmap = Bitmap.createBitmap(r.width(), r.height(), Bitmap.Config.ARGB_8888);
                        this.needleDrawable.draw(new Canvas(bitmap));
                    }
                    this.needleBitmap = bitmap;
                    this.needleBitmap = Bitmap.createScaledBitmap(this.needleBitmap, (int) (((float) this.needleDrawable.getIntrinsicWidth()) * widthScale), (int) (((float) this.needleDrawable.getIntrinsicHeight()) * heightScale), true);
                    this.bitmapScale = scale;
                    this.needleMatrix = new Matrix();
                }
                updateMatrix();
                // Returning here means the clearing below runs only when no needle drawable is
                // set.
                return;
            }
            this.needleBitmap = null;
            this.needleMatrix = null;
        }
    }

    public final void updateMatrix() {
        if (this.imageRect != null && this.needleMatrix != null && this.needleBitmap != null) {
            // Centres the needle horizontally on imageRect with its top needleOffset pixels below
            // imageRect's top, then rotates it about the bottom-centre pivot.
            this.needleMatrix.setTranslate((float) (this.imageRect.centerX() - (this.needleBitmap.getWidth() / 2)), (float) (this.imageRect.top + this.needleOffset));
            this.needleMatrix.postRotate(this.angle + 90.0f, this.pivotX, this.pivotY);
        }
    }
}
