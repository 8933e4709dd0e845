package app.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import fi.telretix.shye.ShyeApplication;
import fi.seehowyoueat.coach.R;

/**
 * Builds the chat message notification channel (API 26 and later), in three steps as
 * FirebaseMessageService calls them: prepare, build, apply.
 */
public abstract class NotificationChannels {

    /**
     * Nothing has to be set up before the channel is built; kept as the first of the three steps.
     */
    public static void prepare() {
    }

    /**
     * A high-importance channel with the given id, named for chat messages.
     */
    public static NotificationChannel buildChannel(String id) {
        String name = ShyeApplication.instance.getString(R.string.message_notification_channel_name);
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
    }

    /**
     * Messages are described, vibrate and show a badge.
     */
    public static void applyChannel(NotificationChannel channel) {
        channel.setDescription(ShyeApplication.instance.getString(R.string.message_notification_channel_description));
        channel.enableVibration(true);
        channel.setShowBadge(true);
    }
}
