/*
 * A text-change callback that accepts any string and ignores it.
 */
package app.onboarding4

object NameCheckAction : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
