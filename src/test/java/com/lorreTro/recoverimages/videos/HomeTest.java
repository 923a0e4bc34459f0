/*
 * Robolectric tests of the home screen that read its public fields and the shared static state
 * (AppState.adCounter, UiUtils.adLoadingDialog, AppOpenAdState.showOnStart). They feed ads by
 * calling the app's own load callbacks with subclasses of the SDK ad types, so no network is
 * involved. Every test launches home through launchHome, which idles the main looper and consumes
 * the permission request, so later getNextStartedActivity calls see only what a click started.
 * click, assertOpens and nextStarted read those started intents, while settle and idle advance the
 * looper. The app-open test rebuilds the process lifecycle singleton before building home, because
 * the app-open ad is driven by process start and stop events.
 */
package com.lorreTro.recoverimages.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import app.util.UiUtils;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lorreTro.recoverimages.videos.Activities.AppNotWorkingActivity;
import com.lorreTro.recoverimages.videos.Activities.DirecChatActivity;
import com.lorreTro.recoverimages.videos.Activities.HomeActivity;
import com.lorreTro.recoverimages.videos.Activities.HowItWorksActivity;
import com.lorreTro.recoverimages.videos.Activities.LorreTroActivity;
import com.lorreTro.recoverimages.videos.Activities.PurchasePremActivity;
import com.lorreTro.recoverimages.videos.Activities.SettingsActivity;
import com.lorreTro.recoverimages.videos.Activities.StatusActivity;
import com.lorreTro.recoverimages.videos.Activities.WhatWebActivity;
import com.lorreTro.recoverimages.videos.Model.StartUp;
import com.lorreTro.recoverimages.videos.Services.FileObserverService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.core.AppOpenLoadCallback;
import app.core.InterstitialLoadCallback;
import app.state.AppOpenAdState;
import app.state.AppState;

/** The home screen: tiles, drawer, interstitial gate, exit sheet, and the app-open ad on return. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * These statics live as long as the class loader and are not reset between tests. A leftover
     * adCounter would change which tile click waits for an ad, and a leftover dialog would make
     * the dialog assertions read an old window.
     */
    @Before
    public void freshProcessState() {
        AppState.adCounter = 0;
        UiUtils.adLoadingDialog = null;
        AppOpenAdState.showOnStart = false;
    }

    @Test
    public void tilesAndDrawerEntriesOpenWhatTheyName() {
        HomeActivity home = launchHome();
        // Launching home also requested notification posting and started FileObserverService.
        assertEquals("android.permission.POST_NOTIFICATIONS",
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(FileObserverService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The drawer opens with an animation; settle draws frames so that isDrawerOpen reports
        // where the slide ended.
        home.navigationMenuButton.performClick();
        settle(home);
        assertTrue(home.drawerLayout.isDrawerOpen(GravityCompat.START));
        // Back with the drawer open only closes the drawer, which is why no exit sheet was
        // created.
        home.onBackPressed();
        settle(home);
        assertFalse(home.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertNull(home.exitDialog);

        assertOpens(home, R.id.rel_htu, HowItWorksActivity.class);
        assertOpens(home, R.id.rel_anr, AppNotWorkingActivity.class);
        assertOpens(home, R.id.rel_settings, SettingsActivity.class);
        // Share is a chooser that wraps a send intent; its text carries this package's store
        // listing.
        Intent share = click(home, R.id.rel_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("details?id=" + app.getPackageName()));
        // Rate us opens the market details page for this package.
        assertEquals("market://details?id=" + app.getPackageName(), click(home, R.id.rel_rateus).getDataString());
        assertTrue(click(home, R.id.rel_more).getDataString().startsWith("https://play.google.com/store/search"));
        assertEquals("https://publisher.example/privacy-policy/", click(home, R.id.rel_policy).getDataString());

        // The first feature tile opens at once; from then on each waits for the (absent) interstitial.
        assertOpens(home, R.id.relLorreTro, LorreTroActivity.class);
        // The first click moved the counter from 0 to 1 and started the screen at once.
        assertEquals(1, AppState.adCounter);
        // click idles the looper before reading the started intent, so a start that is posted
        // after the wait still counts as opened.
        assertOpens(home, R.id.relStatuses, StatusActivity.class);
        assertOpens(home, R.id.relDChat, DirecChatActivity.class);
        assertOpens(home, R.id.relWappWeb, WhatWebActivity.class);
        assertOpens(home, R.id.relSettings, SettingsActivity.class);
        assertOpens(home, R.id.relInAppPurchase, PurchasePremActivity.class);
    }

    @Test
    public void aShownInterstitialPutsTheNextTwoTilesBeforeTheNextAd() {
        HomeActivity home = launchHome();
        // A counter of 1 makes the next feature tile wait for an interstitial instead of opening.
        AppState.adCounter = 1;
        home.findViewById(R.id.relLorreTro).performClick();
        // While it waits, the loading dialog shows and no screen has started.
        assertTrue(UiUtils.adLoadingDialog.isShowing());
        TestInterstitial ad = new TestInterstitial();
        // Calling the load callback directly stands in for the network delivering an ad. It hides
        // the dialog and shows the ad on home.
        new InterstitialLoadCallback(home.adHelper, home).onAdLoaded(ad);
        assertFalse(UiUtils.adLoadingDialog.isShowing());
        assertEquals(home, ad.shownOn);
        // The screen starts only once the ad is dismissed, through the callback the fake captured.
        ad.callback.onAdDismissedFullScreenContent();
        assertEquals(LorreTroActivity.class.getName(), nextStarted(home));

        // Trace of the counter: the shown ad left it at 2, and the next two clicks open at once,
        // giving 3 and then 4. The click made at 4 waits again, so ads come at counts 1 and 4,
        // three clicks apart.
        assertEquals(2, AppState.adCounter);
        home.findViewById(R.id.relDChat).performClick();
        home.findViewById(R.id.relDChat).performClick();
        assertEquals(DirecChatActivity.class.getName(), nextStarted(home));
        assertEquals(DirecChatActivity.class.getName(), nextStarted(home));
        assertEquals(4, AppState.adCounter);
        home.findViewById(R.id.relDChat).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(UiUtils.adLoadingDialog.isShowing());
    }

    @Test
    public void backOffersTheExitSheetOnlineAndLeavesOtherwise() {
        HomeActivity home = launchHome();
        // The home native ad container stays hidden until a native ad is loaded.
        assertEquals(View.GONE, home.nativeAdContainer.getVisibility());
        home.onBackPressed();
        // Online, back shows the exit sheet instead of leaving.
        assertTrue(home.exitDialog.isShowing());
        View sheetAd = home.exitDialog.findViewById(R.id.ad_frame);
        // The sheet's ad frame is visible at first. After idling with no native ad loaded it is
        // hidden, so an empty frame is not left on screen.
        assertEquals(View.VISIBLE, sheetAd.getVisibility());
        idle();
        assertEquals(View.GONE, sheetAd.getVisibility());
        // The exit button on the sheet finishes home.
        home.exitDialog.findViewById(R.id.txt_exit).performClick();
        assertTrue(home.isFinishing());

        // With no active network, the next launch treats the device as offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        HomeActivity offline = launchHome();
        // Offline, home hides its ad frame. Back neither builds the sheet nor finishes; it moves
        // the task to the background.
        assertEquals(View.GONE, offline.adFrame.getVisibility());
        offline.onBackPressed();
        assertNull(offline.exitDialog);
        assertTrue(shadowOf(offline).isTaskMovedToBack());
        assertFalse(offline.isFinishing());
    }

    @Test
    public void loadedNativeAdsFillHomeAndTheNextExitSheet() {
        HomeActivity home = launchHome();
        TestNativeAd ad = new TestNativeAd();
        // This listener fills the home container with a NativeAdView built from the ad's fields.
        new ads.NativeAdLoadedListener(17, home).onNativeAdLoaded(ad);
        NativeAdView shown = (NativeAdView) home.nativeAdContainer.getChildAt(0);
        assertEquals("Recover more", ((TextView) shown.getHeadlineView()).getText().toString());
        assertEquals(4.5f, ((RatingBar) shown.getStarRatingView()).getRating(), 0f);
        // The fake has a null body, so the body view is left INVISIBLE while the headline and the
        // 4.5 rating are filled in.
        assertEquals(View.INVISIBLE, shown.getBodyView().getVisibility());

        // This second listener keeps the ad for the exit sheet, which takes home.nativeAdView into
        // its ad frame.
        new app.listeners.NativeAdLoadedListener(home).onNativeAdLoaded(ad);
        home.onBackPressed();
        ViewGroup sheetAd = home.exitDialog.findViewById(R.id.ad_frame);
        assertEquals(home.nativeAdView, sheetAd.getChildAt(0));
        // Dismissing and reopening checks that a new sheet gets the same view instance rather than
        // a rebuilt one.
        home.exitDialog.dismiss();
        idle();
        home.onBackPressed();
        assertEquals(home.nativeAdView, ((ViewGroup) home.exitDialog.findViewById(R.id.ad_frame)).getChildAt(0));

        // A later load keeps the new ad and releases the one it replaces.
        TestNativeAd next = new TestNativeAd();
        new app.listeners.NativeAdLoadedListener(home).onNativeAdLoaded(next);
        // A new load destroys the previous ad before replacing it, so an earlier NativeAd is never
        // left undestroyed.
        assertTrue(ad.destroyed);
        assertEquals(next, home.nativeAd);
    }

    @Test
    public void aPremiumUserSeesNoAdsAndIsNotOfferedThePurchase() {
        // The premium flag has to be written before launch, because home reads it as it starts.
        app.getSharedPreferences("app_shared_pref", 0).edit().putBoolean("remove_adds", true).commit();
        // A counter of 1 would normally make the next tile wait for an ad; being premium skips
        // that wait.
        AppState.adCounter = 1;
        HomeActivity home = launchHome();
        assertEquals(View.GONE, home.adFrame.getVisibility());
        assertEquals(View.GONE, home.nativeAdContainer.getVisibility());
        // For a premium user the purchase button shows the icon_king drawable.
        assertEquals(R.drawable.icon_king, shadowOf(home.inAppPurchaseButton.getDrawable()).getCreatedFromResId());

        home.findViewById(R.id.relStatuses).performClick();
        // No loading dialog was ever created, and the screen starts at once.
        assertNull(UiUtils.adLoadingDialog);
        assertEquals(StatusActivity.class.getName(), nextStarted(home));
        home.findViewById(R.id.relInAppPurchase).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        // The purchase tile answers with a toast and starts nothing.
        assertEquals("You are already a premium user", ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        // With ads off, back sends the task to the background just as it does offline.
        assertNull(home.exitDialog);
        assertTrue(shadowOf(home).isTaskMovedToBack());
    }

    @Test
    public void returningToTheAppShowsTheAppOpenAdAndLeavesHomeUsable() {
        StartUp startUp = (StartUp) app;
        // This must run before home is built, so that its start reaches StartUp through a fresh
        // process lifecycle.
        freshProcessLifecycle();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        idle();
        shadowOf(home).getNextStartedActivity(); // the notification permission request

        // On the first return no ad is loaded, so the return starts a load. Idling lets that load
        // end with no ad.
        leaveAndReturn(controller);
        assertTrue(startUp.adManager.loading);
        idle();
        assertFalse(startUp.adManager.loading);
        assertNull(startUp.adManager.appOpenAd);

        TestAppOpenAd ad = new TestAppOpenAd();
        // The fake is delivered as a loaded app-open ad, and the next return should show it.
        new AppOpenLoadCallback(startUp.adManager).onAdLoaded(ad);
        leaveAndReturn(controller);
        // The return first shows the loading dialog; the ad is shown on home only after the looper
        // has run for up to a second.
        assertTrue(UiUtils.adLoadingDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(home, ad.shownOn);
        assertTrue(startUp.adManager.showing);
        // Dismissing clears the showing flag, hides the dialog and drops the ad, so each ad is
        // shown only once.
        ad.callback.onAdDismissedFullScreenContent();
        assertFalse(startUp.adManager.showing);
        assertFalse(UiUtils.adLoadingDialog.isShowing());
        assertNull(startUp.adManager.appOpenAd);

        // Coming back from an app that home handed off to (here the share sheet) shows no ad.
        TestAppOpenAd next = new TestAppOpenAd();
        new AppOpenLoadCallback(startUp.adManager).onAdLoaded(next);
        // Share hands off to another app's activity. The return right after that shows no ad, but
        // the return after that one does, so the skip covers a single return.
        home.findViewById(R.id.rel_share).performClick();
        leaveAndReturn(controller);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(next.shownOn);
        leaveAndReturn(controller);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(home, next.shownOn);
        next.callback.onAdDismissedFullScreenContent();

        // With the counter back at 0 the tile opens at once, which shows that no dialog or ad
        // state left behind blocks home.
        AppState.adCounter = 0;
        home.findViewById(R.id.relLorreTro).performClick();
        assertEquals(LorreTroActivity.class.getName(), nextStarted(home));
    }

    private static void leaveAndReturn(ActivityController<HomeActivity> controller) {
        // Idling for a second covers the delay ProcessLifecycleOwner waits before it dispatches
        // ON_STOP, so the app counts as backgrounded before it returns.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.restart().resume();
    }

    /**
     * On a phone each run of the app is a new process whose process lifecycle is started by the
     * manifest's ProcessLifecycleOwnerInitializer. Robolectric creates no providers, and the
     * library's singleton outlives its application (and keeps its observer) between tests: both are
     * done here.
     */
    private static void freshProcessLifecycle() {
        LifecycleOwner process = ProcessLifecycleOwner.get();
        // A new registry drops the previous test's application observer, which the singleton would
        // otherwise keep.
        LifecycleRegistry registry = new LifecycleRegistry(process);
        ReflectionHelpers.setField(process, "mRegistry", registry);
        // CREATED is the state a new process starts in before any activity starts.
        registry.setCurrentState(Lifecycle.State.CREATED);
        registry.addObserver((StartUp) RuntimeEnvironment.getApplication());
        // Zero counters, with pause and stop marked as already sent, make the first activity start
        // dispatch ON_START and ON_RESUME as in a new process.
        ReflectionHelpers.setField(process, "mStartedCounter", 0);
        ReflectionHelpers.setField(process, "mResumedCounter", 0);
        ReflectionHelpers.setField(process, "mPauseSent", true);
        ReflectionHelpers.setField(process, "mStopSent", true);
        // Running the initializer hooks the singleton into this test's application so that it sees
        // activity starts and stops.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                "com.lorreTro.recoverimages.videos.lifecycle-process");
    }

    /** Opens home, taps the tile or drawer entry, and opens the screen it starts (for each screen's own test). */
    static <T extends Activity> T openFromHome(int id, Class<T> screen) {
        Intent started = click(launchHome(), id);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The screen is built with the intent home started, so it gets whatever extras the tile
        // put on it.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Opens home as the onboarding does; its first launch asks for notification posting. */
    private static HomeActivity launchHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        // Consuming the permission request here keeps it from being read as a tile's start later.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(home).getNextStartedActivity().getAction());
        return home;
    }

    /** Lets the drawer's slide run to its end: it advances as frames are drawn. */
    private static void settle(HomeActivity home) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = home.getWindow().getDecorView();
        // The bitmap matches the window size, so the draw covers the whole decor view; the idle
        // after it runs whatever the draw posted.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        idle();
    }

    private static void assertOpens(HomeActivity home, int id, Class<? extends Activity> screen) {
        assertEquals(screen.getName(), click(home, id).getComponent().getClassName());
    }

    private static Intent click(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        idle();
        Intent started = shadowOf(home).getNextStartedActivity();
        // A click that started nothing fails here instead of causing a null dereference later.
        assertNotNull(started);
        return started;
    }

    private static String nextStarted(Activity activity) {
        // It does not idle first, so it only sees starts that already happened during the click or
        // the dismiss.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An interstitial as the ad network would hand it over. */
    private static final class TestInterstitial extends InterstitialAd {
        FullScreenContentCallback callback;
        Activity shownOn;
        @Override public void setFullScreenContentCallback(FullScreenContentCallback callback) { this.callback = callback; }
        @Override public void show(Activity activity) { shownOn = activity; }
    }

    /** A native ad with a headline, a call to action and a rating, as the ad network would hand it over. */
    private static final class TestNativeAd extends NativeAd {
        @Override public String getHeadline() { return "Recover more"; }
        @Override public String getBody() { return null; }
        @Override public String getCallToAction() { return "Install"; }
        @Override public String getAdvertiser() { return null; }
        @Override public Image getIcon() { return null; }
        @Override public Double getStarRating() { return 4.5; }
        @Override public MediaContent getMediaContent() { return null; }
        /**
         * It records release, so the replacement test can see that the old ad was destroyed.
         */
        boolean destroyed;
        @Override public void destroy() { destroyed = true; }
    }

    /** An app-open ad as the ad network would hand it over. */
    private static final class TestAppOpenAd extends AppOpenAd {
        FullScreenContentCallback callback;
        Activity shownOn;
        @Override public void setFullScreenContentCallback(FullScreenContentCallback callback) { this.callback = callback; }
        @Override public void show(Activity activity) { shownOn = activity; }
    }
}
