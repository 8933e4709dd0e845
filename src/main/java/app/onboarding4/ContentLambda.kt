package app.onboarding4

import com.google.android.gms.internal.play_billing.c_2
import com.google.android.gms.internal.play_billing.k0_2
import runtime.Composer
import settings.AppSettings

// One class serves two restart lambdas; the variant picks which composable is called again.
class ContentLambda(
    val first: () -> Unit,
    val second: () -> Unit,
    val flags: Int,
    val variant: Int,
) : (Composer, Int) -> Unit {
    /**
     * The incoming changed value is ignored. Every restart passes the stored flags with bit 0 set,
     * whichever variant runs.
     */
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        when (variant) {
            0 -> {
                c_2.a(first, second, composer, k0_2.g(flags or 1))
            }
            else -> {
                AppSettings.render(first, second, composer, k0_2.g(flags or 1))
            }
        }
    }
}
