/*
 * Collects the onboarding screens' Compose building blocks along with several other helpers, all
 * as static members of one object: row-major float-tensor kernels, set and map helpers, a flow
 * factory, a byte-grid run scorer and a coroutine completion helper. OnboardingScreen stacks
 * OnboardingHeader, the caller's content and a footer chosen from which callbacks are non-null.
 * The header reports its pixel height back through remembered state, so the scroll area's minimum
 * height can be recomputed. The tensor functions index FloatTensor.data flat from
 * FloatTensor.shape and share one guard: they do nothing, or return null, when
 * CrashReporter.isDisabled reports this class, and they pass any Throwable to
 * CrashReporter.handle. affineTransform builds on matMul, mergeSetProperties on nonNullEntries,
 * and toSetOf on singletonSet.
 */
package ui.onboarding

import analytics.AnalyticsEvent
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.feature.ui.AppUtils
import app.ui.NextButton
import app.ui.SkipButton
import app.ui.SubscribeButton
import app.ui.TensorShapes
import app.util.CipherChooser
import builders.SetBuilder
import channels.BufferOverflow
import completion.CompletedExceptionally
import fi.seehowyoueat.coach.R
import flow.SharedFlowImpl
import intrinsics.CoroutineSingletons
import jobs.JobStates
import maps.MapCopies
import app.camera2.ErrorThrowingHandler
import monitoring.CrashReporter
import qr.FloatTensorBox
import scope.ScopeCoroutine
import sync.MutexImpl
import java.util.Collections
import java.util.LinkedHashMap
import java.util.LinkedHashSet

object OnboardingUtils {
    @JvmField
    val DEFAULT_CONFIG: CipherChooser = CipherChooser(11);

    @JvmField
    val NO_VALUE_TOKEN: ErrorThrowingHandler = ErrorThrowingHandler("NO_VALUE", 5);

    @JvmField
    val NO_OWNER_TOKEN: ErrorThrowingHandler = ErrorThrowingHandler("NO_OWNER", 5);

    /**
     * Swaps the first and last axes of a three-dimensional tensor, turning shape [d0, d1, d2] into
     * [d2, d1, d0] while the middle axis stays in place.
     */
    @JvmStatic
    fun permute3d(a: FloatTensor): FloatTensor? {
        // When CrashReporter reports this class as disabled, nothing is allocated and null is
        // returned; the other tensor functions here open with the same check.
        if (CrashReporter.isDisabled(OnboardingUtils::class.java)) return null
        try {
            // Destructuring needs shape to have at least three entries; a shorter shape throws and
            // ends in the catch below, which also returns null.
            val (d0, d1, d2) = a.shape
            val result = FloatTensor(intArrayOf(d2, d1, d0));

            val src = a.data;
            val dst = result.data;

            for (i in 0 until d0) {
                for (j in 0 until d1) {
                    for (k in 0 until d2) {

                        // Row-major offsets: with d0=2, d1=3, d2=4, element (1, 2, 3) is at 1*12 +
                        // 2*4 + 3 = 23 in the source, and element (3, 2, 1) of the [4, 3, 2]
                        // result is at 3*6 + 2*2 + 1 = 23.
                        val srcIndex = i * d1 * d2 + j * d2 + k;
                        val dstIndex = k * d1 * d0 + j * d0 + i;

                        dst[dstIndex] = src[srcIndex];
                    }
                }
            }
            return result;
        } catch (t: Throwable) {
            // Any failure, such as a shape that does not match data, is caught here and handed to
            // CrashReporter.handle with this class, and null is returned.
            CrashReporter.handle(OnboardingUtils::class.java, t)
            return null
        }
    }

    /**
     * Builds a SharedFlowImpl after checking its buffer settings; the buffer holds replay plus
     * extraBufferCapacity slots.
     */
    @JvmStatic
    fun <T> createSignal(replay: Int = 0, extraBufferCapacity: Int = 0, onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND): SharedFlowImpl<T> {
        require(replay >= 0) { "replay cannot be negative, but was $replay" };
        require(extraBufferCapacity >= 0) { "extraBufferCapacity cannot be negative, but was $extraBufferCapacity" };
        // A drop strategy other than SUSPEND needs somewhere to drop from, so it is rejected when
        // both replay and extraBufferCapacity are zero.
        require(
            replay > 0 || extraBufferCapacity > 0 ||
                    onBufferOverflow === BufferOverflow.SUSPEND
        ) { "replay or extraBufferCapacity must be positive with non-default onBufferOverflow strategy $onBufferOverflow" };
        // Both parts are non-negative here, so a negative sum only comes from Int wrap-around, as
        // with replay = Int.MAX_VALUE and extraBufferCapacity = 1.
        val bufferCapacity0 = replay + extraBufferCapacity; // shall be >= 0
        val bufferCapacity = if (bufferCapacity0 < 0) Int.MAX_VALUE else bufferCapacity0; // coerce to MAX_VALUE on overflow
        return SharedFlowImpl(replay, bufferCapacity, onBufferOverflow);
    }

    @JvmStatic
    fun createDefaultSignal(): MutexImpl {
        return MutexImpl(false);
    }

    /**
     * Draws the header image full width with the back and close icons laid over it, and reports
     * its own height in pixels after each size change.
     */
    @Composable
    @JvmStatic
    fun OnboardingHeader(
        modifier: Modifier = Modifier, onBack: (() -> Unit)? = null, onClose: (() -> Unit)? = null,
        isSmall: Boolean, onHeightMeasured: (Int) -> Unit
    ) {
        // onSizeChanged gives the height in pixels; OnboardingScreen stores it and converts it to
        // dp itself.
        Box(modifier = modifier.fillMaxWidth().onSizeChanged { onHeightMeasured(it.height) }) {
            // isSmall picks the smaller header drawable; Crop scales the image to fill the width
            // and clips whatever overflows.
            Image(
                painter = painterResource(id = if (isSmall) R.drawable.lite_header_small else R.drawable.header_large),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth(),
                contentScale = ContentScale.Crop
            );

            // The icon row is drawn on top of the header image
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
            ) {
                // Each icon is drawn, and clickable, only when its callback is given; without
                // onBack the weighted spacer still keeps the close icon at the right edge.
                if (onBack != null) {
                    Image(
                        painter = painterResource(id = R.drawable.back_green),
                        contentDescription = null,
                        modifier = Modifier
                            .clickable { onBack() }
                            .size(30.dp)
                    );
                }
                Spacer(modifier = Modifier.weight(1f)); // This pushes the back button to the left
                if (onClose != null) {
                    Image(
                        painter = painterResource(id = R.drawable.icon_x),
                        contentDescription = null,
                        modifier = Modifier
                            .clickable { onClose() }
                            .size(18.dp)
                    );
                }
            }
        }
    }

    /**
     * Lays out an onboarding page: a scrolling area with header and content, above a footer whose
     * buttons depend on which callbacks are non-null.
     */
    @Composable
    @JvmStatic
    fun OnboardingScreen(
        modifier: Modifier = Modifier, onNext: (() -> Unit)? = null, onBack: (() -> Unit)? = null,
        onSubscribe: (() -> Unit)? = null, onClose: (() -> Unit)? = null, onSkip: (() -> Unit)? = null,
        isSmall: Boolean = false, showHint: Boolean = false, content: @Composable () -> Unit
    ) {
        val configuration = LocalConfiguration.current
        val density = LocalDensity.current
        val screenHeight = configuration.screenHeightDp.dp
        val scrollState = rememberScrollState()
        // Both heights start at 0 and are kept across recompositions. headerHeight is written by
        // OnboardingHeader's measurement callback, so the first pass computes availableHeight with
        // a zero header, and the write then triggers a recomposition with the real value.
        val headerHeight = remember { mutableIntStateOf(0) }
        val footerHeight = remember { mutableIntStateOf(0) }
        Column(
            modifier = modifier.background(Color.DarkGray)
        ) {
            // weight(1f) lets the scroll area take whatever height the footer buttons leave in the
            // outer column.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(scrollState)
            ) {
                val currentDensity = LocalDensity.current
                val headerDp = with(currentDensity) { headerHeight.intValue.toDp() }
                // Screen height left over after the measured header and footer
                val availableHeight = screenHeight - (with(currentDensity) { footerHeight.intValue.toDp() } + headerDp)
                // Minimum height example: with screenHeight 800dp, header 200dp and footer 0,
                // showHint gives a 650dp minimum plus 24dp of bottom padding. Without showHint the
                // minimum is 850dp, 50dp more than the screen height whatever the header measures.
                Box(
                    modifier = Modifier
                        .imePadding()
                        .sizeIn(minHeight = if (showHint) availableHeight + 50.dp else screenHeight + 50.dp)
                        .then(if (showHint) Modifier.padding(bottom = 24.dp) else Modifier)
                ) {
                    Column {
                        OnboardingHeader(
                            onBack = onBack,
                            onClose = onClose,
                            isSmall = isSmall,
                            onHeightMeasured = { headerHeight.intValue = it }
                        )
                        Spacer(modifier = Modifier.size(16.dp))
                        content();
                    }
                }
            }

            // Footer cases: onNext shows the Next button only when onSubscribe is null, so onNext
            // is ignored on a subscribe page; with no callbacks at all, no footer is drawn.
            if (onSubscribe == null && onNext != null) {
                NextButton(stringResource(id = R.string.next_button), onNext)
            }

            // Subscribe plus skip shows the subscribe button, a skip button labelled with the skip
            // string, the cancel notice and a 10dp gap.
            if (onSubscribe != null && onSkip != null) {
                SubscribeButton(Modifier.align(Alignment.CenterHorizontally), onSubscribe)
                SkipButton(onSkip, stringResource(id = R.string.skip))
                val cancelStyle = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Normal)
                Text(
                    text = stringResource(id = AppUtils.youCanCancelText()),
                    modifier = Modifier
                        .padding(start = 25.dp, end = 25.dp)
                        .fillMaxWidth(),
                    color = colorResource(id = R.color.ShyeLightMediumGray),
                    textAlign = TextAlign.Center,
                    style = cancelStyle.copy(fontSize = 10.sp, lineHeight = 10.sp)
                )
                Spacer(modifier = Modifier.size(10.dp))
            }

            // Subscribe without skip gives the notice 10dp of top padding and leaves a larger 30dp
            // gap at the bottom.
            if (onSubscribe != null && onSkip == null) {
                SubscribeButton(Modifier.align(Alignment.CenterHorizontally), onSubscribe)
                val cancelStyle = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Normal)
                Text(
                    text = stringResource(id = AppUtils.youCanCancelText()),
                    modifier = Modifier
                        .padding(start = 25.dp, top = 10.dp, end = 25.dp)
                        .fillMaxWidth(),
                    color = colorResource(id = R.color.ShyeLightMediumGray),
                    textAlign = TextAlign.Center,
                    style = cancelStyle.copy(fontSize = 10.sp, lineHeight = 10.sp)
                )
                Spacer(modifier = Modifier.size(30.dp))
            }

            // Without subscribe, onSkip uses the set-later label, and it can appear under the Next
            // button when onNext is also given.
            if (onSubscribe == null && onSkip != null) {
                SkipButton(onSkip, stringResource(id = R.string.button_set_later))
                Spacer(modifier = Modifier.size(6.dp))
            }

            // Reserves 60dp under a lone Next button.
            if (onSubscribe == null && onSkip == null && onNext != null) {
                Spacer(modifier = Modifier.size(60.dp))
            }
        }
    }

    /**
     * Shows a string resource full width with 25dp side and 10dp vertical padding, keeping the
     * given style but replacing its line height.
     */
    @Composable
    @JvmStatic
    fun LocalizedText(
        @StringRes textRes: Int, modifier: Modifier = Modifier,
        isHeading: Boolean = false,
        textStyle: TextStyle = MaterialTheme.typography.bodyMedium.copy(fontSize = 25.sp)
    ) {
        // Headings get 40sp lines and body text 35sp, whatever the style's own lineHeight was.
        val lineHeight = (if (isHeading) 40 else 35).sp
        Text(
            text = stringResource(id = textRes),
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 25.dp, vertical = 10.dp),
            style = textStyle.copy(lineHeight = lineHeight)
        )
    }

    /**
     * Draws a text field on a white background with an optional label above it, an optional
     * trailing icon, and a divider underneath as an underline. The caller owns the text through
     * value and onValueChange.
     */
    @Composable
    @JvmStatic
    fun OnboardingInput(
        modifier: Modifier = Modifier, value: String, onValueChange: (String) -> Unit, label: String? = null,
        enabled: Boolean, textStyle: TextStyle = MaterialTheme.typography.bodyMedium.copy(fontSize = 20.sp),
        placeholder: (@Composable () -> Unit)? = null, trailingIcon: (@Composable () -> Unit)? = null,
        readOnly: Boolean = false, keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
        keyboardActions: KeyboardActions = KeyboardActions.Default, singleLine: Boolean = true,
        visualTransformation: VisualTransformation = VisualTransformation.None,
        interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
        cursorBrush: Brush = SolidColor(LocalContentColor.current),
        dividerColor: Color = MaterialTheme.colorScheme.primary,
        dividerThickness: Dp = 1.dp
    ) {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(Color.White),
                enabled = enabled,
                readOnly = readOnly,
                textStyle = textStyle,
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                singleLine = singleLine,
                visualTransformation = visualTransformation,
                interactionSource = interactionSource,
                cursorBrush = cursorBrush,
                decorationBox = { innerTextField ->
                    Column {
                        // The label is drawn with the same textStyle as the input text.
                        if (label != null) {
                            Text(text = label, style = textStyle)
                        }
                        Row {
                            Box(modifier = Modifier.weight(1f)) {
                                // The placeholder shows only while value is empty and sits in the
                                // same Box as the inner field, which is drawn over it.
                                if (value.isEmpty() && placeholder != null) {
                                    placeholder()
                                }
                                innerTextField()
                            }
                            // The trailing icon is outside the weighted Box, so it keeps its own
                            // width and the text area gets the rest.
                            if (trailingIcon != null) {
                                trailingIcon()
                            }
                        }
                    }
                }
            )
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                thickness = dividerThickness,
                color = dividerColor
            )
        }
    }

    /**
     * Adds bias[c] to every element whose last index is c, treating input as [batch, rows, cols];
     * bias needs at least cols entries. With cols = 3 and bias [1, 2, 3], a row [0, 0, 0] becomes
     * [1, 2, 3]. input.data is changed in place and nothing is returned.
     */
    @JvmStatic
    fun addBiasInPlace(input: FloatTensor, bias: FloatTensor) {
        if (CrashReporter.isDisabled(OnboardingUtils::class.java)) return
        try {
            val (batch, rows, cols) = input.shape

            val inData = input.data
            val biasData = bias.data

            for (b in 0 until batch) {
                for (r in 0 until rows) {
                    for (c in 0 until cols) {
                        inData[b * rows * cols + r * cols + c] += biasData[c]
                    }
                }
            }
        } catch (t: Throwable) {
            CrashReporter.handle(OnboardingUtils::class.java, t)
        }
    }

    /**
     * Scores runs of equal bytes along each row (isRow) or each column, summed over all lines. A
     * run of length L of at least 5 adds 3 * (L - 5), so a run of 5 adds 0 and a run of 7 adds 6.
     */
    @JvmStatic
    fun runPenalty(board: FloatTensorBox, isRow: Boolean): Int {
        val outer = if (isRow) board.height else board.width
        val inner = if (isRow) board.width else board.height
        // cells is cast without checks; grid[y][x] must be a height-by-width byte array.
        @Suppress("UNCHECKED_CAST")
        val grid = board.cells as Array<ByteArray>

        var penalty = 0

        for (i in 0 until outer) {
            // The starting value -1 makes the first cell open a run of length 1: a different byte
            // resets length to 1, and a -1 byte raises it from 0 to 1.
            var currentVal = (-1).toByte()
            var length = 0

            for (j in 0 until inner) {
                val v = if (isRow) grid[i][j] else grid[j][i]

                if (v == currentVal) {
                    length++
                } else {
                    // A run is scored only when a different value ends it, so the check is
                    // repeated after the loop for a run that reaches the line's end.
                    if (length >= 5) {
                        penalty += 3 * (length - 5)
                    }
                    currentVal = v
                    length = 1
                }
            }

            if (length >= 5) {
                penalty += 3 * (length - 5)
            }
        }

        return penalty
    }

    /**
     * Marks the builder's backing store read-only after its mutability check. It then returns the
     * shared SetBuilder.EMPTY when the store holds no elements, and the same builder otherwise.
     */
    @JvmStatic
    fun ensureNonEmptyMap(builder: SetBuilder<*>): SetBuilder<*> {
        val backing = builder.backing
        backing.checkIsMutable()
        backing.isReadOnly = true
        return if (backing.size <= 0) SetBuilder.EMPTY else builder
    }

    /**
     * Writes two weights for t in [0, 1]: the first falls from 1 to 0 over [0, 0.5], and the
     * second rises from 0 to 1 over (0.5, 1]. For t = 0.25 the result is [0.5, 0], for t = 0.75 it
     * is [0, 0.5], and at t = 0.5 both are 0. Only the first two entries are written.
     */
    @JvmStatic
    fun splitUnitWeights(t: Float, weights: FloatArray) {
        if (t <= 0.5f) {
            weights[0] = 1f - 2f * t
            weights[1] = 0f
        } else {
            weights[0] = 0f
            weights[1] = 2f * t - 1f
        }
    }

    /**
     * Joins 2-D tensors side by side: row r of the result is row r of each matrix in array order.
     * The row count comes from the first matrix, and every matrix must have at least that many
     * rows. An empty array fails on matrices[0] and yields null through the catch.
     */
    @JvmStatic
    fun concatColumns(matrices: Array<FloatTensor>): FloatTensor? {
        if (CrashReporter.isDisabled(OnboardingUtils::class.java)) return null
        try {
            val rows = matrices[0].shape[0]
            val totalCols = matrices.sumOf { it.shape[1] }

            val result = FloatTensor(intArrayOf(rows, totalCols))
            val resData = result.data

            for (r in 0 until rows) {
                // Example: a 2x3 and a 2x1 matrix give totalCols = 4; row 1 starts at offset 4,
                // the first matrix fills 4..6 and the second fills 7.
                var colOffset = r * totalCols

                for (m in matrices) {
                    val src = m.data
                    val cols = m.shape[1]

                    System.arraycopy(
                        src,
                        r * cols,
                        resData,
                        colOffset,
                        cols
                    )
                    colOffset += cols
                }
            }
            return result
        } catch (t: Throwable) {
            CrashReporter.handle(OnboardingUtils::class.java, t)
            return null
        }
    }

    /**
     * Performs a valid 1-D convolution with stride 1 and no padding. Input is [b, l, cIn], kernel
     * is [k, cIn, cOut] (its middle size is not read), and the output is [b, l - k + 1, cOut], so
     * l = 10 and k = 3 give 8 positions.
     */
    @JvmStatic
    fun convolve(input: FloatTensor, kernel: FloatTensor): FloatTensor? {
        if (CrashReporter.isDisabled(OnboardingUtils::class.java)) return null
        try {
            val (b, l, cIn) = input.shape
            val (k, _, cOut) = kernel.shape
            val outL = l - k + 1

            val result = FloatTensor(intArrayOf(b, outL, cOut))

            val inData = input.data
            val outData = result.data
            val kData = kernel.data

            for (batch in 0 until b) {
                for (co in 0 until cOut) {
                    for (i in 0 until outL) {
                        var sum = 0f
                        // Each output sums input positions i..i+k-1 over all input channels,
                        // weighted by the kernel slice for output channel co.
                        for (kk in 0 until k) {
                            for (ci in 0 until cIn) {
                                val xIdx = batch * (cIn * l) + (i + kk) * cIn + ci
                                val wIdx = kk * (cIn * cOut) + ci * cOut + co
                                sum += inData[xIdx] * kData[wIdx]
                            }
                        }
                        outData[batch * (outL * cOut) + i * cOut + co] = sum
                    }
                }
            }
            return result
        } catch (t: Throwable) {
            CrashReporter.handle(OnboardingUtils::class.java, t)
            return null
        }
    }

    /**
     * Computes input × weight and adds bias[i] to output column i of each row; bias length must
     * equal weight's column count.
     */
    @JvmStatic
    fun affineTransform(input: FloatTensor, weight: FloatTensor, bias: FloatTensor): FloatTensor? {
        if (CrashReporter.isDisabled(OnboardingUtils::class.java)) return null
        try {
            val rows = input.shape[0]
            val outDim = bias.shape[0]

            // If matMul returns null, the !! throws, which the catch turns into a null result as
            // well.
            val result = matMul(input, weight)!!

            val dst = result.data
            val b = bias.data

            for (r in 0 until rows) {
                for (i in 0 until outDim) {
                    dst[r * outDim + i] += b[i]
                }
            }
            return result
        } catch (t: Throwable) {
            CrashReporter.handle(OnboardingUtils::class.java, t)
            return null
        }
    }

    /**
     * Looks up embedding rows for each token string, giving a [tokens, 128, d] tensor. Each string
     * goes through BaseAutofill.tokenizer.vectorize and the first 128 ids are used. Every id must
     * be a row index of embeddingMatrix, whose rows are d floats long.
     */
    @JvmStatic
    fun embedTokens(tokens: Array<String>, embeddingMatrix: FloatTensor): FloatTensor? {
        if (CrashReporter.isDisabled(OnboardingUtils::class.java)) return null
        try {
            val b = tokens.size
            val l = 128
            val d = embeddingMatrix.shape[1]

            val result = FloatTensor(intArrayOf(b, l, d))

            val dst = result.data
            val src = embeddingMatrix.data

            for (bi in 0 until b) {

                val ids = BaseAutofill.tokenizer.vectorize(tokens[bi])

                for (t in 0 until l) {
                    val tokenId = ids[t]
                    // Copies the d floats of row tokenId into position t of sequence bi.
                    System.arraycopy(
                        src,
                        tokenId * d,
                        dst,
                        bi * (l * d) + t * d,
                        d
                    )
                }
            }

            return result
        } catch (t: Throwable) {
            CrashReporter.handle(OnboardingUtils::class.java, t)
            return null
        }
    }

    /**
     * Keeps only entries whose value is not null, in the input map's iteration order, and returns
     * the result of MapCopies.toLinkedHashMap on them.
     */
    @JvmStatic
    fun nonNullEntries(map: Map<*, *>): LinkedHashMap<*, *> {
        val result = LinkedHashMap<Any?, Any?>()

        for (entry in map.entries) {
            if (entry.value != null) {
                result[entry.key] = entry.value
            }
        }

        return MapCopies.toLinkedHashMap(result)
    }

    /**
     * Collapses every axis after the first into one, so [2, 3, 4] becomes [2, 12]; shapes with
     * zero or one axis are left as they are.
     */
    @JvmStatic
    fun flattenInPlace(t: FloatTensor) {
        if (CrashReporter.isDisabled(OnboardingUtils::class.java)) return
        try {
            val shape = t.shape
            if (shape.size <= 1) return

            var flatSize = 1
            for (i in 1 until shape.size) {
                flatSize *= t.shape[i]
            }
            val newShape = intArrayOf(t.shape[0], flatSize)
            // shape is replaced first. data is then moved into a fresh array sized from the new
            // shape, copying at most the old size, and size is updated last.
            t.shape = newShape

            val newSize = TensorShapes.elementCount(newShape)

            val newData = FloatArray(newSize)

            System.arraycopy(t.data, 0, newData, 0, minOf(t.size, newSize))

            t.data = newData
            t.size = newSize
        } catch (t: Throwable) {
            CrashReporter.handle(OnboardingUtils::class.java, t)
        }
    }

    /**
     * Takes a sliding max over the length axis of a [b, l, c] tensor, per channel, with stride 1
     * and no padding. Output length is l - poolSize + 1, so l = 5 and poolSize = 2 give 4 windows.
     */
    @JvmStatic
    fun maxPoolRows(input: FloatTensor, poolSize: Int): FloatTensor? {
        if (CrashReporter.isDisabled(OnboardingUtils::class.java)) return null
        try {
            val (b, l, c) = input.shape
            val outL = l - poolSize + 1

            val result = FloatTensor(intArrayOf(b, outL, c))

            val inData = input.data
            val outData = result.data

            for (batch in 0 until b) {
                for (ci in 0 until c) {
                    for (i in 0 until outL) {

                        val outIdx = batch * (outL * c) + i * c + ci
                        val inStart = batch * (l * c) + i * c + ci

                        // Starting from negative infinity lets any finite value in the window
                        // replace it.
                        outData[outIdx] = Float.NEGATIVE_INFINITY

                        // Window elements of one channel are c floats apart in the row-major
                        // layout.
                        for (k in 0 until poolSize) {
                            outData[outIdx] = maxOf(outData[outIdx], inData[inStart + k * c])
                        }
                    }
                }
            }
            return result
        } catch (t: Throwable) {
            CrashReporter.handle(OnboardingUtils::class.java, t)
            return null
        }
    }

    /**
     * Merges the "$set" user-property maps of all events into one map, in list order. A key set by
     * a later event replaces the earlier value, while null values are dropped first and so never
     * clear an earlier one.
     */
    @JvmStatic
    fun mergeSetProperties(events: List<*>): LinkedHashMap<*, *> {
        val merged = LinkedHashMap<Any?, Any?>()

        for (event in events) {
            // The cast and the !! below throw ClassCastException or NullPointerException for a
            // wrong element or missing userProperties; there is no catch here.
            val props = event as AnalyticsEvent

            @Suppress("UNCHECKED_CAST")
            val setMap = props.userProperties!!["\$set"] as MutableMap<String, Any?>

            merged.putAll(nonNullEntries(setMap))
        }

        return merged
    }

    /**
     * Computes the row-major matrix product of a [m, k] and b [k, n] into a new [m, n] tensor. k
     * is read from b, so a must have exactly k columns for the indexing to line up. For a 2x3
     * times a 3x4, entry (1, 2) sums a[1*3 + t] * b[t*4 + 2] over t = 0..2.
     */
    @JvmStatic
    fun matMul(a: FloatTensor, b: FloatTensor): FloatTensor? {
        if (CrashReporter.isDisabled(OnboardingUtils::class.java)) return null
        try {
            val m = a.shape[0]
            val k = b.shape[0]
            val n = b.shape[1]

            val result = FloatTensor(intArrayOf(m, n))

            val aData = a.data
            val bData = b.data
            val cData = result.data

            for (i in 0 until m) {
                for (j in 0 until n) {
                    val outIndex = i * n + j
                    cData[outIndex] = 0f

                    for (kIndex in 0 until k) {
                        cData[outIndex] += aData[i * k + kIndex] * bData[kIndex * n + j]
                    }
                }
            }

            return result
        } catch (t: Throwable) {
            CrashReporter.handle(OnboardingUtils::class.java, t)
            return null
        }
    }

    /**
     * Builds an insertion-ordered set presized with AppUtils.mapCapacity; a repeated item keeps
     * its first position.
     */
    @JvmStatic
    fun orderedSetOf(vararg items: Any?): Set<Any?> {
        return LinkedHashSet<Any?>(AppUtils.mapCapacity(items.size)).apply {
            addAll(items)
        }
    }

    /**
     * Replaces negative entries of data with 0 in place; NaN fails the < 0 test and is left as it
     * is.
     */
    @JvmStatic
    fun reluInPlace(t: FloatTensor) {
        if (CrashReporter.isDisabled(OnboardingUtils::class.java)) return
        try {
            val data = t.data

            for (i in 0 until data.size) {
                if (data[i] < 0) {
                    data[i] = 0f
                }
            }
        } catch (t: Throwable) {
            CrashReporter.handle(OnboardingUtils::class.java, t)
        }
    }

    /**
     * Wraps one value, null included, in Collections.singleton, which is immutable.
     */
    @JvmStatic
    fun singletonSet(value: Any?): Set<Any?> {
        return Collections.singleton(value)
    }

    /**
     * Picks the set by item count: none gives emptySet(), one gives the immutable singleton, and
     * more give an insertion-ordered LinkedHashSet, the only mutable one of the three.
     */
    @JvmStatic
    fun toSetOf(vararg items: Any?): Set<Any?> {
        return when (items.size) {
            0 -> emptySet()
            1 -> singletonSet(items[0])
            else -> items.toCollection(
                LinkedHashSet<Any?>(AppUtils.mapCapacity(items.size))
            )
        }
    }

    /**
     * Normalizes each row of a [h, cols] tensor in place so its entries are positive and sum to 1.
     */
    @JvmStatic
    fun softmaxRowsInPlace(t: FloatTensor) {
        if (CrashReporter.isDisabled(OnboardingUtils::class.java)) return
        try {
            val (h, cols) = t.shape
            val data = t.data

            for (i in 0 until h) {
                val start = i * cols
                val end = start + cols

                var max = Float.NEGATIVE_INFINITY

                for (j in start until end) {
                    if (data[j] > max) {
                        max = data[j]
                    }
                }

                // Subtracting the row maximum before exp keeps every exponent at or below 0, so
                // exp stays within (0, 1] and cannot overflow, while the normalized result is
                // unchanged. Row [1, 2, 3] becomes exp of [-2, -1, 0] ≈ [0.135, 0.368, 1], sum ≈
                // 1.503, giving ≈ [0.090, 0.245, 0.665].
                var sum = 0f
                for (j in start until end) {
                    data[j] = kotlin.math.exp(data[j] - max);
                    sum += data[j]
                }

                for (j in start until end) {
                    data[j] /= sum
                }
            }
        } catch (t: Throwable) {
            CrashReporter.handle(OnboardingUtils::class.java, t)
        }
    }

    // Runs the block directly on the coroutine and returns its final state, or COROUTINE_SUSPENDED if it has not completed yet
    @JvmStatic
    fun runSuspendBlock(coroutine: ScopeCoroutine<*>, receiver: ScopeCoroutine<*>, block: (Any?, Any?) -> Any?): Any? {
        // A thrown exception becomes a CompletedExceptionally value, so it completes the coroutine
        // through the same makeCompletingOnce path as a normal result.
        val result: Any? = try {
            block(receiver, coroutine)
        } catch (e: Throwable) {
            CompletedExceptionally(e, false)
        }
        if (result === CoroutineSingletons.COROUTINE_SUSPENDED) return CoroutineSingletons.COROUTINE_SUSPENDED
        val state = coroutine.makeCompletingOnce(result)
        // Children still running means the result is not final yet, so the caller is told the
        // block suspended.
        if (state === JobStates.COMPLETING_WAITING_CHILDREN) return CoroutineSingletons.COROUTINE_SUSPENDED
        // A failed final state is rethrown to the caller as its cause; any other state is
        // unwrapped and returned.
        if (state is CompletedExceptionally) throw state.cause
        return JobStates.unboxState(state)
    }

    /**
     * Transposes a [h, w] matrix into a new [w, h] one. With h = 2 and w = 3, element (1, 2) moves
     * from index 1*3 + 2 = 5 to index 2*2 + 1 = 5, and element (0, 1) moves from index 1 to index
     * 2.
     */
    @JvmStatic
    fun transpose2d(a: FloatTensor): FloatTensor? {
        if (CrashReporter.isDisabled(OnboardingUtils::class.java)) return null
        try {
            val (h, w) = a.shape;
            val result = FloatTensor(intArrayOf(w, h));

            val src = a.data;
            val dst = result.data;

            for (i in 0 until h) {
                for (j in 0 until w) {
                    dst[j * h + i] = src[i * w + j];
                }
            }

            return result;
        } catch (t: Throwable) {
            CrashReporter.handle(OnboardingUtils::class.java, t)
            return null
        }
    }
}
