/*
 * Dispatches clicks on the premium purchase screen by action. Actions 0 and 1 behave the same and
 * leave the screen, guarded by the static AppState.premiumFlowPending flag. The first time, they
 * start HomeActivity and clear the task; once the flag is set, they only finish this screen. Any
 * other action starts the billing flow for the first loaded product, or shows a wait toast while
 * productList is still empty.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.state.AppState;

import com.android.billingclient.api.ProductDetails;
import com.lorreTro.recoverimages.videos.Activities.HomeActivity;
import com.lorreTro.recoverimages.videos.Activities.PurchasePremActivity;

import java.util.ArrayList;

public final class PurchaseClickListener implements View.OnClickListener {

    public final int action;

    public final PurchasePremActivity activity;

    public PurchaseClickListener(PurchasePremActivity purchasePremActivity, int action) {
        this.action = action;
        this.activity = purchasePremActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // This class sets the flag but never clears it, so only the first exit rebuilds
                // the stack with HomeActivity.
                if (AppState.premiumFlowPending) {
                    this.activity.finish();
                    break;
                } else {
                    AppState.premiumFlowPending = true;
                    this.activity.startActivity(new Intent(this.activity, (Class<?>) HomeActivity.class));
                    // finishAffinity closes this activity and those below it in the task, leaving
                    // HomeActivity as the fresh start.
                    this.activity.finishAffinity();
                    break;
                }
            case 1:
                if (AppState.premiumFlowPending) {
                    this.activity.finish();
                    break;
                } else {
                    AppState.premiumFlowPending = true;
                    this.activity.startActivity(new Intent(this.activity, (Class<?>) HomeActivity.class));
                    this.activity.finishAffinity();
                    break;
                }
            default:
                PurchasePremActivity purchasePremActivity = this.activity;
                ArrayList productDetailsList = purchasePremActivity.productList;
                // A null or empty list means products haven't loaded yet; a null first entry does
                // nothing and shows no toast.
                if (productDetailsList != null && !productDetailsList.isEmpty()) {
                    if (purchasePremActivity.productList.get(0) != null) {
                        ProductDetails productDetails = (ProductDetails) purchasePremActivity.productList.get(0);
                        purchasePremActivity.billingClient.launchBillingFlow(purchasePremActivity, productDetails);
                    }
                } else {
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(purchasePremActivity.getApplicationContext(), "Initializing purchase, please wait...", 0).show();
                }
                break;
        }
    }
}
