/*
 * Completes a MediaSaveTask save once the media scanner has indexed the file, choosing the save by
 * mode: 1 document, 2 image, 0 audio, any other value video. Each branch gets the context through
 * the task's contextRef and the file name through its filePath. So the task must have been built
 * with the Context constructor and have filePath set.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import java.lang.ref.WeakReference;

import app.util.MediaUtils;
import androidx.documentfile.provider.DocumentFile;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
  @SuppressWarnings({"unchecked", "RedundantSuppression"})
  @Override
  public final void onScanCompleted(String contentPath, final Uri uri) {
    switch (mode) {
      case 1:
        Log.d("lolo", "onReceiveUri: " + uri);
        Log.d("lolo", "onReceiveContentPath: " + contentPath);
        // Lists the children of a fixed document tree uri to find the documents folder.
        final DocumentFile[] documentFiles =
            DocumentFile.fromTreeUri(
                    ((WeakReference<Context>) ((MediaSaveTask) this.task).contextRef).get(),
                    Uri.parse(
                        "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia"))
                .listFiles();
        Uri waDocUri = null;
        for (final DocumentFile result : documentFiles) {
          // If several children match, the last one wins. If none matches, waDocUri stays null and
          // the scanned file's own uri is read instead.
          if (((Uri) result.getUri()).getPath().endsWith("WhatsApp Documents")) {
            waDocUri = (Uri) result.getUri();
          }
        }
        try {
          // Example: with a match and contentPath "/a/b/report.pdf", the target is the folder uri
          // plus "%2Freport.pdf" (an encoded slash), and the name passed is "report.pdf".
          MediaUtils.saveDocument(
              ((WeakReference<Context>) ((MediaSaveTask) this.task).contextRef).get(),
              waDocUri != null
                  ? waDocUri + "%2F" + contentPath.substring(contentPath.lastIndexOf("/") + 1)
                  : String.valueOf(uri),
              contentPath.substring(contentPath.lastIndexOf("/") + 1));
        } catch (final Exception e) {
          // Errors are only logged; nothing is reported back to the task.
          e.printStackTrace();
        }
        break;
      case 2:
        Log.d("lolo", "onReceiveUri: " + uri);
        try {
          // Decodes the scanned image into a bitmap, saves it under the task's file name, then
          // recycles it.
          final Bitmap bitmap =
              MediaStore.Images.Media.getBitmap(
                  ((WeakReference<Context>) ((MediaSaveTask) this.task).contextRef)
                      .get()
                      .getContentResolver(),
                  uri);
          // In this branch and in the audio and video branches, the name comes from the task's
          // filePath, not from contentPath.
          final String fileName =
              ((MediaSaveTask) this.task)
                  .filePath.substring(((MediaSaveTask) this.task).filePath.lastIndexOf("/") + 1);
          MediaUtils.saveImage(
              ((WeakReference<Context>) ((MediaSaveTask) this.task).contextRef).get(),
              bitmap,
              fileName);
          bitmap.recycle();
        } catch (final Exception e) {
          e.printStackTrace();
        }
        break;
      // Mode 3, the video save, lands here; the scanned contentPath is passed on as the source
      // path.
      default:
        Log.d("lolo", "onReceiveUri: " + uri);
        Log.d("lolo", "onReceiveContentPath: " + contentPath);
        try {
          final String fileName =
              ((MediaSaveTask) this.task)
                  .filePath.substring(((MediaSaveTask) this.task).filePath.lastIndexOf("/") + 1);
          MediaUtils.saveVideo(
              ((WeakReference<Context>) ((MediaSaveTask) this.task).contextRef).get(),
              uri,
              fileName,
              contentPath);
        } catch (final Exception e) {
          e.printStackTrace();
        }
        break;
      // Audio passes an empty string where the video branch passes contentPath.
      case 0:
        Log.d("lolo", "onReceiveUri: " + uri);
        Log.d("lolo", "onReceiveContentPath: " + contentPath);
        try {
          MediaUtils.saveAudio(
              ((WeakReference<Context>) ((MediaSaveTask) this.task).contextRef).get(),
              uri,
              ((MediaSaveTask) this.task)
                  .filePath.substring(((MediaSaveTask) this.task).filePath.lastIndexOf("/") + 1),
              "");
        } catch (final Exception e) {
          e.printStackTrace();
        }
        break;
    }
  }

  public final int mode;

  /**
   * Declared as a plain AsyncTask but always cast to MediaSaveTask above.
   */
  public final AsyncTask task;

  public MediaScanListener(final AsyncTask task, final int mode) {
    this.mode = mode;
    this.task = task;
  }
}
