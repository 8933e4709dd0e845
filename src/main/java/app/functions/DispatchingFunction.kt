package app.functions

import android.util.Log
import android.view.View
import androidx.datastore.core.CorruptionException
import app.util.y0_2
import fi.seehowyoueat.coach.R
import java.util.Locale
import kotlin.jvm.internal.Lambda
import org.json.JSONObject
import oh.p0_2

/**
 * Single-argument function whose behaviour is selected by [kind].
 */


class DispatchingFunction(val kind: Int) : Lambda<Any?>(1), (Any?) -> Any? {


    companion object {

        /** Extracts the parent [View] from a child [View]. Returns null if the parent is not a [View]. */
        val parentViewSelector = DispatchingFunction(5)

        /** Returns the saved-state registry owner stored in the tag of a [View], or null. */
        val savedStateOwnerSelector = DispatchingFunction(6)

        /** Extracts the simple class name from an object. */
        val simpleClassNameSelector = DispatchingFunction(7)

        /** Capitalizes the first character of a String. */
        val capitalizeFirst = DispatchingFunction(8)

        /** Builds the list of view target locators for a logger (Compose locator only if available). */
        val loggerListBuilder = DispatchingFunction(9)

        /** Launches the follow-up work for a plugin of the matching type and returns Unit. */
        val asDatabaseOwner = DispatchingFunction(10)

        // Sanitizes a JSONObject by removing null bytes from its string representation.
        val jsonSanitizer = DispatchingFunction(11)

        val sessionsCorruptionHandler = DispatchingFunction(12)

        val settingsCorruptionHandler = DispatchingFunction(13)

        /** Returns true if the argument is null. */
        val nullCheck = DispatchingFunction(14)

        /** Returns the given line unchanged. */
        val lineIdentity = DispatchingFunction(15)

        /** Casts the argument to [oh.t_2], or returns null. */
        val asViewTracker = DispatchingFunction(16)

        /** Casts the argument to [p0_2], or returns null. */
        val asMeasurer = DispatchingFunction(17)

        /** Returns the argument unchanged. */
        val identity = DispatchingFunction(18)

        /** Ignores the argument and returns Unit. */
        val unitOrNothing = DispatchingFunction(20)
    }


    /**
     * Branches that use "as" throw ClassCastException on a wrong argument type, while the "as?"
     * branches return null. Kinds 2 and 19 give null, and any kind without its own branch, such as
     * 20, gives Unit.
     */
    override operator fun invoke(element: Any?): Any? = when (kind) {
        0 -> (element as p6.b_2).N()
        1 -> (element as p6.b_2).F()
        2 -> null
        3 -> (element as p6.h_2).f0()
        4 -> (element as p6.h_2).x()
        5 -> (element as View).parent as? View
        6 -> (element as View).getTag(R.id.view_tree_saved_state_registry_owner) as? n6.f_2
        // A null argument throws NullPointerException here rather than returning null.
        7 -> element!!.javaClass.simpleName
        8 -> {
            val str = element as String
            // Locale.ROOT keeps the result the same on every device locale. For example, "hello"
            // becomes "Hello", and an empty string is returned unchanged.
            if (str.isNotEmpty()) str[0].toString().uppercase(Locale.ROOT) + str.substring(1) else str
        }
        9 -> {
            val logger = element as a8.b_2
            val locators = ArrayList<Any>()
            // Add the Compose locator only if Compose and the Compose locator class are available
            val composePresent = o8.h_2.d(
                "androidx.compose.ui.node.Owner", null
            ) && o8.h_2.d(
                "com.amplitude.android.internal.locators.ComposeViewTargetLocator", null
            )
            // Both class checks must succeed before the Compose locator is added, and it always
            // comes before the generic one.
            if (composePresent) {
               locators.add(v7.b_2(logger))
            }
            // The generic locator is always added, so the list holds one or two entries.
            locators.add(v7.a_2())

            locators
        }
        10 -> {
            val plugin = element as? f8.a_2
            // An argument of another type is ignored and still yields Unit. An f8.a_2 that is not
            // an h8.c_2 throws at the cast below.
            if (plugin != null) {
                val target = plugin as h8.c_2
                val scopeHolder = target.d()
                val contextHolder = target.d()
                val block = h8.b_2(target, null)
                y0_2.w(scopeHolder.c, contextHolder.f, 0, block, 2)
            }
            Unit
        }
        11 -> mh.l_2.P((element as JSONObject).toString(), "\u0000", "")
        12 -> {
            // The exception is logged, not rethrown, and m5.a_2(true) becomes the result.
            Log.w("FirebaseSessionsRepo", "CorruptionException in sessions DataStore in " + o0.e_2.k() + ".", element as CorruptionException)
            m5.a_2(true)
        }
        13 -> {
            Log.w("SessionsSettings", "CorruptionException in settings DataStore in " + o0.e_2.k() + ".", element as CorruptionException)
            m5.a_2(true)
        }
        14 -> element == null
        15 -> element as String
        16 -> element as? oh.t_2
        17 -> element as? p0_2
        18 -> element
        19 -> null
        else -> Unit
    }
}
