/*
 * One OnClickListener that picks its action from the kind fixed at construction and casts target
 * to match; kinds other than 3 and 4 do nothing.
 */
package clicks;

import android.content.Context;
import android.os.storage.StorageManager;
import android.view.View;

import com.lorreTro.recoverimages.videos.Activities.HomeActivity;
import com.lorreTro.recoverimages.videos.Activities.HowItWorksActivity;

/**
 * One click listener shared by several screens; kind picks the action and the type target is
 * cast to. Kind 3 is the exit button of HomeActivity's exit sheet; kind 4 the Allow button of
 * HowItWorksActivity's folder-access dialog, which opens the folder picker (request 6) and closes
 * the dialog.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 3: {
                // Leaving the app: the sheet is closed and every screen of the task finished.
                HomeActivity home = (HomeActivity) target;
                home.exitDialog.dismiss();
                // finishAffinity ends this activity and those below it in the task with the same
                // affinity, so the app closes rather than returning to an earlier screen.
                home.finishAffinity();
                break;
            }
            case 4: {
                HowItWorksActivity activity = (HowItWorksActivity) target;
                // The tree picker opens on the primary storage volume;
                // createOpenDocumentTreeIntent exists from API 29, and the chosen tree comes back
                // in onActivityResult with request code 6.
                activity.startActivityForResult(((StorageManager) activity.getSystemService(Context.STORAGE_SERVICE))
                        .getPrimaryStorageVolume().createOpenDocumentTreeIntent(), 6);
                // The dialog is closed right after the picker is launched, and the result arrives
                // later, in onActivityResult.
                activity.permissionDialog.dismiss();
                break;
            }
        }
    }
}
