/*
 * When a file is created, moved in or closed after writing, this listener posts a notification,
 * provided the service settings allow it. On Android O and later it first registers a notification
 * channel. It then builds a notification whose tap opens StatusActivity through a task stack.
 * Every notification uses the fixed ID 1, so a new one replaces the previous one rather than
 * stacking.
 */
package app.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.FileObserver;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.lorreTro.recoverimages.videos.Activities.StatusActivity;
import com.lorreTro.recoverimages.videos.R;

import app.state.MediaSettings;
import observer.FileEventListener;
import service.ServiceContext;

public final class StatusNotifier extends FileEventListener {

    public final ServiceContext serviceContext;

    public StatusNotifier(ServiceContext serviceContext, String path) {
        super(path);
        this.serviceContext = serviceContext;
    }

    @Override
    public final void onEvent(int event, String name) {
        Log.d("lolo", "onEvent: " + name);
        // Only finished, moved-in or new files raise a notification.
        if (!(event == FileObserver.CLOSE_WRITE || event == FileObserver.MOVED_TO || event == FileObserver.CREATE)) {
            return;
        }
        MediaSettings settings = serviceContext.settings;
        // If notifications are disabled in settings, the event is ignored.
        if (settings.isEnabled()) {
            Context context = serviceContext.context;
            Log.d("MediaListenerService", "fireNotification: ");
            String appName = context.getResources().getString(R.string.app_name);
            // Both branches open StatusActivity, so the ".mp4" check does not change the target.
            Intent intent = name.contains(".mp4") ? new Intent(context, StatusActivity.class) :
                    new Intent(context, StatusActivity.class);
            String CHANNEL_ID1 = "channel-1112";
            // This importance is used only by the channel, which is created only on API 26 and
            // later.
            int importance = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_NONE;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android treats an existing channel ID as already registered, so running this on
                // every event does not add duplicate channels.
                notificationManager .createNotificationChannel(new NotificationChannel(CHANNEL_ID1, appName, importance) );
            }
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID1);
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            notificationBuilder.setContentTitle(appName);
            notificationBuilder.setContentText("You have new status to view...\nTo view click here");
            // The notification is removed once the user taps it.
            notificationBuilder.setAutoCancel(true);
            // Wrapping the intent in a task stack gives the opened activity a back stack.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntent(intent);
            // FLAG_IMMUTABLE needs API 23, so older versions pass FLAG_UPDATE_CURRENT alone.
            notificationBuilder.setContentIntent(stackBuilder.getPendingIntent(0, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT));
            // ID 1 is fixed, so each new status notification replaces any earlier one still shown.
            notificationManager.notify(1, notificationBuilder.build());
        }
    }
}
