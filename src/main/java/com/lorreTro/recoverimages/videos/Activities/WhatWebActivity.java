/*
 * Opens WhatsApp Web inside a WebView that presents itself as a desktop browser, and the back
 * arrow behaves like the system back button.
 */
package com.lorreTro.recoverimages.videos.Activities;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorreTro.recoverimages.videos.R;

import app.base.AdContainer;

/**
 * WhatsApp Web (home tile 11) in a WebView, with a back arrow. WhatsApp Web serves its page only
 * to a desktop browser and runs on JavaScript and local storage.
 */
public class WhatWebActivity extends AdContainer {
    public static final String WEB_URL = "https://web.whatsapp.com";
    /**
     * A desktop browser identity, sent in place of the WebView's default mobile one.
     */
    public static final String DESKTOP_USER_AGENT = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";
    public WebView webView;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_what_web);
        findViewById(R.id.imgBackArrow).setOnClickListener(view -> onBackPressed());
        webView = findViewById(R.id.webWhatsApp);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are both off by default in a WebView and are enabled before
        // loadUrl.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString(DESKTOP_USER_AGENT);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(WEB_URL);
    }
}
