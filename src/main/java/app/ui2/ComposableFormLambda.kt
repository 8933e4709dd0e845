/*
 * Captures twenty-seven values and, when invoked with a composer, replays them in declaration
 * order into o2_2.a. Each of the three changed-flag words is passed through k0_2.g, and only the
 * first has its lowest bit set beforehand. defaultFlags goes through untouched.
 */
package app.ui2

class ComposableFormLambda(
    val label: String,
    val onValueChange: (String) -> Unit,
    val modifier: f2.n_2,
    val enabled: Boolean,
    val readOnly: Boolean,
    val textStyle: l3.h0_2,
    val leadingIcon: (t1.k_2, Int) -> Unit,
    val trailingIcon: (t1.k_2, Int) -> Unit,
    val placeholder: (t1.k_2, Int) -> Unit,
    val prefix: (t1.k_2, Int) -> Unit,
    val suffix: (t1.k_2, Int) -> Unit,
    val supportingText: (t1.k_2, Int) -> Unit,
    val counterSlot: (t1.k_2, Int) -> Unit,
    val singleLine: Boolean,
    val visualTransformation: r3.o0_2,
    val keyboardOptions: k1.h1_2,
    val keyboardActions: k1.g1_2,
    val isError: Boolean,
    val minLines: Int,
    val maxLines: Int,
    val interactionSource: d1.m_2,
    val colors: m2.q0_2,
    val shape: w1_2,
    val changedFlags1: Int,
    val changedFlags2: Int,
    val changedFlags3: Int,
    val defaultFlags: Int,
) : (t1.k_2, Int) -> Unit {
    override fun invoke(composer: t1.k_2, changed: Int) {
        // Seven slots share the type (t1.k_2, Int) -> Unit, so swapping two of them still compiles
        // but renders each in the other's position. Keep this order aligned with o2_2.a's
        // parameters. The composer sits after shape and before the flag words.
        o2_2.a(
            label,
            onValueChange,
            modifier,
            enabled,
            readOnly,
            textStyle,
            leadingIcon,
            trailingIcon,
            placeholder,
            prefix,
            suffix,
            supportingText,
            counterSlot,
            singleLine,
            visualTransformation,
            keyboardOptions,
            keyboardActions,
            isError,
            minLines,
            maxLines,
            interactionSource,
            colors,
            shape,
            composer,
            com.google.android.gms.internal.play_billing.k0_2.g(changedFlags1 or 1),
            com.google.android.gms.internal.play_billing.k0_2.g(changedFlags2),
            com.google.android.gms.internal.play_billing.k0_2.g(changedFlags3),
            defaultFlags,
        )
    }
}
