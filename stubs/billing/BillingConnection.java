/*
 * Stand-in for Google Play Billing's client, which is not served here: only the members the app
 * calls. There is no store behind it. Connecting succeeds; a product asked for is described with
 * no offer and so no price; the purchase flow ends as cancelled by the user, so nothing is bought
 * and no purchase is owned. Only a test's own call, givePurchaseForTest, lets the next purchase flow
 * of a product complete: that purchase is then owned, and unacknowledged until the app
 * acknowledges it. Owned purchases belong to the application they were made in. Every answer is
 * delivered on the main looper, as the real client does.
 */
package billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public final class BillingConnection {
    // Response codes of BillingClient.BillingResponseCode.
    private static final int SERVICE_DISCONNECTED = -1;
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int ITEM_NOT_OWNED = 8;

    /**
     * Purchases are held only in memory for this process, unlike Google Play, which keeps them
     * across restarts and app reinstalls.
     */
    private static final Map<Context, Account> accounts = new WeakHashMap<>();

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    // 0 disconnected, 1 connecting, 2 connected, 3 closed
    private int state;

    public BillingConnection(Context context) {
        this(context, null);
    }

    public BillingConnection(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.context = context.getApplicationContext();
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /** Test hook: the next purchase flow of productId in this application completes. */
    public static void givePurchaseForTest(Context context, String productId) {
        account(context.getApplicationContext()).given.add(productId);
    }

    public boolean isReady() {
        return state == 2;
    }

    public void startConnection(BillingClientStateListener listener) {
        if (state == 3) {
            handler.post(() -> listener.onBillingSetupFinished(result(SERVICE_DISCONNECTED)));
            return;
        }
        state = 1;
        // Setup finishes on the next main-looper turn without any Play Store service, and
        // onBillingServiceDisconnected is never called here, unlike the real client when its
        // service drops.
        handler.post(() -> {
            if (state == 1) {
                state = 2;
            }
            listener.onBillingSetupFinished(result(isReady() ? OK : SERVICE_DISCONNECTED));
        });
    }

    public void endConnection() {
        state = 3;
    }

    public void queryProductDetails(BillingParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> details = new ArrayList<>();
        if (isReady()) {
            try {
                // Any product id gets details, with no offer and so no price, unlike the real
                // client, which lists only products set up in the Play Console.
                details.add(new ProductDetails(new JSONObject().put("productId", params.value).put("type", "inapp").toString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        BillingResult billingResult = readyResult();
        handler.post(() -> listener.onProductDetailsResponse(billingResult, details));
    }

    public void queryPurchases(BillingParams params, PurchasesResponseListener listener) {
        List<Purchase> purchases = new ArrayList<>();
        if (isReady()) {
            for (JSONObject json : account(context).owned) {
                purchases.add(purchase(json));
            }
        }
        BillingResult billingResult = readyResult();
        handler.post(() -> listener.onQueryPurchasesResponse(billingResult, purchases));
    }

    public BillingResult launchBillingFlow(Activity activity, ProductDetails productDetails) {
        BillingResult billingResult;
        List<Purchase> purchases = null;
        // No purchase screen is shown, and the flow's outcome (OK or USER_CANCELED) is returned
        // directly. The real client returns OK once its screen launches and reports the outcome
        // only to the listener.
        if (!isReady()) {
            billingResult = readyResult();
        } else if (account(context).given.remove(productDetails.getProductId())) {
            JSONObject json = new JSONObject();
            try {
                json.put("packageName", context.getPackageName())
                        .put("productId", productDetails.getProductId())
                        .put("purchaseTime", System.currentTimeMillis())
                        .put("purchaseState", 0)
                        .put("purchaseToken", UUID.randomUUID().toString())
                        .put("acknowledged", false);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            account(context).owned.add(json);
            purchases = new ArrayList<>();
            purchases.add(purchase(json));
            billingResult = result(OK);
        } else {
            billingResult = result(USER_CANCELED);
        }
        BillingResult updateResult = billingResult;
        List<Purchase> updatePurchases = purchases;
        handler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(updateResult, updatePurchases));
        return billingResult;
    }

    public void acknowledgePurchase(BillingParams params, AcknowledgePurchaseResponseListener listener) {
        BillingResult billingResult = readyResult();
        if (isReady()) {
            billingResult = result(ITEM_NOT_OWNED);
            for (JSONObject json : account(context).owned) {
                if (json.optString("purchaseToken").equals(params.value)) {
                    try {
                        json.put("acknowledged", true);
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    billingResult = result(OK);
                }
            }
        }
        BillingResult ackResult = billingResult;
        handler.post(() -> listener.onAcknowledgePurchaseResponse(ackResult));
    }

    private BillingResult readyResult() {
        return isReady() ? result(OK) : result(SERVICE_DISCONNECTED);
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    private static Purchase purchase(JSONObject json) {
        try {
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Account account(Context applicationContext) {
        Account account = accounts.get(applicationContext);
        if (account == null) {
            account = new Account();
            accounts.put(applicationContext, account);
        }
        return account;
    }

    /** The purchases held for one application, and the products a test gave it. */
    private static final class Account {
        final List<String> given = new ArrayList<>();
        final List<JSONObject> owned = new ArrayList<>();
    }
}
