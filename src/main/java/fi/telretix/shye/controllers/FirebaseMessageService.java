package fi.telretix.shye.controllers;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import analytics.DateUtils2;

import androidx.core.content.ContextCompat;
import app.functions.DispatchRunnable;
import androidx.core.app.NotificationCompat;
import settings.AppSettings;
import app.util.NotificationChannels;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import fi.telretix.shye.MainActivity;
import fi.telretix.shye.ShyeApplication;
import fi.seehowyoueat.coach.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
public class FirebaseMessageService extends FirebaseMessagingService {
    /**
     * incrementAndGet hands out ids from 1, so they never collide with the summary id 0. The count
     * is shared by all service instances in the process.
     */
    public static final AtomicInteger notificationCounter = new AtomicInteger(0);

    @Override
    public final void onMessageReceived(RemoteMessage message) {
        // Messages without a data payload are ignored entirely.
        if (message.getData().isEmpty()) return;
        Objects.toString(message.getData());

        try {
            String mealDateValue = (String) message.getData().get("mealdate");
            // "mealdate" is parsed as an ISO yyyy-MM-dd date in UTC. A missing or malformed value
            // is only logged, and the notification is still built.
            DateTimeFormatter formatter = ISODateTimeFormat.date().withZone(DateTimeZone.UTC);
            LocalDate response = formatter.parseDateTime(mealDateValue).toLocalDate();
            ShyeApplication.getContainer().executor.execute(new DispatchRunnable(19, response));

        } catch (Exception e) {
            Log.w("Firebase", e.toString());
        }

        String sendingUserId = (String) message.getData().get("sendingUserId");
        String recipientUserId = (String) message.getData().get("recipientUserId");
        String mealDateString = (String) message.getData().get("mealdate");
        DateFormat dateFormat3 = DateUtils2.dateFormat;
        // Parsed again in the device time zone for display. Locale.US fixes how digits are parsed.
        DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String dateString;
        try {
            Date dateObj = (Date) dateFormat2.parse((String) mealDateString);
            String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
            String[] MONTHS = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateObj);
            // DAY_OF_WEEK starts at 1 = Sunday and MONTH at 0, hence dayOfWeek - 1 and
            // MONTHS[month]. The result reads as "<Day>, <d> <Month>".
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH);
            dateString = DAYS[dayOfWeek - 1] + ", " + dayOfMonth + " " + MONTHS[month];
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
            // An unparseable date is shown as the raw string.
            dateString = mealDateString;
        }
        Boolean bGet = AppSettings.isActive();
        if (bGet) {

            // Notifies only when both ids are present and differ, so a user is not notified of
            // their own messages.
            if ((sendingUserId != null) && (recipientUserId != null) && (!sendingUserId.equals(recipientUserId))) {
                // Channels exist only from API 26. The channel is built once, when it is missing.
                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationManager notificationMgr = (NotificationManager) ContextCompat.getSystemService(this, NotificationManager.class);
                    NotificationChannel notificationW = notificationMgr.getNotificationChannel(getString(R.string.message_notification_channel_id));
                    if (notificationW == null) {
                        NotificationChannels.prepare();
                        notificationW = NotificationChannels.buildChannel(getString(R.string.message_notification_channel_id));
                        NotificationChannels.applyChannel(notificationW);
                        notificationMgr.createNotificationChannel(notificationW);
                    }
                }
                // A distinct id per message keeps each notification separate. It is also the
                // PendingIntent request code, so with FLAG_UPDATE_CURRENT an earlier
                // notification's extras are not overwritten.
                int notificationCounterId = this.notificationCounter.incrementAndGet();
                // Summary
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                NotificationCompat.Builder summaryBuilder = new NotificationCompat.Builder(this, getString(R.string.message_notification_channel_id));
                // Setting the content title and text for the summary notification.
                summaryBuilder.setContentTitle("Multiple messages");
                summaryBuilder.setContentText("You have new messages");
                // Setting the small icon for the summary notification.
                summaryBuilder.setSmallIcon(R.drawable.icon_iii_white);
                // Initializing the notification style for the summary notification.
                NotificationCompat.InboxStyle notificationStyle = new NotificationCompat.InboxStyle();
                summaryBuilder.setStyle(notificationStyle);
                // Marking the notification as a summary.
                summaryBuilder.setGroupSummary(true);
                // Setting a group key for all individual notifications.
                String GROUP_KEY_WORK_EMAIL = "GROUP_CHAT_MESSAGES";
                // Summary and messages must share this key, which also appears on the message
                // builder below.
                summaryBuilder.setGroup(GROUP_KEY_WORK_EMAIL);
                summaryBuilder.setAutoCancel(true);
                // Notifying the device with a fixed notification ID for the summary notification.
                notificationManager.notify(initialNotificationId, (Notification) summaryBuilder.build());

                // Multiple notifications
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, getString(R.string.message_notification_channel_id));
                String objg = (String) message.getData().get("sendingUserFullName");
                // Setting the small icon for the text notification of the app.
                mBuilder.setSmallIcon(R.drawable.icon_iii_white);
                // Setting the content title for the text notification.
                mBuilder.setContentTitle(objg + " sent you a new message");
                // Setting the content text for the text notification.
                mBuilder.setContentText(dateString + "\n" + (String) message.getData().get("message"));
                // Setting the expanded text style for the text notification.
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(dateString + "\n" + (String) message.getData().get("message"));
                mBuilder.setStyle(bigTextStyle);
                mBuilder.setAutoCancel(true);

                // Creating a new Intent for launching the MainActivity when the notification is clicked.
                final Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("chatNotificationDate", (String) mealDateString);
                intent.putExtra("mealdate", (String) message.getData().get("mealdate"));
                intent.putExtra("message", (String) message.getData().get("message"));
                intent.putExtra("sendingUserFullName", (String) message.getData().get("sendingUserFullName"));
                intent.putExtra("sendingUserId", (String) message.getData().get("sendingUserId"));
                intent.putExtra("recipientUserId", (String) message.getData().get("recipientUserId"));
                // Setting the intent of the text notification for the app.
                mBuilder.setContentIntent(PendingIntent.getActivity(
                        this, notificationCounterId, intent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
                // Every message alerts, not only the first.
                mBuilder.setOnlyAlertOnce(false);
                // Setting the group key for the text notification.
                mBuilder.setGroup("GROUP_CHAT_MESSAGES");

                notificationManager.notify(notificationCounterId, (Notification) mBuilder.build());
            }
        }
    }

    /**
     * The summary always reuses id 0, so each new summary replaces the previous one.
     */
    public static final int initialNotificationId;

    static {
        initialNotificationId = 0;
    }
}
