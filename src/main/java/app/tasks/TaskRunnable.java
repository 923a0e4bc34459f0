/*
 * Dispatches one of two jobs by kind when run. Kind 15 shows an app-open ad from the
 * AppOpenManager target on the Activity held in argument, or dismisses the loading dialog when no
 * ad is loaded. Kind 16 uses argument as a Context. It lists a fixed document tree, picks the
 * child folder whose path ends in the voice-notes name, and queries that folder's documents. It
 * then starts a ScanFileObserver for each document that is not .nomedia and has a real path. Other
 * kinds do nothing.
 */
package app.tasks;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Log;

import app.core.AppOpenManager;
import app.core.ScanFileObserver;

import com.lorreTro.recoverimages.videos.Services.FileObserverService;

import androidx.documentfile.provider.DocumentFile;

public final class TaskRunnable
        implements Runnable
{
    public final int kind;
    /**
     * Unlike kind and target, argument is not final, so it can be replaced after construction.
     */
    public Object argument;
    public final Object target;

    public TaskRunnable(Object target, int kind, Object argument) {
        this.kind = kind;
        this.argument = argument;
        this.target = target;
    }

    /**
     * Sets the same fields as the other constructor; the two overloads differ only in where the
     * int parameter sits.
     */
    public TaskRunnable(Object argument, Object target, int kind) {
        this.kind = kind;
        this.argument = argument;
        this.target = target;
    }

    @Override
    public final void run() {
        // Declared outside the switch so the finally block in case 16 can close it.
        Cursor cursor = null;
        switch (kind) {
            case 15:
                {
                    AppOpenManager manager = (AppOpenManager)this.target;
                    try {
                        if (manager.appOpenAd != null) {
                            manager.appOpenAd.show((Activity)this.argument);
                            // showing becomes true only if show returns without throwing.
                            manager.showing = true;
                        } else {
                            app.util.UiUtils.dismissAdLoadingDialog();
                        }
                        return;
                    } catch (Exception e) {
                        // The loading dialog is dismissed before the failure is rethrown, so it is
                        // not left on screen.
                        app.util.UiUtils.dismissAdLoadingDialog();
                        throw new RuntimeException(e);
                    }
                }
            case 16:
                {
                    // Looks up the voice notes folder through the granted media tree and scans its documents.
                    Context context = (Context)this.argument;
                    Uri uri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia");
                    DocumentFile[] children = DocumentFile.fromTreeUri(context, uri).listFiles();
                    Uri voiceNotesUri = null;
                    // The loop never breaks, so when several children match, the last one wins.
                    for (DocumentFile child : children) {
                        if (child.getUri().getPath().endsWith("WhatsApp Voice Notes")) {
                            voiceNotesUri = child.getUri();
                        }
                    }
                    if (voiceNotesUri != null) {
                        ContentResolver contentResolver = context.getContentResolver();
                        // The children URI is built from the folder's own document id so the query
                        // returns the documents inside that folder.
                        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(voiceNotesUri,
                                DocumentsContract.getDocumentId(voiceNotesUri));
                        try {
                            // Column 0 is document_id, read by every getString(0) below; the
                            // display name is requested but never read.
                            cursor = contentResolver.query(childrenUri, new String[]{"document_id", "_display_name"}, null,
                                    null, null);
                            if (cursor != null) {
                                // A one-element array acts as a mutable flag shared with each
                                // ScanFileObserver; once element 0 is false, the loop stops at its
                                // next check.
                                boolean[] keepScanning = {true};
                                while (cursor.moveToNext() && keepScanning[0]) {
                                    // Documents whose URI ends in .nomedia are skipped.
                                    if (!DocumentsContract.buildDocumentUriUsingTree(voiceNotesUri, cursor.getString(0))
                                            .toString().endsWith(".nomedia")) {
                                        Log.d("lolo",
                                                "onStartCommand1222: "
                                                + DocumentsContract.buildDocumentUriUsingTree(voiceNotesUri, cursor.getString(0)));
                                        String realPath = FileObserverService.getRealPathFromUri(context,
                                                DocumentsContract.buildDocumentUriUsingTree(voiceNotesUri, cursor.getString(0)));
                                        Log.d("lolo", "onStartCommandRealPath: " + realPath);
                                        Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(voiceNotesUri,
                                                cursor.getString(0));
                                        // Documents whose real path cannot be resolved are
                                        // skipped; each remaining one gets its own observer with
                                        // this runnable, the path, its URI and the shared flag.
                                        if (realPath != null) {
                                            new ScanFileObserver(this, realPath, documentUri, keepScanning).start();
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any exception from the query or the loop is logged and swallowed, so
                            // run still returns normally.
                            Log.w("lolo", "query failed: " + e);
                        } finally {
                            // The cursor is closed on both success and failure.
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                    // Any kind other than 15 or 16 matches no case and returns without doing
                    // anything.
                    return;
                }
        }
    }

    @Override
    public final String toString() {
        // With only a default branch, every kind falls back to Object's toString.
        switch (kind) {
            default:
                return super.toString();
        }
    }
}
