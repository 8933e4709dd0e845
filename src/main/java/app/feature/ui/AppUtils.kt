/*
 * Collects static helpers for Java and Compose callers: composables that draw a check, lock or
 * text cell, file and package MD5 checksums, Firebase library-version components, a free-trial
 * eligibility test, a map-capacity formula and shadow-elevation updates for MaterialShapeDrawable
 * backgrounds. Every helper lives in the companion object and is exposed as a JVM static. The only
 * shared state is the certificates array, filled once in the companion's init block and read by
 * fetchApkChecksum. getWelcomeOfferTitleRes builds on isEligibleForFreeTrial, and refreshShadow
 * hands off to updateShadowOffset. The one abstract member, createClient, is left for subclasses.
 */
package app.feature.ui

import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import android.util.Base64
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.view.ViewCompat
import androidx.customview.poolingcontainer.callPoolingContainerOnRelease
import access.AccessChecks
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.internal.ConnectionCallbacks
import com.google.android.gms.common.api.internal.OnConnectionFailedListener
import com.google.android.gms.common.internal.ClientSettings
import com.google.android.gms.common.f_2
import fi.telretix.shye.ShyeApplication
import fi.seehowyoueat.coach.R
import kotlin.jvm.internal.Ref
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.reflect.Proxy
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.util.Collections
import java.util.Locale
import java.util.concurrent.locks.ReentrantLock
import com.google.firebase.components.Component
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.google.android.material.shape.MaterialShapeDrawable

public abstract class AppUtils {
    /**
     * Subclasses must implement this; none of the companion helpers call it.
     */
    public abstract fun createClient(
        context: Context,
        looper: Looper,
        clientSettings: ClientSettings,
        apiOptions: Api.ApiOptions,
        connectionCallbacks: ConnectionCallbacks,
        onConnectionFailedListener: OnConnectionFailedListener
    ): Api.Client

    public companion object {
        /**
         * Holds Base64 text of DER-encoded X.509 certificates, assigned once in the init block
         * below. fetchApkChecksum reads indices 0 and 1, so the array must keep at least two
         * entries or that call fails with an index error.
         */
        public val certificates: Array<String>

        /**
         * Draws one centred status cell and picks one of three looks. With the defaults (all
         * false) it shows the untinted lock. A label that is not highlighted shows a green check.
         * A highlighted label shows a white check on a green strip as wide as the row. checked
         * only matters when isLabel is false.
         */
        @JvmStatic
        @Composable
        public fun showStatusIcon(checked: Boolean = false, isLabel: Boolean = false, isHighlighted: Boolean = false) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (!isLabel) {
                    // The tint is applied only to the check image, so the lock keeps the
                    // drawable's own colours.
                    val tint = if (checked) ColorFilter.tint(colorResource(R.color.ShyeGreen)) else null
                    Image(
                        painter = painterResource(if (checked) R.drawable.check else R.drawable.lock),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        colorFilter = tint
                    )
                } else {
                    // This branch is reached only when isLabel is true, so its first test depends
                    // only on isHighlighted.
                    if (isLabel && !isHighlighted) {
                        Box(
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 2.dp, vertical = 5.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                imageVector = Icons.Filled.Check,
                                contentDescription = null,
                                modifier = Modifier.size(23.dp),
                                tint = colorResource(R.color.ShyeGreen)
                            )
                        }
                    } else if (isHighlighted) {
                        // The background is set before the padding, so the green fill covers the
                        // padded area as well as the icon.
                        Box(
                            modifier = Modifier.fillMaxWidth()
                                .background(colorResource(R.color.ShyeGreen))
                                .padding(horizontal = 2.dp, vertical = 5.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                imageVector = Icons.Filled.Check,
                                contentDescription = null,
                                modifier = Modifier.size(23.dp),
                                tint = Color.White
                            )
                        }
                    }
                }
            }
        }

        /**
         * An empty feature string draws a centred green check and ignores checked. Any other
         * string is drawn as left-aligned black text that turns bold when checked is true.
         */
        @JvmStatic
        @Composable
        public fun showFeatureLabel(feature: String, checked: Boolean) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (feature == "") {
                    Box(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 2.dp, vertical = 6.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Check,
                            contentDescription = null,
                            modifier = Modifier.size(23.dp),
                            tint = colorResource(R.color.ShyeGreen)
                        )
                    }
                } else {
                    // weight(1f) is the RowScope modifier: the text takes whatever width the row
                    // has left.
                    Text(
                        text = feature,
                        modifier = Modifier.weight(1f),
                        color = Color.Black,
                        textAlign = TextAlign.Left,
                        style = MaterialTheme.typography.labelLarge.copy(
                            fontWeight = if (checked) FontWeight.Bold else FontWeight.Normal
                        )
                    )
                }
            }
        }

        /**
         * Runs the release callbacks that the androidx poolingcontainer library has registered on
         * this view and its descendants.
         */
        @JvmStatic
        public fun dispatchPoolingDetach(view: View) {
            view.callPoolingContainerOnRelease()
        }

        /**
         * Streams the file through a 1024-byte buffer into an MD5 digest and returns it as
         * lowercase hex. `use` closes the stream even when a read throws. A missing file raises
         * IOException from FileInputStream.
         */
        @Throws(IOException::class, NoSuchAlgorithmException::class)
        @JvmStatic
        public fun computeMd5(path: String): String = BufferedInputStream(FileInputStream(File(path)), 1024).use { buffer ->
            val digest = MessageDigest.getInstance("MD5")
            val bytes = ByteArray(1024)
            var count: Int
            do {
                count = buffer.read(bytes)
                // A read returns -1 at end of stream, so only positive counts are fed to the
                // digest.
                if (count > 0) {
                    digest.update(bytes, 0, count)
                }
            } while (count != -1)
            // Signum 1 makes the digest a non-negative number, so the output never has a minus
            // sign. Leading zero bytes are not padded: a digest starting with 0x0A gives 31 hex
            // characters, not 32.
            BigInteger(1, digest.digest()).toString(16)
        }

        /**
         * Asks PackageManager, through reflection, for the whole-file MD5 checksum of this app's
         * own package, trusting the two certificates from the certificates array. It blocks until
         * a value arrives. Certificate parsing happens before the try block, so a
         * CertificateException reaches the caller. Any failure inside the try returns null,
         * including missing platform classes, reflection errors and interruption of the wait.
         */
        @Throws(CertificateException::class)
        @JvmStatic
        public fun fetchApkChecksum(context: Context): String? {
            val factory = CertificateFactory.getInstance("X.509")
            // Base64 flag 0 is the default decoder. Only the first two entries are parsed, one
            // certificate each.
            val certs = (0 until 2).map { factory.generateCertificate(ByteArrayInputStream(Base64.decode(certificates[it], 0))) }
            // This mutable box is shared with ChecksumListener and read after the wait. It stays
            // null if nothing is stored in it.
            val checksumHolder = Ref.ObjectRef<String>()
            val lock = ReentrantLock()
            val condition = lock.newCondition()
            // The lock is taken before the request is made, because Condition.await may only be
            // called while the lock is held; otherwise await throws IllegalMonitorStateException.
            lock.lock()
            return try {
                // These classes and the field are looked up by name, so on a platform that lacks
                // them Class.forName or getField throws and the method returns null.
                val checksumClass = Class.forName("android.content.pm.Checksum")
                val type = checksumClass.getField("TYPE_WHOLE_MD5").get(null)
                val listenerClass = Class.forName("android.content.pm.PackageManager\$OnChecksumsReadyListener")
                // The dynamic proxy implements the listener interface and sends each of its calls
                // to ChecksumListener, which gets the checksum type, the result box and the lock
                // with its condition.
                val proxy = Proxy.newProxyInstance(AppUtils::class.java.classLoader, arrayOf(listenerClass), ChecksumListener(type, checksumHolder, lock, condition))
                val requestMethod = PackageManager::class.java.getMethod("requestChecksums", String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, List::class.java, listenerClass)
                // The arguments match requestChecksums in order: the own package name, false for
                // split APKs, the MD5 type as the required checksum, the certificate list, and the
                // proxy listener.
                requestMethod.invoke(context.packageManager, context.packageName, false, type, certs.toList(), proxy)
                // Blocks until the listener stores the checksum and signals the condition
                condition.await()
                // await takes the lock back before returning, so the finally block's unlock
                // balances the lock() call above.
                checksumHolder.element
            } catch (e: Throwable) {
                null
            } finally {
                lock.unlock()
            }
        }

        /**
         * Wraps LibraryVersionComponent.create, which gives a Firebase component carrying a fixed
         * library name and version string.
         */
        @JvmStatic
        public fun createComponent(name: String, value: String): Component<*> {
            return LibraryVersionComponent.create(name, value)
        }

        /**
         * Unlike createComponent, the version here comes from the extractor, which works it out
         * from a Context.
         */
        @JvmStatic
        public fun createContextComponent(name: String, factory: LibraryVersionComponent.VersionExtractor<Context>): Component<*> {
            return LibraryVersionComponent.fromContext(name, factory)
        }

        /**
         * True only when both conditions hold: the f_2 lookup on "eligible_to_free_trial" (default
         * true) gives true, and AccessChecks reports no access for the application instance.
         */
        @JvmStatic
        public fun isEligibleForFreeTrial(): Boolean {
            val canGrant = f_2.b(ShyeApplication.instance).c("eligible_to_free_trial", true)
            return canGrant && !AccessChecks.hasAccess(ShyeApplication.instance)
        }

        /**
         * Turns an expected element count into a capacity. A negative size is returned unchanged,
         * sizes 0 to 2 get one added (2 gives 3), and mid-range sizes are divided by 0.75 plus one
         * (12 gives 16 + 1 = 17). From 1073741824 upward the result is Int.MAX_VALUE, which keeps
         * the float result inside Int range.
         */
        @JvmStatic
        public fun calculateCapacity(size: Int): Int = when {
            size < 0 -> size
            size < 3 -> size + 1
            size < 1073741824 -> ((size / 0.75f) + 1.0f).toInt()
            else -> Int.MAX_VALUE
        }

        /**
         * Collections.singletonMap gives an immutable one-entry map, so callers cannot add to it.
         */
        @JvmStatic
        public fun toSingletonMap(pair: Pair<*, *>): Map<Any?, Any?> = Collections.singletonMap(pair.first, pair.second)

        /**
         * Does nothing when the background is null or is not a MaterialShapeDrawable, because the
         * `is` check is false.
         */
        @JvmStatic
        public fun setShadowElevation(view: View, elevation: Float) {
            view.background.let { if (it is MaterialShapeDrawable) it.setElevation(elevation) }
        }

        /**
         * Uses the same background check as setShadowElevation, then recomputes the parent
         * elevation through updateShadowOffset.
         */
        @JvmStatic
        public fun refreshShadow(view: View) {
            view.background.let { if (it is MaterialShapeDrawable) updateShadowOffset(view, it) }
        }

        /**
         * Runs only when the drawable's elevation overlay is on. It sums ViewCompat elevations up
         * the parent chain and stores the total as the drawable's parentAbsoluteElevation. The
         * view's own elevation is not counted. Example: parents at 4 and 2 give 6.
         */
        @JvmStatic
        public fun updateShadowOffset(view: View, drawable: MaterialShapeDrawable) {
            if (drawable.isElevationOverlayEnabled) {
                // Sum of the elevations of all ancestor views
                var accOffset = 0.0f
                var parent = view.parent
                // The walk stops at the first parent that is not a View, which is the root of the
                // hierarchy.
                while (parent is View) {
                    val parentView = parent as View
                    accOffset += ViewCompat.getElevation(parentView)
                    parent = parent.parent
                }
                // The drawable is written only when the total has changed, so repeated calls with
                // the same hierarchy leave it alone.
                if (drawable.parentAbsoluteElevation != accOffset) {
                    drawable.parentAbsoluteElevation = accOffset
                }
            }
        }

        /**
         * Copies the first entry, in the map's own iteration order, into an immutable one-entry
         * map. An empty map makes first() throw NoSuchElementException.
         */
        @JvmStatic
        public fun firstEntryAsMap(map: Map<*, *>): Map<Any?, Any?> = map.entries.first().let {
            Collections.singletonMap(it.key, it.value)
        }

        /**
         * Always returns a valid string resource: when the trial is not available it gives the
         * empty-string resource, so callers can show the result without a null check.
         */
        @JvmStatic
        public fun getWelcomeOfferTitleRes(): Int = if (isEligibleForFreeTrial()) R.string.small_print_welcome_offer else R.string.empty_string

        /**
         * Runs once when the companion object is first loaded, so certificates is set before any
         * companion method can read it.
         */
        init {
            certificates = arrayOf(
                "MIIEQzCCAyugAwIBAgIJAMLgh0ZkSjCNMA0GCSqGSIb3DQEBBAUAMHQxCzAJBgNVBAYTAlVTMRMwEQYDVQQIEwpDYWxpZm9ybmlhMRYwFAYDVQQHEw1Nb3VudGFpbiBWaWV3MRQwEgYDVQQKEwtHb29nbGUgSW5jLjEQMA4GA1UECxMHQW5kcm9pZDEQMA4GA1UEAxMHQW5kcm9pZDAeFw0wODA4MjEyMzEzMzRaFw0zNjAxMDcyMzEzMzRaMHQxCzAJBgNVBAYTAlVTMRMwEQYDVQQIEwpDYWxpZm9ybmlhMRYwFAYDVQQHEw1Nb3VudGFpbiBWaWV3MRQwEgYDVQQKEwtHb29nbGUgSW5jLjEQMA4GA1UECxMHQW5kcm9pZDEQMA4GA1UEAxMHQW5kcm9pZDCCASAwDQYJKoZIhvcNAQEBBQADggENADCCAQgCggEBAKtWLgDYO6IIrgqWbxJOKdoR8qtW0I9Y4sypEwPpt1TTcvZApxsdyxMJZ2JORland2qSGT2y5b+3JKkedxiLDmpHpDsz2WCbdxgxRczfey5YZnTJ4VZbH0xqWVW/8lGmPav5xVwnIiJS6HXk+BVKZF+JcWjAsb/GEuq/eFdpuzSqeYTcfi6idkyugwfYwXFU1+5fZKUaRKYCwkkFQVfcAs1fXA5V+++FGfvjJ/CxURaSxaBvGdGDhfXE28LWuT9ozCl5xw4Yq5OGazvV24mZVSoOO0yZ31j7kYvtwYK6NeADwbSxDdJEqO4k//0zOHKrUiGYXtqw/A0LFFtqoZKFjnkCAQOjgdkwgdYwHQYDVR0OBBYEFMd9jMIhF1Ylmn/Tgt9r45jk14alMIGmBgNVHSMEgZ4wgZuAFMd9jMIhF1Ylmn/Tgt9r45jk14aloXikdjB0MQswCQYDVQQGEwJVUzETMBEGA1UECBMKQ2FsaWZvcm5pYTEWMBQGA1UEBxMNTW91bnRhaW4gVmlldzEUMBIGA1UEChMLR29vZ2xlIEluYy4xEDAOBgNVBAsTB0FuZHJvaWQxEDAOBgNVBAMTB0FuZHJvaWSCCQDC4IdGZEowjTAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBAUAA4IBAQBt0lLO74UwLDYKqs6Tm8/yzKkEu116FmH4rkaymUIE0P9KaMftGlMexFlaYjzmB2OxZyl6euNXEsQH8gjwyxCUKRJNexBiGcCEyj6z+a1fuHHvkiaai+KL8W1EyNmgjmyy8AW7P+LLlkR+ho5zEHatRbM/YAnqGcFh5iZBqpknHf1SKMXFh4dd239FJ1jWYfbMDMy3NS5CTMQ2XFI1MvcyUTdZPErjQfTbQe3aDQsQcafEQPD+nqActifKZ0Np0IS9L9kR/wbNvyz6ENwPiTrjV2KRkEjH78ZMcUQXg0L3BYHJ3lc69Vs5Ddf9uUGGMYldX3WfMBEmh/9iFBDAaTCK",
                "MIIEqDCCA5CgAwIBAgIJANWFuGx90071MA0GCSqGSIb3DQEBBAUAMIGUMQswCQYDVQQGEwJVUzETMBEGA1UECBMKQ2FsaWZvcm5pYTEWMBQGA1UEBxMNTW91bnRhaW4gVmlldzEQMA4GA1UEChMHQW5kcm9pZDEQMA4GA1UECxMHQW5kcm9pZDEQMA4GA1UEAxMHQW5kcm9pZDEiMCAGCSqGSIb3DQEJARYTYW5kcm9pZEBhbmRyb2lkLmNvbTAeFw0wODA0MTUyMzM2NTZaFw0zNTA5MDEyMzM2NTZaMIGUMQswCQYDVQQGEwJVUzETMBEGA1UECBMKQ2FsaWZvcm5pYTEWMBQGA1UEBxMNTW91bnRhaW4gVmlldzEQMA4GA1UEChMHQW5kcm9pZDEQMA4GA1UECxMHQW5kcm9pZDEQMA4GA1UEAxMHQW5kcm9pZDEiMCAGCSqGSIb3DQEJARYTYW5kcm9pZEBhbmRyb2lkLmNvbTCCASAwDQYJKoZIhvcNAQEBBQADggENADCCAQgCggEBANbOLggKv+IxTdGNs8/TGFy0PTP6DHThvbbR24kT9ixcOd9W+EaBPWW+wPPKQmsHxajtWjmQwWfna8mZuSeJS48LIgAZlKkpFeVyxW0qMBujb8X8ETrWy550NaFtI6t9+u7hZeTfHwqNvacKhp1RbE6dBRGWynwMVX8XW8N1+UjFaq6GCJukT4qmpN2afb8sCjUigq0GuMwYXrFVee74bQgLHWGJwPmvmLHC69EH6kWr22ijx4OKXlSIx2xT1AsSHee70w5iDBiK4aph27yH3TxkXy9V89TDdexAcKk/cVHYNnDBapcavl7y0RiQ4biu8ymM8Ga/nmzhRKya6G0cGw8CAQOjgfwwgfkwHQYDVR0OBBYEFI0cxb6VTEM8YYY6FbBMvAPyT+CyMIHJBgNVHSMEgcEwgb6AFI0cxb6VTEM8YYY6FbBMvAPyT+CyoYGapIGXMIGUMQswCQYDVQQGEwJVUzETMBEGA1UECBMKQ2FsaWZvcm5pYTEWMBQGA1UEBxMNTW91bnRhaW4gVmlldzEQMA4GA1UEChMHQW5kcm9pZDEQMA4GA1UECxMHQW5kcm9pZDEQMA4GA1UEAxMHQW5kcm9pZDEiMCAGCSqGSIb3DQEJARYTYW5kcm9pZEBhbmRyb2lkLmNvbYIJANWFuGx90071MAwGA1UdEwQFMAMBAf8wDQYJKoZIhvcNAQEEBQADggEBABnTDPEF+3iSP0wNfdIjIz1AlnrPzgAIHVvXxunW7SBrDhEglQZBbKJEk5kT0mtKoOD1JMrSu1xuTKEBahWRbqHsXclaXjoBADb0kkjVEJu/Lh5hgYZnOjvlba8Ld7HCKePCVePoTJBdI4fvugnL8TsgK05aIskyY0hKI9L8KfqfGTl1lzOv2KoWD0KWwtAWPoGChZxmQ+nBli+gwYMzM1vAkP+aayLe0a1EQimlOalO762r0GXO0ks+UeXde2Z4e+8S/pf7pITEI/tP+MxJTALw9QUWEv9lKTk+jkbqxbsh8nfBUapfKqYn0eidpwq2AzVp3juYl7//fKnaPhJD9gs="
            )
        }
    }
}
