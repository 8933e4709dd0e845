/*
 * Collects StaticLayout settings and builds the layout in one call. The defaults are normal
 * alignment, no line limit, a spacing multiplier of 1.0 with no extra spacing, padding included,
 * no ellipsizing, and high-quality line breaking from API 23 (simple before that). From API 23,
 * build() configures a StaticLayout.Builder through helper calls; below that, it calls
 * StaticLayout's 13-argument declared constructor by reflection, which is looked up once and kept
 * with the chosen text direction in static fields shared by all instances. Failures on the
 * reflective path surface as LayoutBuildException.
 */
package text.layout;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

import apicompat.PlatformCalls;

import java.lang.reflect.Constructor;

import layoutcompat.BuilderCalls;

public final class StaticLayoutBuilder {
    public final TextPaint paint;
    public CharSequence text;
    public final int width;
    public Layout.Alignment alignment;
    public int end;
    public boolean includePad;
    public int breakStrategy;
    public float spacingMult;
    public float spacingAdd;
    public TextUtils.TruncateAt ellipsize;
    public int maxLines;
    public boolean isRtl;

    public static final int defaultBreakStrategy = Build.VERSION.SDK_INT >= 23 ? Layout.BREAK_STRATEGY_HIGH_QUALITY : Layout.BREAK_STRATEGY_SIMPLE;

    public StaticLayoutBuilder(CharSequence text, TextPaint paint, int width) {
        this.text = text;
        this.paint = paint;
        this.width = width;
        // text must be non-null here, since its length sets end to cover the whole string.
        this.end = text.length();

        this.alignment = Layout.Alignment.ALIGN_NORMAL;
        this.maxLines = Integer.MAX_VALUE;
        this.spacingAdd = 0.0f;
        this.spacingMult = 1.0f;
        this.breakStrategy = defaultBreakStrategy;
        this.includePad = true;
        this.ellipsize = null;
    }


    public final StaticLayout build() throws LayoutBuildException {
        if (text == null) text = "";

        int paintWidth = Math.max(0, width);
        CharSequence text = this.text;

        // A single-line layout has its text shortened to fit the width first, which is why end is
        // clamped below.
        if (maxLines == 1) {
            text = TextUtils.ellipsize(
                text, paint, paintWidth, ellipsize);
        }

        // Example: end 40 on text ellipsized to 18 characters becomes 18. The clamped value is
        // stored in the field, so it carries over to later builds.
        end = Math.min(text.length(), end);

        if (Build.VERSION.SDK_INT >= 23) {
            // Right-to-left single-line text is aligned opposite; this overwrites the alignment
            // field, so the change persists in later builds.
            if (isRtl && maxLines == 1) {
                this.alignment = Layout.Alignment.ALIGN_OPPOSITE;
            }
            final StaticLayout.Builder builder = PlatformCalls.obtainBuilder(text, this.end, paint, paintWidth);
            BuilderCalls.setAlignment(builder, alignment);
            BuilderCalls.setIncludePad(builder, includePad);
            PlatformCalls.setTextDirection(
                    builder,
                    isRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);

            if (this.ellipsize != null)
                BuilderCalls.setEllipsize(builder, ellipsize);

            BuilderCalls.setMaxLines(builder, maxLines);

            // Line spacing is set only when it differs from the defaults of a 1.0 multiplier and 0
            // extra.
            if (spacingAdd != 0.0f || spacingMult != 1.0f)
                BuilderCalls.setLineSpacing(builder, spacingAdd, spacingMult);

            if (maxLines > 1) {
                BuilderCalls.setBreakStrategy(builder, breakStrategy);
            }

            return builder.build();
        }

        // The lookup runs until it succeeds once; a failed lookup leaves constructorCached false,
        // so the next build tries again.
        if (!constructorCached) {
            try {
                if (isRtl && Build.VERSION.SDK_INT >= 23) {
                    StaticLayoutBuilder.textDirection = TextDirectionHeuristics.RTL;
                } else {
                    StaticLayoutBuilder.textDirection = TextDirectionHeuristics.LTR;
                }

                final Class layoutClass = StaticLayout.class;
                layoutConstructor = layoutClass.getDeclaredConstructor(
                    CharSequence.class, int.class, int.class, TextPaint.class, int.class,
                    Layout.Alignment.class, TextDirectionHeuristic.class, float.class, float.class,
                    boolean.class, TextUtils.TruncateAt.class, int.class, int.class);

                layoutConstructor.setAccessible(true);
                constructorCached = true;
            } catch (Exception e) {
                throw new LayoutBuildException(e);
            }
        }

        try {
            final Constructor ctor = layoutConstructor;
            ctor.getClass();

            // On this path, spacing is fixed at 1.0 and 0, ellipsize is null and no break strategy
            // is passed, so those fields take effect only from API 23, apart from the single-line
            // ellipsizing above.
            return (StaticLayout)
                    ctor.newInstance(
                            text, 0, end, paint, paintWidth, alignment, textDirection,
                            1.0f, 0.0f, includePad,
                            null, paintWidth, maxLines);
        } catch (Exception e) {
            throw new LayoutBuildException(e);
        }
    }

    public static boolean constructorCached;

    public static Constructor layoutConstructor;

    public static TextDirectionHeuristic textDirection;
}
