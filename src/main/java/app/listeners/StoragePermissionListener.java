/*
 * Handles the Allow button of the folder-access dialogs. It builds the system document-tree picker
 * for the primary storage volume, sets its starting location to the chat app's media folder and
 * starts it for a result. Mode 0 targets the Media folder with request code 6 and closes
 * lorreTroFolderPicker. Any other mode targets the .Statuses folder with code 7 and closes
 * statusesFolderPicker.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.util.Log;
import android.view.View;

import com.lorreTro.recoverimages.videos.Activities.PermissionActivity;

import java.io.File;

public final class StoragePermissionListener implements View.OnClickListener {
    public final int mode;
    public final PermissionActivity activity;

    @Override
    public void onClick(View v) {
        PermissionActivity activity = this.activity;
        switch (mode) {
            case 0: { // whatsapp media grant
                String storageRoot = String.valueOf(Environment.getExternalStorageDirectory());
                // The newer location under Android/media is used when it exists on disk; otherwise
                // the older top-level folder is used. Separators are written as %2F because the
                // name goes inside a document id.
                String folder = new File(storageRoot + "/Android/media/com.whatsapp/WhatsApp/Media").exists()
                        ? "Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia" : "WhatsApp%2FMedia";
                // createOpenDocumentTreeIntent requires API 29 or higher, which the switches that
                // open this dialog check first.
                Intent intent = ((StorageManager) activity.getSystemService("storage")).getPrimaryStorageVolume()
                        .createOpenDocumentTreeIntent();
                String initialUri = intent.getParcelableExtra("android.provider.extra.INITIAL_URI").toString();
                Log.d("TAG", "INITIAL_URI scheme: " + initialUri);
                // Turns the volume's root URI into a document URI for a path on that volume. For
                // example, '.../root/primary' becomes '.../document/primary%3A<folder>', where %3A
                // is the encoded ':' between volume and path.
                Uri uri = Uri.parse(initialUri.replace("/root/", "/document/") + "%3A" + folder);
                intent.putExtra("android.provider.extra.INITIAL_URI", uri);
                Log.d("lololo", "uri: " + uri.toString());
                try {
                    // With no picker app the launch is skipped without notice, and the dialog is
                    // still dismissed below.
                    activity.startActivityForResult(intent, 6);
                } catch (ActivityNotFoundException e) {
                    // no document picker available
                }
                activity.lorreTroFolderPicker.dismiss();
                return;
            }
            default: { // statuses grant
                String storageRoot = String.valueOf(Environment.getExternalStorageDirectory());
                // Same choice of location, one level deeper, for the hidden .Statuses folder.
                String folder = new File(storageRoot + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses").exists()
                        ? "Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses"
                        : "WhatsApp%2FMedia%2F.Statuses";
                Intent intent = ((StorageManager) activity.getSystemService("storage")).getPrimaryStorageVolume()
                        .createOpenDocumentTreeIntent();
                String initialUri = intent.getParcelableExtra("android.provider.extra.INITIAL_URI").toString();
                Log.d("TAG", "INITIAL_URI scheme: " + initialUri);
                Uri uri = Uri.parse(initialUri.replace("/root/", "/document/") + "%3A" + folder);
                intent.putExtra("android.provider.extra.INITIAL_URI", uri);
                Log.d("lololo", "uri: " + uri.toString());
                try {
                    activity.startActivityForResult(intent, 7);
                } catch (ActivityNotFoundException e) {
                    // no document picker available
                }
                activity.statusesFolderPicker.dismiss();
                return;
            }
        }
    }

    public StoragePermissionListener(PermissionActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
