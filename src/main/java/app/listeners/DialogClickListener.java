/*
 * Handles the confirm button of a dialog in one of two modes chosen by action. Action 0 treats
 * target as a SettingsActivity and clears every record through its settingsDao. Any other value
 * treats target as a ThumbnailVideoClickListener and deletes the video file at its activity's
 * videoPath. Both paths dismiss the dialog afterwards.
 */
package app.listeners;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lorreTro.recoverimages.videos.Activities.SettingsActivity;
import com.lorreTro.recoverimages.videos.Activities.ThumbnailVideo;

import java.io.File;

public final class DialogClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; only 0 is special, and every other value takes the
     * file-deletion path.
     */
    public final int action;
    /**
     * Cast to a different type per action, so it must match: a mismatched type throws
     * ClassCastException on click.
     */
    public final Object target;
    public final Dialog dialog;

    public DialogClickListener(Object target, Dialog dialog, int action) {
        this.action = action;
        this.target = target;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        Object target = this.target;
        switch (action) {
            case 0:
                SettingsActivity settingsActivity = (SettingsActivity) target;
                settingsActivity.settingsDao.deleteAll();

                Toast.makeText(settingsActivity.getApplicationContext(), "Successfully "
                        + "all " + "messages deleted", Toast.LENGTH_LONG).show();

                dialog.dismiss();
                break;

            default:
                ThumbnailVideo thumbnailVideo = ((ThumbnailVideoClickListener) target).activity;
                try {
                    File file = new File(thumbnailVideo.videoPath);
                    // delete() returns false rather than throwing when the file is missing or
                    // can't be removed, so that case gets a toast; only thrown exceptions reach
                    // the log.
                    if (!file.delete()) {
                        Toast.makeText(thumbnailVideo.getApplicationContext(), "File Not Deleted", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Log.e("tag", e.getMessage());
                }

                // Runs even after a failed delete, so the video screen always closes once the user
                // confirms.
                thumbnailVideo.finish();
                dialog.dismiss();
                break;
        }
    }
}
