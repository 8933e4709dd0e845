/*
 * Draws an adjustable pie chart whose sectors split a fixed integer value range, and lets the user
 * drag the handle at each sector's start border to shift share between neighbouring sectors. Each
 * sector has a value in range units and a size in finer precision steps. Drawing and hit testing
 * use sizes plus startRotation, while touch handling edits sizes first and then derives values
 * from them. A gray filler sector with id -1 is kept last by addSector and holds whatever part of
 * the range the other enabled sectors leave free. After a drag changes a value, the values are
 * committed and, when listeners are set, the meal screen's nutrition data, drink icon and rating
 * are refreshed.
 */
package fi.telretix.shye.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.share.HideVisitor;

import analytics.ViewUtils;

import app.sharing.ShareThemeAttrs;

import app.share.TutorialManager;

import fi.seehowyoueat.coach.R;

import app.pie.item.ChangeFinishedListener;
import app.pie.item.PieItem;
import app.pie.item.PieSliceItem;
import app.pie.item.ValuesChangedListener;

import app.handlers.ChangeFinishedHandler;

import java.util.ArrayList;

import app.meal.details.NutritionFragment;

/**
 * Child views declared for this group are not attached; addView turns each one into a sector, so
 * there are no children to lay out.
 */
public class PieView extends ViewGroup {

    /**
     * Index that getFirstEnabledSector starts its search from.
     */
    public static final int baseIndex = 0;

    /**
     * Whole view area, reset to the view size in onSizeChanged.
     */
    public final RectF bounds = new RectF();
    /**
     * Sectors in drawing order, clockwise from the start rotation, with the filler sector at the
     * end.
     */
    public final ArrayList<PieSliceItem> sectors = new ArrayList<>();
    /**
     * Pie circle bounds: the view inset by padding plus handleSize on each side, or empty when the
     * view is too small.
     */
    public final RectF pieRect = new RectF();
    /**
     * Conversion factors between degrees and precision steps, set in setValueRange; with the
     * default range of 100 they are 1000 steps per degree and 0.001 degrees per step.
     */
    public double stepsPerDegree;
    public double degreesPerStep;
    /**
     * Total that the sector values split; 100 unless the first styled attribute gives another
     * number.
     */
    public int valueRange;
    /**
     * Precision steps in the full circle: precisionSteps times valueRange.
     */
    public int maxPrecisionRange;
    public int ringWidth;
    public int padding;
    /**
     * Largest distance in pixels from a handle at which ACTION_DOWN still selects it.
     */
    public int touchRadius;
    public int accentColor;
    public int lineColor;
    /**
     * Point of the last applied move, used as the reference angle for the next ACTION_MOVE.
     */
    public float lastTouchX;
    public float lastTouchY;
    public int lineWidth;
    public float anglePrecision = 0.1f;
    /**
     * Precision steps per value unit; also the smallest size a non-filler sector can be dragged
     * down to.
     */
    public int precisionSteps;
    /**
     * Sector whose start handle is being dragged; set on ACTION_DOWN, cleared on ACTION_UP.
     */
    public PieSliceItem selectedSector;
    /**
     * Offset in degrees of the first enabled sector's start border from the top of the circle.
     */
    public float startRotation = 0;
    /**
     * When true, addSector skips updating the filler sector and redrawing.
     */
    public boolean suppressRedraw = false;
    public int handleSize;
    /**
     * Shared paint for border lines, handles, center dot and ring; sector fills use their own
     * cached paints.
     */
    public Paint paint;

    public ValuesChangedListener valuesChangedListener;
    public ChangeFinishedListener changeFinishedListener;

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Canvas angles start at three o'clock and grow clockwise, so 270 puts an unrotated pie's
     * first border at twelve o'clock.
     */
    private float getDrawStartRotation() {
        return 270 + startRotation;
    }

    private PieSliceItem getFillerSector() {
        int index = getFillerSectorIndex();
        return index >= 0 ? sectors.get(index) : null;
    }

    /**
     * The filler is taken to be the last entry; -1 only when there are no sectors.
     */
    private int getFillerSectorIndex() {
        return sectors.isEmpty() ? -1 : sectors.size() - 1;
    }

    /**
     * nextEnabledSector wraps around the list, so with no sector enabled this ends back on the
     * base sector itself.
     */
    private PieSliceItem getFirstEnabledSector() {
        PieSliceItem sector = sectors.get(baseIndex);
        return sector.enabled ? sector : nextEnabledSector(sector);
    }

    /**
     * Sums the sizes of enabled sectors other than the filler; the touch handler subtracts this
     * from maxPrecisionRange to cap how far a sector may grow.
     */
    private int getPrecisionRangeUsed() {
        int used = 0;
        for (int i = 0; i < sectors.size(); i++) {
            if (i != getFillerSectorIndex()) {
                PieSliceItem sector = sectors.get(i);
                if (sector.enabled)
                    used += sector.size;
            }
        }
        return used;
    }

    /**
     * Same walk as getPrecisionRangeUsed but over values, giving the part of valueRange the
     * non-filler sectors claim.
     */
    private int getRangeUsed() {
        int used = 0;
        for (int i = 0; i < sectors.size(); i++) {
            if (i != getFillerSectorIndex()) {
                PieSliceItem sector = sectors.get(i);
                if (sector.enabled)
                    used += sector.value;
            }
        }
        return used;
    }

    /**
     * A negative value asks for whatever range is still free, never below 0; e.g. range 100 with
     * enabled sectors holding 30 and 45 gives the new sector 25. The filler is recomputed only for
     * enabled sectors and only while suppressRedraw is false.
     */
    public final PieSliceItem addSector(int id, int value, boolean enabled) {
        PieSliceItem sector = new PieSliceItem(this);
        sector.id = id;
        if (value < 0) {
            value = Math.max(0, valueRange - getRangeUsed());
        }
        sector.updateValue(value, true);
        sector.enabled = enabled;
        // new sectors go before the filler sector, which stays last
        sectors.add(Math.max(0, sectors.size() - 1), sector);

        if (enabled && !suppressRedraw) {
            updateFillerSector();
            invalidate();
        }
        return sector;
    }

    /**
     * Each child must be a PieItem; its id, value, enabled flag, fill and handle drawable become a
     * new sector.
     */
    @Override
    public final void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!(child instanceof PieItem)) {
            throw new IllegalArgumentException("View needs to be of type PieSectorView");
        }
        PieItem pieChildView = (PieItem) child;
        PieSliceItem sector = addSector(pieChildView.getId(), pieChildView.getValue(), pieChildView.getEnabled());
        sector.setDrawable(pieChildView.getDrawable());
        Drawable handleDrawable = pieChildView.getHandleDrawable();
        if (sector.handleDrawable != handleDrawable) {
            sector.handleDrawable = handleDrawable;
        }
    }

    /**
     * Gives the filler the range left over: range 100 with 60 used makes it 40 and enabled, while
     * 100 or more used disables it. An IllegalStateException from updating the filler is
     * swallowed, leaving its enabled flag unchanged.
     */
    public final void updateFillerSector() {
        int used = getRangeUsed();
        int left = valueRange - used;

        try {
            PieSliceItem sector = getFillerSector();

            if (left > 0) {
                sector.updateValue(left, true);
                sector.enabled = true;
            } else {
                sector.enabled = false;
            }
        } catch (IllegalStateException e) {
        }
    }

    /**
     * A set values listener is expected to be a HideVisitor whose fragment is a NutritionFragment;
     * if the tutorial is showing on its pie, it is marked done and removed. Then every sector's
     * current value becomes its committed value.
     */
    public final void commitSectorValues() {
        if (valuesChangedListener != null) {
            NutritionFragment fragment = (NutritionFragment) ((HideVisitor) valuesChangedListener).fragment;
            if (TutorialManager.isTutorialShown(fragment.pieView)) {
                fragment.preferences.p("tutorial.done.meal_pie", true);
                TutorialManager.removeTutorials(fragment.pieView);
            }
        }
        for (PieSliceItem sector : sectors) {
            int value = sector.value;
            if (sector.committedValue != value) {
                sector.committedValue = value;
            }
        }
    }

    /**
     * Fills each enabled sector as a wedge in order from the start rotation. When at least two are
     * visible, it then draws a border line and handle at each sector's start, and finally the
     * center dot and the optional ring. Nothing is drawn while pieRect is empty.
     */
    public final void drawPie(Canvas canvas) {
        final RectF rect = pieRect;
        if (rect.isEmpty())
            return;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // scaledRect is the pie rectangle moved to the origin, matching the canvas translation
        // below, so wedges and bitmap shaders share pie-local coordinates.
        RectF scaledRect = new RectF(rect);
        scaledRect.offset(-scaledRect.left, -scaledRect.top);

        final float width = rect.width();
        final float cx = rect.centerX();
        final float cy = rect.centerY();
        float handleRadius = 0.5f * handleSize;
        float startAngle;
        float sweepAngle;

        startAngle = getDrawStartRotation();

        int visibleSectors = countEnabledSectors();

        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        canvas.save();
        canvas.translate(rect.left, rect.top);

        {
            Path path = new Path();

            if (visibleSectors > 0) {
                // The loop's local paint hides the shared field. Each sector caches its own fill
                // paint, built once from its drawable and dropped in onSizeChanged so the shader
                // is rebuilt at the new size.
                for (PieSliceItem sector : sectors) {
                    if (!sector.enabled)
                        continue;
                    Paint paint;
                    // A sector without a drawable is not filled but still advances startAngle,
                    // leaving an empty wedge.
                    if (sector.drawable == null) {
                        paint = null;
                        sector.paint = null;
                    } else {
                        paint = sector.paint;
                        if (paint == null) {
                            paint = sector.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            Drawable drawable = sector.drawable;
                            if (drawable instanceof ColorDrawable) {
                                paint.setColor(((ColorDrawable) drawable).getColor());
                            } else {
                                // other drawables are turned into a bitmap shader the size of the pie
                                RectF parentRect = sector.view.pieRect;
                                Bitmap bitmap;
                                // Bitmap drawables are rescaled directly; any other kind is
                                // painted once into a new offscreen bitmap of the pie's size.
                                if (drawable instanceof BitmapDrawable) {
                                    bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(),
                                            (int) parentRect.width(), (int) parentRect.height(), true);
                                } else {
                                    bitmap = Bitmap.createBitmap((int) parentRect.width(), (int) parentRect.height(),
                                            Bitmap.Config.ARGB_4444);
                                    Canvas bitmapCanvas = new Canvas(bitmap);
                                    drawable.setBounds(new Rect(0, 0,
                                            (int) parentRect.width(), (int) parentRect.height()));
                                    drawable.draw(bitmapCanvas);
                                }
                                paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                            }
                        }
                    }

                    // Sizes are in precision steps, so with the default range a size of 90000
                    // sweeps 90 degrees.
                    sweepAngle = (float) (sector.size * degreesPerStep);
                    if (paint != null) {
                        path.moveTo(scaledRect.centerX(), scaledRect.centerY());
                        // A full-circle wedge is drawn as two arcs: a sweep of 360 becomes 180
                        // from startAngle, then another 180 from startAngle plus 180. The 180
                        // added below brings the running angle to a full turn.
                        if (sweepAngle > 359) {
                            sweepAngle -= 180f;
                            path.arcTo(scaledRect, startAngle, sweepAngle);
                            startAngle += 180f;
                        }
                        path.arcTo(scaledRect, startAngle, sweepAngle);
                        path.close();
                        canvas.drawPath(path, paint);
                        path.reset();
                    }
                    startAngle += sweepAngle;
                }
            }
        }
        canvas.restore();

        // handles start again from the first sector
        startAngle = getDrawStartRotation();

        // Handles and border lines appear only with at least two visible sectors, matching
        // ACTION_DOWN, which ignores touches otherwise.
        if (visibleSectors > 1) {
            for (PieSliceItem sector : sectors) {
                if (!sector.enabled)
                    continue;
                sweepAngle = (float) (sector.size * degreesPerStep);

                // rotatePoint is given the center, padding plus the pie radius, and the start
                // angle, and the border line runs from the center to the point it returns.
                PointF sectorBorder = ViewUtils.rotatePoint(cx, cy, 0, padding + (width * 0.5f), startAngle);
                paint.setColor(lineColor);
                paint.setStrokeWidth(lineWidth);
                canvas.drawLine(cx, cy, sectorBorder.x, sectorBorder.y, paint);

                canvas.save();
                canvas.translate(sectorBorder.x, sectorBorder.y);
                // After translating to the border point and rotating by startAngle, the local x
                // axis points in the direction of startAngle, so a handle drawn from x = 0 to
                // handleSize extends along that direction.
                canvas.rotate(startAngle);

                paint.setColor(accentColor);
                paint.setStrokeWidth(0);
                Drawable handleDrawable = sector.handleDrawable;
                if (handleDrawable != null) {
                    // Shifting up by half the handle size centers the drawable on the rotated
                    // axis.
                    canvas.translate(0, -handleRadius);
                    handleDrawable.setBounds(0, 0, handleSize, handleSize);
                    handleDrawable.draw(canvas);

                } else {
                    // Default handle: an accent circle whose left edge touches the border point.
                    canvas.drawCircle(handleRadius, 0, handleRadius, paint);
                }

                canvas.restore();
                startAngle += sweepAngle;
            }
        }

        // Draw center dot
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // 4 dp white center dot, converted to pixels with the display metrics.
        canvas.drawCircle(cx, cy, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, metrics), paint);

        // The ring strokes the pie's outer edge; a ringWidth of 0 skips it.
        if (ringWidth > 0) {

            paint.setColor(accentColor);
            paint.setStrokeWidth(ringWidth);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(cx, cy, width * 0.5f, paint);
        }
    }

    /**
     * Steps forward with wraparound for at most one lap and returns the first enabled sector after
     * current. If no other is enabled it returns current itself, enabled or not. When current is
     * not in the list, indexOf gives -1 and the search starts at index 0.
     */
    public final PieSliceItem nextEnabledSector(PieSliceItem current) {
        int index = sectors.indexOf(current);
        PieSliceItem result = null;
        for (int i = 0; i < sectors.size(); i++) {
            index++;
            result = sectors.get(index % sectors.size());
            if (result.enabled) {
                break;
            }
        }
        return result;
    }

    /**
     * Mirror of nextEnabledSector going backward; adding sectors.size before the modulo keeps the
     * index non-negative, e.g. index 0 becomes (-1 + 4) % 4 = 3 with four sectors.
     */
    public final PieSliceItem previousEnabledSector(PieSliceItem current) {

        int index = sectors.indexOf(current);

        PieSliceItem result = null;
        for (int i = 0; i < sectors.size(); i++) {
            index--;
            result = sectors.get((index + sectors.size()) % sectors.size());
            if (result.enabled) {
                break;
            }
        }
        return result;
    }

    /**
     * Id -1 belongs to the filler, so it is never looked up and returns null like an unknown id.
     */
    public final PieItem findSectorById(int id) {
        if (id != -1) {
            for (PieItem sector : sectors) {
                if (sector.getId() == id) {
                    return sector;
                }
            }
        }
        return null;
    }

    public ChangeFinishedListener getOnChangeFinishedListener() {
        return this.changeFinishedListener;
    }

    public ValuesChangedListener getOnValuesChangedListener() {
        return this.valuesChangedListener;
    }

    public float getStartRotation() {
        return this.startRotation;
    }

    /**
     * Includes the filler when it is enabled.
     */
    public final int countEnabledSectors() {
        int enabledSectors = 0;
        for (PieItem sector : sectors) {
            if (sector.getEnabled())
                enabledSectors++;
        }
        return enabledSectors;
    }

    /**
     * Gives the angle of the sector's start border by summing the sweeps of earlier enabled
     * sectors, in the same order drawPie uses; a disabled sector gets 0.
     */
    public final float sectorStartAngle(PieSliceItem sector) {

        if (!sector.enabled)
            return 0;

        float startAngle = getDrawStartRotation();
        for (PieSliceItem s : sectors) {
            if (!s.enabled)
                continue;
            if (s == sector)
                break;
            startAngle += (float) (s.size * degreesPerStep);
        }

        return startAngle;
    }

    /**
     * Both constructors call this. setWillNotDraw(false) is needed because a ViewGroup otherwise
     * skips onDraw. Dimensions come from dp: 2 for the ring and lines, 8 for padding, 20 for
     * handles and 25 for the touch radius.
     */
    public final void init(Context context, AttributeSet attrs) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);

        Resources res = getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        accentColor = res.getColor(R.color.ShyeGreen);

        ringWidth = ViewUtils.dpToPx(2, metrics);

        lineColor = accentColor;
        lineWidth = ringWidth;

        padding = ViewUtils.dpToPx(8, metrics);
        handleSize = ViewUtils.dpToPx(20, metrics);
        touchRadius = ViewUtils.dpToPx(25, metrics);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(ringWidth);

        // Only the first attribute of the styled set is read, as the value range.
        TypedArray attr = context.obtainStyledAttributes(attrs, ShareThemeAttrs.pieViewAttrs);
        int initialRange = 100;
        try {
            initialRange = attr.getInteger(0, initialRange);
        } finally {
            attr.recycle();
        }

        // Must run before the filler is added, since addSector reads valueRange when sizing it.
        setValueRange(initialRange);

        Drawable filler = new ColorDrawable(getResources().getColor(R.color.ShyeLightGray));

        // The filler enters with value 0 at index 0; addSector then calls updateFillerSector,
        // which hands it the whole range.
        addSector(-1, 0, true).setDrawable(filler);
    }

    /**
     * Empty because no child views are ever attached.
     */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // restoreToCount undoes any saves left by drawPie, even if it returns early or throws.
        int save = canvas.save();
        try {
            drawPie(canvas);
        } finally {
            canvas.restoreToCount(save);
        }
    }

    /**
     * Measures a square. Each side is clamped by ViewUtils.clamp between the view's minimum and
     * the offered size, which is 0 when unspecified. The smaller side wins, with a floor of two
     * padding-plus-handle margins plus 30 dp; at density 2 that is (16 + 40) * 2 + 60 = 172 px.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int minWidth = getMinimumWidth();
        int minHeight = getMinimumHeight();

        if (widthMode == MeasureSpec.UNSPECIFIED) {
            widthSize = 0;
        }
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            heightSize = 0;
        }

        // With EXACTLY the maximum is 0, which makes the clamp below use the offered size as its
        // upper bound, the same as AT_MOST.
        int maxWidth = widthMode == MeasureSpec.EXACTLY ? 0 : (widthSize <= 0 ? 0 : widthSize);
        int maxHeight = heightMode == MeasureSpec.EXACTLY ? 0 : (heightSize <= 0 ? 0 : heightSize);

        int size = ViewUtils.clamp(widthSize, minWidth, maxWidth <= 0 ? widthSize : maxWidth);

        size = Math.min(size, ViewUtils.clamp(heightSize, minHeight, maxHeight <= 0 ? heightSize : maxHeight));

        int minSize = (padding + handleSize) * 2;
        int minRadius = ViewUtils.dpToPx(30, getResources().getDisplayMetrics());

        minSize += minRadius;

        size = Math.max(size, minSize);

        setMeasuredDimension(size, size);
    }

    /**
     * pieRect leaves a margin of padding plus handleSize on each side for border lines and
     * handles; e.g. a 300 px view with 16 and 40 px gives a square from 56 to 244.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        w = getWidth();
        h = getHeight();

        bounds.set(0, 0, w, h);

        int offset = padding + handleSize;

        final RectF r = pieRect;

        // Below one margin the rect is set empty; between one and two margins the inset rect is
        // inverted, which RectF.isEmpty also reports, so drawPie skips both.
        if (w < offset || h < offset) {
            r.setEmpty();
        } else {
            r.set(offset, offset, w - offset, h - offset);
        }

        // Cached fill paints hold shaders sized to the old pie, so they are dropped and rebuilt on
        // the next draw.
        for (PieSliceItem sector : sectors) {
            sector.paint = null;
        }

    }

    /**
     * ACTION_DOWN selects the nearest handle, ACTION_MOVE turns the drag angle into precision
     * steps moved between sectors, and ACTION_UP ends the drag. Returning true for a handle hit on
     * ACTION_DOWN is what lets this view receive the rest of the gesture.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();

        boolean eventStolen = false;
        final RectF rect = pieRect;
        final int enabledSectors = countEnabledSectors();

        switch (action) {

        case MotionEvent.ACTION_DOWN: {
            float x = event.getX();
            float y = event.getY();

            if (enabledSectors >= 2) {
                PieSliceItem sector = null;
                float currentRad = Float.MAX_VALUE;

                final float touchRadiusSquared = touchRadius * touchRadius;

                // pick the enabled handle closest to the touch within the touch radius
                for (PieSliceItem s : sectors) {
                    if (!s.enabled)
                        continue;
                    float handleRadius = 0.5f * handleSize;
                    float rotationDegrees = sectorStartAngle(s);
                    PointF handleBorder = ViewUtils.rotatePoint(rect.centerX(), rect.centerY(), handleRadius, padding
                            + (rect.width() * 0.5f), rotationDegrees);
                    float dx = x - handleBorder.x;
                    float dy = y - handleBorder.y;
                    float handleRadiusSqr = dx * dx + dy * dy;
                    // Squared distances are compared with the squared touch radius; the strict
                    // comparison keeps the earlier sector when two handles are equally near.
                    if (handleRadiusSqr <= touchRadiusSquared && (sector == null || handleRadiusSqr < currentRad)) {
                        sector = s;
                        currentRad = handleRadiusSqr;
                    }
                }
                if (sector != null) {
                    eventStolen = true;
                    if (selectedSector != null) {
                        selectedSector = null;
                    }
                    selectedSector = sector;

                    lastTouchX = x;
                    lastTouchY = y;
                }
            }

            break;
        }
        case MotionEvent.ACTION_UP:
            if (selectedSector != null) {
                selectedSector = null;
            }
            break;
        case MotionEvent.ACTION_MOVE:

            if (selectedSector != null) {
                float x = event.getX();
                float y = event.getY();

                if (selectedSector != null) {
                    eventStolen = true;

                    final float width = rect.width();
                    final float cx = rect.centerX();
                    final float cy = rect.centerY();
                    // The dead zone radius is a quarter of the pie radius, so a 400 px pie ignores
                    // moves within 50 px of its center, where small moves swing the angle sharply.
                    float handleRadius = width * 0.5f * 0.25f;
                    float dx = x - cx;
                    float dy = y - cy;
                    float distSquared = dx * dx + dy * dy;
                    // touches close to the center are ignored
                    if (distSquared < handleRadius * handleRadius) {
                        break;
                    }

                    float lastAngle = ViewUtils.angleBetween(rect.centerX(), rect.centerY(), lastTouchX, lastTouchY);
                    float startAngle = ViewUtils.angleBetween(rect.centerX(), rect.centerY(), x, y);

                    // Wraps the change into -180 to 180 so crossing the 0/360 line reads as a
                    // small turn: going from 350 to 10 gives -340, normalized to 20.
                    float rotationAmount = (startAngle - lastAngle) % 360;
                    // Normalize
                    if (rotationAmount > 180) {
                        rotationAmount = -360 + rotationAmount;
                    } else if (rotationAmount < -180) {
                        rotationAmount = 360 + rotationAmount;
                    }

                    // large jumps are ignored
                    if (Math.abs(rotationAmount) > 75)
                        break;

                    // Skipped moves leave lastTouchX and lastTouchY unchanged, so the next move is
                    // measured from the last applied point. With the default range, 1.5 degrees
                    // gives 1500 steps, sign reversed.
                    int steps = (int) -Math.round(rotationAmount * stepsPerDegree);

                    if (steps != 0) {
                        PieSliceItem first = getFirstEnabledSector();
                        boolean firstSelected = selectedSector == first;
                        int multiplier = steps > 0 ? -1 : 1;

                        int precisionAmount = precisionSteps;

                        // the edited sector grows, the sectors walked from a shrink
                        PieSliceItem a = selectedSector;
                        PieSliceItem editedFirst;
                        // A positive count grows the selected sector and shrinks the sectors
                        // before it, walking backward. A negative count grows the previous sector
                        // and shrinks the selected one and those after it.
                        if (steps > 0) {
                            editedFirst = a;
                            a = previousEnabledSector(a);
                        } else {
                            editedFirst = previousEnabledSector(a);
                        }
                        steps = Math.abs(steps);
                        int totalSteps = steps;

                        boolean passedFirst = false;

                        long firstRotation = 0;
                        // Stops once the steps are used up or the walk comes round to editedFirst,
                        // so at most one lap is taken from.
                        while (a != editedFirst) {
                            boolean isFirst = a == first;

                            PieSliceItem fill = getFillerSector();
                            boolean isFiller = fill == a;

                            // Non-filler sectors keep at least one value unit, while the filler
                            // may shrink to zero; with precisionSteps 3600, a sector of size 5000
                            // gives up at most 1400 steps.
                            int maxSteps = a.size - (isFiller ? 0 : precisionAmount);
                            if (maxSteps > 0) {
                                int removeAmount = Math.min(maxSteps, steps);
                                int size = a.size;
                                int newSize = size - removeAmount;
                                if (newSize != a.size) {
                                    a.size = newSize;
                                    a.dirty = true;
                                }
                                steps -= removeAmount;
                                // A filler left under one unit is disabled and its leftover size
                                // is added to totalSteps, so the growing sector absorbs it.
                                if (isFiller && a.size < precisionAmount) {
                                    totalSteps += a.size;
                                    a.enabled = false;
                                }

                                // Collects, signed by multiplier, the steps taken at the pie's
                                // starting edge; they are applied to startRotation below.
                                if (passedFirst || isFirst && multiplier == 1) {
                                    firstRotation += removeAmount * multiplier;
                                }

                                if (steps == 0)
                                    break;
                            }

                            if (isFirst)
                                passedFirst = true;

                            a = multiplier < 0 ? previousEnabledSector(a) : nextEnabledSector(a);
                        }

                        // Steps actually freed, including any absorbed filler remainder, capped so
                        // the grown sector cannot push enabled non-filler sizes past
                        // maxPrecisionRange.
                        int changed = totalSteps - steps;
                        int precisionRangeLeft = maxPrecisionRange - getPrecisionRangeUsed();

                        if (changed > precisionRangeLeft) {
                            changed = precisionRangeLeft;
                        }
                        int size = editedFirst.size;
                        int newSize = size + changed;
                        if (newSize != size) {
                            editedFirst.size = newSize;
                            editedFirst.dirty = true;
                        }

                        // Growing the selected first sector extends it backward across its start
                        // border, so the start moves back by the whole change: 3600 steps with the
                        // default range turn it by -3.6 degrees.
                        if (editedFirst == first && firstSelected) {
                            firstRotation = changed * multiplier;
                        }
                        if (firstRotation != 0)
                            startRotation = ViewUtils.normalizeDegrees(startRotation + (float) (firstRotation * degreesPerStep));
                        invalidate();
                        lastTouchX = x;
                        lastTouchY = y;

                        // Dirty sizes become values by dividing by precisionSteps and rounding,
                        // e.g. 37900 steps at 3600 per unit gives 11. Each value is capped by what
                        // is left of valueRange along the walk, and any positive remainder is
                        // added to editedFirst.
                        double precisionMultiplier = 1d / precisionSteps;
                        int lastRange = valueRange;
                        boolean valuesChanged = false;

                        // convert the changed precision sizes back to values
                        a = editedFirst;
                        do {
                            int sectorValue;
                            if (a.dirty) {
                                a.dirty = false;
                                sectorValue = (int) Math.round(a.size * precisionMultiplier);
                                if (sectorValue > lastRange)
                                    sectorValue = lastRange;

                                if (a.value != sectorValue) {
                                    a.updateValue(sectorValue, false);
                                    valuesChanged = true;
                                }
                                lastRange -= sectorValue;
                            } else {
                                lastRange -= a.value;
                            }

                            a = multiplier == -1 ? previousEnabledSector(a) : nextEnabledSector(a);
                        }
                        while (a != editedFirst);

                        if (lastRange > 0) {
                            editedFirst.updateValue(editedFirst.value + lastRange, false);
                            valuesChanged = true;
                        }

                        // Only a real value change commits values. With a change listener set,
                        // which is expected to be a ChangeFinishedHandler, each enabled protein,
                        // carb, vegetable, fruit and sugar sector is copied into the fragment's
                        // nutrition; disabled ones keep their previous value.
                        if (valuesChanged) {
                            commitSectorValues();
                            if (changeFinishedListener != null) {
                                ChangeFinishedHandler listener = (ChangeFinishedHandler) changeFinishedListener;
                                NutritionFragment fragment = (NutritionFragment) listener.fragment;
                                fragment.nutrition.setStatus(1);
                                if (fragment.proteinSector.getEnabled()) {
                                    fragment.nutrition.protein = fragment.proteinSector.getValue();
                                }
                                if (fragment.carbSector.getEnabled()) {
                                    fragment.nutrition.carbs = fragment.carbSector.getValue();
                                }
                                if (fragment.vegetableSector.getEnabled()) {
                                    fragment.nutrition.vegetables = fragment.vegetableSector.getValue();
                                }
                                if (fragment.fruitSector.getEnabled()) {
                                    fragment.nutrition.fruits = fragment.fruitSector.getValue();
                                }
                                if (fragment.sugarSector.getEnabled()) {
                                    fragment.nutrition.sugar = fragment.sugarSector.getValue();
                                }
                                fragment.updateDrinkIcon();
                                fragment.heartRatingIndicator.setRating(fragment.nutrition.getRating(fragment.meal.category));
                            }
                        }

                    }
                }
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            break;
        }

        // The event also counts as handled when the base View consumes it.
        return super.onTouchEvent(event) || eventStolen;
    }

    public void setOnChangeFinishedListener(ChangeFinishedListener changeFinishedListener) {
        this.changeFinishedListener = changeFinishedListener;
    }

    public void setOnValuesChangedListener(ValuesChangedListener valuesChangedListener) {
        this.valuesChangedListener = valuesChangedListener;
    }

    /**
     * Normalized through ViewUtils.normalizeDegrees, and redrawn only when the result differs.
     */
    public void setStartRotation(float rotationDegrees) {
        rotationDegrees = ViewUtils.normalizeDegrees(rotationDegrees);
        if (startRotation != rotationDegrees) {
            startRotation = rotationDegrees;
            invalidate();
        }
    }

    /**
     * Rejects a non-positive range and an anglePrecision outside (0, 360]. precisionSteps is
     * rounded up to a multiple of range: precision 0.1 and range 100 give 3600 steps per unit,
     * 360000 for the circle and 0.001 degrees per step, while range 7 gives ceil(514.3) = 515,
     * times 7 = 3605 per unit.
     */
    public void setValueRange(int range) {
        float anglePrecision = this.anglePrecision;
        if (range <= 0)
            throw new IllegalArgumentException("range needs to be > 0");
        if (anglePrecision <= 0 || anglePrecision > 360)
            throw new IllegalArgumentException("anglePrecision needs to be between 0 and 360");

        this.anglePrecision = anglePrecision;
        this.valueRange = range;

        // precision steps that make up one value unit
        precisionSteps = (int) Math.ceil(360d / anglePrecision / range) * range;

        maxPrecisionRange = precisionSteps * range;
        degreesPerStep = 360d / maxPrecisionRange;
        stepsPerDegree = maxPrecisionRange / 360d;
    }

}
