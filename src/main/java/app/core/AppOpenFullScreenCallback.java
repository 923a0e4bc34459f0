/*
 * Handles an app-open ad's full-screen events for AppOpenManager. On dismissal or a failed show it
 * clears the manager's ad and showing flag, then reloads when consent allows. When the ad shows,
 * it hides the loading dialog's views and steps AppState.adCounter.
 */
package app.core;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.lorreTro.recoverimages.videos.R;

import app.gallery.ui.ActionModeHandler;
import app.ads.ConsentInfo;
import app.state.AppState;

public final class AppOpenFullScreenCallback extends FullScreenContentCallback {

  public final Activity activity;

  public final AppOpenManager owner;

  public final ActionModeHandler adHelper;

  public AppOpenFullScreenCallback(
      AppOpenManager owner, ActionModeHandler adHelper, Activity activity) {
    super();
    this.owner = owner;
    this.adHelper = adHelper;
    this.activity = activity;
  }

  public final void onAdDismissedFullScreenContent() {
    owner.appOpenAd = null;
    owner.showing = false;
    app.util.UiUtils.dismissAdLoadingDialog();
    // Throws NullPointerException when adHelper is null, before any reload is tried.
    adHelper.getClass();
    // Reloads only when canRequestAds() returns true.
    boolean canRequestAds = ((ConsentInfo) this.owner.cache.target).canRequestAds();
    if (canRequestAds) {
      owner.loadAd(activity);
    }
  }

  public final void onAdShowedFullScreenContent() {
    try {
      if(app.util.UiUtils.adLoadingDialog != null) {
        app.util.UiUtils.adLoadingDialog.findViewById(R.id.progress).setVisibility(View.GONE);
        app.util.UiUtils.adLoadingDialog.findViewById(R.id.text).setVisibility(View.GONE);
      }
    }catch ( Exception ignored){}
    // The counter moves from 1 to 2 and from 4 to 3; any other value is left as it is.
    if (AppState.adCounter == 1) AppState.adCounter = 2;
    else if (AppState.adCounter == 4) AppState.adCounter = 3;
  }

  @Override
  public final void onAdFailedToShowFullScreenContent(AdError adError) {
    // Same reset and reload as on dismissal, but the loading dialog in UiUtils is not dismissed
    // here.
    owner.appOpenAd = null;

    owner.showing = false;

    adHelper.getClass();

    boolean canRequestAds = ((ConsentInfo) this.owner.cache.target).canRequestAds();
    if (canRequestAds) {

      owner.loadAd(activity);
    }
  }
}
