/*
 * Builds the default notification channel and applies its lights and vibration. The style must be
 * applied before the channel is registered, because a registered channel keeps its original
 * settings.
 */
package channels;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Color;

/**
 * The notification channel (API 26 and up) NotifyService re-posts captured messages on.
 */
public final class ChannelFactory {

    public static NotificationChannel createDefault() {
        // "100" is the channel id that notifications must name to post on this channel.
        return new NotificationChannel("100", "Messages", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void applyDefaultStyle(NotificationChannel channel) {
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.enableVibration(true);
    }
}
