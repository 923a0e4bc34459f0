/*
 * Screen with fixes for when the app stops working. Its two storage-access rows are shown only on
 * Android 10 and later. Five buttons share AppNotWorkingClickListener, and an index from 0 to 4
 * tells the buttons apart. onActivityResult reacts to the screens those actions return from,
 * chosen by request code. For 444 it checks whether NotifyService is an enabled notification
 * listener. For 320 it reports a failed update. For 6 and 7 it keeps access to the returned folder
 * URI.
 */
package com.lorreTro.recoverimages.videos.Activities;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lorreTro.recoverimages.videos.R;
import com.lorreTro.recoverimages.videos.Services.NotifyService;

import app.base.AdContainer;

import app.listeners.AppNotWorkingClickListener;

public class AppNotWorkingActivity extends AdContainer {
    /**
     * Same value as Activity.RESULT_OK, so any other result code on request 320 counts as failure.
     */
    private final static int RESULT_OK = -1;
    public static final int DEFAULT_CODE = 0;
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_app_not_working);
        // On lower versions the storage-access rows are GONE, so their buttons below are wired but
        // cannot be reached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            findViewById(R.id.linStorageAccess).setVisibility(View.VISIBLE);
            findViewById(R.id.linStatusesStorageAccess).setVisibility(View.VISIBLE);

        } else {
            findViewById(R.id.linStorageAccess).setVisibility(View.GONE);
            findViewById(R.id.linStatusesStorageAccess).setVisibility(View.GONE);
        }
        // Each listener gets this activity and a distinct index, 0 for the back arrow through 4
        // for auto-start.
        this.findViewById(R.id.imgBackArrow).setOnClickListener(new AppNotWorkingClickListener(this, 0));
        this.findViewById(R.id.btnRestartService).setOnClickListener(new AppNotWorkingClickListener(this, 1));
        this.findViewById(R.id.btnStorageAccess).setOnClickListener(new AppNotWorkingClickListener(this, 2));
        this.findViewById(R.id.btnStatusesStorageAccess).setOnClickListener(new AppNotWorkingClickListener(this, 3));
        this.findViewById(R.id.btnAutoStartPermission).setOnClickListener(new AppNotWorkingClickListener(this, 4));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        boolean listenerEnabled = false;
        super.onActivityResult(requestCode, resultCode, intent);
        // 444: result of the notification listener settings screen
        if (requestCode == 444) {
            // The setting holds the enabled listener components as one string, and it can be null
            // if none were ever enabled.
            String string = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
            ComponentName componentName = new ComponentName(this, NotifyService.class);
            // flattenToString gives the "package/class" form, and a substring match finds it
            // anywhere in the list.
            if (string != null && string.contains(componentName.flattenToString())) {
                listenerEnabled = true;
            }
            Log.d("TAG", "onActivityResult: " + listenerEnabled);
            if (listenerEnabled) {
                // When the listener is enabled, the method returns without showing anything.
                return;
            }
            Toast.makeText(this, "App will not work without these permissions", Toast.LENGTH_LONG).show();
        } else if (requestCode == 320 && resultCode != RESULT_OK) {
            Toast.makeText(this, "Update Failed", Toast.LENGTH_LONG).show();
        } else if (requestCode != 6 || intent == null) {
            if (requestCode == 7 && intent != null) {
                Log.d("lolo", "onActivityResult: "+intent.getData());
                Uri uri = intent.getData();
                // keep read and write access to the picked folder
                getContentResolver().takePersistableUriPermission(uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.getData();
            }
        } else {
            // Request 6 with a returned intent gets the same persistable read and write grant as
            // request 7.
            Log.d("lolo", "onActivityResult: "+intent.getData());
            Uri uri = intent.getData();
            getContentResolver().takePersistableUriPermission(uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.getData();
        }
    }
}
