package events;

import android.content.DialogInterface;

import com.lorreTro.recoverimages.videos.Activities.HomeActivity;

/**
 * Dismiss listener; kind 1 is HomeActivity's exit sheet, which drops the activity's reference to
 * the closed sheet.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final Object target;
    public final int kind;

    public DismissListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 1:
                ((HomeActivity) target).exitDialog = null;
                break;
        }
    }
}
