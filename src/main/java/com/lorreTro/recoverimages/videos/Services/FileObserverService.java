/*
 * Runs a long-lived service that keeps a foreground notice, listens for local media-scan
 * broadcasts through NewFileReceiver and, when app notifications are enabled in AppPrefs, starts a
 * WhatsAppFileObserver. A start command may carry a folder path in the INTENT_EXTRA_FILEPATH
 * extra. When that path's last segment is the voice-notes folder and the voice-notes setting is
 * on, a MediaScanner pass runs on a background thread. The public static runningState shows
 * whether an instance exists. onDestroy undoes the registration and stops the observer, and
 * removing the app's task schedules a restart one second later.
 */
package com.lorreTro.recoverimages.videos.Services;

import common.MediaScanner;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.ContentPaths;
import com.lorreTro.recoverimages.videos.Activities.HomeActivity;
import com.lorreTro.recoverimages.videos.R;
import com.lorreTro.recoverimages.videos.Receivers.NewFileReceiver;

import permissions.PermissionRequester;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core.AppPrefs;
import app.core.WhatsAppPaths;

import observer.WhatsAppFileObserver;

public class FileObserverService extends Service {

    /**
     * Created in onCreate; read for the notifications switch and, in onStartCommand, for the
     * voice-notes key.
     */
    public AppPrefs preferences;
    public static final int DEFAULT_VALUE = 0;
    /** 1 from the service's creation to its destruction, else 0. */
    public static int runningState;
    /**
     * Set only when app notifications are enabled at creation and the observer starts without
     * throwing; otherwise it stays null, which onDestroy checks.
     */
    public WhatsAppFileObserver folderObserver;
    /**
     * Registered through LocalBroadcastManager, so it receives only broadcasts sent inside this
     * process, such as NotifyService's.
     */
    public NewFileReceiver newFileReceiver;

    /**
     * Returns a file-system path for the URI, or null when no branch matches or the lookup finds
     * nothing. Document URIs are resolved by their provider authority. Other content URIs go
     * through ContentPaths.queryDataPath, except one fixed authority whose last path segment is
     * returned as is. File URIs give their path directly. Example: the primary document id
     * "primary:DCIM/a.jpg" splits into "primary" and "DCIM/a.jpg", giving the external storage
     * directory + "/DCIM/a.jpg".
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        String result = null;
        String wholeID;

            if (DocumentsContract.isDocumentUri(context, uri)){
                if("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                    String docId = DocumentsContract.getDocumentId(uri);
                    String[] split = docId.split(":");
                    String type = split[0];

                    // Only the primary volume is mapped; a document on another volume leaves
                    // result null.
                    if ("primary".equalsIgnoreCase(type)) {
                        result = Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                }
                else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    // A downloads document id is a number, or on newer releases "raw:" + the file
                    // path or "msf:" + the MediaStore download's id.
                    wholeID = DocumentsContract.getDocumentId(uri);
                    String id = wholeID;

                    if (id.startsWith("raw:")) {
                        // Example: "raw:/sdcard/Download/a.pdf" loses its four-character prefix
                        // and gives "/sdcard/Download/a.pdf".
                        result = id.substring(4);
                    } else if (id.startsWith("msf:")) {
                        result = ContentPaths.queryDataPath(context, MediaStore.Downloads.EXTERNAL_CONTENT_URI, "_id=?", new String[]{id.substring(4)});
                    } else {
                        // An id that is not a number makes Long.valueOf throw
                        // NumberFormatException, which this method does not catch.
                        Uri contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));

                        result = ContentPaths.queryDataPath(context, contentUri, null, null);
                    }
                }
                else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    String docId = DocumentsContract.getDocumentId(uri);
                    String[] split = docId.split(":");
                    // Example: "image:42" gives type "image" and selects _id 42 from the images
                    // table.
                    String type = split[0];

                    Uri contentUri = null;

                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        Log.d("lolo", "getRealPathFromURI_API19Audio: ");
                    }
                    else {
                        // Any type other than image, video or audio also queries the audio table.
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        Log.d("lolo", "getRealPathFromURI_API19Voice: ");
                    }

                    String selection = "_id=?";
                    String[] selectionArgs = new String[]{split[1]};

                    result = ContentPaths.queryDataPath(context, contentUri, selection, selectionArgs);
                }
            }
            else if ("content".equalsIgnoreCase(uri.getScheme())) {
                if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                    result = uri.getLastPathSegment();
                } else {
                    result = ContentPaths.queryDataPath(context, uri, null, null);
                }
            }
            else if ("file".equalsIgnoreCase(uri.getScheme())) {
                result = uri.getPath();
            }


        return result;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        Log.d("lolo", "onCreate: ");
        preferences = new AppPrefs(this);
        runningState = 1;
        // The media-scan broadcasts (NotifyService's and the folder observers') are local ones.
        newFileReceiver = new NewFileReceiver();
        // An IntentFilter with no data scheme matches only intents without data. The two schemes
        // let it match the file and content URIs that NotifyService sends.
        IntentFilter scanFilter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanFilter.addDataScheme("file");
        scanFilter.addDataScheme("content");
        LocalBroadcastManager.getInstance(this).registerReceiver(newFileReceiver, scanFilter);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                try {
                    Intent notificationIntent = new Intent(this, HomeActivity.class);
                    String NOTIFICATION_CHANNEL_ID = this.getApplicationContext().getPackageName();

                    NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
                    chan.setLightColor(Color.BLUE);
                    chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                        chan.setAllowBubbles(false);
                    }
                    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.createNotificationChannel(chan);

                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);

                    notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
                    String appName = getResources().getString(R.string.app_name );
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(this.getApplicationContext());
                    stackBuilder.addNextIntent(notificationIntent);
                    // FLAG_IMMUTABLE is required for PendingIntents from Android 12 on.
                    // FLAG_UPDATE_CURRENT refreshes an existing intent with request code 0.
                    PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    notificationBuilder.setContentIntent(pendingIntent);
                   try {
                       notificationBuilder.setContentTitle(appName);
                       notificationBuilder.setContentText("Notification service running...");
                       notificationBuilder.setPriority(1);
                       notificationBuilder.setCategory("event");
                       // A failure here is rethrown and then logged by the outer catch, so the
                       // service keeps running without foreground status.
                       startForeground(3, notificationBuilder.build());
                   } catch (Exception e) {
                       throw new RuntimeException(e);
                   }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    NotificationChannel chan = new NotificationChannel("whats_deletes", getResources().getString(R.string.app_name ), NotificationManager.IMPORTANCE_LOW);
                    NotificationManager manager = getSystemService(NotificationManager.class);
                    manager.createNotificationChannel(chan);

            }
        }

        try {
            // Any exception while starting the observer is logged, and creation still completes.
            if (preferences.getAppNotifications()) {
                final File observedFolderWhatsApp =  new File(WhatsAppPaths.STATUSES_DIR);
                WhatsAppFileObserver whatsAppFileObserver;
                if (null != WhatsAppPaths.STATUSES_DIR &&
                        observedFolderWhatsApp.isDirectory()) {

                    whatsAppFileObserver = new WhatsAppFileObserver();
                } else {
                    whatsAppFileObserver = new WhatsAppFileObserver();
                }

               whatsAppFileObserver.observe(this, preferences);
               folderObserver = whatsAppFileObserver;
             }

        } catch (Exception e) {
            e.printStackTrace();
        }

        }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("lolo", "onStartCommand: ");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            try {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this,
                            "whats_deletes");

                    builder.setContentText(getResources().getString(R.string.app_name));
                    builder.setSmallIcon(R.mipmap.ic_launcher);
                    builder.setColor(PermissionRequester.getColor(this, R.color.white));
                    builder.setShowWhen(false);
                    Notification notification = builder.build();
                    startForeground(1,
                            notification, 0);

            } catch (Exception e) {
                // Below S the failure is dropped without logging.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    Log.w("MediaListenerService", "startForeground: " + e);
                }
            }
          }

        try {

            // With START_STICKY the system may restart the service with a null intent, which this
            // check skips.
            if (intent != null && intent.hasExtra("INTENT_EXTRA_FILEPATH") ) {
                String path = intent.getStringExtra("INTENT_EXTRA_FILEPATH");

                // Example: a path ending in "/WhatsApp Voice Notes" gives "WhatsApp Voice Notes".
                // A path ending in "/" gives "", and nothing is scanned.
                String whatsAppMessageType = path.substring(path.lastIndexOf("/") + 1);

                boolean voiceNotes = preferences.prefs.getBoolean("voicenotes_key", true);

                if (whatsAppMessageType.equals("WhatsApp Voice Notes") && voiceNotes) {

                    // Above Q the scanner finds the voice notes itself; on Q and below it scans
                    // the given path.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ) {
                        MediaScanner scanner = new MediaScanner();
                        // Each request gets a new single-thread executor. Calling shutdown right
                        // after queuing still lets the task run, then lets the thread end.
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        executor.execute(new Runnable(){

                            @Override
                            public void run() {

                                try
                                {
                                    scanner.scanVoiceNotes(FileObserverService.this);

                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        });
                        executor.shutdown();
                    }else{

                        MediaScanner scanner = new MediaScanner();

                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        executor.execute(new Runnable(){

                            @Override
                            public void run() {

                                try
                                {
                                    scanner.scanVoiceNotesIn(path, FileObserverService.this);
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        });
                        executor.shutdown();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        runningState = 0;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(newFileReceiver);
        if (folderObserver != null) {
            folderObserver.stop();
        }

    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {

        Log.d("MediaListenerService", "onTaskRemoved: ");
        Intent restartService = new Intent(this.getApplicationContext(),
                this.getClass());
        restartService.setPackage(getPackageName());
        PendingIntent restartServicePI = PendingIntent.getService(
                this.getApplicationContext(), 1, restartService,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmService = (AlarmManager) this.getApplicationContext()
                .getSystemService(Context.ALARM_SERVICE);
        alarmService.set(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 1000, restartServicePI); // Restart the service after one second
        super.onTaskRemoved(rootIntent);
    }
}
