/*
 * Carries out the delete and share buttons of the full-screen viewer for one MediaFile.
 * FullScreenPageListener builds a new pair each time a page is scrolled. Delete only opens a
 * confirmation dialog and passes the real work to DeleteActionClickListener, along with this
 * listener, the item and the dialog. Share chooses its URI by source and API level: a FileProvider
 * URI for most sources, a raw file URI for statuses before Q, and from Q on a decoded bitmap
 * passed to MediaUtils.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.core.MediaFile;
import app.util.MediaUtils;
import com.lorreTro.recoverimages.videos.Activities.FullScreenImage;
import com.lorreTro.recoverimages.videos.R;

public final class MediaActionListener implements View.OnClickListener {
    /**
     * 0 is delete; any other value is share.
     */
    public final int mode;
    public final FullScreenPageListener holder;
    public final MediaFile item;

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: { // delete
                Dialog dialog = new Dialog(holder.activity);
                // Neither back presses nor outside touches can close the dialog, so it ends only
                // through its buttons.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_alert_dialogue);
                Button yesButton = dialog.findViewById(R.id.btn_del_all_yes);
                Button noButton = dialog.findViewById(R.id.btn_del_all_no);

                yesButton.setOnClickListener(new DeleteActionClickListener(this, item, dialog, 0));
                // The No button only dismisses the dialog; nothing is deleted.
                noButton.setOnClickListener(new DismissDialogClickListener(dialog, 0));
                dialog.show();
                break;
            }
            default: // share
                FullScreenImage activity = holder.activity;
                // Only statuses (sourceType 2) take the version-dependent path below. Every other
                // source shares the file's FileProvider content URI directly.
                if (activity.sourceType != 2) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    // The authority is the package name plus '.provider' and must match the
                    // provider declared for the app. Read permission is granted to the receiving
                    // app below.
                    Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", item.file);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(Intent.createChooser(shareIntent, "Share image"));
                } else {
                    int sdkVersion = Build.VERSION.SDK_INT;
                    try {
                        if (sdkVersion < Build.VERSION_CODES.Q) {
                            Intent shareIntent;
                            Uri uri;
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/*");
                            uri = Uri.parse("file://" + item.file.getAbsolutePath());
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            activity.startActivity(Intent.createChooser(shareIntent, "Share image"));
                        } else {
                            // With a null path, nothing is shared and no message is shown.
                            if (item.path != null) {
                                Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getApplicationContext().getContentResolver(), Uri.parse(item.path));
                                MediaUtils.shareImage(activity, bitmap);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure is logged and shown as a toast.
                        e.printStackTrace();
                        Toast.makeText(activity.getApplicationContext(), "Something Went Wrong", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    public MediaActionListener(FullScreenPageListener holder, MediaFile item, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.item = item;
    }
}
