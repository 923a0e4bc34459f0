/*
 * Handles status-bar notifications from the com.whatsapp package. It takes each notification's
 * title, text and large icon and splits them into a sender and a message. The result is stored as
 * a ChatEntry through MessageWriteTask, and a notice that opens WhatsChatViewActivity may be
 * posted. Next, it either starts FileObserverService with a voice-notes folder, when the text
 * mentions a voice message, or sends the local media-scan broadcast that FileObserverService
 * listens for. lastSender and lastMessage persist between notifications, and lastPostedTimes drops
 * notifications that are not newer than the last one handled.
 */
package com.lorreTro.recoverimages.videos.Services;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Base64;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.util.UiUtils;
import com.lorreTro.recoverimages.videos.Activities.WhatsChatViewActivity;
import com.lorreTro.recoverimages.videos.R;
import com.lorreTro.recoverimages.videos.WARoomDB.RoomDB;

import androidx.core.app.NotificationManagerCompat;
import permissions.PermissionRequester;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TimeZone;

import app.core.WhatsAppPaths;
import app.core.AppPrefs;

import app.message.MessageWriteTask;
import app.message.MessageViewModel;

import app.messages.ChatEntry;
import app.util.MultiRoleHolder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.content.ContextCompat;

import channels.ChannelFactory;

public class NotifyService extends NotificationListenerService {

    /**
     * Maps a package name to the "when" time of its last handled notification. Example: with 1000
     * stored, a repost whose "when" is 1000 or less is ignored.
     */
    public final HashMap<String, Long> lastPostedTimes = new HashMap<>();
    /**
     * Replaced with a new instance on every posted notification.
     */
    public MessageViewModel repository;
    public AppPrefs preferences;

    /**
     * Kept across notifications; the "@" branch of the parse reads the previous value.
     */
    public String lastSender = null;
    public String lastMessage = null;

    public NotifyService() {

        new HashSet<>();

    }

    /**
     * Posts a notice only when profile_pic is non-null. The picture is PNG-encoded and passed to
     * WhatsChatViewActivity as a base64 extra, together with the name and type_pack 1. From O on,
     * it creates the ChannelFactory default channel and posts id 101 on channel "100". Below O, it
     * fills a RemoteViews layout and posts id 0. Because the ids are fixed, each new notice
     * replaces the one before it.
     */
    public final void showNotification(String name, String message, Bitmap profile_pic) {

        String b_64;
        NotificationManager notificationManager;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = ChannelFactory.createDefault();
            ChannelFactory.applyDefaultStyle(notificationChannel);

            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(notificationChannel);
        }

        if (profile_pic != null) {

            byte[] profile_image = null;
            profile_image = UiUtils.toPngBytes(profile_pic);
            // The whole icon travels as a base64 string in the intent
            // extras.
            b_64 = Base64.encodeToString(profile_image, Base64.DEFAULT);
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                Intent intent = new Intent(this.getApplicationContext(), WhatsChatViewActivity.class);
                // CLEAR_TASK with NEW_TASK starts the chat screen in a fresh task, dropping any
                // activities already in it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("my_title", name);
                intent.putExtra("profile_img", b_64);
                intent.putExtra("type_pack", 1);
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addNextIntentWithParentStack(intent);
                // Request code 0 and the same target are reused for every notice, so
                // FLAG_UPDATE_CURRENT writes the newest extras into the one shared PendingIntent.
                PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                String NOTIFICATION_CHANNEL_ID = "100";

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);

                notificationBuilder.setSmallIcon(R.drawable.ic_launcher_foreground);
                notificationBuilder.setContentTitle(name);
                notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
                notificationBuilder.setContentText(message);
                notificationBuilder.setContentIntent(pendingIntent);
                notificationBuilder.setPriority(0);

                NotificationManagerCompat manager = NotificationManagerCompat.from(this);

                // When the check does not report the permission as granted, the method returns
                // without posting anything.
                if ( PermissionRequester.checkPermission
                        (this, "android.permission.POST_NOTIFICATIONS")
                        != PackageManager.PERMISSION_GRANTED) {

                    return;
                }

                Notification notification = notificationBuilder.build();
                manager.notify( null, 101,  notification);

            } else {

                Notification notification = new Notification.Builder(NotifyService.this)
                        .setSmallIcon(R.drawable.ic_launcher_foreground).build();

                RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_notify_below_oreo_layout);

                contentView.setTextViewText(R.id.txt_appName, message);
                contentView.setTextViewText(R.id.txt_alert, name );
                contentView.setImageViewBitmap(R.id.notifiation_image, BitmapFactory
                        .decodeByteArray(profile_image, 0, profile_image.length));

                Intent app_intent = new Intent(NotifyService.this, WhatsChatViewActivity.class);

                app_intent.putExtra("my_title", name );
                app_intent.putExtra("profile_img", b_64);
                app_intent.putExtra("type_pack", 1);
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addNextIntentWithParentStack(app_intent);
                PendingIntent app_pendingintent = stackBuilder.
                        getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

                notification.contentView = contentView;
                notification.contentIntent = app_pendingintent;
                // FLAG_AUTO_CANCEL removes the notice once it is tapped.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;

                if (notificationManager != null) {

                    notificationManager.notify( 0, notification);
                }
            }
        }
    }

    @Override
    public final void onNotificationPosted(StatusBarNotification sbn) {

        super.onNotificationPosted(sbn);
        Log.d("lolo", "onNotificationPosted: "+ sbn.getPackageName());

         repository = new MessageViewModel ((Application) getApplicationContext());

         preferences = new AppPrefs(getApplicationContext());

        final SharedPreferences spWhatsApp = this.preferences.prefs;

        int counter_extra = spWhatsApp.getInt("counter_extra", 0);

        String whatsAppPackage = sbn.getPackageName();

        if (whatsAppPackage.equals("com.whatsapp")) {

            Notification statusBarNotification = sbn.getNotification();

            // A group summary bundles the per-chat notifications, which arrive on their own and
            // are handled then.
            if ((statusBarNotification.flags & Notification.FLAG_GROUP_SUMMARY) != 0) {
                return;
            }

            Long postTime = lastPostedTimes.get(sbn.getPackageName());
            if (postTime != null && postTime >= sbn.getNotification().when) {
                return;
            }

            // The time is recorded before parsing, so a notification that later throws is still
            // treated as handled.
            lastPostedTimes.put(sbn.getPackageName(), sbn.getNotification().when);
            Bundle notiExtras = sbn.getNotification().extras;
            Date date = new Date(sbn.getNotification().when);
            // Formats the post time in the device's default time zone as year month day,
            // hours:minutes:seconds.
            DateFormat dateFormat = new SimpleDateFormat("yyyy MM dd, HH:mm:ss");
            dateFormat.setTimeZone(TimeZone.getDefault());
            String postTimeStr = dateFormat.format(date);

            Notification notification = sbn.getNotification();

            Drawable drawable;
            Bitmap largeIconBmp = null;
            // Turns the large icon into a bitmap. A BitmapDrawable's bitmap is used directly; any
            // other drawable is drawn onto a new ARGB bitmap of its intrinsic size. Below M,
            // largeIconBmp stays null, and then no entry is stored and no notice is shown.
            if (notiExtras.getParcelable(Notification.EXTRA_LARGE_ICON) != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    drawable = notification.getLargeIcon().loadDrawable(this);
                    BitmapDrawable bitmapDrawable;
                    if (drawable instanceof BitmapDrawable
                            && (bitmapDrawable = (BitmapDrawable) drawable).getBitmap() != null) {
                        largeIconBmp = bitmapDrawable.getBitmap();
                    } else {
                        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                            largeIconBmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single color bitmap will be created of 1x1 pixel
                        } else {
                            largeIconBmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                        }
                        Canvas canvas = new Canvas(largeIconBmp);
                        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        drawable.draw(canvas);
                    }
                }
            }

            String title = notiExtras.getString(Notification.EXTRA_TITLE);
            String statusBarMessage = null;

            // When android.text is absent, the last of the text lines is the message; with neither,
            // statusBarMessage stays null and the message is neither stored nor shown.
            if(notiExtras.getCharSequence("android.text") != null) {
                statusBarMessage = notiExtras.getCharSequence("android.text").toString();
            }

            if (statusBarMessage == null) {
                if (notiExtras.get(Notification.EXTRA_TEXT_LINES) != null) {
                    CharSequence[] msgs = (CharSequence[]) notiExtras.get(Notification.EXTRA_TEXT_LINES);
                    if (msgs != null) {
                        if (msgs.length > 0) {
                            // Example: text lines "hi", "ok" give "ok".
                            statusBarMessage = msgs[msgs.length - 1].toString();
                        }
                    }
                }
            }

            Log.d("lolo", "onNotificationMessage: "+ statusBarMessage);

            try {
                // Example: title "Family (3 messages): Ann" gives lastSender "Family : Ann". That
                // is then split into lastSender "Family " and lastMessage " Ann: text". A title
                // without ":", e.g. "Ann (2 messages)", gives lastSender "Ann " and lastMessage
                // "text". A title with "(" but no ")" throws on number_title[1]; the exception is
                // logged and the previous sender is kept.
                if (title != null && statusBarMessage != null && title.contains("(")) {
                    try {
                        String[] new_title = title.split("\\(");
                        String[] number_title = title.split("\\)", -1);
                        lastSender = new_title[0] + number_title[1];
                        title = new_title[0];

                        if (lastSender != null && lastSender.contains(":")) {
                            String group_title[] =  lastSender.split("\\:");
                            lastSender = group_title[0];
                            lastMessage = group_title[1] + ": " + statusBarMessage;
                        } else {
                            lastMessage = statusBarMessage;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (title != null && lastSender != null && lastSender.contains("@")) {

                    try {
                        // Example: a previous lastSender "Ann@Team" becomes "Team", and the
                        // message is prefixed with "Team: ". A value with nothing after "@" has no
                        // index 1; the exception is logged and lastSender stays unchanged.
                        lastSender = lastSender.split("\\@")[1];
                        lastMessage = lastSender + ": " + statusBarMessage;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if (title != null && title.contains(":")){

                    // Example: title "Team: Ann" gives title and lastSender "Team" and lastMessage
                    // " Ann: text". A title "Team:" splits into one element, and the outer catch
                    // then skips the rest of this notification.
                    String group_title[] = title.split(":");
                    title = group_title[0];
                    lastSender = title;
                    lastMessage = group_title[1] +": "+statusBarMessage;
                    Log.d("new_title", "onNotificationPosted: "+title);

                } else {

                    lastSender = title;
                    lastMessage = statusBarMessage;
                }

                // The placeholder text is never stored or shown, but the scan step below still
                // runs for it.
                if (statusBarMessage != null && !statusBarMessage.contains("Waiting for this message. This may take a while.")) {
                    title = title != null ? title.trim() : null;
                    if (title!=null) {
                        // An entry is stored only when an icon bitmap exists. Its chat name is the
                        // trimmed title with " (whatsapp)" appended, and it is written through
                        // MessageWriteTask with the DAO from MultiRoleHolder.
                        if (largeIconBmp!=null) {

                            String encodedImage = Base64.encodeToString(UiUtils.toPngBytes(largeIconBmp), Base64.DEFAULT);

                            ChatEntry chatEntry = new ChatEntry(sbn.getPackageName(), encodedImage, title + " (whatsapp)", lastMessage, lastSender, postTimeStr);
                            repository.repository.getClass();
                            new MessageWriteTask(MultiRoleHolder.messageDao, null).execute(chatEntry);
                        }
                    } else if (largeIconBmp != null && title != null& lastMessage != null) {

                        String encodedImage = Base64.encodeToString(UiUtils.toPngBytes(largeIconBmp), Base64.DEFAULT);
                        ChatEntry chatEntry = new ChatEntry(sbn.getPackageName(), encodedImage, title + " (whatsapp)", lastMessage, lastSender, postTimeStr);
                        repository.repository.getClass();
                        new MessageWriteTask(MultiRoleHolder.messageDao, null).execute(chatEntry);
                    }

                    try {

                        // A failure while posting the notice is logged on its own, so the scan
                        // step still runs.
                        if (title != null && lastMessage != null) {
                            if (preferences.getAppNotifications()) {
                                String chatName = title + " (whatsapp)";
                                showNotification(chatName, lastMessage, largeIconBmp);
                            }
                        }
                    }catch ( Exception e )
                    {
                        e.printStackTrace();
                    }
                }

                // A "Voice message" text starts FileObserverService with the voice-notes
                // directory: the Android 11 path above Q or where the legacy media folder is missing.
                if (statusBarMessage != null && statusBarMessage.contains("Voice message")){
                    // Example: on Android 11, or on an older release without the legacy media
                    // folder, the Android 11 voice-notes path is sent.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q || !new File(WhatsAppPaths.MEDIA_DIR).isDirectory()) {

                        Intent fileObsIntent = new Intent(this, FileObserverService.class)
                                .putExtra("INTENT_EXTRA_FILEPATH", WhatsAppPaths.VOICE_NOTES_DIR_ANDROID11);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                            // A service started this way must call startForeground soon after.
                            // FileObserverService does so in onCreate below Q and in
                            // onStartCommand from Q on.
                            ContextCompat.startForegroundService(this, fileObsIntent);
                        } else {
                            startService(fileObsIntent);
                        }

                    }
                    else {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                            startForegroundService(new Intent(this, FileObserverService.class)
                                    .putExtra("INTENT_EXTRA_FILEPATH", WhatsAppPaths.VOICE_NOTES_DIR));
                        } else {
                            startService(new Intent(this, FileObserverService.class)
                                    .putExtra("INTENT_EXTRA_FILEPATH", WhatsAppPaths.VOICE_NOTES_DIR));
                        }
                    }
                }

                else {
                    LocalBroadcastManager bm;
                    // Above Q the broadcast carries a content tree URI; otherwise it carries a
                    // file URI for MEDIA_DIR or, when that folder is missing, MEDIA_DIR_ANDROID11.
                    // Both match the content and file schemes of FileObserverService's filter.
                    // Being local, the broadcast reaches the receiver only while that service is
                    // registered in this process.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {

                        bm = LocalBroadcastManager.getInstance(this);
                        Intent msgIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia"));
                        bm.sendBroadcast(msgIntent);
                    }
                    else {
                        final File observedFolderWhatsApp = new File(WhatsAppPaths.MEDIA_DIR);
                        if (observedFolderWhatsApp.isDirectory()) {
                            bm = LocalBroadcastManager.getInstance(this);
                            Intent msgIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(WhatsAppPaths.MEDIA_DIR)));
                            bm.sendBroadcast(msgIntent);
                        }
                        else {
                            bm = LocalBroadcastManager.getInstance(this);
                            Intent msgIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(WhatsAppPaths.MEDIA_DIR_ANDROID11)));
                            bm.sendBroadcast(msgIntent);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onNotificationRemoved(StatusBarNotification sbn) {
        // Removing a notification leaves stored entries untouched.
        super.onNotificationRemoved(sbn);
    }

    @Override
    public final void onListenerConnected() {
        super.onListenerConnected();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Obtains the RoomDB database when the listener is created; the returned instance is not
        // kept here.
        RoomDB.getDatabase(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
