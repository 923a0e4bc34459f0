/*
 * Routes Google Mobile Ads load callbacks back to the screen that asked for the ad. Each instance
 * holds one screen and one int code. Both callbacks switch on that code, cast the screen to its
 * concrete activity and change that activity's ad views directly. On failure, the ad area or its
 * loading placeholder is hidden. On success, most codes move the loaded adView into the screen's
 * container, and the rest fall through to AdListener's default.
 */
package app.listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.lorreTro.recoverimages.videos.Activities.DirecChatActivity;
import com.lorreTro.recoverimages.videos.Activities.FullScreenImage;
import com.lorreTro.recoverimages.videos.Activities.HomeActivity;
import com.lorreTro.recoverimages.videos.Activities.HowItWorksActivity;
import com.lorreTro.recoverimages.videos.Activities.SettingsActivity;
import com.lorreTro.recoverimages.videos.Activities.StatusActivity;
import com.lorreTro.recoverimages.videos.Activities.ThumbnailVideo;
import com.lorreTro.recoverimages.videos.Activities.WhatsChatViewActivity;
import com.lorreTro.recoverimages.videos.Activities.LorreTroActivity;

import app.base.AdContainer;

/**
 * One ad listener shared by several screens. action chooses the type adContainer is cast to: 0
 * DirecChatActivity, 1 FullScreenImage, 2 HomeActivity, 3 HowItWorksActivity, 4 SettingsActivity,
 * 5 StatusActivity, 6 ThumbnailVideo, 7 WhatsChatViewActivity, and LorreTroActivity for 8. On
 * failure, any other value also goes to LorreTroActivity. A mismatched pair throws
 * ClassCastException.
 */
public final class AdLoadListener extends AdListener {
   /**
    * Fixed at construction and read once per callback, so one instance serves exactly one screen
    * type for its whole life.
    */
   public final int action;
   /**
    * The screen that owns the ad views. Its runtime class must match action, because both
    * callbacks cast it without checking.
    */
   public final AdContainer adContainer;

   /**
    * Codes 0, 2 and 3 let AdListener's own handling run first and then hide the native ad
    * container. Every other code only changes visibility and never calls super.
    */
   @Override
   public final void onAdFailedToLoad(LoadAdError error) {
      int action = this.action;
      AdContainer adContainer = this.adContainer;
      switch (action) {
         case 0:
            super.onAdFailedToLoad(error);
            ((DirecChatActivity) adContainer).nativeAdContainer.setVisibility(View.GONE);
            return;
         case 1:
            ((FullScreenImage) adContainer).adFrame.setVisibility(View.GONE);
            return;
         case 2:
            super.onAdFailedToLoad(error);
            ((HomeActivity) adContainer).nativeAdContainer.setVisibility(View.GONE);
            return;
         case 3:
            super.onAdFailedToLoad(error);
            ((HowItWorksActivity) adContainer).nativeAdContainer.setVisibility(View.GONE);
            return;
         case 4: {
            SettingsActivity settingsActivity = (SettingsActivity) adContainer;
            // Only a shimmer that is currently VISIBLE is hidden, so a repeated failure call, or
            // one arriving after the shimmer is gone, changes nothing.
            if (settingsActivity.shimmerView.getVisibility() == View.VISIBLE) {
               settingsActivity.shimmerView.setVisibility(View.GONE);
            }
            return;
         }
         case 5: {
            StatusActivity statusActivity = (StatusActivity) adContainer;
            if (statusActivity.shimmerBanner.getVisibility() == View.VISIBLE) {
               statusActivity.shimmerBanner.setVisibility(View.GONE);
            }
            return;
         }
         case 6:
            ((ThumbnailVideo) adContainer).adFrame.setVisibility(View.GONE);
            return;
         case 7: {
            WhatsChatViewActivity chatViewActivity = (WhatsChatViewActivity) adContainer;
            if (chatViewActivity.shimmerLayout.getVisibility() == View.VISIBLE) {
               chatViewActivity.shimmerLayout.setVisibility(View.GONE);
            }
            return;
         }
         default: {
            LorreTroActivity deleteActivity = (LorreTroActivity) adContainer;
            if (deleteActivity.shimmerLayout.getVisibility() == View.VISIBLE) {
               deleteActivity.shimmerLayout.setVisibility(View.GONE);
            }
            return;
         }
      }
   }

   /**
    * Codes 1 and 4 to 8 place the screen's adView inside its adContainer. Codes 0, 2, 3 and any
    * other value only run AdListener's default, so no view is added here for those screens.
    */
   @Override
   public final void onAdLoaded() {
      int action = this.action;
      AdContainer adContainer = this.adContainer;
      switch (action) {
         case 1: {
            FullScreenImage image = (FullScreenImage) adContainer;
            // Clearing first empties whatever the container held, such as an earlier ad. It also
            // detaches adView if it is already a child of this container, since addView throws
            // IllegalStateException for a view that still has a parent.
            image.adContainer.removeAllViews();
            image.adContainer.addView(image.adView);
            return;
         }
         case 4: {
            SettingsActivity settingsActivity = (SettingsActivity) adContainer;
            settingsActivity.adContainer.removeAllViews();
            settingsActivity.adContainer.addView(settingsActivity.adView);
            return;
         }
         case 5: {
            StatusActivity statusActivity = (StatusActivity) adContainer;
            statusActivity.adContainer.removeAllViews();
            statusActivity.adContainer.addView(statusActivity.adView);
            return;
         }
         case 6: {
            ThumbnailVideo video = (ThumbnailVideo) adContainer;
            video.adContainer.removeAllViews();
            video.adContainer.addView(video.adView);
            return;
         }
         case 7: {
            WhatsChatViewActivity chatViewActivity = (WhatsChatViewActivity) adContainer;
            chatViewActivity.adContainer.removeAllViews();
            chatViewActivity.adContainer.addView(chatViewActivity.adView);
            return;
         }
         case 8: {
            LorreTroActivity deleteActivity = (LorreTroActivity) adContainer;
            deleteActivity.adContainer.removeAllViews();
            deleteActivity.adContainer.addView(deleteActivity.adView);
            return;
         }
         // Reached for 0, 2, 3 and any unmapped code. Unlike onAdFailedToLoad, code 8 has its own
         // case here, so this fallback touches no screen.
         default:
            super.onAdLoaded();
            return;
      }
   }

   /**
    * Arguments come screen first, then code; the pair must follow the mapping in the class
    * comment.
    */
   public AdLoadListener(AdContainer adContainer, int action) {
      this.action = action;
      this.adContainer = adContainer;
   }
}
