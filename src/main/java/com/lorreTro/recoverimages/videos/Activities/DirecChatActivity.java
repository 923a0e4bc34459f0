/*
 * Direct-chat screen. The user picks WhatsApp or WhatsApp Business, then enters a country code,
 * phone number and message. DirectChatClickListener handles the send, back and two tab buttons,
 * told apart by an index from 0 to 3. The tab highlight follows two preference flags read in
 * updateTabSelection. Unless ads are removed, a shimmer placeholder fills the native ad container
 * and an AdLoader request starts. populateNativeAd binds the assets of a loaded NativeAd into a
 * NativeAdView.
 */
package com.lorreTro.recoverimages.videos.Activities;

import ads.NativeAdLoadedListener;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.hbb20.CountryCodePicker;
import com.lorreTro.recoverimages.videos.R;

import app.base.AdContainer;

import java.util.Locale;

import app.listeners.AdLoadListener;
import app.listeners.DirectChatClickListener;

import app.core.AppPrefs;

public class DirecChatActivity extends AdContainer {

/**
 * Starts empty rather than null, so it can be read before any message is stored.
 */
public String lastMessage = "";
    public static final int DEFAULT_CODE = 0;

/**
 * Holds the shimmer placeholder while the native ad loads, and is hidden entirely when ads are
 * removed.
 */
public FrameLayout nativeAdContainer;
/**
 * The WhatsApp flag wins when both flags are true. When neither is set, both buttons keep their
 * layout styling, so neither tab looks selected.
 */
public final void updateTabSelection() {
    if (prefsManager.getWhatsappDirectChat()) {
        whatsAppButton.setTextColor(getResources().getColor(com.lorreTro.recoverimages.videos.R.color.white));
        businessWhatsAppButton.setTextColor(getResources().getColor(com.lorreTro.recoverimages.videos.R.color.black));
        whatsAppButton.setBackgroundResource(com.lorreTro.recoverimages.videos.R.drawable.round_tab_indicator);
        businessWhatsAppButton.setBackgroundResource(com.lorreTro.recoverimages.videos.R.drawable.drawable_dchat_not_select);
    } else if (prefsManager.prefs.getBoolean("bwhatsapp_directchat", false)) {
        whatsAppButton.setTextColor(getResources().getColor(com.lorreTro.recoverimages.videos.R.color.black));
        businessWhatsAppButton.setTextColor(getResources().getColor(com.lorreTro.recoverimages.videos.R.color.white));
        whatsAppButton.setBackgroundResource(com.lorreTro.recoverimages.videos.R.drawable.drawable_dchat_not_select);
        businessWhatsAppButton.setBackgroundResource(com.lorreTro.recoverimages.videos.R.drawable.round_tab_indicator);
    }
}
public ImageView backArrowView;
public EditText phoneNumberInput;
public EditText messageInput;
public Button sendButton;
/**
 * Must be assigned before updateTabSelection runs, because that method reads it without a null
 * check.
 */
public AppPrefs prefsManager;
/**
 * Not assigned anywhere in this activity.
 */
public String phoneNumber;
public CountryCodePicker countryCodePicker;
public Button whatsAppButton;
public Button businessWhatsAppButton;


@Override
public final void onCreate(Bundle savedInstanceState) {
    RelativeLayout shimmerView;
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_direc_chat);
    // Created before updateTabSelection further down, which needs it.
    prefsManager = new AppPrefs(this);
    LinearLayout adsProgressLayout = findViewById(R.id.ll_showAdsProgress);
    nativeAdContainer = findViewById(com.lorreTro.recoverimages.videos.R.id.adFrameNative);
    whatsAppButton = findViewById(R.id.btnWhatsApp);
    businessWhatsAppButton = findViewById(R.id.btnBusinessWhatsApp);
    backArrowView = findViewById(R.id.imgBackArrow);
    phoneNumberInput = findViewById(R.id.edit_phoneNo);
    messageInput = findViewById(R.id.edit_message);
    countryCodePicker = findViewById(R.id.country_code);
    sendButton = findViewById(R.id.btn_send);
    updateTabSelection();
    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    // The ISO code is upper-cased to match the picker's name codes, so "in" becomes "IN". A device
    // without a SIM usually reports an empty string.
    String simCountryIso = tm.getSimCountryIso().toUpperCase(Locale.getDefault());
    // With an empty code the picker's default is left unchanged.
    if (!simCountryIso.equals("")) {
        countryCodePicker.setDefaultCountryUsingNameCode(((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso().toUpperCase(Locale.getDefault()));
    }
    // Applies the default country just set, so the picker shows the SIM's country from the start.
    countryCodePicker.resetToDefaultCountry();
    countryCodePicker.showFlag(true);
    countryCodePicker.setShowPhoneCode(true);


    // Indices 0 to 3 tell the shared listener which button was tapped.
    sendButton.setOnClickListener(new DirectChatClickListener(this, 0));
    backArrowView.setOnClickListener(new DirectChatClickListener(this, 1));
    whatsAppButton.setOnClickListener(new DirectChatClickListener(this, 2));
    businessWhatsAppButton.setOnClickListener(new DirectChatClickListener(this, 3));


    // Users with ads removed never trigger an ad request, and the container takes no space.
    if (prefsManager.getRemoveAds()) {
        nativeAdContainer.setVisibility(View.GONE);
    } else {
        LayoutInflater inflater = null;
        if (getSystemService(Context.LAYOUT_INFLATER_SERVICE) != null) {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        if (inflater != null) {
            // The placeholder replaces anything already in the container, so only one child shows
            // until an ad arrives.
            shimmerView = (RelativeLayout) inflater.inflate(R.layout.custom_native_ad_shimmer, null);
            nativeAdContainer.removeAllViews();
            nativeAdContainer.addView(shimmerView);
            shimmerView.startLayoutAnimation();

            SharedPreferences sharedPreferences = getSharedPreferences("LorreTroPreference", Context.MODE_PRIVATE);
            // The ad unit ID can be overridden through the "whats_dchat_native" key, and falls
            // back to the hard-coded ID when that key is absent.
            String nativeAdUnitId = sharedPreferences.getString("whats_dchat_native", "ca-app-pub-3940256099942544/2247696110");


            AdLoader.Builder builder2 = new AdLoader.Builder(this, nativeAdUnitId);
            // The native-ad callback receives this activity and the value 16.
            builder2.forNativeAd(new NativeAdLoadedListener(16, this));
            // AdLoadListener with index 0 receives the load events, including failures.
            AdLoader adLoader = builder2.withAdListener(new AdLoadListener(this, 0)).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }

    }
}

/**
 * Each asset view is registered first, so the getters below return the views from the ad layout.
 * Optional assets that are null become INVISIBLE rather than GONE, which keeps their space in the
 * layout. The headline is set with no null check.
 */
public final void populateNativeAd(NativeAd nativeAd, NativeAdView adView) {
    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
    adView.setBodyView(adView.findViewById(R.id.ad_body));
    adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
    adView.setIconView(adView.findViewById(R.id.ad_app_icon));
    adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
    adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
    ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
    if (nativeAd.getBody() == null) {
        adView.getBodyView().setVisibility(View.INVISIBLE);
    } else {
        adView.getBodyView().setVisibility(View.VISIBLE);
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
    }
    if (nativeAd.getCallToAction() == null) {
        adView.getCallToActionView().setVisibility(View.INVISIBLE);
    } else {
        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
    }
    if (nativeAd.getIcon() == null) {
        adView.getIconView().setVisibility(View.INVISIBLE);
    } else {
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
        adView.getIconView().setVisibility(View.VISIBLE);
    }
    if (nativeAd.getStarRating() == null) {
        adView.getStarRatingView().setVisibility(View.INVISIBLE);
    } else {
        ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
        adView.getStarRatingView().setVisibility(View.VISIBLE);
    }
    if (nativeAd.getAdvertiser() == null) {
        adView.getAdvertiserView().setVisibility(View.INVISIBLE);
    } else {
        ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        adView.getAdvertiserView().setVisibility(View.VISIBLE);
    }
    // Called last, after every asset view is registered and filled, so the ad is attached to a
    // complete view.
    adView.setNativeAd(nativeAd);
}

@Override
public final void onBackPressed() {
    super.onBackPressed();
}
}
