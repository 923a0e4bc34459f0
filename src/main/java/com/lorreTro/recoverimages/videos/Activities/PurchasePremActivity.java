/*
 * Runs a premium purchase screen on top of a billing connection. onCreate builds that connection
 * with the purchaseListener dispatcher as its purchase-update listener, starts it, and wires the
 * close button and two purchase buttons. Each onResume queries in-app purchases again once the
 * connection is ready. acknowledgePurchases confirms completed purchases that have not been
 * acknowledged yet, and scheduleReconnect retries later with a doubling delay. The connection is
 * ended in onDestroy.
 */
package com.lorreTro.recoverimages.videos.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import app.listeners.ScreenBackCallback;

import billing.BillingConnection;
import billing.BillingParams;

import com.android.billingclient.api.Purchase;
import com.lorreTro.recoverimages.videos.R;

import app.core.AppPrefs;


import appset.ActionHandler;

import java.util.ArrayList;
import java.util.List;

import app.lifecycle.Dispatcher;

import app.listeners.PurchaseClickListener;
import app.listeners.PurchaseResultRunnable;
import app.listeners.PurchaseUpdateListener;


import app.state.AppState;

import app.base.AdContainer;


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
    /**
     * Delay before the next reconnect attempt. It starts at one second and grows only in
     * scheduleReconnect.
     */
    public long retryDelayMs = 1000;
    public final Dispatcher purchaseListener = new Dispatcher(24, this);

    static {
        DEFAULT_MODE = 0;
    }

    /**
     * Posts the retry on the main thread using the current delay, then doubles the delay for next
     * time, capped at 900000 ms. The sequence runs 1 s, 2 s, 4 s and so on up to 512 s, then 1024
     * s is cut to 900 s. Nothing in this class sets it back to one second.
     */
    public static void scheduleReconnect(PurchasePremActivity purchasePremActivity) {
        new Handler(Looper.getMainLooper()).postDelayed(new PurchaseResultRunnable(purchasePremActivity, 0), purchasePremActivity.retryDelayMs);
        purchasePremActivity.retryDelayMs = Math.min(purchasePremActivity.retryDelayMs * 2, 900000L);
    }

    /**
     * Null or empty lists are ignored. For each purchase in state 1 that is not yet acknowledged,
     * an acknowledge request carrying its token is sent, and a PurchaseUpdateListener handles the
     * reply. A purchase with no token throws, which stops the loop, so later purchases in the list
     * are not acknowledged.
     */
    public final void acknowledgePurchases(List list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (Purchase purchase : (List<Purchase>) list) {
            // purchaseState 4 is reported as pending (2), everything else as purchased (1)
            int purchaseState = purchase.getPurchaseState();
            if (purchaseState == 1 && !purchase.isAcknowledged()) {
                BillingConnection connection = this.billingClient;
                String purchaseToken = purchase.getPurchaseToken();
                if (purchaseToken == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                BillingParams params = new BillingParams(0);
                params.value = purchaseToken;
                PurchaseUpdateListener listener = new PurchaseUpdateListener(this);
                connection.acknowledgePurchase(params, listener);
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
        // The terms string is parsed as HTML, and LinkMovementMethod makes its links respond to
        // taps.
        this.policyText.setMovementMethod(LinkMovementMethod.getInstance());
        Dispatcher dispatcher = this.purchaseListener;
        if (dispatcher == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        this.billingClient = dispatcher != null ? new BillingConnection(this, dispatcher) : new BillingConnection(this);
        // The outcome of the connection start is handed to an ActionHandler built with code 25 and
        // this activity.
        this.billingClient.startConnection(new ActionHandler(25, this));
        this.closeButton.setOnClickListener(new PurchaseClickListener(this, 0));
        this.adsButton.setOnClickListener(new PurchaseClickListener(this, 1));
        this.purchaseAdsButton.setOnClickListener(new PurchaseClickListener(this, 2));
        if (!AppState.skipBackCallback) {
            getOnBackPressedDispatcher().addCallback(this, new ScreenBackCallback(3, this, true));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        BillingConnection connection = this.billingClient;
        // Releases the billing connection together with the activity, but only if onCreate got far
        // enough to build one.
        if (connection != null) {
            connection.endConnection();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            // The query is skipped while the connection is not ready. Any exception here is
            // rethrown unchecked rather than swallowed.
            if (this.billingClient.isReady()) {
                BillingConnection connection = this.billingClient;
                BillingParams params = new BillingParams(1);
                params.value = "inapp";
                connection.queryPurchases(params.build(), new PurchaseUpdateListener(this));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
