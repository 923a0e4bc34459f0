/*
 * Checks SettingsActivity against what it stores and starts. That means the "app_shared_pref"
 * preferences for its checkboxes and retention radios, the message table reached through
 * RoomDB.getInstance(app).chatDao(), and the service, activities and dialogs its buttons start.
 * Every test runs between InlineWork.start and InlineWork.stop. The message test asserts right
 * after each click without idling, so the DAO insert and the clear must take effect within those
 * calls.
 */
package com.lorreTro.recoverimages.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.lorreTro.recoverimages.videos.Activities.HowItWorksActivity;
import com.lorreTro.recoverimages.videos.Activities.SettingsActivity;
import com.lorreTro.recoverimages.videos.Services.FileObserverService;
import com.lorreTro.recoverimages.videos.WARoomDB.RoomDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.messages.ChatDatabase;
import app.messages.ChatEntry;

/** The settings screen: its stored choices, clearing the messages, and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preference file the screen writes, read directly so tests can check the stored
     * values.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("app_shared_pref", 0);

    @Before
    public void freshDatabaseAndInlineBackgroundWork() {
        InlineWork.start();
    }

    @After
    public void closeTheDatabase() {
        InlineWork.stop();
    }

    /** Opened from home's tile, two checkboxes and a retention are stored and shown again on reopening. */
    @Test
    public void choicesAreReadBackAfterReopening() {
        SettingsActivity settings = HomeTest.openFromHome(R.id.relSettings, SettingsActivity.class);
        // Lets the screen finish loading: the shimmer is gone and the 15-day retention is checked
        // by default.
        idle();
        assertEquals(View.GONE, settings.shimmerView.getVisibility());
        assertTrue(settings.radio15Days.isChecked());

        // No idle or pause comes before reopening, so each click must store its choice at once.
        settings.imageCheckBox.performClick();
        settings.notificationCheckBox.performClick();
        settings.radio30Days.performClick();

        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(reopened.imageCheckBox.isChecked());
        assertFalse(reopened.notificationCheckBox.isChecked());
        // The video box was never clicked and stays checked, showing the other clicks changed only
        // their own boxes.
        assertTrue(reopened.videoCheckBox.isChecked());
        assertTrue(reopened.radio30Days.isChecked());
        assertFalse(reopened.radio15Days.isChecked());
        assertEquals(30, prefs.getInt("days_deletekey", 0));
        // The default passed here is true, so a missing key would fail just as a stored true
        // would.
        assertFalse(prefs.getBoolean("images_key", true));
    }

    /** Clear all asks first; yes empties the message table. */
    @Test
    public void clearAllEmptiesTheMessageTable() {
        ChatDatabase dao = RoomDB.getInstance(app).chatDao();
        // The row goes in through the DAO directly, not through the screen.
        dao.insert(new ChatEntry("com.whatsapp", "", "Ann", "hello", "Ann", "2024-01-01 10:00"));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.btnClearAll).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Showing the dialog alone deletes nothing; the row is still there until yes is clicked.
        assertEquals(1, dao.loadMessages(10, 0).size());

        dialog.findViewById(R.id.btn_del_all_yes).performClick();
        // Checked straight after the click with no idling, so the delete has already happened.
        assertEquals(0, dao.loadMessages(10, 0).size());
        assertFalse(dialog.isShowing());
        assertEquals("Successfully all messages deleted", ShadowToast.getTextOfLatestToast());
    }

    /** Each button does what it names. */
    @Test
    public void eachButtonFiresWhatItNames() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.btnRestartService).performClick();
        // The restart button starts FileObserverService, read from the application's started
        // services.
        assertEquals(FileObserverService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        settings.findViewById(R.id.conHowItWorks).performClick();
        // getNextStartedActivity consumes the intent it returns, so each check reads only the
        // intent started by the click just before it.
        assertEquals(HowItWorksActivity.class.getName(), startedIntent(settings).getComponent().getClassName());
        settings.findViewById(R.id.conPolicy).performClick();
        assertEquals("https://publisher.example/privacy-policy/", startedIntent(settings).getDataString());
        settings.findViewById(R.id.conShare).performClick();
        Intent share = startedIntent(settings);
        // Share wraps its send intent in a chooser; the text it sends includes the package name.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));
        settings.findViewById(R.id.conMore).performClick();
        // The more-apps button opens the store's search address.
        assertTrue(startedIntent(settings).getDataString().startsWith("https://play.google.com/store/search"));

        settings.findViewById(R.id.conLanguages).performClick();
        // Picking the second language stores "es" under Locale.Language.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("es", prefs.getString("Locale.Language", null));

        settings.findViewById(R.id.imgBackArrow).performClick();
        // The back arrow only finishes the screen.
        assertTrue(settings.isFinishing());
    }

    private static Intent startedIntent(SettingsActivity settings) {
        // Removes the returned intent from the shadow's queue.
        return shadowOf(settings).getNextStartedActivity();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
