/*
 * Turns alarm broadcasts into notifications through the app's ReminderManager. The extras decide
 * the branch, checked in this order: a true progress_reminder flag, then MEAL_TYPE, then
 * user_reminder_ID, so an intent carrying several of them takes the first that matches. Each
 * branch builds a notification with buildMealNotification, attaches a PendingIntent that opens
 * MainActivity, shows it under a notification id, and calls the matching schedule method on the
 * repository. Notification ids keep the kinds apart: 108 for progress, the category ordinal 0–5
 * for meals, and 107 for user reminders.
 */
package fi.telretix.shye.utils.service;

import app.ui.StringFormatter;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.google.android.gms.common.f_2;

import analytics.crash.CrashReporter;

import app.share.ReminderManager;

import fi.telretix.shye.MainActivity;
import fi.telretix.shye.ShyeApplication;
import fi.seehowyoueat.coach.R;

import meal.MealCategory;

import java.util.List;

import androidx.core.app.NotificationCompat;

import reminder.Reminder;
import reminder.ReminderStore;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        boolean vibrate;
        ReminderManager repository = ShyeApplication.from(context).getRepository();
        // A missing extra reads as false, so only an explicit true takes this branch.
        if (intent.getBooleanExtra("progress_reminder", false)) {
            ShyeApplication from = repository.application;
            String title = from.getString(R.string.title_alert);
            String text = from.getString(R.string.goal_reminder_message);
            if (f_2.b(from).c("reminder.vibrate", true)) {
                vibrate = true;
            } else {
                vibrate = false;
            }
            Intent intent1 = new Intent(from, MainActivity.class);
            intent1.setAction("android.intent.action.VIEW");
            intent1.setFlags(335544320);
            intent1.putExtra("progress_reminder", "progress_reminder_fragment");
            // The vibrate flag chooses the first argument: 3 when true, 1 otherwise.
            NotificationCompat.Builder progressBuilder = repository.buildMealNotification(vibrate ? 3 : 1, title, text);
            // Request code 12 keeps this PendingIntent apart from the meal ones, which use
            // ordinals 0–5.
            progressBuilder.setContentIntent(repository.getActivityIntent(intent1, 12));
            Notification notif = progressBuilder.build();
            repository.showNotification(108, notif);
            repository.scheduleGoalReminder();
        } else if (intent.hasExtra("MEAL_TYPE")) {
            String mealType = intent.getStringExtra("MEAL_TYPE");
            // A missing group id becomes -1, and that value is passed to loadAll as it is.
            long mealGroupId = intent.getLongExtra("MealGroupId", -1L);
            MealCategory category = MealCategory.valueOf(mealType);
            if (category != null) {
                List meals = repository.dataStore.loadAll(mealGroupId);
                // Only remind when nothing has been logged for this meal group yet
                if (meals == null || meals.isEmpty()) {
                    ShyeApplication shyeApplication = repository.application;
                    String mealTitle = shyeApplication.getString(R.string.title_alert);
                    int i = 0;
                    // The ordinal chooses the alert text and also serves as request code and
                    // notification id: for ordinal 2 the text is alert_lunch, with id 2 and
                    // request code 2.
                    switch (category.ordinal()) {
                        case 0:
                            i = R.string.alert_breakfast;
                            break;
                        case 1:
                            i = R.string.alert_morning_snack;
                            break;
                        case 2:
                            i = R.string.alert_lunch;
                            break;
                        case 3:
                            i = R.string.alert_snack;
                            break;
                        case 4:
                            i = R.string.alert_dinner;
                            break;
                        case 5:
                            i = R.string.alert_evening;
                            break;
                    }
                    String alertText = shyeApplication.getString(i);
                    Uri reminderSoundUri = repository.getReminderSoundUri();
                    boolean vibrate2 = f_2.b(shyeApplication).c("reminder.vibrate", true) ? true : false;
                    Intent intent2 = new Intent(shyeApplication, MainActivity.class);
                    intent2.setAction("android.intent.action.VIEW");
                    intent2.setFlags(335544320);
                    PendingIntent activityIntent = repository.getActivityIntent(intent2, category.ordinal());
                    // The sound is only used if the system UI could be granted access to it
                    Uri grantedSoundUri = null;
                    if (reminderSoundUri != null) {
                        try {
                            // A SecurityException is reported to CrashReporter and the
                            // notification goes out without the custom sound.
                            shyeApplication.grantUriPermission("com.android.systemui", reminderSoundUri, 1);
                            grantedSoundUri = reminderSoundUri;
                        } catch (SecurityException e) {
                            CrashReporter.getInstance().recordException(e);
                        }
                    }
                    NotificationCompat.Builder notificationBuilder = repository.buildMealNotification(vibrate2 ? 3 : 1, mealTitle, alertText);
                    // The ticker reads as the title, a colon and the alert text.
                    String tickerText = StringFormatter.concat(mealTitle, ": ", alertText);
                    notificationBuilder.setTicker(tickerText);
                    // All meal reminders share one group key, so they can be bundled together.
                    notificationBuilder.setGroup("fi.seehowyoueat.MEAL_REMINDER");
                    notificationBuilder.setContentIntent(activityIntent);
                    if (grantedSoundUri != null) {
                        // Plays on the default notification stream (Notification.STREAM_DEFAULT).
                        notificationBuilder.setSound(grantedSoundUri);
                    }
                    // The category is only set on API level 23 and above.
                    if (Build.VERSION.SDK_INT >= 23) {
                        notificationBuilder.setCategory("reminder");
                    }
                    Notification notification = notificationBuilder.build();
                    repository.showNotification(category.ordinal(), notification);
                }
            }
            // Rescheduling runs whether or not a notification was shown, including when meals were
            // already logged.
            repository.scheduleMealReminders();
        } else if (intent.hasExtra("user_reminder_ID")) {
            String reminderId = intent.getStringExtra("user_reminder_ID");
            // A null or empty id skips this whole branch, including scheduleUserReminders.
            if (reminderId != null && !reminderId.isEmpty()) {
                ShyeApplication shyeApplication = repository.application;
                Reminder r = null;
                if (!reminderId.isEmpty()) {
                    // A negative index leaves r null, so nothing is shown, but the reminders are
                    // still rescheduled; an empty or null list has the same effect.
                    int reminderIndex = ReminderStore.indexOfReminder(reminderId);
                    if (reminderIndex >= 0) {
                        List<Reminder> reminders = ReminderStore.loadReminders(shyeApplication);
                        if (reminders != null && reminders.size() > 0) {
                            r = reminders.get(reminderIndex);
                        } else {
                            r = null;
                        }
                    }
                }
                if (r != null) {
                    String title2 = shyeApplication.getString(R.string.title_alert);
                    String textUserReminder = r.name;
                    if (f_2.b(shyeApplication).c("reminder.vibrate", true)) {
                        vibrate = true;
                    } else {
                        vibrate = false;
                    }
                    Intent intent3 = new Intent(shyeApplication, MainActivity.class);
                    intent3.setAction("android.intent.action.VIEW");
                    intent3.setFlags(335544320);
                    intent3.putExtra("user_reminder", true);
                    NotificationCompat.Builder notificationBuilder4 = repository.buildMealNotification(vibrate ? 3 : 1, title2, textUserReminder);
                    // The reminder's own code is the request code, while every user reminder is
                    // shown under the same id 107.
                    notificationBuilder4.setContentIntent(repository.getActivityIntent(intent3, r.code));
                    Notification notification2 = notificationBuilder4.build();
                    repository.showNotification(107, notification2);
                }
                repository.scheduleUserReminders();
            }
        }
    }
}
