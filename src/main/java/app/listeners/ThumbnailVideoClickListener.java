/*
 * Handles clicks on the video preview screen, chosen by action: 0 goes back, 1 opens a yes/no
 * dialog, 2 saves the video, and any other value shares it. Saving and sharing both read
 * activity.videoPath. When saving, it is treated as an encoded content URI string on API 29 and
 * newer and as a filesystem path below that. Sharing branches on activity.fromParent: 121 uses
 * videoPath as a URI directly, and any other value converts the file path through FileProvider.
 * Saving below API 29 copies the file into a DCIM subfolder and asks the media scanner to index
 * it.
 */
package app.listeners;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lorreTro.recoverimages.videos.Activities.ThumbnailVideo;
import com.lorreTro.recoverimages.videos.R;

import java.io.File;
import java.io.IOException;

import app.io.FileCopier;
import app.util.MediaUtils;
import app.util.PathUtils;

public final class ThumbnailVideoClickListener implements View.OnClickListener {
   /**
    * Click code; because it is final, each button needs its own instance with its own code.
    */
   public final int action;
   public final ThumbnailVideo activity;

   @Override
   public final void onClick(View view) {
      int action = this.action;
      ThumbnailVideo activity = this.activity;
      switch (action) {
         case 0:
            activity.onBackPressed();
            return;
         case 1: {
            Dialog dialog = new Dialog(activity);
            // setCancelable(false) stops back-press and outside-touch dismissal, so the dialog can
            // only close through its two buttons' listeners.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_alert_dialogue);
            Button yesButton = dialog.findViewById(R.id.btn_del_all_yes);
            Button noButton = dialog.findViewById(R.id.btn_del_all_no);
            // The yes listener receives this listener and the dialog with code 1; the no listener
            // receives only the dialog with code 2.
            yesButton.setOnClickListener(new DialogClickListener(this, dialog, 1));
            noButton.setOnClickListener(new DismissDialogClickListener(dialog, 2));
            dialog.show();
            return;
         }
         case 2: {
            String path = activity.videoPath;
            // The name after the last slash, e.g. ".../Statuses/abc.mp4" gives "abc.mp4"; the path
            // below API 29 uses it for the already-downloaded check.
            String fileName = path.substring(path.lastIndexOf("/") + 1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
               try {
                  String uriPath = activity.videoPath;
                  // Content URIs encode the path separators as %2F
                  String encodedName = uriPath.substring(uriPath.lastIndexOf("2F") + 2);
                  // For example, ...%2FStatuses%2Fabc.mp4 gives abc.mp4. If "2F" is absent,
                  // lastIndexOf gives -1 and substring(1) drops only the first character. The name
                  // is checked against the gallery first, and the video is saved only when no
                  // match is found.
                  if (MediaUtils.scanAndCheckGalleryFile(activity.getApplicationContext(), encodedName)) {
                     Toast.makeText(activity.getApplicationContext(), "Already Downloaded", Toast.LENGTH_LONG).show();
                  } else {
                     MediaUtils.saveVideoToStatusSaver(activity, activity.videoPath, encodedName);
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
            } else {
               Log.d("hey", "onCreateurllll: " + fileName);
               Toast toast;
               // Below API 29, only the bare file name is passed to the check.
               if (MediaUtils.isFileAlreadyDownloaded(fileName)) {
                  toast = Toast.makeText(activity.getApplicationContext(), "Already Downloaded", Toast.LENGTH_LONG);
               } else {
                  String sourcePath = activity.videoPath;
                  Context context = activity.getApplicationContext();
                  // Builds the folder path from the external storage root, for example
                  // /storage/emulated/0 followed by /DCIM/whats delete/Status Saver.
                  StringBuilder builder = new StringBuilder();
                  builder.append(Environment.getExternalStorageDirectory());
                  String separator = File.separator;
                  builder.append(separator);
                  PathUtils.appendAll(builder, Environment.DIRECTORY_DCIM, separator, "whats delete", separator);
                  String folderPath = builder.append("Status Saver").toString();
                  File folder = new File(folderPath);
                  // mkdirs also creates missing parents. Its false result is treated as an error
                  // only when the folder does not already exist, because mkdirs returns false for
                  // an existing folder as well.
                  if (!folder.exists() && !folder.mkdirs()) {
                     Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                     return;
                  }

                  // Same last-slash name as fileName above, so the copy keeps the source's name
                  // and a file of that name in the folder is overwritten or refused, depending on
                  // FileCopier.
                  String sourceName = sourcePath.substring(sourcePath.lastIndexOf("/") + 1);
                  File savedFile = new File(folder + separator + sourceName);
                  try {
                     FileCopier.copy(new File(sourcePath), savedFile);
                     // Stamps the copy with the current time rather than whatever time the copy
                     // step left on it.
                     savedFile.setLastModified(System.currentTimeMillis());
                     try {
                        // Make the copied file visible in the gallery
                        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        scanIntent.setData(Uri.fromFile(savedFile));
                        context.sendBroadcast(scanIntent);
                        Toast.makeText(context, "File Saved", Toast.LENGTH_SHORT).show();
                     } catch (Exception e) {
                        e.printStackTrace();
                     }
                  } catch (IOException e) {
                     Log.d("lolo", "copyData: " + e.getMessage());
                     e.printStackTrace();
                     Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                     return;
                  }

                  // Reached after the "File Saved" toast from the scan block, or after a scan
                  // failure that was only printed, so a successful save can show two toasts.
                  toast = Toast.makeText(activity.getApplicationContext(), "Successfully Downloaded", Toast.LENGTH_LONG);
               }

               toast.show();
            }
            return;
         }
         default:
            // Any fromParent other than 121 shares as video/mp4 through a chooser, with videoPath's
            // FileProvider content URI as the stream URI.
            if (activity.fromParent != 121) {
               Intent shareIntent = new Intent("android.intent.action.SEND");
               shareIntent.setType("video/mp4");
               shareIntent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(activity.videoPath)));
               shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
               activity.startActivity(Intent.createChooser(shareIntent, "Share image"));
            } else {
               int sdkVersion = Build.VERSION.SDK_INT;
               try {
                  if (sdkVersion >= Build.VERSION_CODES.Q) {
                     Intent shareIntent = new Intent();
                     shareIntent.setAction("android.intent.action.SEND");
                     shareIntent.putExtra("android.intent.extra.STREAM", Uri.parse(activity.videoPath));
                     shareIntent.setType("video/mp4");
                     shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                     try {
                        activity.startActivity(shareIntent);
                     } catch (ActivityNotFoundException e) {
                        Toast.makeText(activity.getApplicationContext(), "Error.", Toast.LENGTH_SHORT).show();
                     }
                  } else {
                     Intent shareIntent = new Intent("android.intent.action.SEND");
                     shareIntent.setType("video/mp4");
                     shareIntent.putExtra("android.intent.extra.STREAM", Uri.parse("file://" + activity.videoPath));
                     activity.startActivity(Intent.createChooser(shareIntent, "Share image"));
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
            return;
      }
   }

   /**
    * Arguments come screen first, then click code.
    */
   public ThumbnailVideoClickListener(ThumbnailVideo activity, int action) {
      this.action = action;
      this.activity = activity;
   }
}
