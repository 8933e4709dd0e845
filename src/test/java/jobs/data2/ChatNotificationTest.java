package jobs.data2;

import static jobs.data2.Data2Support.stringOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import app.coach.TodayFragment;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import fi.telretix.shye.AppTestSupport;
import fi.telretix.shye.MainActivity;
import fi.telretix.shye.controllers.FirebaseMessageService;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A coach's chat message arrives by Firebase messaging while the app runs: the app shows the chat
 * notification, fetches that day's chat, and a tap on the notification opens the diary on the
 * day of the message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Data2Support.LoggedInApp.class)
public class ChatNotificationTest {
    @Test
    public void coachMessageIsNotifiedAndItsTapOpensTheDay() throws Exception {
        LocalDate day = new LocalDate().minusDays(2);
        MainActivity main = AppTestSupport.launchRegistered();
        // the coach writes once the start's own chat sync has run (the app's tasks run in turn)
        CountDownLatch started = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(started::countDown);
        assertTrue(started.await(10, TimeUnit.SECONDS));
        AppTestSupport.startServer().addChatMessage(day.toString(), new Gson().fromJson("{\"_id\":\"c9\","
                + "\"sender\":{\"_id\":\"coach-7\",\"full_name\":\"Coach Anna\"},\"message\":\"Try oats\","
                + "\"createdAt\":\"" + day + "T08:00:00.000Z\",\"type\":\"coach\"}", JsonObject.class));

        FirebaseMessageService service = Robolectric.buildService(FirebaseMessageService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com")
                .addData("mealdate", day.toString())
                .addData("message", "Try oats")
                .addData("sendingUserFullName", "Coach Anna")
                .addData("sendingUserId", "coach-7")
                .addData("recipientUserId", "user-1")
                .build());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification chat = shadowOf(manager).getNotification(1);
        assertNotNull(chat);
        assertNotNull("the group summary", shadowOf(manager).getNotification(0));
        assertEquals("Coach Anna sent you a new message", shadowOf(chat).getContentTitle().toString());
        assertTrue(shadowOf(chat).getContentText().toString().endsWith("\nTry oats"));

        // the day's chat is fetched from the server
        for (int i = 0; i < 200 && stringOf("SELECT message FROM chat_notes WHERE chat_id = 'c9'") == null; i++) {
            Thread.sleep(50);
        }
        assertEquals("Try oats", stringOf("SELECT message FROM chat_notes WHERE chat_id = 'c9'"));

        // a tap opens the running MainActivity (single top) with the message's day
        Intent tap = shadowOf(chat.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        main.onNewIntent(tap);
        AppTestSupport.idle(Duration.ofMillis(1500));
        TodayFragment today = (TodayFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:2131363152:0");
        assertEquals(TodayFragment.centerPage - 2, today.pager.getCurrentItem());
        assertEquals(day, new LocalDate(TodayFragment.dayToMillis(today.pager.getCurrentItem())));
    }

    /** The coach writes twice, the first push without a day: both messages show as notifications. */
    @Test
    public void pushWithoutDayIsNotifiedAndASecondPushKeepsIt() throws Exception {
        AppTestSupport.launchRegistered();
        push(null, "Hello");
        push(new LocalDate().toString(), "Try oats");
        assertTrue(textOf(1), textOf(1).endsWith("\nHello"));
        assertTrue(textOf(2), textOf(2).endsWith("\nTry oats"));
    }

    private static String textOf(int notificationId) {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        return shadowOf(shadowOf(manager).getNotification(notificationId)).getContentText().toString();
    }

    /** A coach's push as Firebase hands it to a new instance of the app's messaging service. */
    private static void push(String mealdate, String text) {
        RemoteMessage.Builder push = new RemoteMessage.Builder("app@fcm.googleapis.com").addData("message", text)
                .addData("sendingUserFullName", "Coach Anna").addData("sendingUserId", "coach-7")
                .addData("recipientUserId", "user-1");
        if (mealdate != null) {
            push.addData("mealdate", mealdate);
        }
        Robolectric.buildService(FirebaseMessageService.class).create().get().onMessageReceived(push.build());
    }
}
