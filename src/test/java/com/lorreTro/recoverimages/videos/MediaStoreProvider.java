package com.lorreTro.recoverimages.videos;

import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for the phone's MediaStore provider ("media"): an inserted row names a file by its
 * relative_path (Pictures when it has none) and _display_name under the emulated storage, and
 * opening the row's URI opens that file, as MediaStore does on a phone. A query by _data finds (or, like the media scanner, indexes)
 * the row of a file on storage; a delete request (MediaStore.createDeleteRequest) answers with a
 * PendingIntent for the system's confirmation screen, whose intent carries the rows' URIs as clip
 * data; deleting a row's URI deletes its file, as the system does once the user allows it.
 */
public class MediaStoreProvider extends ContentProvider {
    private final List<File> rows = new ArrayList<>();
    private int requests;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String relativePath = values.getAsString("relative_path");
        File folder = new File(Environment.getExternalStorageDirectory(), relativePath == null ? "Pictures" : relativePath);
        folder.mkdirs();
        rows.add(new File(folder, values.getAsString("_display_name")));
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(rows.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!"_data=?".equals(selection)) {
            return null;
        }
        File file = new File(selectionArgs[0]);
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
        if (file.exists()) {
            if (!rows.contains(file)) {
                rows.add(file);
            }
            cursor.addRow(new Object[]{String.valueOf(rows.indexOf(file) + 1)});
        }
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"create_delete_request".equals(method)) {
            return null;
        }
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
        return rows.get((int) ContentUris.parseId(uri) - 1).delete() ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
