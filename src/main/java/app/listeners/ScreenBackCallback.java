/*
 * Sends the system back gesture to a per-screen action chosen by kind. target is cast to the
 * matching activity on every press, so kind and target must agree or a ClassCastException follows.
 */
package app.listeners;

import androidx.activity.OnBackPressedCallback;

import com.lorreTro.recoverimages.videos.Activities.HowItWorksActivity;
import com.lorreTro.recoverimages.videos.Activities.PermissionActivity;
import com.lorreTro.recoverimages.videos.Activities.PurchasePremActivity;

/**
 * Back callback of the screens, chosen by kind: 1 HowItWorksActivity, 2 PermissionActivity, 3
 * PurchasePremActivity (back leaves as its close button does).
 * target's type depends on the kind.
 */
public final class ScreenBackCallback extends OnBackPressedCallback {
    public final int kind;
    public final Object target;

    public ScreenBackCallback(int kind, Object target, boolean enabled) {
        // enabled decides whether the back dispatcher calls this callback at all.
        super(enabled);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (this.kind) {
            case 1:
                ((HowItWorksActivity) this.target).finish();
                break;
            case 2:
                ((PermissionActivity) this.target).finish();
                break;
            case 3:
                // Runs the close button's listener (kind 0) directly; a null view is passed
                // because no view was clicked.
                new PurchaseClickListener((PurchasePremActivity) this.target, 0).onClick(null);
                break;
        }
    }
}
