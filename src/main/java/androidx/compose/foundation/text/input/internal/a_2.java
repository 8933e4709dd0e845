/*
 * Helpers for a text field's input and selection handling. Range lookups take a rectangle in root
 * coordinates, move it into the field's local space and ask the paragraph layout for the covered
 * range; a joins two such lookups. The other helpers test bidi boundaries, hit-test points with
 * touch slop, classify code points, build the ExtractedText an input method reads, and extend a
 * modifier chain.
 */
package androidx.compose.foundation.text.input.internal;

import android.view.inputmethod.ExtractedText;

import app.camera.MultiFunction;

import coords.LayoutPosition;

import fieldstate.LayoutResultHolder;
import fieldstate.TextFieldStateHolder;

import fieldvalue.FieldValue;

import geometry.Bounds;
import geometry.Offsets;

import inputservice.InputServiceAdapter;

import modifiers.ModifierChain;

import presets.SelectionPresets;

import ranges.ColumnUtils;

import selection.SelectionController;

import strings.TextSearch;

import textlayout.LayoutResult;
import textlayout.Paragraphs;
import textlayout.Ranges;

import viewconfig.InteractionConfig;

public abstract class a_2
{
    /**
     * Combines the ranges found in startBounds and endBounds into one range that encloses both.
     * For example, (3,7) and (10,15) give (3,15), and so do (10,15) and (3,7). If either lookup
     * finds nothing, the result is ZERO.
     */
    public static final long a(final TextFieldStateHolder state, final Bounds startBounds, final Bounds endBounds, final int granularity) {
        final long offsetInBounds = f(state, startBounds, granularity);
        if (Ranges.isCollapsed(offsetInBounds)) {
            return Ranges.ZERO;
        }
        final long offsetInBounds2 = f(state, endBounds, granularity);
        if (Ranges.isCollapsed(offsetInBounds2)) {
            return Ranges.ZERO;
        }
        // Ranges are packed longs with the start in the upper 32 bits, so shifting right by 32
        // pulls out each start before the smaller one is kept.
        final int start = (int)(offsetInBounds >> 32);
        return ColumnUtils.rangeOf(Math.min(start, (int)(offsetInBounds2 >> 32)), Math.max(Ranges.getEnd(offsetInBounds), Ranges.getEnd(offsetInBounds2)));
    }

    /**
     * Reports whether offset sits where text direction changes. Inside a line it compares the run
     * directions at offset and offset - 1, so an English run ending right before a Hebrew run
     * gives true. At a line's start or end, the run at offset is compared with the paragraph
     * direction instead.
     */
    public static final boolean b(final LayoutResult layoutResult, final int offset) {
        final int line = layoutResult.getLineForOffset(offset);
        if (offset != layoutResult.getLineStart(line) && offset != layoutResult.getLineEnd(line, false)) {
            return layoutResult.getBidiRunDirection(offset) != layoutResult.getBidiRunDirection(offset - 1);
        }
        return layoutResult.getParagraphDirection(offset) != layoutResult.getBidiRunDirection(offset);
    }

    /**
     * Reports the whole text rather than a partial change: start 0, partialStartOffset -1 and
     * partialEndOffset the full length. Selection goes through min and max, so anchor 7 with caret
     * 3 is sent as 3 to 7. Flags is 1, the single-line flag, only when the text has no newline.
     */
    public static final ExtractedText c(final FieldValue value) {
        final ExtractedText text = new ExtractedText();
        text.text = value.annotatedText.text;
        text.startOffset = 0;
        text.partialEndOffset = text.text.length();
        text.partialStartOffset = -1;
        final long selection = value.selection;
        text.selectionStart = Ranges.getMin(selection);
        text.selectionEnd = Ranges.getMax(selection);
        text.flags = (TextSearch.contains(value.annotatedText.text, '\n') ^ true) ? 1 : 0;
        return text;
    }

    /**
     * Edges are inclusive, so a point lying exactly on any side counts as inside.
     */
    public static final boolean d(final Bounds bounds, final float x, final float y) {
        final int insideX;
        if (x <= bounds.right && bounds.left <= x) {
            insideX = 1;
        }
        else {
            insideX = 0;
        }
        if (insideX != 0 && y <= bounds.bottom && bounds.top <= y) {
            return true;
        }
        return false;
    }

    /**
     * Returns the line at position's y, or -1 when the point is outside that line's top-to-bottom
     * span or outside 0 to the paragraph width, each widened by the touch slop (0 without a
     * config). With slop 8 and a line spanning 40 to 60, y = 35 still hits, y = 30 gives -1.
     */
    public static final int e(final Paragraphs paragraphs, final long position, final InteractionConfig config) {
        float slop;
        if (config != null) {
            slop = config.getTouchSlop();
        }
        else {
            slop = 0.0f;
        }
        final int line = paragraphs.getLineForVerticalPosition(Offsets.getY(position));
        if (!(Offsets.getY(position) < paragraphs.getLineTop(line) - slop) && !(Offsets.getY(position) > paragraphs.getLineBottom(line) + slop) && !(Offsets.getX(position) < -slop) && !(Offsets.getX(position) > paragraphs.width + slop)) {
            return line;
        }
        return -1;
    }

    /**
     * Returns ZERO until both the text layout and the field's coordinates exist, so callers such
     * as a treat a collapsed result as no hit.
     */
    public static final long f(final TextFieldStateHolder state, final Bounds bounds, final int granularity) {
        final LayoutResultHolder holder = state.getLayoutResultHolder();
        Paragraphs paragraphs;
        if (holder != null) {
            final LayoutResult layoutResult = holder.layoutResult;
            if (layoutResult != null) {
                paragraphs = layoutResult.paragraphs;
            }
            else {
                paragraphs = null;
            }
        }
        else {
            paragraphs = null;
        }
        final LayoutPosition position = state.getCoordinates();
        final MultiFunction strategy = SelectionPresets.RANGE_STRATEGY;
        if (paragraphs == null || position == null) {
            return Ranges.ZERO;
        }
        // Bounds come in root coordinates; moving them back by where this field's origin lies in
        // the root makes them local to the field before the paragraph lookup.
        final long origin = position.toRootOffset(0L);
        return paragraphs.getRangeForRect(bounds.translate(-Offsets.getX(origin), -Offsets.getY(origin)), granularity, strategy);
    }

    /**
     * True when the Character.getType category is one of the seven punctuation kinds: dash, start,
     * end, connector, other, initial quote or final quote.
     */
    public static final boolean g(int type) {
        type = Character.getType(type);
        if (type == 23 || type == 20 || type == 22 || type == 30 || type == 29 || type == 24 || type == 21) {
            return true;
        }
        return false;
    }

    /**
     * Character.isWhitespace leaves out the no-break space U+00A0 (160), so it is added here.
     */
    public static final boolean h(final int n) {
        return Character.isWhitespace(n) || n == 160;
    }

    /**
     * True for whitespace that does not break a line: '\n' and the line and paragraph separator
     * categories give false, while space, tab or no-break space give true.
     */
    public static final boolean i(final int n) {
        if (h(n)) {
            final int type = Character.getType(n);
            boolean b = true;
            if (type != 14 && type != 13 && n != 10) {
                b = false;
            }
            if (!b) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the legacy platform input modifier, built from the adapter, state and selection
     * controller, at the end of the chain.
     */
    public static final ModifierChain j(final ModifierChain modifier, final InputServiceAdapter serviceAdapter, final TextFieldStateHolder legacyTextFieldState, final SelectionController legacyTextFieldSelectionManager) {
        return modifier.then(new LegacyAdaptingPlatformTextInputModifier(serviceAdapter, legacyTextFieldState, legacyTextFieldSelectionManager));
    }
}
