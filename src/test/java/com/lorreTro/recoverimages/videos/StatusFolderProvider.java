package com.lorreTro.recoverimages.videos;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * Test stand-in for the phone's external-storage documents provider
 * ("com.android.externalstorage.documents"): serves the folders of the emulated storage under the
 * tree URIs the user grants, so DocumentFile can list a granted folder and open its files. Document
 * ids are "primary:" plus the path below the storage root, as on a phone.
 */
public class StatusFolderProvider extends ContentProvider {

    static File fileOf(String documentId) {
        return new File(Environment.getExternalStorageDirectory(), documentId.substring("primary:".length()));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        String documentId = DocumentsContract.getDocumentId(uri);
        MatrixCursor cursor = new MatrixCursor(projection);
        if ("children".equals(path.get(path.size() - 1))) {
            File[] children = fileOf(documentId).listFiles();
            for (File child : children == null ? new File[0] : children) {
                addRow(cursor, projection, documentId + "/" + child.getName(), child);
            }
        } else {
            addRow(cursor, projection, documentId, fileOf(documentId));
        }
        return cursor;
    }

    private static void addRow(MatrixCursor cursor, String[] projection, String documentId, File file) {
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            if (DocumentsContract.Document.COLUMN_DOCUMENT_ID.equals(projection[i])) {
                row[i] = documentId;
            } else if (DocumentsContract.Document.COLUMN_DISPLAY_NAME.equals(projection[i])) {
                row[i] = file.getName();
            } else if (DocumentsContract.Document.COLUMN_MIME_TYPE.equals(projection[i])) {
                row[i] = file.isDirectory() ? DocumentsContract.Document.MIME_TYPE_DIR : "application/octet-stream";
            }
        }
        cursor.addRow(row);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileOf(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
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
