/*
 * Opens PurchasePremActivity through Robolectric and checks its results through the "remove_adds"
 * preference, toasts, the next started activity and SettingsActivity's adFrame visibility. Billing
 * leaves the product unpaid unless a test calls BillingConnection.givePurchaseForTest before
 * opening the screen. Product details reach the screen on a delayed main-looper message, so only
 * idleFor, which advances the looper clock, lets them arrive. AppState.premiumFlowPending is
 * static, set by closing the screen and read by later screens, so every test starts with it
 * cleared.
 */
package com.lorreTro.recoverimages.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.lorreTro.recoverimages.videos.Activities.HomeActivity;
import com.lorreTro.recoverimages.videos.Activities.HowItWorksActivity;
import com.lorreTro.recoverimages.videos.Activities.PurchasePremActivity;
import com.lorreTro.recoverimages.videos.Activities.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.state.AppState;
import app.tasks.LoadRunnable;
import billing.BillingConnection;

/** The remove-ads purchase screen, against the billing stand-in that answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcessState() {
        // Left set by closeAndBackGoHome, this flag would change where a later test's screens
        // route.
        AppState.premiumFlowPending = false;
    }

    /** Home's remove-ads tile opens the screen; buying ends unpaid and the ads stay. */
    @Test
    public void buyIsNotMadeAndTheAdsStay() {
        PurchasePremActivity screen = openFromHome();
        // A hidden loader and a single product show that the details arrived before the click.
        assertEquals(View.GONE, screen.priceLoader.getVisibility());
        assertEquals(1, screen.productList.size());

        screen.purchaseAdsButton.performClick();
        // Runs the billing callbacks that the click queued.
        idle();
        assertFalse(app.getSharedPreferences("app_shared_pref", 0).getBoolean("remove_adds", false));
        assertFalse(screen.isFinishing());
        // openFromHome cleared earlier toasts, so this sees only what the unpaid buy raised.
        assertNull(ShadowToast.getLatestToast());
        // A freshly built settings screen still shows its ad frame, so it still reads remove_adds
        // as false.
        assertEquals(View.VISIBLE, Robolectric.buildActivity(SettingsActivity.class).setup().get().adFrame.getVisibility());
    }

    /** A purchase given by the test is acknowledged, sets remove_adds, goes home and removes the ads. */
    @Test
    public void givenPurchaseIsAcknowledgedAndRemovesTheAds() {
        // The purchase is given before the screen opens, so billing already has it when the buy
        // button is clicked.
        BillingConnection.givePurchaseForTest(app, LoadRunnable.REMOVE_ADS_PRODUCT_ID);
        PurchasePremActivity screen = openFromHome();
        screen.purchaseAdsButton.performClick();
        idle();
        assertTrue(app.getSharedPreferences("app_shared_pref", 0).getBoolean("remove_adds", false));
        assertEquals("Item Purchased", ShadowToast.getTextOfLatestToast());
        // The screen hands over to HomeActivity and finishes instead of staying open as in the
        // unpaid case.
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals(View.GONE, Robolectric.buildActivity(SettingsActivity.class).setup().get().adFrame.getVisibility());

        // Reopened, billing lists the purchase as acknowledged: nothing is acknowledged again.
        ShadowToast.reset();
        Robolectric.buildActivity(PurchasePremActivity.class).setup();
        // Three seconds covers the delayed product details, so any acknowledgement the reopened
        // screen would make has had time to raise a toast.
        idleFor(3);
        assertNull(ShadowToast.getLatestToast());
    }

    /** Close goes home the first time, and only closes once home has been launched; back does as close. */
    @Test
    public void closeAndBackGoHome() {
        PurchasePremActivity screen = Robolectric.buildActivity(PurchasePremActivity.class).setup().get();
        // The first close sets premiumFlowPending, and the test reads that static below in the
        // same process.
        screen.closeButton.performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertTrue(AppState.premiumFlowPending);
        // A later launch in the same process then goes straight home instead of offering the purchase again.
        app.getSharedPreferences("app_shared_pref", 0).edit().putBoolean("app_launcher", false).commit();
        HowItWorksActivity relaunch = Robolectric.buildActivity(HowItWorksActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), shadowOf(relaunch).getNextStartedActivity().getComponent().getClassName());

        PurchasePremActivity again = Robolectric.buildActivity(PurchasePremActivity.class).setup().get();
        // With premiumFlowPending already set, back starts no activity and only finishes the
        // screen.
        again.getOnBackPressedDispatcher().onBackPressed();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(again.isFinishing());
    }

    /** Buy before billing described the product only asks to wait. */
    @Test
    public void buyBeforeTheProductIsKnownAsksToWait() {
        PurchasePremActivity screen = Robolectric.buildActivity(PurchasePremActivity.class).setup().get();
        // The looper has not been idled since setup, so the product details have not arrived; the
        // click only toasts and the loader stays visible.
        screen.purchaseAdsButton.performClick();
        assertEquals("Initializing purchase, please wait...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.priceLoader.getVisibility());
    }

    private PurchasePremActivity openFromHome() {
        // Reaches the screen the way a user does, by clicking home's relInAppPurchase tile through
        // HomeTest.openFromHome.
        PurchasePremActivity screen = HomeTest.openFromHome(R.id.relInAppPurchase, PurchasePremActivity.class);
        // The product details reach the screen two seconds after billing answers.
        idleFor(3);
        // Clears toasts raised while the screen loaded, so later assertions see only toasts caused
        // by the test's own clicks.
        ShadowToast.reset();
        return screen;
    }

    private static void idle() {
        // Runs only messages that are already due; delayed ones wait for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(int seconds) {
        // Advances the looper clock by the given seconds and delivers every message that falls due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
