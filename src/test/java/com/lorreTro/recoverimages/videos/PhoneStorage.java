package com.lorreTro.recoverimages.videos;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The phone's part of storage for the media savers: MediaStore (MediaStoreProvider), the
 * external-storage documents provider (StatusFolderProvider) registered as a documents provider,
 * and, as shadows a test names in its @Config, the media scanner and MediaStore's image decoding.
 */
final class PhoneStorage {

    /** Document ids whose children listing was read and closed. */
    static final Queue<String> closedListings = new ConcurrentLinkedQueue<>();

    static void install(Context context) {
        closedListings.clear();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.android.externalstorage.documents";
        info.packageName = context.getPackageName();
        info.name = Documents.class.getName();
        Robolectric.buildContentProvider(Documents.class).create(info);
        shadowOf(context.getPackageManager()).addOrUpdateProvider(info);
        shadowOf(context.getPackageManager()).addIntentFilterForProvider(
                new ComponentName(info.packageName, info.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
    }

    /** The documents provider, noting each listing that its reader closed. */
    public static final class Documents extends StatusFolderProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            String documentId = DocumentsContract.getDocumentId(uri);
            return new CursorWrapper(super.query(uri, projection, selection, selectionArgs, sortOrder)) {
                @Override
                public void close() {
                    super.close();
                    closedListings.add(documentId);
                }
            };
        }
    }

    /** The media scanner: indexes each file in MediaStore and reports its content Uri. */
    @Implements(MediaScannerConnection.class)
    public static final class MediaScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            Uri files = MediaStore.Files.getContentUri("external");
            for (String path : paths) {
                Uri uri = null;
                try (Cursor row = context.getContentResolver().query(files, new String[]{"_id"}, "_data=?",
                        new String[]{path}, null)) {
                    if (row != null && row.moveToFirst()) {
                        uri = ContentUris.withAppendedId(files, row.getLong(0));
                    }
                }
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
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }
}
