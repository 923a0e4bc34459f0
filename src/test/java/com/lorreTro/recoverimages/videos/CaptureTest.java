/*
 * Builds StatusBarNotifications by hand and passes them straight to a created NotifyService's
 * onNotificationPosted. It then checks the rows stored in the Room database, the notification the
 * app re-posts, the chat screen that notification's intent opens, and the service start or local
 * scan broadcast a media message triggers. Each test starts InlineWork before creating the service
 * and stops it afterwards. Every stored title carries the (whatsapp) suffix after the chat name.
 */
package com.lorreTro.recoverimages.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorreTro.recoverimages.videos.Activities.WhatsChatViewActivity;
import com.lorreTro.recoverimages.videos.Services.FileObserverService;
import com.lorreTro.recoverimages.videos.Services.NotifyService;
import com.lorreTro.recoverimages.videos.WARoomDB.RoomDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.core.WhatsAppPaths;
import app.messages.ChatEntry;

/**
 * Capturing WhatsApp messages: notifications delivered to the notification listener end up in the
 * message database, and the app re-posts them as its own notification opening that chat.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private NotifyService service;

    @Before
    public void freshDatabaseAndInlineBackgroundWork() {
        InlineWork.start();
        // Created but never bound; the tests call the listener callback directly.
        service = Robolectric.buildService(NotifyService.class).create().get();
    }

    @After
    public void restoreExecutorsAndCloseTheDatabase() {
        InlineWork.stop();
    }

    @Test
    public void whatsAppMessagesAreStoredAndRepostedOpeningTheirChat() {
        // Granted first, so the repost is not held back by the permission check.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        service.onNotificationPosted(posted("com.whatsapp", "Ann", "hello", 1000, false));
        // A package other than com.whatsapp is not stored, so only two rows follow.
        service.onNotificationPosted(posted("org.example.mail", "Carl", "invoice", 1500, false));
        service.onNotificationPosted(posted("com.whatsapp", "Bob", "see you", 2000, false));

        assertEquals(List.of("Ann (whatsapp): hello", "Bob (whatsapp): see you"), storedMessages());
        // The repost is looked up by a null tag and id 101; both messages used that slot, so it
        // holds the later one.
        Notification repost = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(null, 101);
        List<Intent> opens = List.of(shadowOf(repost.contentIntent).getSavedIntents());
        // The content intent can wrap several intents; the test reads the last, which is the chat
        // screen.
        Intent open = opens.get(opens.size() - 1);
        assertEquals(WhatsChatViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Bob (whatsapp)", open.getStringExtra("my_title"));

        WhatsChatViewActivity chat = Robolectric.buildActivity(WhatsChatViewActivity.class, open).setup().get();
        // Lets the chat's background load reach the main thread before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The title view shows the stored title up to the bracket with the trailing space kept, so
        // "X (whatsapp)" shows as "X ".
        assertEquals("Bob ", chat.titleView.getText().toString());
        assertEquals("see you", ((ChatEntry) chat.items.get(0)).messageText);
    }

    @Test
    public void groupSummariesAndRepeatsAreSkippedAndNothingIsRepostedWithNotificationsOff() {
        // commit writes synchronously, so the service sees notifications turned off from the first
        // post on.
        app.getSharedPreferences("app_shared_pref", Context.MODE_PRIVATE).edit()
                .putBoolean("app_notifications", false).commit();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        service.onNotificationPosted(posted("com.whatsapp", "Ann", "hi", 1000, false));
        // A group summary is skipped even though it comes from com.whatsapp.
        service.onNotificationPosted(posted("com.whatsapp", "WhatsApp", "2 new messages", 3000, true));
        // Same title, text and time as the first post, so it counts as a repeat and is not stored
        // again.
        service.onNotificationPosted(posted("com.whatsapp", "Ann", "hi", 1000, false));
        service.onNotificationPosted(posted("com.whatsapp", "Ann", "again", 2000, false));

        assertEquals(List.of("Ann (whatsapp): hi", "Ann (whatsapp): again"), storedMessages());
        // Nothing is posted although the permission was granted, so the preference alone stops the
        // repost.
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    /** A chat whose title carries a bracketed note, such as WhatsApp's message count, keeps each new text. */
    @Test
    public void aTitleWithBracketsButNoSenderStoresItsOwnText() {
        service.onNotificationPosted(posted("com.whatsapp", "Ann", "hello", 1000, false));
        // The bracketed count is dropped, and the text is stored as a new message of the plain
        // chat title; it does not replace the earlier one.
        service.onNotificationPosted(posted("com.whatsapp", "Ann (2 messages)", "how are you?", 2000, false));
        // With a name after the colon, the chat title keeps only the part before the bracket, and
        // the text gains that name with its leading space in front, so the joined row shows two
        // spaces after the first colon.
        service.onNotificationPosted(posted("com.whatsapp", "Family (3 messages): Bob", "dinner at 8", 3000, false));

        assertEquals(List.of("Ann (whatsapp): hello", "Ann (whatsapp): how are you?",
                "Family (whatsapp):  Bob: dinner at 8"), storedMessages());
    }

    @Test
    public void voiceMessageStartsTheMediaWatcherAndOtherMessagesAskForAMediaScan() {
        List<Intent> scans = new ArrayList<>();
        // Only scan intents with a content: URI reach this receiver; a file: URI would not match.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        filter.addDataScheme("content");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                scans.add(intent);
            }
        }, filter);

        // A voice-message text starts FileObserverService on the Android 11 voice-notes path and
        // asks for no scan.
        service.onNotificationPosted(posted("com.whatsapp", "Ann", "\uD83C\uDFA4 Voice message (0:04)", 1000, false));
        Intent watcher = shadowOf(app).getNextStartedService();
        assertEquals(FileObserverService.class.getName(), watcher.getComponent().getClassName());
        assertEquals(WhatsAppPaths.VOICE_NOTES_DIR_ANDROID11, watcher.getStringExtra("INTENT_EXTRA_FILEPATH"));
        // LocalBroadcastManager delivers on the main looper, so idling flushes any pending scan
        // before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, scans.size());

        service.onNotificationPosted(posted("com.whatsapp", "Ann", "\uD83D\uDCF7 Photo", 2000, false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, scans.size());
        // The photo message asks for a scan of a content URI from the external storage documents
        // provider.
        assertEquals("com.android.externalstorage.documents", scans.get(0).getData().getAuthority());
        // The voice message's service start was already taken above, so null means the photo
        // started no service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** A notification as the phone hands it to the listener: title, text, sender picture, time. */
    private StatusBarNotification posted(String pkg, String title, String text, long when, boolean groupSummary) {
        // The large icon is a blank 4-by-4 bitmap used as the sender picture.
        Notification.Builder builder = new Notification.Builder(app, "messages")
                .setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(title)
                .setContentText(text)
                .setWhen(when)
                .setLargeIcon(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        if (groupSummary) {
            builder.setGroup("chats").setGroupSummary(true);
        }
        // Every post has the same id 1 and a post time equal to when; only the package, title,
        // text, time and group flag vary.
        return new StatusBarNotification(pkg, pkg, 1, null, 10001, 0, 0, builder.build(),
                Process.myUserHandle(), when);
    }

    /** Every stored message as "title: text", oldest first. */
    private List<String> storedMessages() {
        List<String> rows = new ArrayList<>();
        // Reads at most 100 rows from offset 0, more than any test stores.
        for (ChatEntry entry : RoomDB.getInstance(app).messageDao().loadMessages(100, 0)) {
            rows.add(entry.titleText + ": " + entry.messageText);
        }
        return rows;
    }
}
