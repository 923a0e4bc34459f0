/*
 * Gives Robolectric tests a phone's storage made of real files under the emulated external storage
 * directory. install clears the shared static state and registers two providers. One answers the
 * MediaStore authority and the other answers the external-storage documents authority, so app code
 * reaches those files through content URIs. The MediaScanner and MediaStoreImages shadows both go
 * back through the resolver, so they see the rows and files of whichever MediaStoreProvider
 * install registered. The documents provider reports each closed cursor into closedListings and
 * can hold folder listings on slowListing, while waitFor pumps the main looper until background
 * work has posted its results.
 */
package com.lorreTro.recoverimages.videos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The phone's part of storage for the media screens and savers: MediaStore (MediaStoreProvider),
 * the external-storage documents provider (StatusFolderProvider) and, as shadows a test names in
 * its @Config, the media scanner and MediaStore's image decoding.
 */
final class PhoneStorage {

    /** Document ids whose listing was read and closed. */
    static final Queue<String> closedListings = new ConcurrentLinkedQueue<>();

    /** While set, a folder listing of the documents provider waits for it, as slow storage does. */
    static volatile CountDownLatch slowListing;

    /**
     * Installs both providers. FileProvider keeps the storage root it first saw for the whole JVM;
     * on a phone that root never changes, here each test has its own.
     */
    static void install(Context context) {
        // Both statics outlive a test in the same JVM; a latch left set by an earlier test would
        // hold every folder listing here for up to ten seconds.
        closedListings.clear();
        slowListing = null;
        // A fresh cache makes FileProvider rebuild its roots from this test's storage directory on
        // its next lookup instead of reusing paths from a previous test.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // Each install registers a new provider with an empty row list, so row ids start again at
        // 1 in every test.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // The provider is created with a hand-built ProviderInfo so that it answers the same
        // authority that the tree and document URIs of external storage carry.
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.android.externalstorage.documents";
        info.packageName = context.getPackageName();
        info.name = StatusFolderProvider.class.getName();
        Robolectric.buildContentProvider(StatusFolderProvider.class).create(info);
        // Registering the provider and a PROVIDER_INTERFACE intent filter lets package-manager
        // lookups for documents providers find this authority.
        shadowOf(context.getPackageManager()).addOrUpdateProvider(info);
        shadowOf(context.getPackageManager()).addIntentFilterForProvider(
                new ComponentName(info.packageName, info.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
    }

    /** Runs the main looper until condition holds: the app reads and writes files on its own threads. */
    static void waitFor(BooleanSupplier condition) {
        // The deadline is in wall-clock time because the app's background threads run in real
        // time, not in looper time.
        long end = System.currentTimeMillis() + 10_000;
        // The looper is idled before the first check and again after each failed one, so results
        // posted from background threads are delivered before the condition is evaluated.
        for (shadowOf(Looper.getMainLooper()).idle(); !condition.getAsBoolean(); shadowOf(Looper.getMainLooper()).idle()) {
            // Fails the test with "timed out" once ten real seconds have passed without the
            // condition holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * MediaStore ("media"): an inserted row names a file by its relative_path (Pictures when it has
     * none) and _display_name under the emulated storage, and opening the row's URI opens that
     * file. A query by _data finds (or, like the media scanner, indexes) the row of a file on
     * storage; a delete request (MediaStore.createDeleteRequest) answers with a PendingIntent for
     * the system's confirmation screen, whose intent carries the rows' URIs as clip data; deleting
     * a row's URI deletes its file, as the system does once the user allows it.
     */
    public static final class MediaStoreProvider extends ContentProvider {
        /**
         * A row's id is its list index plus one, so the third row is id 3. Rows are never removed,
         * so ids stay valid even after delete removes the file.
         */
        private final List<File> rows = new ArrayList<>();
        /**
         * Counts create_delete_request calls so that each one gets its own PendingIntent request
         * code.
         */
        private int requests;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // A missing relative_path means Pictures. For example, relative_path "DCIM/x" with
            // _display_name "a.jpg" names <storage>/DCIM/x/a.jpg.
            String relativePath = values.getAsString("relative_path");
            File folder = new File(Environment.getExternalStorageDirectory(), relativePath == null ? "Pictures" : relativePath);
            // The folder is created now so that a later openFile in write mode can create the file
            // itself; insert records only the path.
            folder.mkdirs();
            // Inserting the same name twice adds two rows that point at one file.
            rows.add(new File(folder, values.getAsString("_display_name")));
            // The id appended to the URI is the new list size, so the first insert returns .../1.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The id is turned back into a list index; an id that no insert or query produced
            // makes rows.get throw IndexOutOfBoundsException.
            return ParcelFileDescriptor.open(rows.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only the exact selection "_data=?" is answered; any other query gets null, which the
            // scanner shadow treats as finding no row.
            if (!"_data=?".equals(selection)) {
                return null;
            }
            File file = new File(selectionArgs[0]);
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            // A path with no file behind it gives an empty cursor and adds no row.
            if (file.exists()) {
                // The first query for an existing file indexes it, as a scan would; later queries
                // find the same row, so two different files queried in turn get ids 1 and 2.
                if (!rows.contains(file)) {
                    rows.add(file);
                }
                // The _id is returned as a string; the scanner shadow reads it with getLong.
                cursor.addRow(new Object[]{String.valueOf(rows.indexOf(file) + 1)});
            }
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Any other call method gets null.
            if (!"create_delete_request".equals(method)) {
                return null;
            }
            // No activity answers this action; tests read the intent, with the rows' URIs as clip
            // data, back out of the returned PendingIntent.
            Intent confirm = new Intent("test.media.DELETE_REQUEST");
            confirm.setClipData(extras.getParcelable("clip_data"));
            Bundle result = new Bundle();
            // One PendingIntent per request: equal intents under one request code would share one.
            result.putParcelable("result", PendingIntent.getActivity(getContext(), ++requests, confirm, PendingIntent.FLAG_IMMUTABLE));
            return result;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Reports 1 only when the file was removed from disk. The row stays in the list, so
            // its URI keeps resolving to the same, now missing, path.
            return rows.get((int) ContentUris.parseId(uri) - 1).delete() ? 1 : 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Updates change nothing.
            return 0;
        }
    }

    /**
     * The external-storage documents provider: serves the folders of the emulated storage under the
     * tree URIs the user grants, so DocumentFile can list a granted folder and open its files.
     * Document ids are "primary:" plus the path below the storage root, as on a phone.
     */
    public static final class StatusFolderProvider extends ContentProvider {

        private static File fileOf(String documentId) {
            // "primary:DCIM/x" maps to <storage>/DCIM/x. The first eight characters are always cut
            // off, whatever the id starts with.
            return new File(Environment.getExternalStorageDirectory(), documentId.substring("primary:".length()));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // A URI whose last segment is "children" asks for a folder's listing; any other URI
            // asks for the one document named by its id.
            List<String> path = uri.getPathSegments();
            String documentId = DocumentsContract.getDocumentId(uri);
            MatrixCursor cursor = new MatrixCursor(projection);
            if ("children".equals(path.get(path.size() - 1))) {
                // The latch is read once into a local, so a test that replaces slowListing
                // mid-wait does not change which latch this listing waits on.
                CountDownLatch slow = slowListing;
                try {
                    if (slow != null) {
                        // The wait is capped at ten seconds; if nobody counts the latch down, the
                        // listing proceeds after the timeout.
                        slow.await(10, TimeUnit.SECONDS);
                    }
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                // listFiles gives null for a missing folder or a plain file; both then produce an
                // empty cursor.
                File[] children = fileOf(documentId).listFiles();
                for (File child : children == null ? new File[0] : children) {
                    // A child's id is the parent's id plus "/" and its name, so
                    // "primary:A/.Statuses" with "a1.jpg" gives "primary:A/.Statuses/a1.jpg".
                    addRow(cursor, projection, documentId + "/" + child.getName(), child);
                }
            } else {
                // The single-document row is produced even when the file does not exist.
                addRow(cursor, projection, documentId, fileOf(documentId));
            }
            // Wrapping the cursor records the document id after close, for listings and
            // single-document queries alike, so tests can check which cursors the app closed.
            return new CursorWrapper(cursor) {
                @Override
                public void close() {
                    super.close();
                    closedListings.add(documentId);
                }
            };
        }

        private static void addRow(MatrixCursor cursor, String[] projection, String documentId, File file) {
            // Any column outside id, display name and MIME type, such as size or flags, is left
            // null.
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                if (DocumentsContract.Document.COLUMN_DOCUMENT_ID.equals(projection[i])) {
                    row[i] = documentId;
                } else if (DocumentsContract.Document.COLUMN_DISPLAY_NAME.equals(projection[i])) {
                    row[i] = file.getName();
                } else if (DocumentsContract.Document.COLUMN_MIME_TYPE.equals(projection[i])) {
                    // Files get the generic binary type whatever their extension; only directories
                    // get the folder MIME type.
                    row[i] = file.isDirectory() ? DocumentsContract.Document.MIME_TYPE_DIR : "application/octet-stream";
                }
            }
            cursor.addRow(row);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The mode string, such as "r" or "rw", is parsed into ParcelFileDescriptor flags; the
            // file is opened straight from the document id.
            return ParcelFileDescriptor.open(fileOf(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Creating documents is not supported: insert returns null and delete and update
            // report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The media scanner: indexes each file in MediaStore and reports its content Uri. */
    @Implements(MediaScannerConnection.class)
    public static final class MediaScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            // The Files URI has the media authority, so the query below reaches
            // MediaStoreProvider, which also indexes the path if the file exists.
            Uri files = MediaStore.Files.getContentUri("external");
            // The MIME types are ignored; every path is looked up by its _data alone.
            for (String path : paths) {
                Uri uri = null;
                try (Cursor row = context.getContentResolver().query(files, new String[]{"_id"}, "_data=?",
                        new String[]{path}, null)) {
                    // When there is no file or a null cursor, uri stays null and the callback
                    // still receives the path with a null URI.
                    if (row != null && row.moveToFirst()) {
                        // An _id of 2 gives the Files URI with /2 appended.
                        uri = ContentUris.withAppendedId(files, row.getLong(0));
                    }
                }
                // Without a callback the paths are still indexed.
                if (callback != null) {
                    callback.onScanCompleted(path, uri);
                }
            }
        }
    }

    /** MediaStore's image decoding: the picture in the file (Robolectric's own answers a blank 100x100). */
    @Implements(MediaStore.Images.Media.class)
    public static final class MediaStoreImages {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // Reading through the resolver lets both providers' URIs decode. BitmapFactory returns
            // null for bytes it cannot decode, and the stream is closed either way.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }
}
