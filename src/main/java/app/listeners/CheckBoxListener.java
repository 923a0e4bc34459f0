/*
 * Saves a settings checkbox's state to preferences as soon as it changes, with kind acting as an
 * index into KEYS.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.lorreTro.recoverimages.videos.Activities.SettingsActivity;

/**
 * The settings checkboxes, chosen by kind; each stores its state under its own key in the app's
 * preferences, where the screen reads it back: 0 app_notifications, 1 images_key, 2 videos_key,
 * 3 audios_key, 4 voicenotes_key, 5 documents_key, 6 all_statuses.
 */
public final class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * The order matters, because kind indexes this array directly. A kind of 7 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] KEYS = {"app_notifications", "images_key", "videos_key", "audios_key",
            "voicenotes_key", "documents_key", "all_statuses"};

    public final SettingsActivity activity;
    public final int kind;

    public CheckBoxListener(SettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor editor = this.activity.prefs.prefs.edit();
        editor.putBoolean(KEYS[this.kind], isChecked);
        // apply writes to disk in the background without blocking, while reads from the same
        // preferences see the new value at once.
        editor.apply();
    }
}
