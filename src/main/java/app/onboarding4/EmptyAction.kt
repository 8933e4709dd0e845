/*
 * A no-op callback object; invoking it does nothing at all.
 */
package app.onboarding4

object EmptyAction : () -> Unit {
    override fun invoke() {}
}
