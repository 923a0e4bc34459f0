/*
 * Runs one interstitial attempt. Unless ads were removed or the device is offline, it shows a
 * blocking loading dialog and starts a load whose result InterstitialLoadCallback handles.
 * Otherwise it tells the caller to continue straight away. The ad and the listener are public
 * fields that the load callback reads and writes, so callback should be set before
 * loadInterstitial is called.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.lorreTro.recoverimages.videos.R;

import app.util.MediaUtils;

public final class InterstitialManager {

  public InterstitialAd interstitialAd;

  /**
   * Notified through onAdDone when no ad is shown; when it is null, nobody is notified.
   */
  public AdCloseListener callback;

  public final void loadInterstitial(FragmentActivity activity) {

    // Example: remove_adds true, or no network, takes the else branch, and onAdDone runs with no
    // dialog shown.
    if (!Boolean.valueOf(
            activity
                .getSharedPreferences("app_shared_pref", Context.MODE_PRIVATE)
                .getBoolean("remove_adds", false))
        && MediaUtils.isNetworkConnected(activity)) {

      // A full-screen, non-cancelable loading dialog is kept in UiUtils.adLoadingDialog so later ad
      // callbacks can reach it.
      app.util.UiUtils.adLoadingDialog = new Dialog(activity);
      app.util.UiUtils.adLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      app.util.UiUtils.adLoadingDialog.setContentView(R.layout.ad_loader_layout);
      WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
      lp.copyFrom(app.util.UiUtils.adLoadingDialog.getWindow().getAttributes());
      lp.width = WindowManager.LayoutParams.MATCH_PARENT;
      lp.height = WindowManager.LayoutParams.MATCH_PARENT;
      app.util.UiUtils.adLoadingDialog.getWindow().setAttributes(lp);
      app.util.UiUtils.adLoadingDialog.getWindow().setBackgroundDrawableResource(R.color.white);
      app.util.UiUtils.adLoadingDialog.setCancelable(false);
      TextView tv = (TextView) app.util.UiUtils.adLoadingDialog.findViewById(R.id.text);
      tv.setText("Ad is loading..");
      try {
        app.util.UiUtils.adLoadingDialog.show();
      } catch (Exception ignored) {
      }

      AdRequest adRequest = new AdRequest.Builder().build();
      // Uses the unit id copied from remote config when present, and the built-in fallback string
      // otherwise.
      String interstitialUnit =
          activity
              .getSharedPreferences("LorreTroPreference", Context.MODE_PRIVATE)
              .getString("whats_interstitial", "ca-app-pub-3940256099942544/1033173712");
      InterstitialAd.load(
          activity, interstitialUnit, adRequest, new InterstitialLoadCallback(this, activity));
    } else {
      if (this.callback != null) this.callback.onAdDone();
    }
  }
}
