/*
 * Holds a kind code and one untyped value, and plays a different role for each kind: menu and
 * toolbar callbacks, a content-provider query client, a lens-facing set, a per-key float table, a
 * capture-session failure handler, a path-string parser and two image-to-JPEG converters. The
 * constructors pick both the kind and what value stores. Each method then casts value to the type
 * it needs, so a method only works on a holder built with a matching kind, and a mismatch fails
 * with ClassCastException. parsePathData fills the growable FloatArray of a kind-20 holder while
 * turning a path string into command objects. processImage routes an image by format to one of the
 * two converters and closes the image in a finally block.
 */
package app.camera.compat

import android.content.ClipData
import android.content.ClipDescription
import android.content.ContentProviderClient
import android.content.Context
import android.database.Cursor
import android.graphics.Matrix
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.DynamicRangeProfiles
import android.net.Uri
import android.os.Build
import android.os.RemoteException
import android.os.SystemClock
import android.util.Log
import android.util.Size
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.c2_2
import androidx.appcompat.widget.x0_2
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.internal.utils.ImageUtil
import androidx.lifecycle.f0_2

import camera.e0_2

import c7.h0_2

import d0.q0_2

import app.core.v0_2

import app.core2.u0_2

import java.io.ByteArrayInputStream
import java.io.IOException
import java.lang.ref.ReferenceQueue
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList

import o.g0_2
import o.m_2
import o.z_2

import r4.n_2

import app.camera.k2_2
import app.camera.l1_2
import app.camera.o2_2

import w.r_2

import y.c0_2

import y4.d2_2
import y4.e2_2
import y4.f2_2
import y4.n2_2

/**
 * kind selects the role and the type that value must have. value is a var so that parsePathData
 * can swap in a larger FloatArray and the constructor below can assign a value that needs this
 * holder to exist first.
 */
class CompatHolder(
    @JvmField val kind: Int,
    @JvmField var value: Any?,
) : m_2,
    c2_2,
    z_2,
    x0_2,
    g0.d_2,
    a4.j_2,
    n_2,
    v4.b_2,
    i5.c_2 {

    /**
     * The primary constructor runs first with a null value, then value becomes an i5.i_2 built
     * with this holder as an argument. Until that call returns, value is still null.
     */
    constructor(h: i5.h_2, kind: Int, queue: ReferenceQueue<*>?) : this(29, null) {
        value = i5.i_2(h, kind, this, queue)
    }

    /**
     * Kind 22 stores the given o0.e_2 unchanged as value.
     */
    constructor(b: o0.e_2) : this(22, b) {}

    /**
     * Creates the default value for a kind. Kind 20 gets a 64-slot FloatArray, the starting buffer
     * for parsePathData. Kind 21 gets an empty HashMap read by getFloatValue, and kind 14 gets an
     * empty LinkedHashSet filled by requireLensFacing. Any kind not listed gets an ArrayDeque, so
     * CompatHolder(5) holds an empty deque.
     */
    constructor(kind: Int) : this(
        kind,
        when {
            kind == 20 -> FloatArray(64)
            kind == 21 -> HashMap<Any, Any>()
            kind == 27 -> {
                // Kind 27 picks one of three classes by platform level: 30 and up, exactly 29, or
                // below 29. Each is built with no arguments here, unlike the insets constructor
                // further down.
                val sdkInt = Build.VERSION.SDK_INT
                if (sdkInt >= 30) {
                    e2_2()
                } else if (sdkInt >= 29) {
                    d2_2()
                } else {
                    y4.c2_2()
                }
            }
            // Kinds 12 and 13 take their value from y.k_2.a, looked up by class and cast to that
            // class.
            kind == 12 -> y.k_2.a(c0_2::class.java) as c0_2
            kind == 13 -> y.k_2.a(y.o_2::class.java) as y.o_2
            kind == 14 -> LinkedHashSet<Any?>()
            else -> ArrayDeque<Any?>()
        }
    ) {
    }

    /**
     * Any kind other than 18 wraps a nested kind-18 holder made from the same u, and that inner
     * holder's value is what u.c returns for i0.d_2. convertJpegFromImage depends on this
     * two-level shape: it reads value as a CompatHolder and checks whether the inner value is
     * non-null.
     */
    constructor(u: com.facebook.u_2, kind: Int) : this(
        kind,
        if (kind != 18) CompatHolder(u, 18) else u.c(i0.d_2::class.java) as i0.d_2
    ) {
    }

    /**
     * Kind 28 stores d5.e_2 on level 25 and up, and k7.v_2 with an extra argument of 15 on older
     * levels. Both receive the same three arguments in the same order.
     */
    constructor(uri: Uri?, description: ClipDescription?, uri1: Uri?) : this(
        28,
        if (Build.VERSION.SDK_INT >= 25) {
            d5.e_2(uri, description, uri1)
        } else {
            k7.v_2(uri, description, uri1, 15)
        }
    )

    /**
     * Copies the set into a new LinkedHashSet that keeps its iteration order, so later edits to
     * the argument do not reach this holder.
     */
    constructor(set: LinkedHashSet<*>?) : this(14, LinkedHashSet<Any?>(set))

    /**
     * Kind 24 holds an unstable provider client for uri. acquireUnstableContentProviderClient
     * gives null when no provider matches, and h then returns null instead of querying. The client
     * stays held until close releases it.
     */
    constructor(context: Context, uri: Uri) : this(
        24,
        context.contentResolver.acquireUnstableContentProviderClient(uri)
    )

    /**
     * Kind 25 wraps data and the given int in y4.e_2 on level 31 and up, and in y4.g_2 below that.
     * The int argument is passed on and is not this holder's kind.
     */
    constructor(data: ClipData, kind: Int) : this(
        25,
        if (Build.VERSION.SDK_INT >= 31) {
            y4.e_2(data, kind)
        } else {
            y4.g_2(data, kind)
        }
    )

    /**
     * Builds kind 27 from an existing n2_2, choosing the class by the same level thresholds as the
     * no-argument kind-27 branch.
     */
    constructor(insets: n2_2) : this(
        27,
        if (Build.VERSION.SDK_INT >= 30) {
            e2_2(insets)
        } else if (Build.VERSION.SDK_INT >= 29) {
            d2_2(insets)
        } else {
            y4.c2_2(insets)
        }
    )

    /**
     * Kind 2 never handles the item. Every other kind forwards to the Toolbar's O and answers
     * false when O is null.
     */
    override fun I(menu: o.o_2, item: MenuItem): Boolean {
        when (kind) {
            2 -> return false
            else -> {
                val m = (value as Toolbar).O
                return m != null && m.I(menu, item)
            }
        }
    }

    override fun P(owner: f0_2) {
        d0.o_2.B(owner)
        throw NullPointerException()
    }

    override fun V(t: androidx.lifecycle.t_2) {
        // empty body
    }

    override fun W(menu: o.o_2) {
        when (kind) {
            // For kind 2, if a.t exists and its h() is true, f is told panel 108 closed and the
            // method stops. Otherwise f is asked to prepare panel 0, and only when it agrees is it
            // told panel 108 opened.
            2 -> {
                val a2 = value as u0_2
                val a = a2.e.a.a
                var isOverflowMenuShowing = false
                if (a != null) {
                    val t = a.t
                    if (t != null && t.h()) {
                        isOverflowMenuShowing = true
                    }
                }
                if (isOverflowMenuShowing) {
                    a2.f.onPanelClosed(108, menu)
                    return
                }
                if (a2.f.onPreparePanel(0, null, menu)) {
                    a2.f.onMenuOpened(108, menu)
                }
            }
            else -> {
                // For other kinds, when the toolbar's a.t is absent or its h() is false, each
                // callback in G.b gets t(). The O listener, if set, is then notified with the same
                // menu. Iterating a CopyOnWriteArrayList walks a snapshot, so callbacks added or
                // removed inside the loop do not disturb it.
                val t = (value as Toolbar).a.t
                if (t == null || !t.h()) {
                    for (toolbarMenuCallback in (value as Toolbar).G.b as CopyOnWriteArrayList<y4.s_2>) {
                        (toolbarMenuCallback as v5.h0_2).a.t()
                    }
                }
                val m = (value as Toolbar).O
                if (m != null) {
                    m.W(menu)
                }
            }
        }
    }

    /**
     * For a g0_2 menu, c(false) is first called on its k(), and only then is the close forwarded
     * to e. With no e set, nothing else happens.
     */
    override fun a(menu: o.o_2, closeAll: Boolean) {
        if (menu is g0_2) {
            menu.k().c(false)
        }
        val callback = (value as androidx.appcompat.widget.o_2).e
        if (callback != null) {
            callback.a(menu, closeAll)
        }
    }

    override fun b(i: Int) {
        // empty body
    }

    override fun c(obj: Any?) {
        when (kind) {
            9 -> {
                obj as Void?
            }
            else -> {
                obj as Void?
            }
        }
    }

    /**
     * Releases the client only when value is non-null. A kind-24 holder made for a uri with no
     * provider holds null, so close does nothing.
     */
    override fun close() {
        val client = value
        if (client as ContentProviderClient? != null) {
            client.release()
        }
    }

    /**
     * Removes only the callbacks posted with this menu as token. f tags its delayed runnable this
     * way, so pending work for other menus survives.
     */
    override fun d(menu: o.o_2, item: MenuItem) {
        (value as o.i_2).g.removeCallbacksAndMessages(menu)
    }

    override fun e(menu: o.o_2): Boolean {
        val c1 = (value as androidx.appcompat.widget.o_2).c
        if (menu === c1) {
            return false
        }
        (value as androidx.appcompat.widget.o_2).y = (menu as g0_2).A.a
        val callback = (value as androidx.appcompat.widget.o_2).e
        return callback?.e(menu) ?: false
    }

    /**
     * Delays hover handling for an item. Earlier pending work is dropped, the menu's position in i
     * is found, and an o.g_2 runnable carrying the next entry is posted 200 ms ahead. The runnable
     * is tagged with menu so that d can cancel it.
     */
    override fun f(menu: o.o_2, item: o.q_2) {
        val g1 = (value as o.i_2).g
        // Clear out the previous runnable, since a new one will replace it.
        g1.removeCallbacksAndMessages(null)

        // Linear search by identity. If the menu is not in i, menuIndex stays -1 and nothing is
        // posted, although the earlier callbacks were already removed.
        var menuIndex = -1
        run {
            val length = (value as o.i_2).i.size
            for (i2 in 0 until length) {
                if (menu === ((value as o.i_2).i[i2] as o.h_2).b) {
                    menuIndex = i2
                    return@run
                }
            }
        }
        if (menuIndex == -1) {
            return
        }

        // With three entries and the menu at index 2, nextIndex is 3, which equals size, so
        // nextInfo is null.
        val nextIndex = menuIndex + 1
        val nextInfo =
            if (nextIndex < (value as o.i_2).i.size) (value as o.i_2).i[nextIndex] as o.h_2 else null

        val menuItemHoverExitRunnable = o.g_2(this, nextInfo, item, menu, 0)

        // postAtTime runs on the uptime clock, so the delay ignores wall-clock changes and does
        // not advance while the device is in deep sleep.
        val uptimeMillis = SystemClock.uptimeMillis() + 200L

        (value as o.i_2).g.postAtTime(menuItemHoverExitRunnable, menu, uptimeMillis)
    }

    override fun g(i: Int) {
        // empty body
    }

    override fun h(
        uri: Uri?,
        projection: Array<out String>?,
        selectionArgs: Array<out String>?
    ): Cursor? {
        // A null client, as kept when no provider matched the uri, gives null without a query.
        val client = value as ContentProviderClient?
        if (client == null) {
            return null
        }
        try {
            // The selection "query = ?" has one placeholder, bound from selectionArgs. Sort order
            // and cancellation signal are null. A null uri throws from !! before the call, and
            // that throw is not caught here.
            return client.query(uri!!, projection, "query = ?", selectionArgs, null, null)
        } catch (e: RemoteException) {
            Log.w("FontsProvider", "Unable to query the content provider", e)
            return null
        }
    }

    override fun i(i: Int, f: Float) {
        // empty body
    }

    /**
     * Chooses the converter by a.c: 35 goes to convertYuvToJpeg, 256 goes to convertJpegFromImage,
     * and any other value throws IllegalArgumentException naming the format. Once the try is
     * entered, the finally block closes d.a.a on every path, including the throw. Neither
     * converter needs to close it, and callers must not use it afterward.
     */
    fun processImage(obj: Any?): Any? {
        val d = obj as c0.d_2
        val result: l0.c_2
        try {
            val a2 = d.a
            val format = a2.c
            if (format != 35) {
                if (format != 256) {
                    throw IllegalArgumentException("Unexpected format: $format")
                }
                result = convertJpegFromImage(d)
            } else {
                result = convertYuvToJpeg(d)
            }
            return result
        } finally {
            (d.a.a as b0.h0_2).close()
        }
    }

    /**
     * The result can be set only once. h0_2.u receives the message and whether f is still unset,
     * then f is stored. The returned text embeds this holder's toString.
     */
    override fun k(f: a4.i_2): String {
        h0_2.u("The result can only set once!", (value as g0.l_2).f == null)
        (value as g0.l_2).f = f
        return "ListFuture[$this]"
    }

    /**
     * Reads value as f2_2 and returns its b(). Holders of other kinds fail the cast.
     */
    fun getLensInfo(): n2_2 {
        return (value as f2_2).b()
    }

    /**
     * Needs a kind-21 holder. The answer is NaN when obj is not a key, when its map is null or
     * lacks str, when the array is null, or when the array is empty. Otherwise the first element
     * is returned, so [2.5, 7.0] gives 2.5.
     */
    fun getFloatValue(obj: Any?, str: String): Float {
        if (!(value as HashMap<Any?, Any?>).containsKey(obj)) {
            return Float.NaN
        }
        val fArr = (value as HashMap<Any?, Any?>)[obj] as HashMap<String, Any>?
        if (fArr != null && fArr.containsKey(str)) {
            val fArr2 = fArr[str] as FloatArray?
            if (fArr2 == null) {
                return Float.NaN
            }
            if (fArr2.size > 0) {
                return fArr2[0]
            }
        }
        return Float.NaN
    }

    /**
     * value must be a CompatHolder, as built by the constructor taking u. Its inner value decides
     * whether the bytes are trimmed before they are wrapped in l0.c_2.
     */
    fun convertJpegFromImage(d: c0.d_2): l0.c_2 {
        val a = d.a

        val holder = this.value as CompatHolder
        val h0 = a.a as b0.h0_2

        if (holder.value as i0.d_2? != null) {
            // rewind before get, so the copy starts at index 0 whatever the buffer's position was.
            val buffer = h0.k()[0].c()
            val cap = buffer.capacity()
            var bytes = ByteArray(cap)
            buffer.rewind()
            buffer.get(bytes)

            // i2 and startPos both start at 2, just past the first marker, so the first two bytes
            // are never examined.
            var i2 = 2
            var markerRemovedByteStartPosition = 0
            var startPos = 2

            while (true) {
                // Walk the segments looking for the start-of-scan marker.
                var markerFound = false
                if (startPos + 4 <= cap && bytes[startPos] == 255.toByte()) {
                    if (bytes[startPos + 1] != 218.toByte()) {
                        // The segment length is the big-endian pair after the marker, plus 2 for
                        // the marker bytes. Example: bytes 0 and 16 give 16 + 2 = 18, so the walk
                        // jumps 18 bytes to the next marker.
                        val segLen = (bytes[startPos + 2].toInt() and 255 shl 8 or (bytes[startPos + 3].toInt() and 255)) + 2
                        startPos += segLen
                        continue
                    }
                    // The scan marker was reached with markerRemovedByteStartPosition still 0, so
                    // the copy below keeps everything from the first byte up to buffer.limit().
                    markerFound = true
                }
                // The walk hit a byte other than 255 or ran out of room. The search then runs from
                // offset 2 for the next 255, 216 pair, and its offset becomes the start of the
                // copy. With no pair found, bytes stay exactly as read.
                if (!markerFound) {
                    // Otherwise start at the next start-of-image marker, if any.
                    while (true) {
                        if (i2 + 1 > cap) {
                            markerRemovedByteStartPosition = -1
                            break
                        }
                        if (bytes[i2] == 255.toByte() && bytes[i2 + 1] == 216.toByte()) {
                            markerRemovedByteStartPosition = i2
                            break
                        }
                        i2++
                    }
                    if (markerRemovedByteStartPosition == -1) {
                        break
                    }
                }
                // Copies from the chosen start up to limit, dropping any bytes past limit that the
                // capacity-sized array may hold.
                bytes = Arrays.copyOfRange(bytes, markerRemovedByteStartPosition, buffer.limit())
                break
            }

            // a.b must be non-null, or !! throws. Both branches pass the same six fields in the
            // same order.
            val b2 = a.b!!
            val d2 = a.d
            val e2 = a.e
            val f2 = a.f
            val m2 = a.g
            val i3 = a.h
            return l0.c_2.b(bytes, b2, d2, e2, f2, m2, i3)
        }

        // Without the inner value, the whole buffer is copied and no marker search is done.
        val buffer = h0.k()[0].c()
        val bytes = ByteArray(buffer.capacity())
        buffer.rewind()
        buffer.get(bytes)
        val bA = a.b!!
        return l0.c_2.b(bytes, bA, a.d, a.e, a.f, a.g, a.h)
    }

    /**
     * h0_2.u receives the message and the condition i != -1. q0_2(i) is then added to the kind-14
     * set, which keeps insertion order.
     */
    fun requireLensFacing(i: Int) {
        h0_2.u("The specified lens facing is invalid.", i != -1)
        (value as LinkedHashSet<Any?>).add(q0_2(i))
    }

    /**
     * Inside a lock on n, the pending value is taken and n is cleared at the same time. H() runs
     * only when there was a pending value and it differs from the current D(). A null pending
     * value does nothing.
     */
    fun refreshCameraState() {
        synchronized((value as e0_2).n) {
            val zerolistIncomplete = (value as e0_2).n.getAndSet(null) as Int?
            if (zerolistIncomplete != null &&
                zerolistIncomplete != (value as e0_2).D()) {
                (value as e0_2).H()
            }
        }
    }

    /**
     * Failure callback. For kind 9, the work runs under holder.a's lock, and stop() is called on
     * every failure before the state is checked.
     */
    override fun v(e: Throwable?) {
        when (kind) {
            9 -> {
                val holder = value as l1_2
                synchronized(holder.a) {
                    (holder.e.b as o2_2).stop()
                    val j1 = v.z_2.j(holder.l)
                    // Only states 3, 5 and 6 from v.z_2.j(holder.l) log and call holder.b(). A
                    // CancellationException is ignored even in those states.
                    if ((j1 == 3 || j1 == 5 || j1 == 6) && e !is CancellationException) {
                        val sb = StringBuilder()
                        sb.append("Opening session with fail ")
                        sb.append(v.z_2.l(holder.l))
                        v0_2.o("CaptureSession", sb.toString(), e)
                        holder.b()
                    }
                }
            }
            else -> {
                (value as k2_2).q()
                // Other kinds first call q() on the k2_2, then hand the same k2_2 to g on its b.
                val b = value as k2_2
                b.b.g(b)
            }
        }
    }

    override fun w(obj: Any?): Int {
        return (obj as q4.e_2).b
    }

    override fun x(obj: Any?) {
        a1.c_2.B(obj)
        throw NullPointerException()
    }

    override fun y(obj: Any?): Boolean {
        return (obj as q4.e_2).c
    }

    companion object {
        @JvmStatic
        fun fromCharacteristics(r: r_2): CompatHolder {
            val sdkInt = Build.VERSION.SDK_INT
            var ret: CompatHolder? = null
            if (sdkInt >= 33) {
                val availableProfiles = r.a(
                    CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES
                ) as DynamicRangeProfiles?
                if (availableProfiles != null) {
                    h0_2.u(
                        "DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher.",
                        sdkInt >= 33
                    )
                    ret = CompatHolder(11, x.c_2(availableProfiles))
                }
            }
            return ret ?: x.d_2.a
        }

        @JvmStatic
        fun parsePathData(holder: CompatHolder, s: String): ArrayList<Any> {
            val dst = ArrayList<Any>()
            // NaN in the low 32 bits of a packed result means no number was read, and the argument
            // loop stops when it sees it.
            val nanBits = Float.NaN.toRawBits().toLong() and 0xffffffffL

            var end = s.length
            var index = 0

            // Trim leading and trailing whitespace.
            while (index < end && s[index].code.compareTo(32) <= 0) {
                index++
            }

            while (end > index && s[end - 1].code.compareTo(32) <= 0) {
                end--
            }

            var count = 0

            while (index < end) {
                var command = '\u0000'
                var next = index

                // Find the next command letter; 'e' belongs to exponents.
                while (true) {
                    next = index + 1
                    command = s[index]
                    val lower = command.code or 0x20
                    // (lower - 122) * (lower - 97) <= 0 holds exactly when lower is between 97 and
                    // 122 after case folding with or 0x20. Example: 'M' (77) folds to 109 and is
                    // taken as a command, while '3' is skipped.
                    if ((lower - 122) * (lower - 97) <= 0 && lower != 101) {
                        break
                    }
                    // With no letter before the end, command becomes 0. Parsing is skipped, and
                    // the outer loop ends because next is at end.
                    if (next >= end) {
                        command = '\u0000'
                        break
                    }
                    index = next
                }

                if (command != '\u0000') {
                    // A close-path command takes no numbers, so none are read and count is not
                    // reset.
                    if ((command.code or 0x20) != 122) {
                        count = 0
                        while (true) {
                            while (next < end && s[next].code.compareTo(32) <= 0) {
                                next++
                            }

                            // Packs the end index into the upper and the float bits into the lower 32 bits.
                            val packed: Long = run parse@{
                                val start = next
                                // An empty remainder, a lone '-', or '-' followed by anything
                                // other than a digit or '.' gives NaN with the end index at that
                                // point.
                                if (start == end) {
                                    return@parse (start.toLong() shl 32) or nanBits
                                }
                                val textLength = s.length
                                var ch = s[start]
                                val negative = ch == '-'
                                val intStart: Int
                                if (negative) {
                                    intStart = start + 1
                                    if (intStart == end) {
                                        return@parse (intStart.toLong() shl 32) or nanBits
                                    }
                                    ch = s[intStart]
                                    if (ch !in '0'..'9' && ch != '.') {
                                        return@parse (intStart.toLong() shl 32) or nanBits
                                    }
                                } else {
                                    intStart = start
                                }

                                var pos = intStart
                                var mantissa = 0L
                                // Integer digits accumulate into mantissa. ch becomes 0 past the
                                // text, and 0 fails the digit test.
                                while (pos != end) {
                                    val digit = ch - '0'
                                    if (digit !in 0..9) {
                                        break
                                    }
                                    mantissa = mantissa * 10L + digit
                                    pos++
                                    ch = if (pos < textLength) s[pos] else '\u0000'
                                }
                                var digitCount = pos - intStart
                                val intEnd = pos
                                val fracStart: Int
                                var exponent: Int
                                var after: Char
                                if (pos != end && ch == '.') {
                                    fracStart = pos + 1
                                    var fracPos = fracStart
                                    // Four fraction digits at a time while enough characters remain.
                                    while (end - fracPos >= 4) {
                                        val chunk = s[fracPos].code.toLong() or
                                            (s[fracPos + 1].code.toLong() shl 16) or
                                            (s[fracPos + 2].code.toLong() shl 32) or
                                            (s[fracPos + 3].code.toLong() shl 48)
                                        val shifted = chunk - 13511005043687472L
                                        val fourDigits =
                                            if ((((chunk + 19703549022044230L) or shifted) and 0x7f007f007f007fL.inv()) != 0L) {
                                                -1
                                            } else {
                                                ((shifted * 281475406208040961L) ushr 48).toInt()
                                            }
                                        if (fourDigits < 0) {
                                            break
                                        }
                                        mantissa = mantissa * 10000L + fourDigits
                                        fracPos += 4
                                    }
                                    pos = fracPos
                                    after = if (pos < textLength) s[pos] else '\u0000'
                                    while (pos != end) {
                                        val digit = after - '0'
                                        if (digit !in 0..9) {
                                            break
                                        }
                                        mantissa = mantissa * 10L + digit
                                        pos++
                                        after = if (pos < textLength) s[pos] else '\u0000'
                                    }
                                    // exponent becomes minus the number of fraction digits, and
                                    // digitCount grows by the same amount. Example "1.25":
                                    // mantissa 125, exponent -2, digitCount 3.
                                    exponent = fracStart - pos
                                    digitCount -= exponent
                                } else {
                                    after = ch
                                    fracStart = pos
                                    exponent = 0
                                }

                                // No digit on either side of the point, as in "." or "-.", gives
                                // NaN at pos.
                                if (digitCount == 0) {
                                    return@parse (pos.toLong() shl 32) or nanBits
                                }

                                var numberEnd: Int
                                val explicitExponent: Int
                                // An 'e' or 'E' starts an exponent with an optional sign. Once
                                // parsedExponent reaches 1024, further digits are consumed but
                                // ignored, so it stays far below Int overflow. Example "2e-3":
                                // explicitExponent -3, and the total exponent is -3.
                                if ((after.code or 0x20) == 101) {
                                    numberEnd = pos + 1
                                    val sign = if (numberEnd < textLength) s[numberEnd] else '\u0000'
                                    val negativeExponent = sign == '-'
                                    if (negativeExponent || sign == '+') {
                                        numberEnd++
                                    }
                                    var expChar = s[numberEnd].code
                                    var parsedExponent = 0
                                    while (numberEnd != end) {
                                        expChar -= 48
                                        if (expChar !in 0..9) {
                                            break
                                        }
                                        if (parsedExponent < 1024) {
                                            parsedExponent = parsedExponent * 10 + expChar
                                        }
                                        numberEnd++
                                        expChar = if (numberEnd < textLength) s[numberEnd].code else 0
                                    }
                                    if (negativeExponent) {
                                        parsedExponent = -parsedExponent
                                    }
                                    explicitExponent = parsedExponent
                                    exponent += explicitExponent
                                } else {
                                    numberEnd = pos
                                    explicitExponent = 0
                                }

                                // More than 19 significant digits: keep only what fits and track the rest in the exponent.
                                var truncated = false
                                if (digitCount > 19) {
                                    var skipChar = s[intStart]
                                    var skipPos = intStart
                                    // Leading zeros and points are not significant, so "0.00"
                                    // followed by many digits loses its three zeros from
                                    // digitCount.
                                    while (numberEnd != end && (skipChar == '0' || skipChar == '.')) {
                                        if (skipChar == '0') {
                                            digitCount--
                                        }
                                        skipPos++
                                        skipChar = if (skipPos < textLength) s[skipPos] else '\u0000'
                                    }
                                    // More than 19 digits remain after that. mantissa is rebuilt
                                    // from the integer digits, then from the fraction digits,
                                    // stopping once it reaches 10^18. exponent then accounts for
                                    // every digit left out, and truncated forces the slower paths.
                                    if (digitCount > 19) {
                                        var digitChar = s[intStart]
                                        var digitPos = intStart
                                        mantissa = 0L
                                        while (digitPos != intEnd) {
                                            if (mantissa.toULong() >= 1000000000000000000UL) {
                                                break
                                            }
                                            mantissa = mantissa * 10L + (digitChar - '0')
                                            digitPos++
                                            digitChar = if (digitPos < textLength) s[digitPos] else '\u0000'
                                        }
                                        if (mantissa.toULong() >= 1000000000000000000UL) {
                                            // The integer part alone filled the mantissa, so each
                                            // integer digit not consumed raises the exponent by
                                            // one.
                                            exponent = intEnd - digitPos + explicitExponent
                                        } else {
                                            var fracChar = s[fracStart]
                                            var fracPos = fracStart
                                            while (fracPos != pos && mantissa.toULong() < 1000000000000000000UL) {
                                                mantissa = mantissa * 10L + (fracChar - '0')
                                                fracPos++
                                                fracChar = if (fracPos < textLength) s[fracPos] else '\u0000'
                                            }
                                            // Each fraction digit consumed lowers the exponent by
                                            // one.
                                            exponent = fracStart - fracPos + explicitExponent
                                        }
                                        truncated = true
                                    }
                                }

                                // Exact when both the mantissa and the power of ten are exact floats.
                                if (exponent in -10..10 && !truncated) {
                                    // Up to 16777216 (2^24), every integer converts to Float
                                    // exactly. Example "1.5": mantissa 15, exponent -1, so 15f is
                                    // divided by the table entry at index 1. "-3" takes exponent 0
                                    // and is negated to -3f.
                                    if (mantissa.toULong() <= 16777216UL) {
                                        var result = mantissa.toFloat()
                                        val powers = b9.j_2.f
                                        result = if (exponent < 0) {
                                            result / powers[-exponent]
                                        } else {
                                            result * powers[exponent]
                                        }
                                        if (negative) {
                                            result = -result
                                        }
                                        return@parse (numberEnd.toLong() shl 32) or
                                            (result.toRawBits().toLong() and 0xffffffffL)
                                    }
                                }

                                // A zero mantissa that missed the fast path, such as "0e50", gives
                                // a zero that keeps the sign, so "-0e50" gives -0.0f.
                                if (mantissa == 0L) {
                                    val zero = if (negative) -0.0f else 0.0f
                                    return@parse (numberEnd.toLong() shl 32) or
                                        (zero.toRawBits().toLong() and 0xffffffffL)
                                }

                                // The slow path keeps the top 64 bits of mantissa times the table
                                // entry at exponent + 325. The product is built from 32-bit halves
                                // because Long has no wider multiply.
                                if (exponent in -126..127) {
                                    // Multiply by the 64-bit power of ten and round, unless the result is ambiguous.
                                    val power = b9.j_2.g[exponent + 325]
                                    val shift = java.lang.Long.numberOfLeadingZeros(mantissa)
                                    val normalized = mantissa shl shift
                                    val lowMantissa = normalized and 0xffffffffL
                                    val highMantissa = normalized ushr 32
                                    val lowPower = power and 0xffffffffL
                                    val highPower = power ushr 32
                                    val cross = highPower * lowMantissa
                                    val product = highMantissa * highPower +
                                        ((highMantissa * lowPower + ((lowMantissa * lowPower) ushr 32) +
                                            (cross and 0xffffffffL)) ushr 32) +
                                        (cross ushr 32)
                                    val upperBit = (product ushr 63).toInt()
                                    val shiftedProduct = product ushr (upperBit + 9)
                                    var leadingZeros = shift + (upperBit xor 1)
                                    val lowBits = product and 0x1ffL
                                    // The lowest nine bits of the product decide rounding. When
                                    // they are all ones, or all zeros with the kept bits ending in
                                    // 01, the case is treated as too close to call and falls
                                    // through to toFloat.
                                    if (lowBits != 511L && (lowBits != 0L || (shiftedProduct and 3L) != 1L)) {
                                        var significand = (shiftedProduct + 1L) ushr 1
                                        // Rounding up can carry into bit 53 (2^53). The
                                        // significand is then reset to 2^52 and leadingZeros drops
                                        // by one, which raises the exponent.
                                        if (significand >= 9007199254740992L) {
                                            leadingZeros--
                                            significand = 4503599627370496L
                                        }
                                        val fraction = significand and 0x10000000000000L.inv()
                                        val biasedExponent = ((exponent * 217706L) shr 16) + 1024 + 63 - leadingZeros
                                        // Only biased exponents from 1 to 2046 are built here.
                                        // Anything else goes to toFloat.
                                        if (biasedExponent in 1L..2046L) {
                                            // The value is assembled as Double bits with the sign
                                            // in the top bit, then narrowed with toFloat.
                                            val result = Double.fromBits(
                                                (biasedExponent shl 52) or fraction or
                                                    (if (negative) Long.MIN_VALUE else 0L)
                                            ).toFloat()
                                            return@parse (numberEnd.toLong() shl 32) or
                                                (result.toRawBits().toLong() and 0xffffffffL)
                                        }
                                    }
                                }

                                // Ambiguous rounding, exponents outside -126..127 and leftovers
                                // from the checks above are parsed from the exact source text by
                                // the platform. numberEnd still becomes the reported end index.
                                val result = s.substring(start, numberEnd).toFloat()
                                (numberEnd.toLong() shl 32) or (result.toRawBits().toLong() and 0xffffffffL)
                            }

                            // Upper 32 bits hold the index just past the number, and lower 32 bits
                            // hold the float bits.
                            next = (packed ushr 32).toInt()
                            val number = Float.fromBits((packed and 0xffffffffL).toInt())
                            if (!number.isNaN()) {
                                val current = holder.value as FloatArray
                                val newCount = count + 1
                                current[count] = number
                                // The array grows once newCount reaches its size. With 64 slots,
                                // storing the 64th number makes newCount 64, a 128-slot copy
                                // replaces value, and later numbers go there.
                                if (newCount >= current.size) {
                                    val grown = FloatArray(newCount * 2)
                                    holder.value = grown
                                    System.arraycopy(current, 0, grown, 0, current.size)
                                }
                                count = newCount
                            }
                            // Any run of commas after a number is skipped.
                            while (next < end && s[next] == ',') {
                                next++
                            }
                            // A NaN means the text at next is not a number, such as the next
                            // command letter, so the outer loop resumes there.
                            if (next >= end || number.isNaN()) {
                                break
                            }
                        }
                    }

                    // Read after parsing, because growth may have replaced value. Only the first
                    // count entries belong to this command, and entries past count are stale.
                    val fArr = holder.value as FloatArray

                    if (command == 'z' || command == 'Z') {
                        dst.add(s2.h_2.c)
                    } else {
                        // Numbers that do not fill a whole group are dropped: 'L' with five
                        // numbers adds two entries and ignores the fifth. With count 0, every
                        // range is empty. Any other letter, such as 'x', throws
                        // IllegalArgumentException.
                        when (command) {
                            'm' -> {
                                // The first pair of 'm' goes to s2.t_2 and later pairs to s2.s_2,
                                // so "m1,2,3,4" adds t_2(1,2) then s_2(3,4).
                                val last = count - 2
                                if (last >= 0) {
                                    dst.add(s2.t_2(fArr[0], fArr[1]))
                                    for (i in 2..last step 2) {
                                        dst.add(s2.s_2(fArr[i], fArr[i + 1]))
                                    }
                                }
                            }
                            'M' -> {
                                // 'M' follows the same split, with s2.l_2 for the first pair and
                                // s2.k_2 for the rest.
                                val last = count - 2
                                if (last >= 0) {
                                    dst.add(s2.l_2(fArr[0], fArr[1]))
                                    for (i in 2..last step 2) {
                                        dst.add(s2.k_2(fArr[i], fArr[i + 1]))
                                    }
                                }
                            }
                            'l' -> {
                                for (i in 0..count - 2 step 2) {
                                    dst.add(s2.s_2(fArr[i], fArr[i + 1]))
                                }
                            }
                            'L' -> {
                                for (i in 0..count - 2 step 2) {
                                    dst.add(s2.k_2(fArr[i], fArr[i + 1]))
                                }
                            }
                            'h' -> {
                                // 'h', 'H', 'v' and 'V' take one number per entry.
                                for (i in 0 until count) {
                                    dst.add(s2.r_2(fArr[i]))
                                }
                            }
                            'H' -> {
                                for (i in 0 until count) {
                                    dst.add(s2.j_2(fArr[i]))
                                }
                            }
                            'v' -> {
                                for (i in 0 until count) {
                                    dst.add(s2.x_2(fArr[i]))
                                }
                            }
                            'V' -> {
                                for (i in 0 until count) {
                                    dst.add(s2.y_2(fArr[i]))
                                }
                            }
                            'c' -> {
                                // 'c' and 'C' consume six numbers per entry.
                                for (i in 0..count - 6 step 6) {
                                    dst.add(
                                        s2.q_2(
                                            fArr[i],
                                            fArr[i + 1],
                                            fArr[i + 2],
                                            fArr[i + 3],
                                            fArr[i + 4],
                                            fArr[i + 5]
                                        )
                                    )
                                }
                            }
                            'C' -> {
                                for (i in 0..count - 6 step 6) {
                                    dst.add(
                                        s2.i_2(
                                            fArr[i],
                                            fArr[i + 1],
                                            fArr[i + 2],
                                            fArr[i + 3],
                                            fArr[i + 4],
                                            fArr[i + 5]
                                        )
                                    )
                                }
                            }
                            's' -> {
                                // 's', 'S', 'q' and 'Q' consume four numbers per entry.
                                for (i in 0..count - 4 step 4) {
                                    dst.add(s2.v_2(fArr[i], fArr[i + 1], fArr[i + 2], fArr[i + 3]))
                                }
                            }
                            'S' -> {
                                for (i in 0..count - 4 step 4) {
                                    dst.add(s2.n_2(fArr[i], fArr[i + 1], fArr[i + 2], fArr[i + 3]))
                                }
                            }
                            'q' -> {
                                for (i in 0..count - 4 step 4) {
                                    dst.add(s2.u_2(fArr[i], fArr[i + 1], fArr[i + 2], fArr[i + 3]))
                                }
                            }
                            'Q' -> {
                                for (i in 0..count - 4 step 4) {
                                    dst.add(s2.m_2(fArr[i], fArr[i + 1], fArr[i + 2], fArr[i + 3]))
                                }
                            }
                            't' -> {
                                for (i in 0..count - 2 step 2) {
                                    dst.add(s2.w_2(fArr[i], fArr[i + 1]))
                                }
                            }
                            'T' -> {
                                for (i in 0..count - 2 step 2) {
                                    dst.add(s2.o_2(fArr[i], fArr[i + 1]))
                                }
                            }
                            'a' -> {
                                // 'a' and 'A' consume seven numbers per entry. Entries 3 and 4
                                // become flags that are true when nonzero. Float.compare tells
                                // -0.0 apart from 0.0, so a parsed -0 gives true.
                                for (i in 0..count - 7 step 7) {
                                    val e = java.lang.Float.compare(fArr[i + 3], 0.0f) != 0
                                    val e2 = java.lang.Float.compare(fArr[i + 4], 0.0f) != 0
                                    val arcData = s2.p_2(
                                        fArr[i],
                                        fArr[i + 1],
                                        fArr[i + 2],
                                        e,
                                        e2,
                                        fArr[i + 5],
                                        fArr[i + 6]
                                    )
                                    dst.add(arcData)
                                }
                            }
                            'A' -> {
                                for (i in 0..count - 7 step 7) {
                                    val e = java.lang.Float.compare(fArr[i + 3], 0.0f) != 0
                                    val e2 = java.lang.Float.compare(fArr[i + 4], 0.0f) != 0
                                    val arcData = s2.g_2(
                                        fArr[i],
                                        fArr[i + 1],
                                        fArr[i + 2],
                                        e,
                                        e2,
                                        fArr[i + 5],
                                        fArr[i + 6]
                                    )
                                    dst.add(arcData)
                                }
                            }
                            else -> throw IllegalArgumentException("Unknown command for: $command")
                        }
                    }
                }

                // Resumes at the point where the argument loop stopped.
                index = next
            }
            return dst
        }

        @JvmStatic
        @Throws(ImageCaptureException::class)
        fun convertYuvToJpeg(d: c0.d_2): l0.c_2 {
            val a = d.a
            val h0 = a.a as b0.h0_2
            val cropRect = a.e

            val data: ByteArray
            try {
                val compressedData = kotlin.jvm.internal.l_2.E(
                    h0,
                    cropRect,
                    d.b,
                    a.f
                )
                data = compressedData
            } catch (e: ImageUtil.CodecFailedException) {
                // A codec failure becomes ImageCaptureException and keeps the cause.
                throw ImageCaptureException("Failed to encode the image to JPEG.", e)
            }

            val g: e0.g_2
            try {
                // Exif is read back from the new bytes. An IOException is wrapped the same way.
                g = e0.g_2(t5.f_2(ByteArrayInputStream(data)))
            } catch (e: IOException) {
                throw ImageCaptureException("Failed to extract Exif from YUV-generated JPEG", e)
            }

            // The crop becomes the whole output image, so the rect starts at 0,0. A crop of 640 by
            // 480 at any offset gives Size(640, 480).
            val size = Size(cropRect.width(), cropRect.height())
            val rect = Rect(0, 0, cropRect.width(), cropRect.height())
            val f2 = a.f
            val rectF = e0.r_2.a
            // The copy of a.g is shifted by the negative crop origin, so coordinates become
            // relative to the cropped image. A crop at left 100, top 50 adds a translation of
            // -100, -50.
            val matrix = Matrix(a.g)
            val a2 = -cropRect.left.toFloat()
            val a3 = -cropRect.top.toFloat()
            matrix.postTranslate(a2, a3)

            return l0.c_2.b(data, g, size, rect, f2, matrix, a.h)
        }
    }
}
