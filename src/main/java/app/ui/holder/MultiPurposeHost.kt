/*
 * Implements many unrelated callback interfaces in one class, with kind deciding what the untyped
 * target holds: a CountDownLatch released by completion callbacks, an ExtendedFloatingActionButton
 * giving collapsed sizes, a HashMap of per-key session states, a migration map, a JSON config, an
 * Activity, and more. Constructors set kind and target together, and most methods cast target to
 * the type they expect, so calling a method on an instance built for a different kind fails with a
 * ClassCastException.
 */
package app.ui.holder

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.l0_2
import androidx.viewpager2.widget.ViewPager2

import app.util.m1_2

import c7.h0_2
import c7.i0_2

import com.facebook.p_2
import com.facebook.share.model.SharePhoto
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.internal.ScrimInsetsFrameLayout
import com.google.gson.JsonIOException

import text.layout.d0_2

import java.io.IOException
import java.io.StringWriter
import java.io.Writer
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumSet
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Objects
import java.util.TreeMap
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeoutException

import jd.z_2

import k9.l_2

import o.m_2
import o.o_2

import o8.q_2
import o8.r_2

import y4.d1_2
import y4.l2_2
import y4.n2_2
import y4.y_2

import z4.w_2

// The kind selects which of the implemented callbacks this instance serves
class MultiPurposeHost : w_2,
    l_2,
    m1_2,
    ia.b_2,
    lb.e_2,
    lb.d_2,
    lb.b_2,
    y_2,
    d0_2,
    dc.g_2,
    kc.a_2,
    m_2,
    hd.a_2,
    com.google.gson.internal.k_2,
    se.c_2 {

    /**
     * Set only by constructors; Z treats 11 specially and every other value as the
     * ScrimInsetsFrameLayout case.
     */
    val kind: Int

    /**
     * Null for the (kind, Int) constructor, a CountDownLatch(1) for the no-argument one, a HashMap
     * for kind 4, an xe.f_2 for kind 29, and a LinkedHashMap for other single-Int kinds.
     */
    var target: Any?

    override fun I(menu: o_2, item: MenuItem): Boolean {
        return false
    }

    override fun W(menu: o_2) = Unit

    override fun Z(view: View, insets: n2_2): n2_2 {
        val inner: l2_2 = insets.a
        when (kind) {
            11 -> {
                val toolbarLayout = target as CollapsingToolbarLayout
                d1_2.a
                // Null when fitsSystemWindows is off, so insets stored earlier are dropped.
                val newInsets = if (!toolbarLayout.fitsSystemWindows) null else insets
                // Layout is requested only on change, so identical repeated insets cause no extra
                // passes.
                if (!Objects.equals(toolbarLayout.A, newInsets)) {
                    toolbarLayout.A = newInsets
                    toolbarLayout.requestLayout()
                }
                return inner.c()
            }
            else -> {
                val layout = target as ScrimInsetsFrameLayout
                // The rect is created lazily on the first insets received.
                if (layout.b == null) {
                    layout.b = Rect()
                }
                // Order matches Rect.set(left, top, right, bottom), using the c, d and b accessors
                // that method d reads as left, right and bottom.
                layout.b.set(insets.c(), insets.e(), insets.d(), insets.b())
                layout.e(insets)
                // Drawing is skipped when inner.j() equals r4.c_2.e or the layout has no a to
                // draw.
                layout.setWillNotDraw(inner.j() == r4.c_2.e || layout.a == null)
                d1_2.a
                layout.postInvalidateOnAnimation()
                return inner.c()
            }
        }
    }

    override fun a(): Int = (target as ExtendedFloatingActionButton).collapsedSize

    override fun apply(photo: Any?): Any? = p9.m_2.f(target as UUID, photo as SharePhoto)

    override fun b(): Int = (target as ExtendedFloatingActionButton).collapsedSize

    /**
     * c, i and l all count down the same latch, so whichever callback arrives first releases a
     * waiter on a CountDownLatch(1); later count-downs at zero change nothing.
     */
    override fun c(result: Any?) {
        (target as CountDownLatch).countDown()
    }

    /**
     * Adds insets onto the padding object in place, swapping left and right onto start and end for
     * RTL. Example: LTR, left 10, right 20, start 4, end 6 gives start 14, end 26; RTL gives start
     * 24, end 16. Reusing one padding object accumulates.
     */
    override fun d(view: View, insets: n2_2, padding: l0_2): n2_2 {
        padding.d = insets.b() + padding.d
        d1_2.a
        val rtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
        val left = insets.c()
        val right = insets.d()
        padding.a += if (rtl) right else left
        padding.c += if (!rtl) right else left
        view.setPaddingRelative(padding.a, padding.b, padding.c, padding.d)
        return insets
    }

    override fun e(view: View): Boolean {
        val pager = view as ViewPager2
        val owner = target as a7.k_2
        // Example: current item 3 gives 2; at item 0 the value -1 is passed on unchanged.
        val previousItem = pager.currentItem - 1
        val ownerPager = owner.e
        // The move happens only when the owner pager's r flag is set, but true is returned either
        // way.
        if (ownerPager.r) {
            ownerPager.d(previousItem, true)
        }
        return true
    }

    override fun f(): Activity = target as Activity

    override fun g(): Int = (target as ExtendedFloatingActionButton).collapsedPadding

    /**
     * A null packageName becomes an NPE with this message instead of a null result.
     */
    override fun get(): Any {
        val packageName = ((target as qg.a_2).get() as Context).packageName
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        return packageName
    }

    override fun h(): Int = (target as ExtendedFloatingActionButton).collapsedPadding

    override fun i() {
        (target as CountDownLatch).countDown()
    }

    /**
     * Delegates to the kind-29 encoder; e.g. contents 12345678901 are encoded as 012345678901 in
     * EAN-13.
     */
    override fun j(contents: String?, format: se.a_2?, width: Int, height: Int, hints: Map<*, *>?): ue.b_2 {
        // Every other format, including null, is rejected before delegating.
        if (format != se.a_2.UPC_A) {
            throw IllegalArgumentException("Can only encode UPC-A, but got $format")
        }
        // UPC-A is EAN-13 with a leading zero
        return (target as xe.f_2).j("0$contents", se.a_2.EAN_13, width, height, hints)
    }

    override fun k(bundle: Bundle?) {
        a1.c_2.B(target)
        throw NullPointerException()
    }

    override fun l(exception: Exception) {
        (target as CountDownLatch).countDown()
    }

    override fun m(typeface: Typeface?) {
        val helper = target as fc.b_2
        // i(false) runs only when helper.m accepts the typeface.
        if (helper.m(typeface)) {
            helper.i(false)
        }
    }

    /**
     * target is a two-level map, start version to a TreeMap of end version to migration. Example:
     * 1→2 and 1→3 share the inner map for 1, sorted by end; a second 1→2 replaces the first after
     * a warning.
     */
    @Suppress("UNCHECKED_CAST")
    fun addMigrations(vararg migrations: l6.b_2) {
        for (migration in migrations) {
            val startVersion = migration.a
            val byStartVersion = target as MutableMap<Int, TreeMap<Int, l6.b_2>>
            var byEndVersion = byStartVersion[startVersion]
            if (byEndVersion == null) {
                byEndVersion = TreeMap()
                byStartVersion[startVersion] = byEndVersion
            }
            val endVersion = migration.b
            if (byEndVersion.containsKey(endVersion)) {
                Log.w("ROOM", "Overriding migration " + byEndVersion[endVersion] + " with " + migration)
            }
            byEndVersion[endVersion] = migration
        }
    }

    /**
     * Width from b and height from a are both collapsedSize, so a 56 collapsed size gives 56 by 56
     * params.
     */
    override fun o(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(b(), a())
    }

    /**
     * Builds an empty EnumSet from the first type argument, e.g. EnumSet<Color> gives
     * EnumSet.noneOf(Color); raw types and non-class arguments such as wildcards throw
     * JsonIOException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun p(): Any {
        val type = target as Type
        if (type !is ParameterizedType) {
            throw JsonIOException("Invalid EnumSet type: " + (target as Type).toString())
        }
        val elementType = type.actualTypeArguments[0]
        if (elementType !is Class<*>) {
            throw JsonIOException("Invalid EnumSet type: " + (target as Type).toString())
        }
        return EnumSet.noneOf(elementType as Class<Nothing>)
    }

    /**
     * Appends each key's stored events to that key's state, creating states as needed; keys with
     * no obtainable state are skipped, while a missing event list throws IllegalStateException.
     */
    @Synchronized
    fun addPersistedEvents(persistedEvents: q_2?) {
        // A null batch is a no-op.
        if (persistedEvents == null) {
            return
        }
        val keys: Set<*>? = if (!g9.a_2.b(persistedEvents)) {
            try {
                persistedEvents.a.keys
            } catch (e: Throwable) {
                g9.a_2.a(persistedEvents, e)
                null
            }
        } else {
            null
        }
        for (key in keys!!) {
            val state = getOrCreateState(key as o8.b_2)
            if (state != null) {
                val events: List<*>? = if (!g9.a_2.b(persistedEvents)) {
                    try {
                        persistedEvents.a[key] as List<*>?
                    } catch (e: Throwable) {
                        g9.a_2.a(persistedEvents, e)
                        null
                    }
                } else {
                    null
                }
                if (events == null) {
                    throw IllegalStateException("Required value was null.")
                }
                for (event in events) {
                    state.a(event as o8.e_2)
                }
            }
        }
    }

    fun toJson(value: Any?): String {
        val writer = StringWriter()
        try {
            writeJson(value, writer)
        } catch (e: IOException) {
            // A StringWriter does not fail on write
        }
        return writer.toString()
    }

    @Throws(IOException::class)
    fun writeJson(value: Any?, writer: Writer) {
        // target supplies the four writer settings passed to wd.e_2; after writing value and
        // calling j, its b is flushed before returning.
        val config = target as wd.d_2
        val jsonWriter = wd.e_2(writer, config.a, config.b, config.c, config.d)
        jsonWriter.h(value)
        jsonWriter.j()
        jsonWriter.b.flush()
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        (target as Activity).startActivityForResult(intent, requestCode)
    }

    /**
     * These accessors and addPersistedEvents synchronize on this instance, which guards the kind-4
     * HashMap of states.
     */
    @Synchronized
    fun getSessionState(key: o8.b_2): r_2? {
        return (target as HashMap<*, *>)[key] as r_2?
    }

    @Synchronized
    fun getEventCount(): Int {
        // Sums c() over every state; states with 3 and 5 give 8, an empty map gives 0.
        var count = 0
        for (state in (target as HashMap<*, *>).values) {
            count += (state as r_2).c()
        }
        return count
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun getOrCreateState(key: o8.b_2): r_2? {
        val states = target as HashMap<Any?, Any?>
        var state = states[key] as r_2?
        if (state == null) {
            val context = p_2.b()
            b9.c_2.f
            val identifiers = kotlin.jvm.internal.l_2.k(context)
            state = if (identifiers != null) {
                r_2(identifiers, w8.h_2.c(context))
            } else {
                null
            }
        }
        if (state == null) {
            return null
        }
        states[key] = state
        return state
    }

    @Synchronized
    fun keySet(): Set<*> {
        // Returns the map's live key view, not a copy.
        return (target as HashMap<*, *>).keys
    }

    /**
     * Holds the controller's monitor throughout, builds a jd.k_2 task from the current time,
     * exception, thread and settings, and passes it to z_2.a; a TimeoutException is logged as a
     * settings timeout, other exceptions are logged with their cause, and neither propagates.
     */
    fun handleUncaughtException(settingsProvider: i0_2, thread: Thread, exception: Throwable) {
        val controller = target as jd.o_2
        synchronized(controller) {
            val logger = z8.a_2.g
            Objects.toString(exception)
            thread.name
            logger.a(3)
            val timestamp = System.currentTimeMillis()
            val task = controller.e.l(jd.k_2(controller, timestamp, exception, thread, settingsProvider))
            try {
                z_2.a(task)
            } catch (e: TimeoutException) {
                z8.a_2.g.c("Cannot send reports. Timed out while fetching settings.", null)
            } catch (e: Exception) {
                z8.a_2.g.c("Error handling uncaught exception", e)
            }
        }
    }

    /**
     * target stays null and the second argument is not stored.
     */
    constructor(kind: Int, ignored: Int) {
        this.kind = kind
        this.target = null
    }

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * Kind 10 with a single-count latch that c, i and l release.
     */
    constructor() {
        this.kind = 10
        this.target = CountDownLatch(1)
    }

    /**
     * Kind 19 keeps the group's overlay rather than the group.
     */
    constructor(group: ViewGroup) {
        this.kind = 19
        this.target = group.overlay
    }

    /**
     * The view is checked by h0_2.t before being wrapped in a TextViewHelper.
     */
    constructor(view: TextView) {
        this.kind = 0
        h0_2.t(view, "textView cannot be null")
        this.target = TextViewHelper(view)
    }

    constructor(activity: Activity) {
        this.kind = 5
        this.target = activity
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 4 gets the HashMap the session-state methods cast to, kind 29 the encoder used by
        // j, others a LinkedHashMap that addMigrations can use.
        this.target = if (kind != 4) {
            if (kind != 29) {
                LinkedHashMap<Any?, Any?>()
            } else {
                xe.f_2(0)
            }
        } else {
            HashMap<Any?, Any?>()
        }
    }

}
