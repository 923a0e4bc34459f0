/*
 * Records the outcome of an app-open ad load on its AppOpenManager. The loading flag is cleared in
 * both cases, and on success the ad and its load time are stored.
 */
package app.core;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {

  public final AppOpenManager owner;

  public AppOpenLoadCallback(AppOpenManager owner) {
    super();
    this.owner = owner;
  }

  @Override
  public final void onAdFailedToLoad(LoadAdError loadAdError) {
    owner.loading = false;
    Log.d("lolo", "onAdFailedToLoad: " + loadAdError.getMessage());
  }

  public final void onAdLoaded(AppOpenAd ad) {
    AppOpenManager manager = owner;
    manager.appOpenAd = ad;
    manager.loading = false;
    // Epoch milliseconds, taken when the ad arrives.
    manager.loadTime = (new Date()).getTime();
    Log.d("lolo", "onAdLoaded.");
  }
}
