/*
 * Handles clicks on the troubleshooting screen. One class serves several views, and the action
 * index chosen at construction picks the behaviour. Action 0 goes back. Action 1 opens the
 * notification-listener settings with request code 444. Actions 2 and 3, on Android 10 and later,
 * open the system folder picker at a chosen media folder or its statuses subfolder, with request
 * codes 6 and 7. Any other index opens this app's details page in settings, or falls back to the
 * list of all applications. The request codes let the activity tell the picker and settings
 * results apart when they return.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.util.Log;
import android.view.View;

import com.lorreTro.recoverimages.videos.Activities.AppNotWorkingActivity;

import java.io.File;

public final class AppNotWorkingClickListener implements View.OnClickListener {

    public final int action;
    public final AppNotWorkingActivity activity;

    public AppNotWorkingClickListener(AppNotWorkingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.activity.onBackPressed();
                break;
            case 1:
                this.activity.startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 444);
                break;
            case 2:
                // Below Android 10 this action does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String folder;
                    String storageRoot = String.valueOf(Environment.getExternalStorageDirectory());
                    // The path under Android/media is preferred when it exists on disk; otherwise
                    // the older top-level media folder is used.
                    if (new File(storageRoot + "/Android/media/com.whatsapp/WhatsApp/Media").exists()) {
                        // The slashes are written as %2F because the folder becomes part of a
                        // single encoded document id, not a path.
                        folder = "Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia";
                    } else {
                        folder = "WhatsApp%2FMedia";
                    }
                    StorageManager storageManager = (StorageManager) this.activity.getSystemService("storage");
                    Intent createOpenDocumentTreeIntent = storageManager.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
                    // The picker's initial URI points at the volume root. Replacing "/root/" with
                    // "/document/" and appending "%3A" plus the folder turns it into a document
                    // URI. For example, a value ending in /root/primary becomes one ending in
                    // /document/primary%3A followed by the folder.
                    String initialUri = createOpenDocumentTreeIntent.getParcelableExtra("android.provider.extra.INITIAL_URI").toString();
                    Log.d("TAG", "INITIAL_URI scheme: " + initialUri);
                    Uri uri = Uri.parse(initialUri.replace("/root/", "/document/") + "%3A" + folder);
                    createOpenDocumentTreeIntent.putExtra("android.provider.extra.INITIAL_URI", uri);
                    Log.d("lololo", "uri: " + uri.toString());
                    try {
                        // If no activity can handle the picker, the exception is swallowed and the
                        // click has no effect.
                        this.activity.startActivityForResult(createOpenDocumentTreeIntent, 6);
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
                break;
            case 3:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String folder;
                    String storageRoot = String.valueOf(Environment.getExternalStorageDirectory());
                    // Same steps as action 2, but aimed at the hidden statuses subfolder.
                    if (new File(storageRoot + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses").exists()) {
                        folder = "Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses";
                    } else {
                        folder = "WhatsApp%2FMedia%2F.Statuses";
                    }
                    StorageManager storageManager = (StorageManager) this.activity.getSystemService("storage");
                    Intent createOpenDocumentTreeIntent = storageManager.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
                    String initialUri = createOpenDocumentTreeIntent.getParcelableExtra("android.provider.extra.INITIAL_URI").toString();
                    Log.d("TAG", "INITIAL_URI scheme: " + initialUri);
                    Uri uri = Uri.parse(initialUri.replace("/root/", "/document/") + "%3A" + folder);
                    createOpenDocumentTreeIntent.putExtra("android.provider.extra.INITIAL_URI", uri);
                    Log.d("lololo", "uri: " + uri.toString());
                    try {
                        // Request code 7 separates the statuses folder result from the media
                        // folder result (code 6).
                        this.activity.startActivityForResult(createOpenDocumentTreeIntent, 7);
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
                break;
            default:
                try {
                    // Any action index other than 0 to 3 lands here.
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.parse("package:" + this.activity.getPackageName()));
                    this.activity.startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                    // Used when the per-app details screen cannot be resolved.
                    this.activity.startActivity(new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"));
                }
                break;
        }
    }
}
