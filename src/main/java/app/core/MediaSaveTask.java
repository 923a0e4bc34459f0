/*
 * Background task that either saves one media file or deletes chat entries by title, depending on
 * mode. The Context constructor takes the mode from the caller. doInBackground sends modes 0 to 3
 * to saveMedia (0 audio, 1 document, 2 image, 3 video) and any other mode to
 * processDbInBackground; the ChatDatabase constructors select that path with mode 4. On SDKs above
 * Q the file first goes to the media scanner, and MediaScanListener completes the save with the
 * same mode. On Q and below it is saved here, through MediaUtils or a plain file copy.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import app.messages.ChatDatabase;
import app.util.MediaUtils;

public final class MediaSaveTask extends AsyncTask {

  /**
   * The context is held weakly, so each use reads get() again, and a collected context makes the
   * branches that check it do nothing.
   */
  public MediaSaveTask(final Context context, final int mode) {

    this.mode = mode;

    this.contextRef = new WeakReference<Context>(context);
  }

  /**
   * params[0] must be the full file path; it is kept in filePath so MediaScanListener can later
   * take the file name from it.
   */
  @SuppressWarnings("unchecked")
  public final void saveMedia(final String[] params) {

    switch (mode) {
      case 0:
        {
          String filePath = params[0];
          this.filePath = filePath;

          if (((WeakReference<Context>) this.contextRef).get() != null) {

            // SDK above Q, for example API 30, scans first; API 29 and below take the direct path.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
              MediaScannerConnection.scanFile(
                  ((WeakReference<Context>) this.contextRef).get(),
                  new String[] {this.filePath},
                  null,
                  new MediaScanListener(this, 0));
            } else {

              final Uri uri = Uri.parse(this.filePath);
              // The name is the text after the last slash, so "/x/y/a.opus" gives "a.opus". A path
              // with no slash gives the whole string, because lastIndexOf returns -1 and the
              // substring starts at 0.
              final String name = this.filePath.substring(this.filePath.lastIndexOf("/") + 1);
              MediaUtils.saveAudio(
                  ((WeakReference<Context>) this.contextRef).get(), uri, name, this.filePath);
            }
          }
          break;
        }
      case 1:
        {
          // Outside case 0's block this name refers to the field, so this assigns this.filePath.
          filePath = params[0];

          if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {

            if (((WeakReference<Context>) this.contextRef).get() != null) {

              MediaScannerConnection.scanFile(
                  ((WeakReference<Context>) this.contextRef).get(),
                  new String[] {this.filePath},
                  null,
                  new MediaScanListener(this, 1));
            }
          } else {
            final String fileName =
                this.filePath.substring(this.filePath.lastIndexOf("/") + 1);
            try {
              // The destination folder under external storage is created, with its parents, when
              // missing; FileOutputStream overwrites any file of the same name.
              final File outputFile =
                  new File(
                      Environment.getExternalStorageDirectory() + "/whats delete/whats documents");
              if (!outputFile.exists()) {
                outputFile.mkdirs();
              }
              final File pDestFile = new File(outputFile, fileName);
              // Both streams are closed however the copy ends.
              try (final InputStream in = new FileInputStream(this.filePath);
                  final FileOutputStream out = new FileOutputStream(pDestFile)) {
              // Copies up to 8 bytes per read until read returns -1 at end of file; an IOException
              // is printed and ends the copy.
              final byte[] buf = new byte[8];
              while (true) {
                final int len = in.read(buf);
                if (len == -1) {
                  break;
                }
                out.write(buf, 0, len);
              }
              out.flush();
              out.close();
              in.close();
              }
            } catch (IOException pE) {
              pE.printStackTrace();
            }
          }
          break;
        }
      case 2:
        {
          filePath = params[0];

          if (((WeakReference<Context>) this.contextRef).get() != null) {

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {

              MediaScannerConnection.scanFile(
                  ((WeakReference<Context>) this.contextRef).get(),
                  new String[] {this.filePath},
                  null,
                  new MediaScanListener(this, 2));
            } else {

              // Unlike the audio and video cases, the image path becomes a file uri before its
              // bitmap is decoded.
              final Uri uri = Uri.fromFile(new File(this.filePath));
              try {
                final String name = this.filePath.substring(this.filePath.lastIndexOf("/") + 1);
                final Bitmap bitmap =
                    MediaStore.Images.Media.getBitmap(
                        ((WeakReference<Context>) this.contextRef).get().getContentResolver(), uri);
                MediaUtils.saveImage(((WeakReference<Context>) this.contextRef).get(), bitmap, name);
                // The bitmap is recycled after MediaUtils.saveImage returns, so saveImage must be
                // done with it by then.
                bitmap.recycle();
              } catch (final Exception e) {
                e.printStackTrace();
              }
            }
          }
          break;
        }
      default:
        {
          filePath = params[0];

          if (((WeakReference<Context>) this.contextRef).get() != null) {

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {

              MediaScannerConnection.scanFile(
                  ((WeakReference<Context>) this.contextRef).get(),
                  new String[] {this.filePath},
                  null,
                  new MediaScanListener(this, 3));
            } else {
              final Uri uri = Uri.parse(this.filePath);
              final String name = this.filePath.substring(this.filePath.lastIndexOf("/") + 1);
              MediaUtils.saveVideo(
                  ((WeakReference<Context>) this.contextRef).get(), uri, name, this.filePath);
            }
          }
          break;
        }
    }
  }

  /**
   * Holds a WeakReference to a Context for modes 0 to 3 and the ChatDatabase itself for mode 4;
   * the casts here and in MediaScanListener rely on this pairing.
   */
  public final Object contextRef;

  /**
   * Every branch ends in AsyncTask's own onPostExecute; nothing is reported to the caller.
   */
  public void finishTask(Void result) {

    switch (mode) {
      case 0:
        super.onPostExecute(result);
        break;
      case 1:
        super.onPostExecute(result);
        break;
      case 2:
        super.onPostExecute(result);
        break;
      case 3:
        super.onPostExecute(result);
        break;
      default:
        super.onPostExecute(result);
        break;
    }
  }

  /**
   * params must be a String array for modes 0 to 3; for other modes they are cast to a Void array.
   */
  @Override
  public final Object doInBackground(Object[] params) {

    switch (mode) {
      case 0:
        {
          saveMedia((String[]) params);
          return null;
        }
      case 1:
        {
          saveMedia((String[]) params);
          return null;
        }
      case 2:
        {
          saveMedia((String[]) params);
          return null;
        }
      case 3:
        {
          saveMedia((String[]) params);
          return null;
        }
      default:
        {
          processDbInBackground((Void[]) params);
          return null;
        }
    }
  }

  /**
   * File path for saves, or the title to delete in mode 4.
   */
  public String filePath;

  public int mode;

  @Override
  public final void onPostExecute(Object result) {

    switch (mode) {
      case 0:
        this.finishTask((Void) result);
        break;
      case 1:
        this.finishTask((Void) result);
        break;
      case 2:
        this.finishTask((Void) result);
        break;
      case 3:
        this.finishTask((Void) result);
        break;
      default:
        super.onPostExecute(result);
        break;
    }
  }

  @Override
  public final void onPreExecute() {

    switch (mode) {
      case 0:
        break;
      case 1:
        break;
      case 2:
        break;
      case 3:
        break;
      default:
        super.onPreExecute();
        break;
    }
  }

  /**
   * Selects the delete path: the database goes into contextRef and the title into filePath.
   */
  public MediaSaveTask(final ChatDatabase database, final String titleText) {
    this.mode = 4;
    this.contextRef = database;
    this.filePath = titleText;
  }

  @SuppressWarnings({"deprecation", "null"})
  public final void processDbInBackground(final Void[] result) {

    try {
      // A null database or title does nothing; any exception from deleteByTitle is printed and
      // swallowed.
      if (this.contextRef != null && this.filePath != null) {
        final ChatDatabase db = (ChatDatabase) this.contextRef;
        db.deleteByTitle(this.filePath);
      }
    } catch (Exception pE) {
      pE.printStackTrace();
    }
  }

  /**
   * Same as the two-argument constructor; mode is 4 whatever the int is.
   */
  public MediaSaveTask(final ChatDatabase database, final String titleText, final int i) {
    this(database, titleText);
    this.mode = 4;
  }
}
