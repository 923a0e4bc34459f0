/*
 * Applies the product-details answer to PurchasePremActivity when run. The constructor drops kind,
 * so every instance behaves the same and always casts target and arg.
 */
package app.events;

import android.view.View;

import com.android.billingclient.api.ProductDetails;
import com.lorreTro.recoverimages.videos.Activities.PurchasePremActivity;

import java.util.ArrayList;

/**
 * Posted work of kind 16, the only one posted (target PurchasePremActivity, arg the product details
 * billing answered): the details become the screen's product list, which the buy button launches,
 * and the price loader gives way to the price when the product has one.
 */
public final class EventHandler implements Runnable {
    public final Object target;
    public final Object arg;

    public EventHandler(Object target, int kind, Object arg) {
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        PurchasePremActivity activity = (PurchasePremActivity) this.target;
        ArrayList list = (ArrayList) this.arg;
        activity.productList = list;
        // The loader is hidden even when the list is empty, and then the button keeps its existing
        // text.
        activity.priceLoader.setVisibility(View.GONE);
        if (!list.isEmpty()) {
            // Only the first product's one-time offer supplies the price. With two products, the
            // first one's formatted price is shown, and a product without such an offer leaves the
            // text unchanged.
            ProductDetails.OneTimePurchaseOfferDetails offer = ((ProductDetails) list.get(0)).getOneTimePurchaseOfferDetails();
            if (offer != null) {
                activity.purchaseAdsButton.setText(offer.getFormattedPrice());
            }
        }
    }
}
