/*
 * Stores the arguments of one survey screen call and replays them when invoked with a Composer, as
 * a two-parameter function value (Lambda<Unit>(2)). invoke forwards the stored title, subtitle,
 * value, label, state, callback and defaults to f_2.d, together with the given composer and k0_2.g
 * applied to changed with its lowest bit set.
 */
package survey

import androidx.camera.extensions.internal.sessionprocessor.f_2
import androidx.compose.runtime.Composer
import com.google.android.gms.internal.play_billing.k0_2
import kotlin.jvm.internal.Lambda

/**
 * Recomposition entry point that calls the survey screen again with the arguments it was first called with.
 */
class SurveyScreenContent(
    private val title: String,
    private val subtitle: String,
    private val value: String,
    private val label: String,
    private val surveyState: SurveyState,
    private val onFinish: () -> Unit,
    private val changed: Int,
    private val defaults: Int,
    private val pos: Int
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    /**
     * The force argument is not read; the forwarded flags come from the stored changed value.
     */
    override operator fun invoke(
        composer: Composer,
        force: Int
    ) {
        // Both branches make the identical call, so pos does not change what runs.
        when (pos) {
            0 -> {
                f_2.d(
                    title,
                    subtitle,
                    value,
                    label,
                    surveyState,
                    onFinish,
                    composer,
                    k0_2.g(changed or 1),
                    defaults
                )
            }

            else -> {
                f_2.d(
                    title,
                    subtitle,
                    value,
                    label,
                    surveyState,
                    onFinish,
                    composer,
                    k0_2.g(changed or 1),
                    defaults
                )
            }
        }
    }
}
