/*
 * A single Lambda class covers several behaviours, and `kind` picks the branch in every method
 * while `captured` holds the one value that behaviour needs. invoke is the entry point. Kinds 0, 1
 * and 4 measure a child, kinds 5 and 6 build a modifier, kind 2 returns the captured animation
 * spec, kind 3 forwards a pointer position, and any other kind writes a modifier and key hash onto
 * a node. Kind 5 remembers a chain of values (resolved style, typeface state, size cache). It ends
 * by wrapping a new kind-4 ComposeLambda around the cache, so later measurement reads the cache's
 * minimum size.
 */
package app.animation

import androidx.compose.ui.layout.a_2
import common.updateNodeValue
import composition.checkValue
import composition.setKeyHash
import elements.ModifierElement
import elements.StateLambda
import font.FontResolver
import font.FontResolverImpl
import font.FontWeight
import geometry.packIntSize
import layout.MeasureResult
import layout.MeasureScope
import layout.Measurable
import modifiers.materialize
import modifiers.withElement
import motion.FiniteAnimationSpec
import node.ComposeUiNode
import overlay.ContentState
import overlay.DensityLambda
import platform.LocalDensity
import platform.LocalFontFamilyResolver
import platform.LocalLayoutDirection
import pointer.PointerInputChange
import runtime.Composer
import runtime.ComposerImpl
import runtime.MutableState
import runtime.SkippableUpdater
import runtime.State
import state.mutableStateOf
import text.TextFieldSize
import text.computeMinSize
import textfield.resolveDefaults
import textstyle.TextStyle
import ui.Modifier
import unit.Constraints
import unit.Density
import unit.IntSize
import unit.LayoutDirection
import kotlin.jvm.internal.Lambda

/**
 * captured is cast per kind: ContentTransform for 0, FiniteAnimationSpec or null for 2, Function1
 * for 3, TextFieldSize for 4, TextStyle for 5, ContentState for 6, and Modifier for the remaining
 * kinds.
 */
@Suppress("UNCHECKED_CAST")
class ComposeLambda(val kind: Int, val captured: Any?) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {

    /**
     * Only kind 5 takes the text-style branch, and every other kind takes the ContentState branch;
     * invoke reaches that branch only as kind 6. Each branch opens its own replace group and
     * closes it with end(false) before returning. The rememberedValue reads must keep their order
     * across recompositions, since each read takes the next slot.
     */
    fun applyModifier(modifier: Modifier, composer: Composer): Modifier {
        // Composer.Empty marks a slot that has not been written yet, so each remember block below
        // computes its value on the first composition.
        val empty = Composer.Empty
        val captured = captured
        return when (kind) {
            5 -> {
                val composer2 = composer as ComposerImpl
                composer2.startReplaceGroup(1582736677)
                val density = composer2.consume(LocalDensity) as Density
                val fontFamilyResolver = composer2.consume(LocalFontFamilyResolver) as FontResolver
                val layoutDirection = composer2.consume(LocalLayoutDirection) as LayoutDirection
                val style = captured as TextStyle
                // `or` does not short-circuit, so changed is called on both values every pass and
                // both get recorded; with `||` the second call would be skipped whenever the first
                // reported a change.
                val styleChanged = composer2.changed(style) or composer2.changed(layoutDirection)
                var resolved = composer2.rememberedValue()
                if (styleChanged || resolved === empty) {
                    resolved = resolveDefaults(style, layoutDirection)
                    composer2.updateRememberedValue(resolved)
                }
                val resolvedStyle = resolved as TextStyle
                val fontChanged = composer2.changed(fontFamilyResolver) or composer2.changed(resolvedStyle)
                var typeface = composer2.rememberedValue()
                if (fontChanged || typeface === empty) {
                    val spanStyle = resolvedStyle.spanStyle
                    // A null weight, style or synthesis falls back to FontWeight.Normal, 0 or 1.
                    // The resolver's result is kept as a State, and its value is read as the
                    // typeface.
                    typeface = (fontFamilyResolver as FontResolverImpl).resolve(
                        spanStyle.fontFamily,
                        spanStyle.fontWeight ?: FontWeight.Normal,
                        spanStyle.fontStyle?.value ?: 0,
                        spanStyle.fontSynthesis?.value ?: 1
                    )
                    composer2.updateRememberedValue(typeface)
                }
                val typefaceState = typeface as State<*>
                var cached = composer2.rememberedValue()
                // The cache is built only once for its slot and is then updated in place below, so
                // the remembered instance stays the same.
                if (cached === empty) {
                    cached = TextFieldSize(layoutDirection, density, fontFamilyResolver, style, typefaceState.value)
                    composer2.updateRememberedValue(cached)
                }
                val size = cached as TextFieldSize
                val typefaceValue = typefaceState.value
                // layoutDirection is compared by identity and the other inputs by equality. Any
                // mismatch rewrites all five fields and recomputes minSize.
                if (layoutDirection !== size.layoutDirection || density != size.density ||
                    fontFamilyResolver != size.fontFamilyResolver || resolvedStyle != size.resolvedStyle ||
                    typefaceValue != size.typeface
                ) {
                    size.layoutDirection = layoutDirection
                    size.density = density
                    size.fontFamilyResolver = fontFamilyResolver
                    size.resolvedStyle = resolvedStyle
                    size.typeface = typefaceValue
                    size.minSize = computeMinSize(resolvedStyle, density, fontFamilyResolver)
                }
                // Because the cache is mutated rather than replaced, changedInstance normally sees
                // the same object, and the kind-4 lambda keeps reading the latest minSize at
                // measure time.
                val sizeChanged = composer2.changedInstance(size)
                var measure = composer2.rememberedValue()
                if (sizeChanged || measure === empty) {
                    // Kind 4 reaches the final branch of measure, which enforces the cache's
                    // minimum size.
                    measure = ComposeLambda(4, size)
                    composer2.updateRememberedValue(measure)
                }
                val res = a_2.g(measure as Function3<Any?, Any?, Any?, Any?>)
                composer2.end(false)
                res
            }
            else -> {
                val composer2 = composer as ComposerImpl
                composer2.startReplaceGroup(1980580247)
                val density = composer2.consume(LocalDensity) as Density
                var remembered = composer2.rememberedValue()
                if (remembered === empty) {
                    // The size state starts at IntSize(0L), survives recomposition and is shared
                    // by both callbacks below.
                    remembered = mutableStateOf(IntSize(0L))
                    composer2.updateRememberedValue(remembered)
                }
                val sizeState = remembered as MutableState<*>
                val contentState = captured as ContentState
                val stateChanged = composer2.changedInstance(contentState)
                var onStart = composer2.rememberedValue()
                // onStart is rebuilt whenever a different ContentState instance arrives, and
                // onSize below is rebuilt whenever density changes.
                if (stateChanged || onStart === empty) {
                    onStart = StateLambda(contentState, 6, sizeState)
                    composer2.updateRememberedValue(onStart)
                }
                val block = onStart as Function0<Any?>
                val densityChanged = composer2.changed(density)
                var onSize = composer2.rememberedValue()
                if (densityChanged || onSize === empty) {
                    onSize = DensityLambda(density, sizeState, 1)
                    composer2.updateRememberedValue(onSize)
                }
                val sizeCallback = onSize as Function1<Any?, Any?>
                val res = withElement(modifier, ModifierElement(block, 3, sizeCallback))
                composer2.end(false)
                res
            }
        }
    }

    /**
     * Kinds 0 and 1 measure the child with the incoming constraints unchanged and lay out at the
     * child's own size. Any other kind raises the minimum width and height first.
     */
    fun measure(scope: MeasureScope, measurable: Measurable, constraints: Long): MeasureResult {
        val captured = captured
        return when (kind) {
            0 -> {
                val placeable = measurable.measure(Constraints(constraints))
                scope.layout(placeable.width, placeable.height, emptyMap(), TransformPlacement(placeable, 1, captured as ContentTransform))
            }
            1 -> {
                val placeable = measurable.measure(Constraints(constraints))
                checkValue(captured)
                if (scope.isLookingAhead) {
                    packIntSize(placeable.width, placeable.height)
                    throw NullPointerException()
                }
                scope.layout(placeable.width, placeable.height, emptyMap(), SimplePlacement(placeable, 0))
            }
            else -> {
                val minSize = (captured as TextFieldSize).minSize
                // Each minimum is clamped into the incoming range. With bounds 0..300 wide, a
                // minSize.width of 120 gives minWidth 120, and a minSize.width of 500 gives 300,
                // so the copied constraints never pass the parent's maximum.
                val bounds = Constraints(constraints)
                // Keep the content at least as large as the computed minimum size
                val placeable = measurable.measure(
                    bounds.copy(
                        minWidth = minSize.width.coerceIn(bounds.minWidth, bounds.maxWidth),
                        minHeight = minSize.height.coerceIn(bounds.minHeight, bounds.maxHeight)
                    )
                )
                scope.layout(placeable.width, placeable.height, emptyMap(), SimplePlacement(placeable, 7))
            }
        }
    }

    /**
     * Kinds 0, 1 and 4 unwrap p3 to its packed Constraints value before measuring. Kinds 5 and 6
     * treat p1 as the Modifier and p2 as the Composer.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val captured = captured
        return when (kind) {
            0 -> {
                this.measure(p1 as MeasureScope, p2 as Measurable, (p3 as Constraints).value)
            }
            1 -> {
                this.measure(p1 as MeasureScope, p2 as Measurable, (p3 as Constraints).value)
            }
            2 -> {
                val composer = p2 as ComposerImpl
                composer.startReplaceGroup(438406499)
                // The group is opened and closed around reading the captured spec, which may be
                // null.
                val spec = captured as FiniteAnimationSpec<*>?
                composer.end(false)
                spec
            }
            3 -> {
                // Only p2 is used: the position of the pointer change goes to the captured
                // callback, and Unit is returned.
                val change = p2 as PointerInputChange
                (captured as Function1<Any?, Any?>).invoke(change.position)
                Unit
            }
            4 -> {
                this.measure(p1 as MeasureScope, p2 as Measurable, (p3 as Constraints).value)
            }
            5 -> {
                this.applyModifier(p1 as Modifier, p2 as Composer)
            }
            6 -> {
                this.applyModifier(p1 as Modifier, p2 as Composer)
            }
            else -> {
                // p1's composer is the node updater being written to. p2 is the surrounding
                // composer, which supplies compoundKeyHash and the context for materializing the
                // modifier.
                val nodeComposer = (p1 as SkippableUpdater).composer
                val composer = p2 as Composer
                val compositeKeyHash = (composer as ComposerImpl).compoundKeyHash
                val materialized = materialize(composer, captured as Modifier)
                val updater = nodeComposer as ComposerImpl
                updater.startReplaceableGroup(509942095)
                updateNodeValue(updater, materialized, ComposeUiNode.SetModifier)
                val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                // The key hash is written while inserting or when the remembered value differs
                // from the current hash; otherwise it is left untouched.
                if (updater.inserting || updater.rememberedValue() != compositeKeyHash) {
                    setKeyHash(compositeKeyHash, updater, compositeKeyHash, setCompositeKeyHash)
                }
                updater.end(false)
                Unit
            }
        }
    }
}
