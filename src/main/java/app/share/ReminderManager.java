/*
 * Schedules meal, daily goal and user-defined reminder alarms through AlarmManager, and builds and
 * posts meal notifications. The constructor creates the notification channel, schedules all three
 * kinds and then registers the instance as a ReminderStore listener, whose callbacks reschedule.
 * Each kind keeps its PendingIntents in its own map so the next scheduling pass can cancel them
 * first; the maps hold only what this instance scheduled. Times come from parseTime or from stored
 * meal offsets, and scheduleAlarm picks exact or inexact alarms by API level and permission.
 */
package app.share;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import analytics.DateUtils2;
import analytics.ViewUtils;

import apicompat.PlatformCalls;

import analytics.crash.CrashReporter;

import fi.telretix.shye.ShyeApplication;
import fi.telretix.shye.controllers.database_controller.Day;
import fi.telretix.shye.controllers.database_controller.DatabaseController;
import fi.telretix.shye.utils.service.AlarmReceiver;
import fi.seehowyoueat.coach.R;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import meal.MealCategory;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;


import reminder.DayLookup;
import reminder.Reminder;
import reminder.ReminderListener;
import reminder.ReminderStore;

import meal.repository.DayRepository;

import tracking.Analytics;

import util.ChannelHelper;

public final class ReminderManager implements ReminderListener {
    public static volatile ReminderManager instance;
    public final AlarmManager alarmManager;

    /**
     * Decoded once here and reused as the large icon of every notification built by
     * buildMealNotification.
     */
    public final Bitmap largeIcon;
    public final DatabaseController dataStore;
    public final ShyeApplication application;
    /**
     * Keyed by Reminder.code; filled and emptied only by scheduleUserReminders.
     */
    public final HashMap pendingReminderIntents = new HashMap();
    /**
     * Keyed by MealCategory ordinal, the same value used as the broadcast request code, so
     * cancelMealAlarm can find an entry from the category alone.
     */
    public final HashMap pendingMealIntents = new HashMap();
    /**
     * Holds at most one entry, under key 12, which is also the goal alarm's request code.
     */
    public final HashMap goalIntents = new HashMap();

    /**
     * Fields are assigned before the scheduling calls below because those calls read application
     * and alarmManager; the channel is set up before this instance schedules any alarm.
     */
    public ReminderManager(ShyeApplication app) {
        this.application = app;
        dataStore = DatabaseController.getInstance(this.application);
        alarmManager = (AlarmManager) this.application.getSystemService(Context.ALARM_SERVICE);
        largeIcon = BitmapFactory.decodeResource(this.application.getResources(), 2131231131);
        // Notification channels exist only from Android O, so earlier versions go straight to
        // scheduling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) this.application.getSystemService(Context.NOTIFICATION_SERVICE);
            final String notificationChannel = application.getString(R.string.notification_channel);
            final String channelDescription =  application.getString(R.string.channel_description);
            NotificationChannel notificationChannels = ChannelHelper.createChannel(notificationChannel);
            notificationChannels.setDescription(channelDescription);
            ChannelHelper.applyDefaults(notificationChannels);
            ChannelHelper.applyExtras(notificationChannels);
            try{
                Uri sound = getReminderSoundUri();
                if (sound != null) {
                    // The system UI package is given read access to the sound URI so it can play
                    // the sound for this channel; if anything here throws, the catch below takes
                    // over.
                    application.grantUriPermission("com.android.systemui", sound, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    ChannelHelper.setSound(notificationChannels, sound);
                }
            } catch (Exception ex){
                // The failure is reported and the channel gets the default notification sound; if
                // that also fails, the failure is reported and the channel is still created below.
                Analytics.reportException(ex, "ReminderManager_createNotification_URI_Permission");
                try {
                    ChannelHelper.setSound(notificationChannels, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                }catch (Exception IN){
                    Analytics.reportException(IN, "ReminderManager_createNotification_URI_Permission2");
                }
            }
            notificationManager.createNotificationChannel(notificationChannels);
        }

        // Registering as a listener only after this initial scheduling means later store changes
        // reschedule through the callbacks.
        scheduleMealReminders();
        scheduleGoalReminder();
        scheduleUserReminders();
        // The listener list is changed while holding the ReminderStore class lock.
        synchronized (ReminderStore.class) {
            ReminderStore.listeners.add(this);
        }

    }

    /**
     * Re-enabling reschedules only user reminders; meal and goal alarms are left as they are.
     */
    @Override
    public final void onEnabled() {
        this.scheduleUserReminders();
    }
    @Override
    public final void onUpdate(){
    }
    /**
     * Reschedules all three kinds; each pass first cancels what it recorded before.
     */
    @Override
    public final void onDisabled() {
        this.scheduleMealReminders();
        this.scheduleGoalReminder();
        this.scheduleUserReminders();
    }


    /**
     * Turns a clock string into epoch milliseconds for that time today in the default time zone.
     * An empty string returns null without reporting, and a null string throws before the try.
     * Malformed input such as "1230", which has no separator, or out-of-range input such as
     * "25:00" is logged, tagged and recorded as a non-fatal exception through CrashReporter, and
     * null is returned.
     */
    public static Long parseTime(String timeString) {
        if (timeString.isEmpty()) {
            return null;
        }
        try {
            // Normalization turns "7.15 p.m." into "7.15 pm" and "12:05 a.m." into "12:05 am";
            // removing "h" joins "19h30" into "1930", which then fails because it has no minute
            // part.
            String normalized = timeString.replace("h", "").replace("p.m.", "pm").replace("a.m.", "am");
            // Splitting on a dot, colon or single whitespace character gives ["7", "15", "pm"];
            // only the first three parts are read.
            String[] timeParts = normalized.split("\\.|:|\\s");
            int hour = Integer.parseInt(timeParts[0]);
            int minute = Integer.parseInt(timeParts[1]);
            // 12-hour conversion: "7.15 pm" gives hour 19, "12:05 am" gives hour 0 and "12:30 pm"
            // keeps 12; any other third part leaves the hour unchanged.
            if (timeParts.length > 2) {
                String ampm = timeParts[2];
                if (ampm.equalsIgnoreCase("pm") && hour != 12) {
                    hour += 12;
                } else if (ampm.equalsIgnoreCase("am") && hour == 12) {
                    hour = 0;
                }
            }
            // The result carries today's date, so it can lie in the past; both callers move such a
            // time one day later.
            return new LocalDateTime()
                    .withHourOfDay(hour)
                    .withMinuteOfHour(minute)
                    .withSecondOfMinute(0).withMillisOfSecond(0)
                    .toDateTime((org.joda.time.DateTimeZone) null)
                    .getMillis();

        } catch (NumberFormatException | ArrayIndexOutOfBoundsException error) {
            // Log the custom error message
            CrashReporter.getInstance().log("Non-fatal exception: Invalid time format: " + timeString);

            // Set custom key for debugging
            CrashReporter.getInstance().setCustomKey("Invalid Time Format", timeString);

            // Record the error for reporting
            CrashReporter.getInstance().recordException(new Exception("Non-fatal: Invalid time format exception", error));

        } catch (Exception error) {
            // Log the custom error message
            CrashReporter.getInstance().log("Non-fatal exception: Error processing time: " + timeString);

            // Set custom key for debugging
            CrashReporter.getInstance().setCustomKey("Error processing time", timeString);

            // Record the error for reporting
            CrashReporter.getInstance().recordException(new Exception("Non-fatal: Error processing time exception", error));
        }
        // Reached only after a failure has been reported; callers then retry with "19:30".
        return null;
    }

    /**
     * Cancels only an alarm that this instance recorded in pendingMealIntents; with no entry,
     * nothing happens.
     */
    public final void cancelMealAlarm(final MealCategory mealType) {
        Integer mealTypeCode = mealType.ordinal();
        PendingIntent pendingIntent = (PendingIntent) pendingMealIntents.get(mealTypeCode);
        if (pendingIntent == null) {
            return;
        }
        pendingMealIntents.remove(mealType.ordinal());
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Builds a notification on the "meal_reminders" channel that shows bigText in full through a
     * big-text style and dismisses itself when tapped; notificationDefaults is passed straight to
     * setDefaults.
     */
    public final NotificationCompat.Builder buildMealNotification(final int notificationDefaults, final String contentTitle, final String bigText) {
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(application, "meal_reminders");
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(bigText);
        mBuilder.setSmallIcon(2131231149);
        mBuilder.setLargeIcon(largeIcon);
        mBuilder.setAutoCancel(true);
        mBuilder.setPriority(2);
        mBuilder.setDefaults(notificationDefaults);
        mBuilder.setContentTitle(contentTitle);
        mBuilder.setContentText(bigText);
        mBuilder.setStyle(style);
        // This second setSmallIcon call replaces the one above, so the drawable resource is the
        // icon shown.
        mBuilder.setSmallIcon(R.drawable.reminder_icon_small);
        return mBuilder;
    }

    /**
     * Returns an activity PendingIntent that fires at most once; from Android 12 an explicit
     * mutability flag is required, so FLAG_IMMUTABLE is added there.
     */
    public final PendingIntent getActivityIntent(Intent intent, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getActivity(application, requestCode, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            return PendingIntent.getActivity(application, requestCode, intent,
                    PendingIntent.FLAG_ONE_SHOT);
        }
    }

    /**
     * Returns the stored "reminder.sound" string as a Uri, or null when it is missing or empty, in
     * which case the constructor sets no sound on the channel.
     */
    public final Uri getReminderSoundUri() {
        String reminderSound;
        String soundString = com.google.android.gms.common.f_2.b(application)
                .k("reminder.sound", null);
        Uri reminderSoundUri;
        if(soundString == null){
            reminderSound = null;
            return null;
        } else{
            reminderSound = soundString;
        }
        if (reminderSound != null && !reminderSound.isEmpty()) {
            if (!TextUtils.isEmpty(reminderSound)) {
                reminderSoundUri = Uri.parse(reminderSound);
            } else {
                reminderSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }
        } else {
            reminderSoundUri = null;
        }
        return reminderSoundUri;
    }

    /**
     * Chooses the alarm call by API level: from Android 12, an exact alarm only when
     * canScheduleExactAlarms allows it and otherwise an inexact one for the same time; from
     * Marshmallow, an exact alarm through PlatformCalls; before that, setExact with RTC_WAKEUP.
     */
    public final void scheduleAlarm(long timestamp, PendingIntent pendingIntent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (alarmManager.canScheduleExactAlarms()) {
                PlatformCalls.setExactAlarm(alarmManager, timestamp, pendingIntent);
            } else {
                PlatformCalls.setInexactAlarm(alarmManager, timestamp, pendingIntent);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PlatformCalls.setExactAlarm(alarmManager, timestamp, pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, timestamp, pendingIntent);
        }
    }

    /**
     * Replaces the daily goal alarm: the previous one is always cancelled first, and a new one is
     * set only when the stored enabled value equals 1, so turning the setting off leaves no goal
     * alarm.
     */
    public final void scheduleGoalReminder() {
        Integer goalKey = 12;
        PendingIntent prevIntent = (PendingIntent) this.goalIntents.get(goalKey);
        if (prevIntent != null) {
            this.goalIntents.remove(goalKey);
            this.alarmManager.cancel(prevIntent);
        }

        String timeString = ReminderStore.getStringSetting(this.application, "goal_reminder_time", "");
        // An empty setting means the default "19.30"; a stored time that fails to parse falls back
        // to "19:30" below.
        Long timestamp = parseTime(timeString.isEmpty() ? "19.30" : timeString);
        if (timestamp == null) {
            // If even the default fails, nothing is scheduled and the previous alarm stays
            // cancelled.
            timestamp = parseTime("19:30");

            if (timestamp == null) {
                Log.e("AlarmScheduling", "Failed to parse default time. Alarm not scheduled.");
                return;
            }
        }
        long currentTimeMillis = DateUtils2.currentTimeMillis();
        // A time at or before now is moved one day later before scheduling.
        if (currentTimeMillis >= timestamp) {
            timestamp = (new DateTime(timestamp)).plusDays(1).getMillis();
        }
        boolean goalEnabled = ReminderStore.getIntSetting(this.application, 1, "goal_reminder_enabled") == 1;
        if (goalEnabled) {
            long time = timestamp;
            Context context = this.application;
            // The broadcast carries progress_reminder=true; request code 12 with
            // FLAG_UPDATE_CURRENT reuses and refreshes the same PendingIntent on each pass.
            Intent i = new Intent(this.application, AlarmReceiver.class);
            i.putExtra("progress_reminder", true);
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getBroadcast(context, 12, i,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, 12, i,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }
            goalIntents.put(goalKey, pendingIntent);
            scheduleAlarm(time, pendingIntent);
        }

    }

    /**
     * Cancels every meal alarm, then schedules one alarm per enabled category at its stored offset
     * from today's midnight, carrying the matching meal group id from today's Day.
     */
    public final void scheduleMealReminders() {
        MealCategory[] mealTypes = MealCategory.values();
        for (MealCategory category : mealTypes) {
            cancelMealAlarm(category);
        }
        // Today's Day comes from DayLookup, or else from the lazily created DayRepository
        // singleton; if both return null, all meal alarms stay cancelled.
        Day day = DayLookup.getDay(DateUtils2.currentTimeMillis());
        if (day == null) {
            if (DayRepository.instance == null) {
                synchronized (DayRepository.class) {
                    if (DayRepository.instance == null) {
                        DayRepository.instance = new DayRepository();
                    }
                }
            }
            day = DayRepository.instance.loadDay(DateUtils2.currentTimeMillis());
        }
        if (day != null) {
            // Items are sorted first because they are matched to categories by position.
            day.sortItems();
            ArrayList dayItems = day.items;
            int[] loc = ViewUtils.screenLocation;
            EnumMap map = new EnumMap(MealCategory.class);
            MealCategory[] keys = MealCategory.values();
            // Categories are paired with items by index in ordinal order; for example, with four
            // categories and two items, only the first two categories get a meal group id.
            for (int i = 0; i < keys.length; i++) {
                if (i < dayItems.size()) {
                    map.put(keys[i], (Long) dayItems.get(i));
                }
            }

            // Midnight of today; stored meal times are offsets added to it.
            long currentTimeMillis = DateUtils2.withTimeOfDay(0, 0, 0, 0, DateUtils2.currentTimeMillis());
            mealTypes = MealCategory.values();
            for (MealCategory mealType : mealTypes) {
                Context context = this.application;
                if (!ReminderStore.isEnabled(this.application, mealType)) {
                    this.cancelMealAlarm(mealType);
                } else {
                    // Example: an offset of 8 hours gives 08:00 today; if it is 09:00 now, the
                    // alarm moves to 08:00 tomorrow.
                    long time = ReminderStore.getTimeMillis(context, mealType);
                    time += currentTimeMillis;
                    long nowTime = DateUtils2.currentTimeMillis();
                    if (nowTime >= time) {
                        time = (new DateTime(time)).plusDays(1).getMillis();
                    }
                    Long mealGroupId = (Long) map.get(mealType);
                    // A category without a paired item is only logged and gets no alarm.
                    if (mealGroupId == null) {
                        Log.w("e", "No mealGroupId found for " + mealType);
                    } else {
                        long id = mealGroupId;
                        Intent i = new Intent(context, AlarmReceiver.class);
                        if (mealType != null) {
                            i.putExtra("MEAL_TYPE", mealType.name());
                        }
                        // A zero id is left out of the intent, so the broadcast has no MealGroupId
                        // extra.
                        if (id != 0L) {
                            i.putExtra("MealGroupId", id);
                        }
                        PendingIntent pendingIntent;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            // The ordinal is the request code, so each category owns one
                            // PendingIntent, which FLAG_UPDATE_CURRENT refreshes with the new
                            // extras.
                            pendingIntent = PendingIntent.getBroadcast(context,
                                    mealType.ordinal(), i,
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        } else {
                            pendingIntent = PendingIntent.getBroadcast(context,
                                    mealType.ordinal(), i,
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                        }
                        // Recorded under the same ordinal so cancelMealAlarm and the next pass can
                        // cancel it.
                        Integer mealTypeKey = mealType.ordinal();
                        this.pendingMealIntents.put(mealTypeKey, pendingIntent);
                        scheduleAlarm(time, pendingIntent);
                    }
                }
            }
        }
    }

    /**
     * The first pass cancels every recorded alarm, including those of reminders no longer in the
     * store. The second pass
     * schedules the enabled ones. The store is read once for each pass.
     */
    public final void scheduleUserReminders() {
        List reminders2 = ReminderStore.loadReminders(application);
        ArrayList reminders;
        if (reminders2 != null && !reminders2.isEmpty()) {
            for (Reminder reminder : (List<Reminder>) reminders2) {
                // Entries are removed as they are cancelled, so the loop that follows sees only
                // codes missing from the store.
                PendingIntent pendingIntent = (PendingIntent) pendingReminderIntents.get(reminder.code);
                if (pendingIntent == null) {
                    continue;
                }
                pendingReminderIntents.remove(reminder.code);
                alarmManager.cancel(pendingIntent);
            }
        }
        for (Object pending : pendingReminderIntents.values()) {
            alarmManager.cancel((PendingIntent) pending);
        }
        pendingReminderIntents.clear();

        // Only non-null, enabled reminders are kept; an empty result becomes null, nothing is
        // scheduled and every user alarm stays cancelled.
        reminders2 = ReminderStore.loadReminders(application);
        reminders = new ArrayList();
        if (reminders2 != null && reminders2.size() > 0) {
            for (int i = 0; i < reminders2.size(); ++i) {
                Reminder reminder = (Reminder) reminders2.get(i);
                if (reminder != null && reminder.enabled) {
                    reminders.add(reminder);
                }
            }
            if (reminders.size() <= 0) {
                reminders = null;
            }
        } else {
            reminders = null;
        }

        if (reminders != null && !reminders.isEmpty()) {
            Iterator iterator = reminders.iterator();
            while (iterator.hasNext()) {
                Reminder reminder = (Reminder) iterator.next();
                if (reminder != null) {
                    Integer reminderKey = reminder.code;
                    // An unparsable time falls back to "19:30"; if that fails too, this reminder
                    // is skipped and the remaining reminders are still processed.
                    Long timestamp = parseTime(reminder.time);
                    if (timestamp == null) {
                        timestamp = parseTime("19:30");
                        if (timestamp == null) {
                            Log.e("AlarmScheduling", "Failed to parse default time. Alarm not scheduled.");
                            continue;
                        }
                    }
                    long currentTimeMillis = DateUtils2.currentTimeMillis();
                    if (currentTimeMillis >= timestamp) {
                        timestamp = (new DateTime(timestamp)).plusDays(1).getMillis();
                    }

                    long time = timestamp;
                    Context context = application;
                    Intent i = new Intent(application, AlarmReceiver.class);
                    i.putExtra("user_reminder_ID", reminder.key);
                    // The request code is reminder.code and the extra is reminder.key. Two enabled
                    // reminders that share a code resolve to one PendingIntent, so the later
                    // reminder's alarm replaces the earlier one's and its map entry overwrites the
                    // earlier entry.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reminderKey, i, Build.VERSION.SDK_INT >= 31 ? 201326592 : PendingIntent.FLAG_UPDATE_CURRENT);
                    pendingReminderIntents.put(reminderKey, pendingIntent);
                    scheduleAlarm(time, pendingIntent);
                }
            }
        }

    }

    /**
     * Posts under the tag "meal_reminders" with the given id, and returns without posting when the
     * POST_NOTIFICATIONS permission check gives a nonzero result.
     */
    public final void showNotification(int notificationId, Notification notification) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this.application);

        if (ContextCompat.checkSelfPermission(ShyeApplication.instance, "android.permission.POST_NOTIFICATIONS") != 0) {
            return;
        }
        // NotificationManagerCompat hands side-channel notifications to its own handler and posts
        // the others directly. Both use the tag "meal_reminders", so ids must be unique within it.
        notificationManager.notify("meal_reminders", notificationId, notification);
    }

}
