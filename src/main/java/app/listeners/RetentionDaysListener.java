/*
 * Saves the retention choice from a three-button radio group. Each button stores an index under
 * radio_groups and a day count through setDaysDeleteKey. For example, radio15days writes 2 and
 * then 15.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.widget.RadioGroup;

import app.core.AppPrefs;

import com.lorreTro.recoverimages.videos.Activities.SettingsActivity;
import com.lorreTro.recoverimages.videos.R;

public final class RetentionDaysListener implements RadioGroup.OnCheckedChangeListener {
    public final SettingsActivity activity;

    public RetentionDaysListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        SettingsActivity settingsActivity = this.activity;
        AppPrefs prefs;
        int retentionDays;
        if (checkedId == R.id.radio7days) {
            SharedPreferences.Editor editor = settingsActivity.prefs.prefs.edit();
            editor.putInt("radio_groups", 1);
            // commit writes synchronously, so the index is stored before the day count is set.
            editor.commit();
            prefs = settingsActivity.prefs;
            retentionDays = 7;
        } else if (checkedId == R.id.radio15days) {
            SharedPreferences.Editor editor = settingsActivity.prefs.prefs.edit();
            editor.putInt("radio_groups", 2);
            editor.commit();
            prefs = settingsActivity.prefs;
            retentionDays = 15;
        } else if (checkedId == R.id.radio30days) {
            SharedPreferences.Editor editor = settingsActivity.prefs.prefs.edit();
            editor.putInt("radio_groups", 3);
            editor.commit();
            prefs = settingsActivity.prefs;
            retentionDays = 30;
        } else {
            // Any other checked id, such as -1 when the group is cleared, leaves both preferences
            // unchanged.
            return;
        }

        // Only the three branches reach this line, so prefs and retentionDays are always assigned
        // here.
        prefs.setDaysDeleteKey(retentionDays);
    }
}
