/*
 * Runs one of several broadcast behaviours, chosen by the integer kind fixed at construction, with
 * target holding the object each branch casts and calls into. onReceive switches on kind: kinds 0
 * and 1 forward the broadcast to target unconditionally, 2 and 3 first filter by intent action,
 * and 4 and 5 act on a custom-tab activity. Kind 6 acts once target's b() returns true and then
 * unregisters itself. Any other kind turns airplane-mode and connectivity intents into messages
 * posted to target's handler. registerNetworkReceiver casts target to the same type that kind 6
 * expects, so it only fits kind-6 receivers.
 */
package app.core2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.util.Log

import com.facebook.AccessToken
import com.facebook.CustomTabActivity
import com.facebook.CustomTabMainActivity
import com.google.firebase.messaging.FirebaseMessaging

/**
 * A mismatch between kind and target's real type is not caught here; it only shows up later as a
 * ClassCastException in onReceive.
 */
class MultiTypeReceiver(@JvmField var target: Any?, @JvmField var kind: Int) : BroadcastReceiver() {
    /**
     * Same as the primary constructor with the arguments swapped, so callers may pass kind first.
     */
    constructor(kind: Int, target: Any?) : this(target, kind)
    /**
     * Fixes kind to 3, the branch that casts target back to l9.c_2.
     */
    constructor(c: l9.c_2) : this(c as Any, 3)

    override fun onReceive(context: Context, intent: Intent) {
        // kind selects which owner type target holds
        when (kind) {
            1 -> {
                val re = target as i7.d_2
                re.f(intent)
            }
            3 -> {
                // Only the access-token-changed action reaches target; every other action is
                // ignored.
                if ("com.facebook.sdk.ACTION_CURRENT_ACCESS_TOKEN_CHANGED" == intent.action) {
                    val oldAccessToken = intent.getParcelableExtra<AccessToken>("com.facebook.sdk.EXTRA_OLD_ACCESS_TOKEN")
                    val newAccessToken = intent.getParcelableExtra<AccessToken>("com.facebook.sdk.EXTRA_NEW_ACCESS_TOKEN")
                    val re = target as l9.c_2
                    re.d.h()
                }
            }
            2 -> {
                if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
                    val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val activeNetwork = connMgr.activeNetworkInfo
                    // A null active network counts as disconnected, because the safe call yields
                    // null and null == true is false.
                    val isConnected = activeNetwork?.isConnectedOrConnecting == true
                    val re = target as gf.l_2
                    val bVar = re.d as x7.f_2
                    if (isConnected) {
                        bVar.a.k.c("AndroidNetworkListener, onNetworkAvailable.")
                        val rVar = bVar.a.a as r7.g_2
                        rVar.p = false
                        bVar.a.b()
                    } else {
                        bVar.a()
                    }
                }
            }
            4 -> {
                val re = target as CustomTabActivity
                re.finish()
            }
            5 -> {
                // Relaunches the same activity class with a refresh action and copies the URL
                // extra from the incoming broadcast; target serves as both the launch context and
                // the starter.
                val intent2 = Intent(target as CustomTabMainActivity, CustomTabMainActivity::class.java)
                val re = target as CustomTabMainActivity
                intent2.action = "CustomTabMainActivity.action_refresh"
                intent2.putExtra("CustomTabMainActivity.extra_url", intent.getStringExtra("CustomTabMainActivity.extra_url"))
                intent2.addFlags(603979776)
                re.startActivity(intent2)
            }
            6 -> {
                val re = target as jd.m_2?
                if (re != null && re.b()) {
                    if (!Log.isLoggable("FirebaseMessaging", Log.DEBUG) && Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                        Log.isLoggable("FirebaseMessaging", Log.DEBUG)
                    }
                    (target as jd.m_2).d as FirebaseMessaging
                    FirebaseMessaging.b(target as jd.m_2, 0L)
                    (target as jd.m_2).a().unregisterReceiver(this)
                    target = null
                }
            }
            0 -> run { (target as j.h0_2).j() }
            else -> {
                if (intent != null) {
                    val action = intent.action
                    if ("android.intent.action.AIRPLANE_MODE" == action) {
                        // Without the state extra the broadcast is dropped rather than treated as
                        // false.
                        if (intent.hasExtra("state")) {
                            val isAirplaneModeOn = intent.getBooleanExtra("state", false)
                            val re = target as cf.i_2
                            // Message 10 carries the airplane-mode state in arg1 as 1 or 0; for
                            // example, state=true posts obtainMessage(10, 1, 0).
                            re.h.sendMessage(re.h.obtainMessage(10, if (isAirplaneModeOn) 1 else 0, 0))
                        }
                    } else if (ConnectivityManager.CONNECTIVITY_ACTION == action) {
                        val sharedBuilder = cf.k0_2.a
                        val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val networkInfo = connMgr.activeNetworkInfo
                        val re = target as cf.i_2
                        // Message 9 carries the active NetworkInfo as obj, which may be null when
                        // no network is active.
                        re.h.sendMessage(re.h.obtainMessage(9, networkInfo))
                    }
                }
            }
        }
    }

    /**
     * Registers for connectivity broadcasts on the context returned by target.a(); the kind-6
     * branch later unregisters through that same call.
     */
    fun registerNetworkReceiver() {
        val TAG = "FirebaseMessaging"
        if (!Log.isLoggable(TAG, Log.DEBUG) && Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            Log.isLoggable(TAG, Log.DEBUG)
        }
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        val m = target as jd.m_2
        m.a().registerReceiver(this, filter)
    }
}
