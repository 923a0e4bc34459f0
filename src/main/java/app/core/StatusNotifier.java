package app.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.lorreTro.recoverimages.videos.Activities.StatusActivity;
import com.lorreTro.recoverimages.videos.R;
import com.lorreTro.recoverimages.videos.Services.FileObserverService;

import app.state.MediaSettings;
import observer.FileEventListener;
import service.ServiceContext;

public final class StatusNotifier extends FileEventListener {

    public final ServiceContext serviceContext;

    public StatusNotifier(ServiceContext serviceContext2, String str) {
        super(str);
        this.serviceContext = serviceContext2;
    }

    @Override
    public final void onEvent(int i2, String str) {
        Log.d("lolo", "onEvent: " + str);
        // 8, 128 and 256 are the FileObserver codes for CLOSE_WRITE, MOVED_TO and CREATE, so only
        // finished, moved-in or new files raise a notification.
        if (!(i2 == 8 || i2 == 128 || i2 == 256)) {
            return;
        }
        ServiceContext serviceContext = this.serviceContext;
        MediaSettings settings = (MediaSettings) serviceContext.settings;
        // Nothing is shown while the media settings are disabled.
        if (settings.isEnabled()) {
            Context context = (Context) serviceContext.context;
            int observerState = FileObserverService.runningState;
            Log.d("MediaListenerService", "fireNotification: ");
            String string = context.getResources().getString(R.string.app_name);
            Intent intent = str.contains(".mp4") ? new Intent(context, StatusActivity.class) :
                    new Intent(context, StatusActivity.class);
            String CHANNEL_ID1 = "channel-1112";
            // 3 equals NotificationManager.IMPORTANCE_DEFAULT.
            int importance = Build.VERSION.SDK_INT >= 24 ? 3 : 0;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            // Notification channels exist only from API 26, so older versions skip creating one.
            if (Build.VERSION.SDK_INT >= 26) {
                notificationManager .createNotificationChannel(new NotificationChannel(CHANNEL_ID1, string, importance) );
            }
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID1);
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            notificationBuilder.setContentTitle(string);
            notificationBuilder.setContentText("You have new status to view...\nTo view click here");
            notificationBuilder.setAutoCancel(true);
            TaskStackBuilder create = TaskStackBuilder.create(context);
            create.addNextIntent(intent);
            // 201326592 is FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT and 134217728 is
            // FLAG_UPDATE_CURRENT alone, because FLAG_IMMUTABLE needs API 23.
            notificationBuilder.setContentIntent(create.getPendingIntent(0, Build.VERSION.SDK_INT >= 23 ? 201326592 : 134217728));
            // A fixed id of 1 replaces the previous notification instead of stacking a new one.
            notificationManager.notify(1, notificationBuilder.build());
        }
    }
}
