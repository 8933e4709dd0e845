/*
 * Converts between 1-based integer codes and names for several enum-like value sets, and holds
 * small arithmetic and string-building helpers. The name-to-code parsers throw
 * NullPointerException for null and IllegalArgumentException for unknown names. The code-to-name
 * functions handle unknown codes in one of two ways, depending on the function: some return the
 * string "null", others throw NullPointerException. parseResultCode and resultCodeName are
 * inverses over 1..3, as are parseLoginTargetApp with targetAppConstant and parseTrackingMode with
 * trackingModeName.
 */
package app.core2

import android.graphics.Path
import android.graphics.RectF
import java.util.Arrays
import java.util.ServiceConfigurationError

object SharedHelpers {
    /**
     * Codes outside 1..3 yield the four-character string "null", not a null reference;
     * mouseButtonName, jsonTokenName and errorCodeName behave the same way for their own ranges.
     */
    fun crossingStateName(i: Int): String = when (i) { 1 -> "CROSSED"; 2 -> "NOT_CROSSED"; 3 -> "COLLAPSED"; else -> "null" }
    fun mouseButtonName(i: Int): String = when (i) { 1 -> "Left"; 2 -> "Middle"; 3 -> "Right"; else -> "null" }
    /**
     * Codes follow token order, so 5 is NAME and 10 is END_DOCUMENT, while 0 or 11 return "null".
     */
    fun jsonTokenName(i: Int): String = when (i) { 1 -> "BEGIN_ARRAY"; 2 -> "END_ARRAY"; 3 -> "BEGIN_OBJECT"; 4 -> "END_OBJECT"; 5 -> "NAME"; 6 -> "STRING"; 7 -> "NUMBER"; 8 -> "BOOLEAN"; 9 -> "NULL"; 10 -> "END_DOCUMENT"; else -> "null" }
    /**
     * Matching is exact and case-sensitive, so "success" throws IllegalArgumentException; the
     * message names the enum type the string is expected to come from.
     */
    fun parseResultCode(name: String?): Int = when (name) { null -> throw NullPointerException("Name is null"); "SUCCESS" -> 1; "CANCEL" -> 2; "ERROR" -> 3; else -> throw IllegalArgumentException("No enum constant com.facebook.login.LoginClient.Result.Code.$name") }
    fun parseLoginTargetApp(name: String?): Int = when (name) { null -> throw NullPointerException("Name is null"); "FACEBOOK" -> 1; "INSTAGRAM" -> 2; else -> throw IllegalArgumentException("No enum constant com.facebook.login.LoginTargetApp.$name") }
    fun parseActionType(name: String?): Int = when (name) { null -> throw NullPointerException("Name is null"); "CLICK" -> 1; "SELECTED" -> 2; "TEXT_CHANGED" -> 3; else -> throw IllegalArgumentException("No enum constant com.facebook.appevents.codeless.internal.EventBinding.ActionType.$name") }
    fun parseMappingMethod(name: String?): Int = when (name) { null -> throw NullPointerException("Name is null"); "MANUAL" -> 1; "INFERENCE" -> 2; else -> throw IllegalArgumentException("No enum constant com.facebook.appevents.codeless.internal.EventBinding.MappingMethod.$name") }
    fun parseTrackingMode(name: String?): Int = when (name) { null -> throw NullPointerException("Name is null"); "DRINK_TRACKER" -> 1; "WATER_TRACKER" -> 2; "EMPTY" -> 3; else -> throw IllegalArgumentException("No enum constant fi.telretix.shye.fragments.Today.FragmentMealTiles.TrackingMode.$name") }
    /**
     * Passes 1..4 through unchanged and rejects anything else, including 0, with
     * NullPointerException, so it works purely as a range check.
     */
    fun validateResultCode(i: Int): Int = when (i) { 1 -> 1; 2 -> 2; 3 -> 3; 4 -> 4; else -> throw NullPointerException() }
    /**
     * Lowercase counterpart of resultCodeName over 1..3; code 4, which validateResultCode accepts,
     * throws here.
     */
    fun loginResultName(i: Int): String = when (i) { 1 -> "success"; 2 -> "cancel"; 3 -> "error"; else -> throw NullPointerException() }
    fun targetAppName(i: Int): String = when (i) { 1 -> "facebook"; 2 -> "instagram"; else -> throw NullPointerException() }
    fun resultCodeName(i: Int): String = when (i) { 1 -> "SUCCESS"; 2 -> "CANCEL"; 3 -> "ERROR"; else -> throw NullPointerException() }
    fun targetAppConstant(i: Int): String = when (i) { 1 -> "FACEBOOK"; 2 -> "INSTAGRAM"; else -> throw NullPointerException() }
    fun mediaTypeName(i: Int): String = when (i) { 1 -> "PHOTO"; 2 -> "VIDEO"; else -> throw NullPointerException() }
    fun trackingModeName(i: Int): String = when (i) { 1 -> "DRINK_TRACKER"; 2 -> "WATER_TRACKER"; 3 -> "EMPTY"; else -> throw NullPointerException() }
    fun errorCodeName(i: Int): String = when (i) { 1 -> "SUCCESS"; 2 -> "BAD_REQUEST"; 3 -> "TIMEOUT"; 4 -> "PAYLOAD_TOO_LARGE"; 5 -> "TOO_MANY_REQUESTS"; 6 -> "FAILED"; else -> "null" }

    /**
     * Maps value linearly: for example, value 5, min 2, scale 3 and offset 1 give (5-2)*3+1 = 10.
     */
    fun scaleAndOffset(value: Float, min: Float, scale: Float, offset: Float): Float =
        (value - min) * scale + offset
    /**
     * Int arithmetic wraps silently on overflow; for example, seed 1 and multiplier 31 give
     * (hash+1)*31.
     */
    fun hashCombine(text: String, seed: Int, multiplier: Int): Int =
        (text.hashCode() + seed) * multiplier
    /**
     * For example, ("a", 1, "b", 2) gives "a1b2".
     */
    fun concatMixed(head: String, number: Int, tail: String, count: Int): String =
        StringBuilder(head).append(number).append(tail).append(count).toString()
    fun newCheckedBuilder(a: String, b: String): StringBuilder = StringBuilder()
    /**
     * Mutates out in place and returns its whole accumulated content, not only the two new
     * strings; for example, out holding "x" plus "a" and "b" returns "xab".
     */
    fun appendTwo(out: StringBuilder, first: String, second: String): String {
        out.append(first)
        out.append(second)
        return out.toString()
    }
    /**
     * Appends in argument order, with number as decimal text, so ("a", "b", 7, "c") adds "ab7c";
     * nothing is returned, so callers read out afterwards.
     */
    fun appendFour(out: StringBuilder, a: String, b: String, number: Int, c: String) {
        out.append(a)
        out.append(b)
        out.append(number)
        out.append(c)
    }
}
