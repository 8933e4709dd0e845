/*
 * An ImageView showing a hand graphic whose image depends on orientation and whose measured size
 * comes from a size field instead of the measure specs. Each constructor loads attributes through
 * loadAttributes, which also sets the initial orientation and so the image. When pulsing is on,
 * getAnimator lazily clones one class-wide pulse animator per hand and targets the copy at that
 * hand; setPulse starts or ends the copy.
 */
package fi.telretix.shye.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import app.sharing.ShareThemeAttrs;

import app.share.AnimatorProvider;
import share.TutorialTarget;

import analytics.ViewUtils;

import fi.seehowyoueat.coach.R;

public class TutorialHand extends ImageView implements AnimatorProvider, TutorialTarget {

    /**
     * The constructors set this to -1 before loading attributes, so setOrientation sees a change
     * for any attribute value other than -1 and sets the image.
     */
    public int orientation;
    public int targetPosition;
    public int[] handPositions;
    public int size;
    public boolean pulse;
    public int[] handOffsets;
    public Animator animator;
    /**
     * Shared by all hands and inflated on first need; getAnimator only clones it and targets the
     * copies.
     */
    public static Animator pulseAnimator;

    public TutorialHand(Context context) {
        super(context);
        this.orientation = -1;
        this.loadAttributes(context, null);
    }

    public TutorialHand(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.orientation = -1;
        this.loadAttributes(context, attrs);
    }

    public TutorialHand(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.orientation = -1;
        this.loadAttributes(context, attrs);
    }

    public final void loadAttributes(Context context, AttributeSet attrs) {
        this.setBackground(null);
        this.setScaleType(ScaleType.FIT_CENTER);
        this.setAdjustViewBounds(true);
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        new Region(0, 0, metrics.widthPixels, metrics.heightPixels);
        // Attribute indexes: 0 orientation (default 1, the vertical image), 1 target position, 2
        // pulse (default true), 3 size (default 60 dp converted to pixels).
        TypedArray array = context.obtainStyledAttributes(attrs, ShareThemeAttrs.tutorialHandAttrs);
        try {
            this.targetPosition = array.getInt(1, 0);
            this.size = array.getDimensionPixelSize(3, ViewUtils.dpToPx(60.0F, this.getResources().getDisplayMetrics()));
            this.pulse = array.getBoolean(2, true);
            this.setOrientation(array.getInt(0, 1));
        } finally {
            array.recycle();
        }
    }

    @Override
    public Animator getAnimator() {
        // Returns the cached copy when one exists, null while pulsing is off, and otherwise builds
        // and caches a fresh copy.
        if (this.animator != null) {
            return this.animator;
        } else if (!this.pulse) {
            return null;
        } else {
            if (pulseAnimator == null) {
                pulseAnimator = AnimatorInflater.loadAnimator(this.getContext(), R.animator.tutorial_hand_pulse);
                // If inflation yields null, the shared field stays null and the next call tries
                // again.
                if (pulseAnimator == null) {
                    return null;
                }
            }

            // Each hand gets its own copy of the shared pulse animator
            Animator copy = pulseAnimator.clone();
            copy.setTarget(this);
            return this.animator = copy;
        }
    }

    public int getOrientation() {
        return this.orientation;
    }

    public boolean getPulse() {
        return this.pulse;
    }

    public int getSize() {
        return this.size;
    }

    public int getTargetPosition() {
        return this.targetPosition;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming specs are ignored. Orientation 1 fixes height at size and scales width by
        // the drawable's aspect, and any other value fixes width instead; a 40x80 drawable with
        // size 60 in orientation 1 measures 30x60.
        int baseSize = this.size;
        int defaultHeight = baseSize;
        Drawable drawable = this.getDrawable();
        int width;
        int height;
        if (drawable != null) {
            if (this.orientation == 1) {
                float sizeF = (float) this.size;
                width = Math.round((float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight() * sizeF);
                height = baseSize;
            } else {
                float sizeF = (float) this.size;
                height = Math.round((float) drawable.getIntrinsicHeight() / (float) drawable.getIntrinsicWidth() * sizeF);
                width = baseSize;
            }
        } else {
            // Without a drawable the view is a size-by-size square.
            width = baseSize;
            height = defaultHeight;
        }

        this.setMeasuredDimension(width, height);
    }

    public void setOrientation(int orientation) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
            // 0 selects the horizontal hand; every other value, including 1, selects the vertical
            // one.
            this.setImageResource(orientation == 0 ? R.drawable.tutorial_hand_horizontal : R.drawable.tutorial_hand_vertical);
        }

    }

    public void setPulse(boolean pulse) {
        if (this.pulse != pulse) {
            this.pulse = pulse;
            // Turning pulse off ends a running copy and drops it, so the next enable clones a
            // fresh one.
            if (!this.pulse) {
                if (this.animator != null && this.animator.isStarted()) {
                    this.animator.end();
                }

                this.animator = null;
            } else if (this.isShown() && !this.getAnimator().isStarted()) {
                this.animator.start();
            }
        }

    }

    public void setSize(int size) {
        if (this.size != size) {
            this.size = size;
            // Size drives onMeasure, so a change needs a new layout pass.
            this.requestLayout();
        }

    }

    public void setTargetPosition(int targetPosition) {
        if (targetPosition != this.targetPosition) {
            this.targetPosition = targetPosition;
        }

    }
}
