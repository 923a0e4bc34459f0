/*
 * Robolectric tests that start FileObserverService against a scratch external-storage tree, make
 * files appear in WhatsApp's media folders, and then poll with PhoneStorage.waitFor until copies
 * appear. The polling is needed because the observers copy on their own threads. @Before derives
 * the storage root from the once-computed WhatsAppPaths, wipes the recovery and WhatsApp folders,
 * recreates the watched folders, and installs PhoneStorage before the service starts. @After
 * destroys the service. arrive produces the whole-file move that a download makes, while place
 * with scanned hands a file straight to the broadcast receiver without the observers.
 */
package com.lorreTro.recoverimages.videos;

import static com.lorreTro.recoverimages.videos.PhoneStorage.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorreTro.recoverimages.videos.Activities.StatusActivity;
import com.lorreTro.recoverimages.videos.Services.FileObserverService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import app.core.WhatsAppPaths;

/**
 * Keeping copies of WhatsApp media: the file-observer service watches WhatsApp's folders and the
 * savers copy each new file into its "whats delete" folder. WhatsApp's files arrive as WhatsApp
 * finishes a download, by moving the whole file into place; Robolectric's FileObserver (a Java
 * WatchService, so real inotify) reports that move as CREATE.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PhoneStorage.MediaScanner.class, PhoneStorage.MediaStoreImages.class})
public class MediaKeepingTest {

    private final Context context = RuntimeEnvironment.getApplication();
    // The folders the service watches on this Android are created under this directory.
    private final File media = new File(WhatsAppPaths.MEDIA_DIR_ANDROID11);
    private File root;
    private ServiceController<FileObserverService> service;

    @Before
    public void startService() throws Exception {
        // LocalBroadcastManager keeps the first Application it met; each test has its own.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // WhatsAppPaths is computed once per class loader: external storage is kept at its root.
        String path = WhatsAppPaths.MEDIA_DIR_ANDROID11;
        // The suffix is stripped to leave the storage root:
        // "/x/Android/media/com.whatsapp/WhatsApp/Media" becomes "/x". The literal must match the
        // constant's ending exactly.
        root = new File(path.substring(0, path.length() - "/Android/media/com.whatsapp/WhatsApp/Media".length()));
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        // Copies from an earlier test would satisfy assertCopied, so the recovery folders and both
        // WhatsApp trees are wiped first.
        for (String folder : new String[]{"DCIM/whats delete", "Documents/whats delete", "Android", "WhatsApp"}) {
            deleteAll(new File(root, folder));
        }
        for (String folder : new String[]{"WhatsApp Images", "WhatsApp Video", "WhatsApp Audio", "WhatsApp Documents",
                "WhatsApp Voice Notes/202401", ".Statuses"}) {
            // mkdirs returns false for a folder that already exists, so this also checks that the
            // wipe worked.
            assertTrue(new File(media, folder).mkdirs());
        }
        PhoneStorage.install(context);
        // The service is created and started with start id 1, and it begins watching from here.
        service = Robolectric.buildService(FileObserverService.class).create().startCommand(0, 1);
    }

    @After
    public void stopService() {
        // The service is ended before the next test wipes and rebuilds the folders.
        service.destroy();
    }

    @Test
    public void newMediaAreCopiedIntoTheRecoveryFolders() throws Exception {
        // Starting the service puts it in the foreground with a notification.
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        byte[] video = bytes("video"), audio = bytes("audio"), pdf = bytes("%PDF");
        // The image is a real JPEG so that its copy can be decoded; the other kinds are arbitrary
        // bytes because they are only compared.
        arrive("WhatsApp Images/IMG-1.jpg", jpeg(40, 30));
        arrive("WhatsApp Video/VID-1.mp4", video);
        arrive("WhatsApp Audio/AUD-1.mp3", audio);
        arrive("WhatsApp Documents/DOC-1.pdf", pdf);

        // Each kind has its own folder: videos and images go under DCIM, while audio, documents
        // and voice notes go under Documents.
        assertCopied("DCIM/whats delete/whats videos/VID-1.mp4", video);
        assertCopied("Documents/whats delete/whats audios/AUD-1.mp3", audio);
        assertCopied("Documents/whats delete/whats documents/DOC-1.pdf", pdf);
        File image = new File(root, "DCIM/whats delete/whats images/IMG-1.jpg");
        // The image copy is checked by decoding it to 40 by 30 rather than by its bytes.
        waitFor(() -> {
            Bitmap bitmap = BitmapFactory.decodeFile(image.getPath());
            return bitmap != null && bitmap.getWidth() == 40 && bitmap.getHeight() == 30;
        });
    }

    /** A "Voice message" notification starts the service with the voice-notes folder, as NotifyService does. */
    @Test
    public void eachVoiceMessageCopiesTheNextVoiceNote() throws Exception {
        byte[] first = bytes("first voice note"), second = bytes("second voice note");
        // Each voice note arrives after its own voice-message start, and the second note is copied
        // only after the second start.
        voiceMessage();
        arrive("WhatsApp Voice Notes/202401/PTT-1.opus", first);
        assertCopied("Documents/whats delete/whats voice notes/PTT-1.opus", first);
        voiceMessage();
        arrive("WhatsApp Voice Notes/202401/PTT-2.opus", second);
        assertCopied("Documents/whats delete/whats voice notes/PTT-2.opus", second);
    }

    /**
     * With images switched off, a new image gets no copy while a new video does. The scans are
     * sent as the folder observers send them, the image first, for files in WhatsApp's older
     * folder (not watched on this Android), so that only these scans reach the receiver.
     */
    @Test
    public void aKindSwitchedOffInTheSettingsIsNotCopied() throws Exception {
        // Switching images_key off turns off copies of images only.
        context.getSharedPreferences("app_shared_pref", 0).edit().putBoolean("images_key", false).commit();
        byte[] video = bytes("video");
        // The video scan is sent after the image scan, so by the time the video copy exists the
        // image scan has also had its turn. The missing image copy is therefore not merely late.
        scanned(place("WhatsApp Images/IMG-3.jpg", jpeg(8, 8)));
        scanned(place("WhatsApp Video/VID-3.mp4", video));
        assertCopied("DCIM/whats delete/whats videos/VID-3.mp4", video);
        assertFalse(new File(root, "DCIM/whats delete/whats images/IMG-3.jpg").exists());
    }

    @Test
    public void aNewStatusPostsTheNotificationThatOpensTheStatuses() throws Exception {
        arrive(".Statuses/status.jpg", jpeg(8, 8));
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // The status notification is posted off the test thread, so the test polls until
        // notification 1 on that channel exists before reading it.
        waitFor(() -> {
            Notification posted = shadowOf(manager).getNotification(1);
            return posted != null && "channel-1112".equals(posted.getChannelId());
        });
        Notification posted = shadowOf(manager).getNotification(1);
        assertTrue(posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("You have new status"));
        // The content intent opens StatusActivity.
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(StatusActivity.class.getName(), opens.getComponent().getClassName());
    }

    /** Recent releases name a file picked from Downloads by its path ("raw:" id) rather than a number. */
    @Test
    public void aFilePickedFromDownloadsResolvesToItsPath() {
        ProviderInfo downloads = new ProviderInfo();
        downloads.authority = "com.android.providers.downloads.documents";
        downloads.packageName = "com.android.providers.downloads";
        downloads.name = "com.android.providers.downloads.DownloadStorageProvider";
        // A provider holding the Downloads authority, with the documents-provider filter, is what
        // makes DocumentsContract treat the URI as a document URI.
        shadowOf(context.getPackageManager()).addOrUpdateProvider(downloads);
        shadowOf(context.getPackageManager()).addIntentFilterForProvider(new ComponentName(downloads.packageName,
                downloads.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        File file = new File(root, "Download/invoice.pdf");
        // Trace: the document id is "raw:" plus the path, and getRealPathFromUri returns the path
        // after the prefix. The file does not need to exist.
        Uri picked = DocumentsContract.buildDocumentUri(downloads.authority, "raw:" + file.getPath());

        assertEquals(file.getPath(), FileObserverService.getRealPathFromUri(context, picked));
    }

    private void voiceMessage() {
        // The listings are cleared so that the wait below sees only this scan's close.
        PhoneStorage.closedListings.clear();
        // Start id 2 with the voice-notes folder as the extra.
        service.withIntent(new Intent(context, FileObserverService.class)
                .putExtra("INTENT_EXTRA_FILEPATH", WhatsAppPaths.VOICE_NOTES_DIR_ANDROID11)).startCommand(0, 2);
        // The scan has started watching the week folders once it closed the voice-notes listing.
        waitFor(() -> PhoneStorage.closedListings.stream().anyMatch(id -> id.endsWith("WhatsApp Voice Notes")));
    }

    private void scanned(File file) {
        // The intent goes through LocalBroadcastManager, the in-process route that the receiver
        // listens on.
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /** Writes the file beside WhatsApp's folder and moves it into place whole. */
    private void arrive(String name, byte[] content) throws IOException {
        // The temporary file sits on the same file store as the media folders, so ATOMIC_MOVE is a
        // rename; across stores the move would throw.
        File download = new File(root, "download.tmp");
        Files.write(download.toPath(), content);
        Files.move(download.toPath(), new File(media, name).toPath(), StandardCopyOption.ATOMIC_MOVE);
    }

    private File place(String name, byte[] content) throws IOException {
        // This is WhatsApp's older folder, which @Before does not create, so its parent is made
        // here.
        File file = new File(WhatsAppPaths.MEDIA_DIR, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        return file;
    }

    private void assertCopied(String copy, byte[] content) throws IOException {
        File file = new File(root, copy);
        // Waiting for the full length first keeps a partly written copy from being read.
        waitFor(() -> file.length() == content.length);
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
    }

    private static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static void deleteAll(File file) {
        // listFiles returns null for a plain file or a missing folder, so the recursion stops
        // there. Children go first because a folder can only be deleted once it is empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}
