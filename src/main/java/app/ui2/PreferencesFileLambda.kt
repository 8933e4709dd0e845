/*
 * Zero-argument function object that runs action and returns true for kind 0, a validated File for
 * kind 1, or Unit otherwise.
 */
package app.ui2

import java.io.File

class PreferencesFileLambda(
    val action: () -> Any?,
    val kind: Int,
) : () -> Any? {

    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                action.invoke()
                true
            }
            1 -> {
                val file = action.invoke() as File
                // check throws IllegalStateException unless bh.a_2.d0(file) equals preferences_pb.
                // A non-File result fails earlier with ClassCastException.
                check(
                    bh.a_2.d0(file) == "preferences_pb",
                ) {
                    "File extension for file: $file does not match required extension for " +
                        "Preferences file: preferences_pb"
                }
                file
            }
            else -> {
                runAction()
                Unit
            }
        }

    fun runAction() {
        action.invoke()
    }
}
