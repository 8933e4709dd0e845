package util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.media.AudioAttributes;
import android.net.Uri;

/**
 * Android 8.0 notification channel calls kept out of ReminderManager, so that class loads on older
 * versions. Every method needs API 26.
 */
public abstract class ChannelHelper {

    /**
     * The reminder channel has the id "meal_reminders", which every reminder notification names,
     * and high importance, so reminders make a sound and peek on screen.
     */
    public static NotificationChannel createChannel(String name) {
        return new NotificationChannel("meal_reminders", name, NotificationManager.IMPORTANCE_HIGH);
    }

    // Reminders blink the notification light
    public static void applyDefaults(NotificationChannel channel) {
        channel.enableLights(true);
    }

    // Reminders vibrate; the user can still turn this off in the system channel settings
    public static void applyExtras(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    /**
     * Uses the same audio attributes as NotificationCompat.Builder.setSound, so the sound plays on
     * the notification stream.
     */
    public static void setSound(NotificationChannel channel, Uri sound) {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();
        channel.setSound(sound, attributes);
    }
}
