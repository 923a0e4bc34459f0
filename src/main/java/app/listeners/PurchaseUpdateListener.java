/*
 * Receives billing callbacks for the purchase screen. A successful purchase query with at least
 * one purchase hands the list to acknowledgePurchases. A successful acknowledgement sets the
 * remove_adds preference once and posts PurchaseResultRunnable action 1 to the main thread, which
 * opens HomeActivity. showProductsDelayed posts an EventHandler carrying the product list to the
 * main looper after two seconds.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import app.events.EventHandler;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;

import com.lorreTro.recoverimages.videos.Activities.PurchasePremActivity;

import java.util.ArrayList;
import java.util.List;

public final class PurchaseUpdateListener implements PurchasesResponseListener, AcknowledgePurchaseResponseListener {

    public final PurchasePremActivity activity;

    public PurchaseUpdateListener(PurchasePremActivity activity) {
        this.activity = activity;
    }

    public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        PurchasePremActivity activityRef = this.activity;
        activityRef.getClass();

        // Response code 0 is success; the getRemoveAds check keeps a repeated acknowledgement from
        // opening HomeActivity a second time.
        if (responseCode == 0 && !activityRef.prefs.getRemoveAds()) {
            SharedPreferences.Editor editor = activityRef.prefs.prefs.edit();
            editor.putBoolean("remove_adds", true);
            editor.apply();

            // The UI work is posted to the main looper because billing callbacks may arrive on
            // another thread.
            new Handler(Looper.getMainLooper()).post(new PurchaseResultRunnable(activityRef, 1));
        }
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        int responseCode = billingResult.getResponseCode();
        PurchasePremActivity activityRef = this.activity;
        activityRef.getClass();

        if (responseCode == 0 && list != null && !list.isEmpty()) {
            // A failed query or an empty list does nothing, so no acknowledgement is attempted.
            activityRef.acknowledgePurchases(list);
        }
    }

    public final void showProductsDelayed(ArrayList list) {
        PurchasePremActivity activityRef = this.activity;
        activityRef.getClass();

        new Handler(Looper.getMainLooper())
                .postDelayed(new EventHandler(activityRef, 16, list), 2000L);
    }
}
