/*
 * Reacts to the switches on the permission screen, with mode naming the switch. The storage switch
 * requests runtime permissions, and the notification switch opens the listener settings. The two
 * folder switches show a dialog whose Allow button is a StoragePermissionListener, which launches
 * the folder picker. isChecked is never read, so turning a switch off runs the same action as
 * turning it on.
 */
package app.listeners;

import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import com.lorreTro.recoverimages.videos.Activities.PermissionActivity;
import com.lorreTro.recoverimages.videos.R;

public final class PermissionToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final PermissionActivity activity;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PermissionActivity activity = this.activity;
        switch (mode) {
            case 0: // storage perm switch
                // From API 33 (TIRAMISU) the media permission set is requested; older versions
                // request the storage set. The result returns to the activity with request code
                // 1234.
                androidx.core.app.ActivityCompat.requestPermissions(activity, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? PermissionActivity.MEDIA_PERMISSIONS : PermissionActivity.STORAGE_PERMISSIONS, 1234);
                return;
            case 1: // notification perm switch
                // The settings screen opens only when access is not already enabled; its result
                // returns with request code 444.
                if (!activity.isNotificationListenerEnabled()) {
                    activity.startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"), 444);
                }
                return;
            case 2:  // system access switch
                // Below Q this switch does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // The dialog appears only when the storage grant is not yet recorded;
                    // otherwise the switch is set back to off.
                    if (!activity.prefs.getStoragePermission()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        ViewGroup container = activity.findViewById(android.R.id.content);
                        // Inflated against the content view with attachToRoot false, so layout
                        // params resolve but the dialog holds the view.
                        View view = LayoutInflater.from(activity).inflate(R.layout.permission_dialog, container, false);
                        Button btnAllow = view.findViewById(R.id.buttonAllow);
                        builder.setView(view);
                        // The dialog is stored on the activity before Allow is wired, because
                        // StoragePermissionListener dismisses it through this field.
                        activity.lorreTroFolderPicker = builder.create();
                        btnAllow.setOnClickListener(new StoragePermissionListener(activity, 0));
                        activity.lorreTroFolderPicker.show();
                    } else {
                        activity.lorreTroStorageSwitch.setChecked(false);
                    }
                }
                return;
            default: // statuses switch
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Same flow for statuses. It reads the raw 'statuses_permission' flag with
                    // false as the default and uses mode 1 with statusesFolderPicker.
                    if (!activity.prefs.prefs.getBoolean("statuses_permission", false)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        ViewGroup container = activity.findViewById(android.R.id.content);
                        View view = LayoutInflater.from(activity).inflate(R.layout.permission_dialog, container, false);
                        Button btnAllow = view.findViewById(R.id.buttonAllow);
                        builder.setView(view);
                        activity.statusesFolderPicker = builder.create();
                        btnAllow.setOnClickListener(new StoragePermissionListener(activity, 1));
                        activity.statusesFolderPicker.show();
                    } else {
                        activity.statusesSwitch.setChecked(false);
                    }
                }
        }
    }

    public PermissionToggleListener(PermissionActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
