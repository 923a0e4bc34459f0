/*
 * Runs one of two purchase-screen steps. Action 0 starts the billing connection with an
 * ActionHandler as its listener. Any other action announces a completed purchase, opens
 * HomeActivity and finishes the purchase screen.
 */
package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import appset.ActionHandler;

import com.lorreTro.recoverimages.videos.Activities.HomeActivity;
import com.lorreTro.recoverimages.videos.Activities.PurchasePremActivity;

public final class PurchaseResultRunnable implements Runnable {

    public final int action;

    public final PurchasePremActivity activity;

    public PurchaseResultRunnable(PurchasePremActivity purchasePremActivity, int action) {
        this.action = action;
        this.activity = purchasePremActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                this.activity.billingClient.startConnection(new ActionHandler(25, this.activity));
                break;
            default:
                Toast.makeText(this.activity.getApplicationContext(), "Item Purchased", 0).show();
                // Finishing right after the start means back does not return to the purchase
                // screen.
                this.activity.startActivity(new Intent(this.activity.getApplicationContext(), (Class<?>) HomeActivity.class));
                this.activity.finish();
                break;
        }
    }
}
