/*
 * Keeps four permission switches in step with the device state: storage read access, the
 * notification listener, and two folder URIs that come back for request codes 6 and 7. onCreate
 * loads each switch's current state before it attaches the listeners. Results come back through
 * onActivityResult, keyed by request code, and through onRequestPermissionsResult, and both set
 * the matching switch. The app folder grant is saved with setStoragePermission and read in
 * onCreate through getStoragePermission. The statuses grant is stored under the raw key
 * statuses_permission, which onCreate reads back.
 */
package com.lorreTro.recoverimages.videos.Activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.Toast;

import app.listeners.ScreenBackCallback;

import com.lorreTro.recoverimages.videos.R;
import com.lorreTro.recoverimages.videos.Services.NotifyService;

import app.core.AppPrefs;

import app.listeners.PermissionToggleListener;

import permissions.PermissionRequester;

import app.base.AdContainer;
import base.BackArrowListener;
import androidx.appcompat.app.AlertDialog;

public class PermissionActivity extends AdContainer {
    public static final String[] MEDIA_PERMISSIONS = {"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_VIDEO"};
    public static final String[] STORAGE_PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    public RelativeLayout continueButton;
    public AppPrefs prefs;
    public AlertDialog statusesFolderPicker;
    public Switch statusesSwitch;
    public Switch storagePermissionSwitch;
    public Switch serviceSwitch;
    public Switch lorreTroStorageSwitch;
    public AlertDialog lorreTroFolderPicker;

    /**
     * Reads the system's list of enabled notification listener components and searches it as a
     * substring for this app's NotifyService, using its flattened name. A missing setting gives
     * null, and so false.
     */
    public final boolean isNotificationListenerEnabled() {
        String string = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        ComponentName componentName = new ComponentName(this, (Class<?>) NotifyService.class);
        return string != null && string.contains(componentName.flattenToString());
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Everything below sits inside a catch-all, so a failing call only prints a stack trace
        // and leaves the switches and preferences as they were.
        try {
            // 444: returned from the notification listener settings
            if (requestCode == 444) {
                boolean enabled = isNotificationListenerEnabled();
                Log.d("TAG", "onActivityResult: " + enabled);
                this.serviceSwitch.setChecked(enabled);
                return;
            }
            // Any result other than RESULT_OK for request 320 only shows a toast.
            if (requestCode == 320 && resultCode != RESULT_OK) {
                Toast.makeText(this, "Update Failed", Toast.LENGTH_LONG).show();
                return;
            }
            // 6: app storage folder picked, 7: statuses folder picked
            if (requestCode == 6 && intent != null) {
                Log.d("lolo", "onActivityResult: " + intent.getData());
                Uri data = intent.getData();
                // The persistable grant is taken before the preference and switch change. If it
                // throws, the catch skips both updates.
                getContentResolver().takePersistableUriPermission(data, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                this.prefs.setStoragePermission(Boolean.TRUE);
                this.lorreTroStorageSwitch.setChecked(true);
                intent.getData();
                return;
            }
            // A successful 320 result, and any unknown request code, ends here with no effect.
            if (requestCode != 7 || intent == null) {
                return;
            }
            Log.d("lolo", "onActivityResult: " + intent.getData());
            Uri data2 = intent.getData();
            getContentResolver().takePersistableUriPermission(data2, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Written straight to the shared preferences, under the same key onCreate reads to set
            // the statuses switch.
            SharedPreferences.Editor editor = this.prefs.prefs.edit();
            editor.putBoolean("statuses_permission", true);
            editor.apply();
            this.statusesSwitch.setChecked(true);
            intent.getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_permission);
        this.prefs = new AppPrefs(this);
        this.storagePermissionSwitch = (Switch) findViewById(R.id.swReadWriteStorage);
        this.serviceSwitch = (Switch) findViewById(R.id.swService);
        this.lorreTroStorageSwitch = (Switch) findViewById(R.id.swLorreTroStorage);
        this.statusesSwitch = (Switch) findViewById(R.id.swStatusesFolder);
        this.continueButton = (RelativeLayout) findViewById(R.id.relContinue);
        // The folder rows appear only from API 29, where scoped storage applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            findViewById(R.id.relLorreTroStorage).setVisibility(View.VISIBLE);
            findViewById(R.id.relStatusesFolder).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.relLorreTroStorage).setVisibility(View.GONE);
            findViewById(R.id.relStatusesFolder).setVisibility(View.GONE);
        }
        // All switch states are set here, before the listeners are attached below, so these calls
        // fire no PermissionToggleListener callbacks.
        this.serviceSwitch.setChecked(isNotificationListenerEnabled());
        // From API 33 the switch is on only if both READ_MEDIA_IMAGES and READ_MEDIA_VIDEO are
        // granted; audio is not checked. Below API 33, both WRITE_EXTERNAL_STORAGE and
        // READ_EXTERNAL_STORAGE must be granted.
        this.storagePermissionSwitch.setChecked(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? PermissionRequester.checkPermission(this, "android.permission.READ_MEDIA_IMAGES") == PackageManager.PERMISSION_GRANTED && PermissionRequester.checkPermission(this, "android.permission.READ_MEDIA_VIDEO") == PackageManager.PERMISSION_GRANTED : PermissionRequester.checkPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && PermissionRequester.checkPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED);
        this.statusesSwitch.setChecked(this.prefs.prefs.getBoolean("statuses_permission", false));
        this.lorreTroStorageSwitch.setChecked(this.prefs.getStoragePermission());
        // Every switch gets its own PermissionToggleListener. The index 0 to 3 tells them apart:
        // storage, service, app folder, statuses.
        this.storagePermissionSwitch.setOnCheckedChangeListener(new PermissionToggleListener(this, 0));
        this.serviceSwitch.setOnCheckedChangeListener(new PermissionToggleListener(this, 1));
        this.lorreTroStorageSwitch.setOnCheckedChangeListener(new PermissionToggleListener(this, 2));
        this.statusesSwitch.setOnCheckedChangeListener(new PermissionToggleListener(this, 3));
        this.continueButton.setOnClickListener(new BackArrowListener(8, this));
        getOnBackPressedDispatcher().addCallback(this, new ScreenBackCallback(2, this, true));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            // Only the first grant result is checked, so if images are granted and video is
            // denied, the switch still turns on. Any other request code, or a denial, turns it off
            // and passes the result to the superclass.
            if (requestCode == 1234 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.storagePermissionSwitch.setChecked(true);
            } else {
                this.storagePermissionSwitch.setChecked(false);
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
