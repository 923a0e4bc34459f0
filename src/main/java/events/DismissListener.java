/*
 * Clears HomeActivity's exitDialog field once the sheet closes, so the field is null whenever no
 * sheet is showing. The target must be a HomeActivity, and kind is ignored.
 */
package events;

import android.content.DialogInterface;

import com.lorreTro.recoverimages.videos.Activities.HomeActivity;

/**
 * Dismiss listener of kind 1, the only one: HomeActivity's exit sheet, which drops the activity's
 * reference to the closed sheet.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final Object target;

    public DismissListener(Object target, int kind) {
        this.target = target;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ((HomeActivity) target).exitDialog = null;
    }
}
