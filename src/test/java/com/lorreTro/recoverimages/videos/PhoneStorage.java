package com.lorreTro.recoverimages.videos;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The phone's part of storage that Robolectric does not have: the MediaStore provider, the media
 * scanner and the external-storage documents provider, each over the real files of external
 * storage. The shadows are the ones a test names in its @Config.
 */
final class PhoneStorage {

    static final String DOCUMENTS = "com.android.externalstorage.documents";

    /** Document ids whose children listing was read to its end and closed. */
    static final Queue<String> closedListings = new ConcurrentLinkedQueue<>();

    /** Registers MediaStore and the documents provider (as a documents provider, as on a phone). */
    static void install(Context context) {
        closedListings.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ProviderInfo info = new ProviderInfo();
        info.authority = DOCUMENTS;
        info.packageName = context.getPackageName();
        info.name = DocumentsProvider.class.getName();
        info.exported = true;
        Robolectric.buildContentProvider(DocumentsProvider.class).create(info);
        shadowOf(context.getPackageManager()).addOrUpdateProvider(info);
        shadowOf(context.getPackageManager()).addIntentFilterForProvider(
                new ComponentName(info.packageName, info.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
    }

    /** MediaStore: a row is a file, either scanned (_data) or new under relative_path/_display_name. */
    public static final class MediaStoreProvider extends ContentProvider {
        private static final Map<Long, File> rows = new ConcurrentHashMap<>();
        private static final AtomicLong ids = new AtomicLong();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            File file = values.containsKey("_data") ? new File(values.getAsString("_data"))
                    : new File(new File(Environment.getExternalStorageDirectory(), values.getAsString("relative_path")),
                    values.getAsString("_display_name"));
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                return null;
            }
            long id = ids.incrementAndGet();
            rows.put(id, file);
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File file = rows.get(ContentUris.parseId(uri));
            if (file == null) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The external-storage documents provider: "primary:<path>" is that path in external storage. */
    public static final class DocumentsProvider extends ContentProvider {

        private static File file(String documentId) {
            return new File(Environment.getExternalStorageDirectory(), documentId.substring(documentId.indexOf(':') + 1));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            String parent = DocumentsContract.getDocumentId(uri);
            MatrixCursor cursor = new MatrixCursor(projection) {
                @Override
                public void close() {
                    super.close();
                    closedListings.add(parent);
                }
            };
            File[] children = file(parent).listFiles();
            for (File child : children == null ? new File[0] : children) {
                cursor.newRow().add("document_id", parent + "/" + child.getName()).add("_display_name", child.getName());
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** MediaStore's image decoding: the picture in the file (Robolectric's own answers a blank 100x100). */
    @Implements(MediaStore.Images.Media.class)
    public static final class MediaStoreImages {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** The media scanner: indexes each file in MediaStore and reports its content Uri. */
    @Implements(MediaScannerConnection.class)
    public static final class MediaScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                ContentValues values = new ContentValues();
                values.put("_data", path);
                Uri uri = context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
                if (callback != null) {
                    callback.onScanCompleted(path, uri);
                }
            }
        }
    }
}
