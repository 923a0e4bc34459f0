/*
 * Dispatches home-screen menu and tile clicks through one listener type, with mode choosing the
 * action at construction. Most modes start another screen or open an external page. Modes 8 to 11
 * share an ad gate built on the static AppState.adCounter. For non-premium users, a count of 1 or
 * 4 hands control to the interstitial helper with a callback and starts nothing here. Other counts
 * step toward 4 and open the screen directly. Actions that leave the app clear
 * AppOpenAdState.showOnStart first, and premium status comes from
 * home.premiumManager.getRemoveAds.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.core.InterstitialManager;
import app.lifecycle.Dispatcher;
import app.state.AppOpenAdState;
import app.state.AppState;
import appset.ActionHandler;
import com.lorreTro.recoverimages.videos.Activities.AppNotWorkingActivity;
import com.lorreTro.recoverimages.videos.Activities.DirecChatActivity;
import com.lorreTro.recoverimages.videos.Activities.HomeActivity;
import com.lorreTro.recoverimages.videos.Activities.HowItWorksActivity;
import com.lorreTro.recoverimages.videos.Activities.PurchasePremActivity;
import com.lorreTro.recoverimages.videos.Activities.SettingsActivity;
import com.lorreTro.recoverimages.videos.Activities.StatusActivity;
import com.lorreTro.recoverimages.videos.Activities.WhatWebActivity;
import com.lorreTro.recoverimages.videos.Activities.LorreTroActivity;
import com.lorreTro.recoverimages.videos.R;

public final class HomeMenuListener implements View.OnClickListener {
    /**
     * 0 opens the drawer and 1 to 12 select the menu entries below. Any other value, negatives
     * included, is the premium entry.
     */
    public final int mode;
    public final HomeActivity home;

    @Override
    public void onClick(View view) {
        HomeActivity home = this.home;
        switch (mode) {
            case 0: { // menu button
                // The drawer is found by view id and opened through that view. If it is missing,
                // an IllegalArgumentException carrying the START gravity in hex is thrown, and
                // nothing here catches it.
                View drawerView = home.drawerLayout.findViewById(R.id.navDrawer);
                if (drawerView != null) {
                    home.drawerLayout.openDrawer(drawerView);
                } else {
                    throw new IllegalArgumentException("No drawer view found with gravity " + Integer.toHexString(GravityCompat.START));
                }
                break;
            }
            case 1: { // how it works click
                // Both flags are set before the guide screen starts; neither is reset in this
                // class.
                home.premiumManager.setAppLauncher(true);
                AppState.permissionFlowPending = true;
                home.startActivity(new Intent(home.getApplicationContext(), HowItWorksActivity.class));
                break;
            }
            case 2: { // why app not working
                home.startActivity(new Intent(home.getApplicationContext(), AppNotWorkingActivity.class));
                break;
            }
            case 3: // settings click
                // Mode 12 opens this same settings screen.
                Intent settingsIntent = new Intent(home.getApplicationContext(), SettingsActivity.class);
                home.startActivity(settingsIntent);
                break;
            case 4: // share app click
                try {
                    // showOnStart is cleared before each action that hands off to another app (share,
                    // rate, more apps and privacy policy), so that coming back shows no app-open ad.
                    AppOpenAdState.showOnStart = false;
                    // Exceptions from sharing are only logged.
                    HomeActivity.shareApp(home);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5: { // rate us click
                try {
                    AppOpenAdState.showOnStart = false;
                    try {
                        // The market: scheme goes to an installed store app. If no app handles it,
                        // startActivity throws and the https store page opens instead. A failure
                        // of that fallback reaches the outer catch and is only logged.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + home.getPackageName()));
                        home.startActivity(i);
                    } catch (Exception e) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + home.getPackageName()));
                        home.startActivity(i);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 6: { // more apps click
                AppOpenAdState.showOnStart = false;
                Intent browserintent = null;
                try {
                    // A start failure is only logged; showOnStart has already been cleared either
                    // way.
                    browserintent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub%3AExample%20Publisher&c=apps"));
                    home.startActivity(browserintent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 7: { // privacy policy click
                try {
                    AppOpenAdState.showOnStart = false;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://publisher.example/privacy-policy/"));
                    home.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 8: // saved whatsapp messages
                // Premium users go straight to the screen. Otherwise a count of 1 or 4 loads an
                // interstitial and leaves the count unchanged, while any other count rises by one,
                // up to 4, and opens the screen. Traced from 0: the first click opens the screen
                // and sets 1, and the next loads an ad. From 2, clicks open the screen at 2 and 3,
                // then 4 loads an ad.
                if (!home.premiumManager.getRemoveAds()) {
                    if (AppState.adCounter == 1 || AppState.adCounter == 4) {
                        InterstitialManager adHelper = home.adHelper;
                        // The callback receives this listener and a numeric code; the destination
                        // screen is not started on this path.
                        adHelper.callback = new ActionHandler(23, this);
                        adHelper.loadInterstitial(home);
                    } else {
                        // The cap keeps the counter from passing 4, the highest value that
                        // triggers an ad.
                        if (AppState.adCounter < 4) {
                            AppState.adCounter++;
                        }
                        Intent direcIntent = new Intent(home.getApplicationContext(), LorreTroActivity.class);
                        home.startActivity(direcIntent);
                    }
                } else {
                    Intent direcIntent = new Intent(home.getApplicationContext(), LorreTroActivity.class);
                    home.startActivity(direcIntent);
                }
                break;
            case 9: // downloaded  statuses
                // Unlike the other tiles, this one wraps the gate in a try, so any failure is
                // logged instead of thrown.
                try {
                    // ad display
                    if (!home.premiumManager.getRemoveAds()) {
                        if (AppState.adCounter == 1 || AppState.adCounter == 4) {
                            InterstitialManager adHelper = home.adHelper;
                            // Uses a Dispatcher callback with its own code instead of an
                            // ActionHandler, on the same shared counter.
                            adHelper.callback = new Dispatcher(22, this);
                            adHelper.loadInterstitial(home);
                        } else {
                            if (AppState.adCounter < 4) {
                                AppState.adCounter++;
                            }
                            Intent statusIntent = new Intent(home.getApplicationContext(), StatusActivity.class);
                            home.startActivity(statusIntent);
                        }
                    } else {
                        Intent statusIntent = new Intent(home.getApplicationContext(), StatusActivity.class);
                        home.startActivity(statusIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 10: {
                // Same gate as mode 8, opening DirecChatActivity.
                if (!home.premiumManager.getRemoveAds()) {
                    if (AppState.adCounter == 1 || AppState.adCounter == 4) {
                        InterstitialManager adHelper = home.adHelper;
                        adHelper.callback = new ActionHandler(24, this);
                        adHelper.loadInterstitial(home);
                    } else {
                        if (AppState.adCounter < 4) {
                            AppState.adCounter++;
                        }
                        Intent direcIntent = new Intent(home.getApplicationContext(), DirecChatActivity.class);
                        home.startActivity(direcIntent);
                    }
                } else {
                    Intent direcIntent = new Intent(home.getApplicationContext(), DirecChatActivity.class);
                    home.startActivity(direcIntent);
                }
                break;
            }
            case 11: {
                // Same gate again, with a Dispatcher callback, opening WhatWebActivity.
                if (!home.premiumManager.getRemoveAds()) {
                    if (AppState.adCounter == 1 || AppState.adCounter == 4) {
                        InterstitialManager adHelper = home.adHelper;
                        adHelper.callback = new Dispatcher(23, this);
                        adHelper.loadInterstitial(home);
                    } else {
                        if (AppState.adCounter < 4) {
                            AppState.adCounter++;
                        }
                        Intent direcIntent = new Intent(home.getApplicationContext(), WhatWebActivity.class);
                        home.startActivity(direcIntent);
                    }
                } else {
                    Intent direcIntent = new Intent(home.getApplicationContext(), WhatWebActivity.class);
                    home.startActivity(direcIntent);
                }
                break;
            }
            case 12:
                Intent webIntent = new Intent(home.getApplicationContext(), SettingsActivity.class);
                home.startActivity(webIntent);
                break;

            default: // premium code
                // Premium users get a toast; all other users go to the purchase screen.
                if (home.premiumManager.getRemoveAds()) {
                    Toast.makeText(home.getApplicationContext(), "You are already a premium user", Toast.LENGTH_SHORT).show();
                } else {
                    Intent premIntent = new Intent(home.getApplicationContext(), PurchasePremActivity.class);
                    home.startActivity(premIntent);
                }
                break;

        }
    }

    public HomeMenuListener(HomeActivity home, int mode) {
        this.mode = mode;
        this.home = home;
    }
}
