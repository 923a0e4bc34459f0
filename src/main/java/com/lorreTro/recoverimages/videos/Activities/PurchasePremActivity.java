package com.lorreTro.recoverimages.videos.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.n0_2;

import billing.BillingConnection;
import billing.BillingParams;
import billing.BillingResponse;
import billing.BillingResponses;
import billing.BillingServiceConnection;
import billing.BillingTask;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.o_2;
import com.google.android.gms.internal.play_billing.u1_2;
import com.lorreTro.recoverimages.videos.R;

import app.core.AppPrefs;

import events.BillingEvents;

import appset.ActionHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import app.lifecycle.Dispatcher;

import app.listeners.PurchaseClickListener;
import app.listeners.PurchaseResultRunnable;
import app.listeners.PurchaseUpdateListener;

import org.json.JSONObject;

import app.state.AppState;

import app.base.AdContainer;

import util.BillingLogger;

public class PurchasePremActivity extends AdContainer {
    public static final int DEFAULT_MODE;
    public AppCompatButton adsButton;
    public BillingConnection billingClient;
    public ImageView closeButton;
    public TextView descriptionText;
    public AppPrefs prefs;
    public AppCompatButton purchaseAdsButton;
    public TextView policyText;
    public ProgressBar priceLoader;
    public ArrayList productList;
    public long retryDelayMs = 1000;
    public final Dispatcher purchaseListener = new Dispatcher(24, this);

    static {
        DEFAULT_MODE = 0;
    }

    /**
     * Exponential backoff: the current delay is used, then doubled up to 900000 ms (15 minutes).
     * Retries wait 1 s, 2 s, 4 s and so on. After ten calls the doubling gives 1024000, which is
     * capped, so every later retry waits 15 minutes.
     */
    public static void scheduleReconnect(PurchasePremActivity purchasePremActivity) {
        new Handler(Looper.getMainLooper()).postDelayed(new PurchaseResultRunnable(purchasePremActivity, 0), purchasePremActivity.retryDelayMs);
        purchasePremActivity.retryDelayMs = Math.min(purchasePremActivity.retryDelayMs * 2, 900000L);
    }

    /**
     * Acknowledges each completed, unacknowledged purchase. A null or empty list does nothing.
     */
    public final void acknowledgePurchases(List list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (Purchase purchase : (List<Purchase>) list) {
            // purchaseState 4 is reported as pending (2), everything else as purchased (1)
            int purchaseState = purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2;
            JSONObject purchaseJson = purchase.c;
            // A missing "acknowledged" field defaults to true, so such purchases are skipped.
            // Pending purchases are never acknowledged here.
            if (purchaseState == 1 && !purchaseJson.optBoolean("acknowledged", true)) {
                BillingConnection connection = this.billingClient;
                // Reads "token" first and falls back to "purchaseToken".
                String purchaseToken = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"));
                if (purchaseToken == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                BillingParams params = new BillingParams(0);
                params.value = purchaseToken;
                PurchaseUpdateListener listener = new PurchaseUpdateListener(this);
                BillingLogger logger;
                BillingResponse response;
                u1_2 logEntry;
                // Each failure branch gets its own reason code in the log entry, so the three
                // cases can be told apart.
                if (!connection.isReady()) {
                    logger = connection.logger;
                    response = BillingResponses.notReady;
                    logEntry = BillingEvents.failure(2, 3, response);
                } else {
                    int reason;
                    if (TextUtils.isEmpty(params.value)) {
                        o_2.e("BillingClient", "Please provide a valid purchase token.");
                        logger = connection.logger;
                        response = BillingResponses.emptyToken;
                        reason = 26;
                    } else if (!connection.acknowledgeSupported) {
                        logger = connection.logger;
                        response = BillingResponses.unsupported;
                        reason = 27;
                    } else {
                        // A non-null future means the request was queued with a 30-second timeout
                        // and the listener will answer later, so move on to the next purchase.
                        // Null falls through and reports the client's current result as a failure.
                        if (connection.executeAsync(new BillingTask(connection, params, listener, 1), 30000L,
                                new androidx.appcompat.widget.j_2(connection, listener, 15), connection.getHandler()) != null) {
                            continue;
                        }
                        response = connection.currentResult();
                        logger = connection.logger;
                        reason = 25;
                    }
                    logEntry = BillingEvents.failure(reason, 3, response);
                }
                // Each synchronous failure is logged and handed to the same listener type the
                // queued request uses.
                logger.logResult(logEntry);
                listener.onResponse(response);
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // SYSTEM_UI_FLAG_FULLSCREEN
        getWindow().getDecorView().setSystemUiVisibility(4);
        setContentView(R.layout.activity_purchase_prem);
        this.prefs = new AppPrefs(this);
        this.productList = new ArrayList();
        this.descriptionText = (TextView) findViewById(R.id.txtDescrpApp2);
        this.priceLoader = (ProgressBar) findViewById(R.id.pbLoadingPrice);
        this.closeButton = (ImageView) findViewById(R.id.ivCross);
        this.policyText = (TextView) findViewById(R.id.txtPolicy);
        this.adsButton = (AppCompatButton) findViewById(R.id.btnAds);
        this.purchaseAdsButton = (AppCompatButton) findViewById(R.id.btnPurchaseAds);
        Spanned spannedFromHtml = Html.fromHtml(getString(R.string.agree_terms_privacy));
        this.policyText.setText(spannedFromHtml);
        // Makes the links in the HTML terms text clickable.
        this.policyText.setMovementMethod(LinkMovementMethod.getInstance());
        Dispatcher dispatcher = this.purchaseListener;
        if (dispatcher == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        this.billingClient = dispatcher != null ? new BillingConnection(this, dispatcher) : new BillingConnection(this);
        // Connecting is asynchronous; the client is not ready until the handler is called back.
        this.billingClient.startConnection(new ActionHandler(25, this));
        this.closeButton.setOnClickListener(new PurchaseClickListener(this, 0));
        this.adsButton.setOnClickListener(new PurchaseClickListener(this, 1));
        this.purchaseAdsButton.setOnClickListener(new PurchaseClickListener(this, 2));
        // The back callback is registered only when the app state does not ask to skip it.
        if (!AppState.skipBackCallback) {
            backPressedDispatcher.addCallback(this, new n0_2(3, this, true));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        BillingConnection connection = this.billingClient;
        if (connection != null) {
            // Teardown is logged before any resource is released.
            connection.logger.logEvent(BillingEvents.event(12));
            try {
                try {
                    connection.broadcastHelper.destroy();
                    if (connection.serviceConnection != null) {
                        BillingServiceConnection serviceConnection = connection.serviceConnection;
                        // The listener is cleared and the disconnected flag set together under the
                        // connection's lock.
                        synchronized (serviceConnection.lock) {
                            serviceConnection.listener = null;
                            serviceConnection.disconnected = true;
                        }
                    }
                    // Unbinds only when both a service connection and a bound service exist.
                    if (connection.serviceConnection != null && connection.service != null) {
                        o_2.d("BillingClient", "Unbinding from service.");
                        connection.context.unbindService(connection.serviceConnection);
                        connection.serviceConnection = null;
                    }
                    connection.service = null;
                    ExecutorService executorService = connection.executor;
                    if (executorService != null) {
                        executorService.shutdownNow();
                        connection.executor = null;
                    }
                } catch (Exception e) {
                    o_2.f("BillingClient", "There was an exception while ending connection!", e);
                }
                // The state is set to 3 whether teardown succeeds, fails with an Exception (logged
                // and swallowed) or throws something else (rethrown below).
                connection.state = 3;
            } catch (Throwable throwable) {
                connection.state = 3;
                throw throwable;
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            // Queries in-app purchases only once the connection reports ready. A connection still
            // being set up gets no query here.
            if (this.billingClient.isReady()) {
                BillingConnection connection = this.billingClient;
                BillingParams params = new BillingParams(1);
                params.value = "inapp";
                connection.queryPurchases(params.build(), new PurchaseUpdateListener(this));
            }
        } catch (Exception e) {
            // Any failure here is rethrown unchecked rather than ignored.
            throw new RuntimeException(e);
        }
    }
}
