/*
 * Runs one of two behaviours picked by kind; any value other than 0 sets target's confirmed state
 * to true. For kind 0 with a ReminderFragment listener, on API 33 and above the fragment advances
 * only when the POST_NOTIFICATIONS check returns 0, and otherwise launches the permission request.
 * Older versions advance directly. The reminder time is stored whether or not a fragment is
 * present. A null target makes either branch do nothing.
 */
package app.onboarding4

import android.os.Build
import compat.LockHolder
import fi.telretix.shye.ShyeApplication
import goal.PermissionRequest
import app.onboarding3.ReminderFragment
import reminder.ReminderStore

class NotificationPermissionAction(
    val target: PermissionRequest?,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                target?.apply {
                    val fragment = listener as ReminderFragment?
                    if (fragment != null) {
                        if (Build.VERSION.SDK_INT >= 33) {
                            if (LockHolder.checkPermission(
                                    ShyeApplication.instance,
                                    "android.permission.POST_NOTIFICATIONS",
                                ) == 0
                            ) {
                                fragment.goNext()
                            } else {
                                fragment.requestPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
                            }
                        } else {
                            fragment.goNext()
                        }
                    }
                    ReminderStore.setGoalReminderTime(reminderContext(), reminderTime.value)
                }
            }

            else -> {
                target?.confirmed?.value = true
            }
        }
    }
}
