package app.core2

import android.graphics.Path
import android.graphics.RectF
import java.util.Arrays
import java.util.ServiceConfigurationError

object SharedHelpers {
    /**
     * These lookups map codes 1 to n onto names. Any other code, including 0, gives the literal
     * string "null" rather than throwing.
     */
    fun crossingStateName(i: Int): String = when (i) { 1 -> "CROSSED"; 2 -> "NOT_CROSSED"; 3 -> "COLLAPSED"; else -> "null" }
    fun mouseButtonName(i: Int): String = when (i) { 1 -> "Left"; 2 -> "Middle"; 3 -> "Right"; else -> "null" }
    fun jsonTokenName(i: Int): String = when (i) { 1 -> "BEGIN_ARRAY"; 2 -> "END_ARRAY"; 3 -> "BEGIN_OBJECT"; 4 -> "END_OBJECT"; 5 -> "NAME"; 6 -> "STRING"; 7 -> "NUMBER"; 8 -> "BOOLEAN"; 9 -> "NULL"; 10 -> "END_DOCUMENT"; else -> "null" }
    /**
     * These are the reverse of the name lookups, with codes starting at 1. Null throws
     * NullPointerException and an unknown name throws IllegalArgumentException, the same
     * exceptions Enum.valueOf raises.
     */
    fun parseResultCode(name: String?): Int = when (name) { null -> throw NullPointerException("Name is null"); "SUCCESS" -> 1; "CANCEL" -> 2; "ERROR" -> 3; else -> throw IllegalArgumentException("No enum constant com.facebook.login.LoginClient.Result.Code.$name") }
    fun parseLoginTargetApp(name: String?): Int = when (name) { null -> throw NullPointerException("Name is null"); "FACEBOOK" -> 1; "INSTAGRAM" -> 2; else -> throw IllegalArgumentException("No enum constant com.facebook.login.LoginTargetApp.$name") }
    fun parseActionType(name: String?): Int = when (name) { null -> throw NullPointerException("Name is null"); "CLICK" -> 1; "SELECTED" -> 2; "TEXT_CHANGED" -> 3; else -> throw IllegalArgumentException("No enum constant com.facebook.appevents.codeless.internal.EventBinding.ActionType.$name") }
    fun parseMappingMethod(name: String?): Int = when (name) { null -> throw NullPointerException("Name is null"); "MANUAL" -> 1; "INFERENCE" -> 2; else -> throw IllegalArgumentException("No enum constant com.facebook.appevents.codeless.internal.EventBinding.MappingMethod.$name") }
    fun parseTrackingMode(name: String?): Int = when (name) { null -> throw NullPointerException("Name is null"); "DRINK_TRACKER" -> 1; "WATER_TRACKER" -> 2; "EMPTY" -> 3; else -> throw IllegalArgumentException("No enum constant fi.telretix.shye.fragments.Today.FragmentMealTiles.TrackingMode.$name") }
    fun loadValues(): IntArray = v.z_2.m(8)
    /**
     * This returns null for h_2, the visitor's own result for c_2, and true for the other kinds.
     * An event matching none of the listed types must be a d_2, or the cast throws
     * ClassCastException.
     */
    fun dispatchEvent(visitor: j8.g_2, event: j8.b_2, context: Any, comparator: String): Boolean? = when (event) {
        is j8.h_2 -> { visitor.e(event, context, comparator); null }
        is j8.c_2 -> visitor.c(event, context, comparator)
        is j8.f_2 -> { visitor.d(event, context, comparator); true }
        is j8.j_2 -> { visitor.g(event, context, comparator); true }
        is j8.i_2 -> { visitor.f(event, context, comparator); true }
        else -> { visitor.b(event as j8.d_2, context, comparator); true }
    }
    /**
     * When both values are b_2, the shape comes from incoming. An incoming b_2 over a non-b_2
     * replaces it outright. A non-b_2 incoming over a non-b_2 current is merged through e().
     */
    fun resolveAnimatable(current: w3.n_2, incoming: w3.n_2): w3.n_2 {
        var base = current
        val baseAnim = incoming is w3.b_2
        if (baseAnim && base is w3.b_2) {
            val animation = incoming as w3.b_2
            var miterLimit = animation.c()
            val miterLimitKf = w3.m_2(base, 0)
            // A NaN from c() is replaced by the value read from current, so the rebuilt b_2 never
            // carries NaN.
            if (miterLimit.isNaN()) miterLimit = (miterLimitKf.invoke() as Number).toFloat()
            val shape = animation.a
            base = w3.b_2(shape, miterLimit)
        } else if (baseAnim && base !is w3.b_2) {
            base = incoming
        } else if (baseAnim || base !is w3.b_2) {
            // an incoming non-brush value and a current brush value keep the current one
            base = incoming.e(w3.m_2(base, 1))
        }
        return base
    }
    fun setRectPath(shape: m2.m0_2, rect: l2.d_2) {
        val p = shape as m2.j_2
        val left = rect.a
        val top = rect.b
        val right = rect.c
        val bottom = rect.d
        // Any NaN edge throws before the path is touched, so a failed call leaves p.a unchanged.
        if (left.isNaN().not() && top.isNaN().not() && right.isNaN().not() && bottom.isNaN().not()) {
            // The RectF is created once and reused on later calls. It only carries the bounds into
            // addRect, so overwriting it is fine.
            if (p.b == null) {
                p.b = RectF()
            }
            p.b!!.set(left, top, right, bottom)
            // addRect appends a counter-clockwise contour. Contours already in p.a are kept.
            p.a.addRect(p.b!!, Path.Direction.CCW)
        } else {
            throw IllegalStateException("Invalid rectangle, make sure no value is NaN")
        }
    }
    fun setRoundRectPath(shape: m2.m0_2, roundRect: l2.e_2) {
        val p = shape as m2.j_2
        if (p.b == null) {
            p.b = RectF()
        }
        p.b!!.set(roundRect.a, roundRect.b, roundRect.c, roundRect.d)
        if (p.c == null) {
            p.c = FloatArray(8)
        }
        val radii = p.c!!
        val topLeftCorner = roundRect.e
        val topRightCorner = roundRect.f
        val bottomRightCorner = roundRect.g
        val bottomLeftCorner = roundRect.h
        // Path.addRoundRect reads the 8 radii as x,y pairs in the order top-left, top-right,
        // bottom-right, bottom-left. For each corner, b supplies the first value of the pair and c
        // the second.
        radii[0] = l2.a_2.b(topLeftCorner)
        radii[1] = l2.a_2.c(topLeftCorner)
        radii[2] = l2.a_2.b(topRightCorner)
        radii[3] = l2.a_2.c(topRightCorner)
        radii[4] = l2.a_2.b(bottomRightCorner)
        radii[5] = l2.a_2.c(bottomRightCorner)
        radii[6] = l2.a_2.b(bottomLeftCorner)
        radii[7] = l2.a_2.c(bottomLeftCorner)
        p.a.addRoundRect(p.b!!, p.c!!, Path.Direction.CCW)
    }
    fun bindShape(renderer: m2.r_2, shape: m2.m0_2) {
        renderer.r(shape, 1)
    }
    /**
     * Codes 1 to 4 pass through unchanged. Here and in the lookups below, any other value throws
     * NullPointerException.
     */
    fun validateResultCode(i: Int): Int = when (i) { 1 -> 1; 2 -> 2; 3 -> 3; 4 -> 4; else -> throw NullPointerException() }
    fun loginResultName(i: Int): String = when (i) { 1 -> "success"; 2 -> "cancel"; 3 -> "error"; else -> throw NullPointerException() }
    fun targetAppName(i: Int): String = when (i) { 1 -> "facebook"; 2 -> "instagram"; else -> throw NullPointerException() }
    fun resultCodeName(i: Int): String = when (i) { 1 -> "SUCCESS"; 2 -> "CANCEL"; 3 -> "ERROR"; else -> throw NullPointerException() }
    fun targetAppConstant(i: Int): String = when (i) { 1 -> "FACEBOOK"; 2 -> "INSTAGRAM"; else -> throw NullPointerException() }
    fun mediaTypeName(i: Int): String = when (i) { 1 -> "PHOTO"; 2 -> "VIDEO"; else -> throw NullPointerException() }
    fun trackingModeName(i: Int): String = when (i) { 1 -> "DRINK_TRACKER"; 2 -> "WATER_TRACKER"; 3 -> "EMPTY"; else -> throw NullPointerException() }
    /**
     * Unknown codes return the string "null" instead of throwing.
     */
    fun errorCodeName(i: Int): String = when (i) { 1 -> "SUCCESS"; 2 -> "BAD_REQUEST"; 3 -> "TIMEOUT"; 4 -> "PAYLOAD_TOO_LARGE"; 5 -> "TOO_MANY_REQUESTS"; 6 -> "FAILED"; else -> "null" }

    /**
     * For example, value 5, min 2, scale 3 and offset 1 give (5 - 2) * 3 + 1 = 10.
     */
    fun scaleAndOffset(value: Float, min: Float, scale: Float, offset: Float): Float =
        (value - min) * scale + offset
    /**
     * Both the addition and the multiplication wrap silently on Int overflow.
     */
    fun hashCombine(text: String, seed: Int, multiplier: Int): Int =
        (text.hashCode() + seed) * multiplier
    fun concatMixed(head: String, number: Int, tail: String, count: Int): String =
        StringBuilder(head).append(number).append(tail).append(count).toString()
    fun concatWithObject(head: String, obj: androidx.fragment.app.b_2, tail: String): String =
        StringBuilder(head).append(obj).append(tail).toString()
    fun newCheckedBuilder(a: String, b: String): StringBuilder = StringBuilder()
    /**
     * The whole message goes to U before the throw. Because the return type is Nothing, callers
     * can treat a call as an exit.
     */
    fun failWithMessage(out: StringBuilder, prefix: String, message: String): Nothing {
        out.append(prefix).append(message)
        oh.x_2.U(out.toString())
        throw NullPointerException()
    }
    fun appendTwo(out: StringBuilder, first: String, second: String): String {
        out.append(first)
        out.append(second)
        return out.toString()
    }
    fun appendFour(out: StringBuilder, a: String, b: String, number: Int, c: String) {
        out.append(a)
        out.append(b)
        out.append(number)
        out.append(c)
    }
    /**
     * Each iterator yields one provider. Any failure while building it is rethrown as
     * ServiceConfigurationError with the original as cause, the type ServiceLoader uses for
     * provider failures.
     */
    fun loadFirstProviders(): Iterator<*> = try {
        Arrays.asList<oh.u_2>(ph.b_2()).iterator()
    } catch (e: Throwable) {
        throw ServiceConfigurationError(e.message, e)
    }
    fun loadSecondProviders(): Iterator<*> = try {
        Arrays.asList<th.m_2>(ph.a_2()).iterator()
    } catch (e: Throwable) {
        throw ServiceConfigurationError(e.message, e)
    }
    fun createFunctionReference(owner: Class<*>, name: String, signature: String, arity: Int, receiver: kotlin.jvm.internal.b0_2): kotlin.jvm.internal.o_2 =
        kotlin.jvm.internal.o_2(owner, name, signature, arity)
    fun createWrapper(owner: androidx.fragment.app.d_2, fragment: androidx.fragment.app.d_2): v5.a_2 =
        v5.a_2(fragment)
    /**
     * Only null passes. Any non-null value throws ClassCastException.
     */
    fun requireNull(value: v9.f_2?) {
        if (value != null) throw ClassCastException()
    }
}
