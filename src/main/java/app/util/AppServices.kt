/*
 * AppServices implements several callback interfaces at once, and the index passed at construction
 * decides which branch apply, useProvider and get take. The no-argument constructor fixes that
 * index at 13, and the single-object constructor fixes it at 22 without using its argument.
 * Besides these, the class fetches an installation id and token through two awaited tasks, falling
 * back to empty strings, and builds default settings. It also maps codes to ColorMode and moves a
 * tab indicator between tabs by interpolating bounds computed by getTabBounds.
 */
package app.util

import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import animation.MathUtils
import app.camera2.CameraFlags
import app.listener.BundleCallback
import app.platform.PlatformRegistry
import com.facebook.share.model.SharePhoto
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.TabLayout
import common.CommonUtils
import common.EventSink
import defaults.DefaultValue
import executor.ExecutorHolder
import installations.InstallationsClient
import installations.InstallationsImpl
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.concurrent.Executors
import javax.crypto.KeyAgreement
import logging.AppLog
import org.json.JSONObject
import sampling.SamplingConfig
import security.provider.ProviderAction
import sessions.InstallationInfo
import sessions.SessionGenerator
import settings.SettingsData
import settings.SettingsParser
import slot.Slot
import source.TagSource
import supply.ValueSupplier
import widget.ContentMeasuredView

/** Multi-purpose callback whose behaviour is selected by [index]. */
class AppServices(@JvmField var index: Int) : StartListener, TagSource, ProviderAction, EventSink, BundleCallback, SettingsParser, ValueSupplier {

    constructor() : this(13)

    constructor(owner: Any?) : this(22)

    /**
     * The variant argument is discarded, so only index affects behaviour.
     */
    constructor(index: Int, variant: Int) : this(index)

    override fun onStart() {}

    override fun apply(param: Any?): Any? {
        // Index 8 casts param to ValueHolder, and every other index casts it to SharePhoto, so a
        // param of the wrong type throws ClassCastException.
        return when (index) {
            8 -> (param as ValueHolder).value
            else -> (param as SharePhoto).c.toString()
        }
    }

    override fun getTag(): String? {
        return null
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun useProvider(provider: Provider?): Any? {
        // Index 17 gives an ECDH KeyAgreement, 18 an EC KeyPairGenerator and any other index a
        // SHA-512 MessageDigest. A null provider uses the default JCA provider lookup, and
        // NoSuchAlgorithmException propagates to the caller.
        return when (index) {
            17 -> if (provider == null) KeyAgreement.getInstance("ECDH")
            else KeyAgreement.getInstance("ECDH", provider)
            18 -> if (provider == null) KeyPairGenerator.getInstance("EC")
            else KeyPairGenerator.getInstance("EC", provider)
            else -> if (provider == null) MessageDigest.getInstance("SHA-512")
            else MessageDigest.getInstance("SHA-512", provider)
        }
    }

    /**
     * The JSON is ignored, so the result is always the one-hour defaults from createSettings.
     */
    override fun createSettingsFromJson(p: CipherChooser, json: JSONObject?): SettingsData {
        return createSettings(p)
    }

    override fun onEvent(name: String, value: Long) {
    }

    suspend fun fetchInstallationId(installations: InstallationsClient): InstallationInfo {
        // Starting empty lets a failed token fetch still fall through to the id fetch.
        var authToken = ""
        try {
            val authTokenTask = (installations as InstallationsImpl).getToken()
            val tokenResult = CommonUtils.await(authTokenTask)
            authToken = tokenResult.token
        } catch (ex: Exception) {
            Log.w("InstallationId", "Error getting authentication token.", ex)
        }

        // The two lookups are independent, and either can fail and leave its value empty. Because
        // the cast to InstallationsImpl is inside each try, another client type also yields empty
        // strings after a logged warning.
        var installationId = ""
        try {
            val idTask = (installations as InstallationsImpl).getId()
            installationId = CommonUtils.await(idTask)
        } catch (ex: Exception) {
            Log.w("InstallationId", "Error getting Firebase installation id .", ex)
        }

        return InstallationInfo(installationId, authToken)
    }

    override fun onSettingsFetched(task: Task<*>?): Any? {
        // A null task throws at the !! operator. A failed task is only logged, and the method
        // always returns null.
        if (!task!!.k()) {
            AppLog.instance.error("Error fetching settings.", task.f())
        }
        return null
    }

    override fun onBundleReceived(bundle: Bundle?) {
        AppLog.instance.isLoggable(3)
    }

    /** Adjusts a tab indicator between two selected tab positions. */
    fun adjustIndicator(
        tabLayout: TabLayout,
        oldTab: View?,
        newTab: View?,
        fraction: Float,
        indicator: Drawable
    ) {
        val oldRect = getTabBounds(tabLayout, oldTab)
        val newRect = getTabBounds(tabLayout, newTab)

        // Only the horizontal edges move, truncated to Int before interpolation, while the
        // indicator's current top and bottom are kept.
        val left = MathUtils.lerp(oldRect.left.toInt(), fraction, newRect.left.toInt())
        val right = MathUtils.lerp(oldRect.right.toInt(), fraction, newRect.right.toInt())
        indicator.setBounds(left, indicator.bounds.top, right, indicator.bounds.bottom)
    }

    companion object {
        @JvmField
        var instance: AppServices? = null

        /** Default settings, expiring one hour from now. */
        @JvmStatic
        fun createSettings(p: CipherChooser): SettingsData {
            val samplingConfig = SamplingConfig(8, 4)
            val flags = CameraFlags(true, false, false)
            val targetServerTimestampMillis = System.currentTimeMillis()
            // 3600 * 1000 is 3,600,000 ms, so expiry is one hour after the current wall-clock
            // time.
            val accountExpirationMillis = targetServerTimestampMillis + (3600 * 1000)
            return SettingsData(
                accountExpirationMillis,
                samplingConfig,
                flags,
                10.0,
                1.2,
                60
            )
        }

        @JvmStatic
        fun fromCode(c: Int): ColorMode {
            // The scan is linear and the first entry with a matching code wins. A code with no
            // match returns Unknown rather than null.
            for (x in ColorMode.entries) {
                if (x.code == c) return x
            }
            return ColorMode.Unknown
        }

        @JvmStatic
        fun getSessionGenerator(): SessionGenerator {
            val base = PlatformRegistry.getInstance()
            // A null or wrongly typed registry entry throws at the cast.
            return base.get(SessionGenerator::class.java) as SessionGenerator
        }

        /** Bounds of the tab content, at least 24dp wide and centred in the tab. */
        @JvmStatic
        fun getTabBounds(tabLayout: TabLayout, child: View?): RectF {
            // A missing tab yields an empty rect at the origin, so its edges count as 0 when
            // interpolating.
            if (child == null) return RectF()
            // Content-sized bounds are used only when tabLayout.E is false and the child reports
            // its content size. Otherwise the whole view bounds are returned.
            if (!tabLayout.E && child is ContentMeasuredView) {
                val contentWidth = child.contentWidth
                val contentHeight = child.contentHeight
                val size24dp = CommonUtils.dpToPx(child.context, 24).toInt()
                // For example, with 24dp at 72px, a content width of 40 widens to 72, giving a
                // half-width of 36 on each side of the centre.
                val octaves = if (contentWidth < size24dp) size24dp else contentWidth
                val middleWidth = (child.left + child.right) / 2
                val middleHeight = (child.top + child.bottom) / 2
                val size3dp = octaves / 2
                // The top and bottom are centred vertically on the content height using integer
                // division.
                val sampleRate = middleHeight - contentHeight / 2
                val sketchWidth = middleHeight + contentHeight / 2
                return RectF(
                    (middleWidth - size3dp).toFloat(),
                    sampleRate.toFloat(),
                    (middleWidth + size3dp).toFloat(),
                    sketchWidth.toFloat()
                )
            } else {
                return RectF(
                    child.left.toFloat(),
                    child.top.toFloat(),
                    child.right.toFloat(),
                    child.bottom.toFloat()
                )
            }
        }
    }

    override fun get(): Any? {
        return when (index) {
            // Index 10 builds a new holder with a fresh single-thread executor on every call.
            // Index 11 returns the shared DefaultValue.instance, and any other index returns a new
            // Slot(1).
            10 -> ExecutorHolder(2, Executors.newSingleThreadExecutor())
            11 -> DefaultValue.instance
            else -> Slot(1)
        }
    }
}
