/*
 * Walks the first-run path from the splash through the how-it-works pager and the permission
 * screen to home, then checks later launches, refused grants and the troubleshooting screen under
 * Robolectric. Each screen is built with its own controller from the intent the previous screen
 * started, so the flow is followed hand to hand. System parts are played through shadows:
 * permissions are granted, the notification listener setting is written, and picker and settings
 * results are fed back with receiveResult. Grants end up in the "app_shared_pref" preferences and
 * in persisted URI permissions, and a reopened permission screen reflects them.
 */
package com.lorreTro.recoverimages.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorreTro.recoverimages.videos.Activities.AppNotWorkingActivity;
import com.lorreTro.recoverimages.videos.Activities.HomeActivity;
import com.lorreTro.recoverimages.videos.Activities.HowItWorksActivity;
import com.lorreTro.recoverimages.videos.Activities.PermissionActivity;
import com.lorreTro.recoverimages.videos.Activities.PurchasePremActivity;
import com.lorreTro.recoverimages.videos.Activities.SplashActivity;
import com.lorreTro.recoverimages.videos.Services.NotifyService;

import app.state.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

/** Onboarding (how it works, the permission screen) and the troubleshooting screen. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is MODE_PRIVATE; the file name must match the one the screens write, since the flags
     * are read from here.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("app_shared_pref", 0);

    /** Each launch is a fresh process (no routing flags left over), on a phone with its primary shared storage. */
    @Before
    public void freshProcessOnAPhone() {
        // Both flags are static, so values left by another test could otherwise change where the
        // screens send the user.
        AppState.permissionFlowPending = false;
        AppState.premiumFlowPending = false;
        // StorageManager is given one primary, emulated, mounted volume at the external storage
        // directory, as a phone has.
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "emulated", Environment.getExternalStorageDirectory(), "Internal storage",
                Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build());
    }

    @Test
    public void firstLaunchWalksToHomeAndLaterLaunchesGoStraightOn() {
        HowItWorksActivity how = Robolectric.buildActivity(HowItWorksActivity.class, startFromSplash()).setup().get();
        ViewPager pager = how.findViewById(R.id.vpHowItWorks);
        int pages = pager.getAdapter().getCount();
        // Checking the current item before each click proves every button moves exactly one page;
        // the last button starts the permission screen.
        for (int page = 0; page < pages; page++) {
            assertEquals(page, pager.getCurrentItem());
            pageButton(pager, page).performClick();
        }
        Intent next = shadowOf(how).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());

        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, next).setup().get();
        ShadowActivity screen = shadowOf(permission);
        permission.storagePermissionSwitch.performClick();
        ShadowActivity.PermissionsRequest request = screen.getLastRequestedPermission();
        assertEquals(1234, request.requestCode);
        // Every media permission is requested in one call under request code 1234.
        assertEquals(PermissionActivity.MEDIA_PERMISSIONS.length, request.requestedPermissions.length);
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // Zero is PERMISSION_GRANTED; the three results assume three requested permissions, and
        // the grant above makes later permission checks agree.
        permission.onRequestPermissionsResult(1234, request.requestedPermissions, new int[]{0, 0, 0});
        assertTrue(permission.storagePermissionSwitch.isChecked());

        permission.serviceSwitch.performClick();
        ShadowActivity.IntentForResult settings = screen.getNextStartedActivityForResult();
        assertEquals(444, settings.requestCode);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", settings.intent.getAction());
        // Writing this app's NotifyService component into the secure setting plays the user
        // enabling the listener.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotifyService.class).flattenToString());
        // The result code is 0, RESULT_CANCELED, yet the switch turns on, so it follows the
        // setting and not the returned code.
        screen.receiveResult(settings.intent, 0, null);
        assertTrue(permission.serviceSwitch.isChecked());

        pickFolder(permission, permission.lorreTroStorageSwitch, 6, "%3AWhatsApp%2FMedia");
        pickFolder(permission, permission.statusesSwitch, 7, "%3AWhatsApp%2FMedia%2F.Statuses");
        assertTrue(prefs.getBoolean("storage_permission", false));
        assertTrue(prefs.getBoolean("statuses_permission", false));
        // One persisted tree permission exists for each picked folder.
        assertEquals(2, app.getContentResolver().getPersistedUriPermissions().size());

        // The grants are stored: the screen opened again shows every switch on.
        PermissionActivity again = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        assertTrue(again.storagePermissionSwitch.isChecked() && again.serviceSwitch.isChecked()
                && again.lorreTroStorageSwitch.isChecked() && again.statusesSwitch.isChecked());

        // Continue starts home and finishes the permission screen so back does not return to it.
        permission.continueButton.performClick();
        Intent home = screen.getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(permission.isFinishing());

        // The next launch skips onboarding: no pager, on to the purchase offer of a user without premium.
        HowItWorksActivity later = Robolectric.buildActivity(HowItWorksActivity.class, startFromSplash()).setup().get();
        assertTrue(later.isFinishing());
        assertEquals(PurchasePremActivity.class.getName(),
                shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    /** How it works opened from the home menu shows the pager again and then goes back home. */
    @Test
    public void howItWorksFromHomeMenuLeadsHome() {
        // The flag is set false first; the end of the test checks that the pager's last button
        // leaves it false.
        prefs.edit().putBoolean("app_launcher", false).commit();
        HowItWorksActivity how = HomeTest.openFromHome(R.id.rel_htu, HowItWorksActivity.class);
        assertFalse(how.isFinishing());
        ViewPager pager = how.findViewById(R.id.vpHowItWorks);
        // Jumping to the last page tests only its button, which here leads home instead of to the
        // permission screen.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        pageButton(pager, pager.getCurrentItem()).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(how).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs.getBoolean("app_launcher", true));
    }

    /** A denied storage request or a listener left off turns the switch back off. */
    @Test
    public void refusedGrantsLeaveTheSwitchesOff() {
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        permission.storagePermissionSwitch.performClick();
        // Minus one is PERMISSION_DENIED for each requested permission.
        permission.onRequestPermissionsResult(1234, PermissionActivity.MEDIA_PERMISSIONS, new int[]{-1, -1, -1});
        assertFalse(permission.storagePermissionSwitch.isChecked());
        permission.serviceSwitch.performClick();
        ShadowActivity.IntentForResult settings = shadowOf(permission).getNextStartedActivityForResult();
        // No listener setting was written, so the returned settings result leaves the switch off.
        shadowOf(permission).receiveResult(settings.intent, 0, null);
        assertFalse(permission.serviceSwitch.isChecked());
    }

    @Test
    public void troubleshootingButtonsOpenTheirSettingsAndKeepTheGrants() {
        AppNotWorkingActivity screen = Robolectric.buildActivity(AppNotWorkingActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        screen.findViewById(R.id.btnRestartService).performClick();
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(444, settings.requestCode);
        // With the listener still off after settings, the screen warns with a toast.
        shadow.receiveResult(settings.intent, 0, null);
        assertEquals("App will not work without these permissions", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.btnStorageAccess).performClick();
        ShadowActivity.IntentForResult media = shadow.getNextStartedActivityForResult();
        assertEquals(6, media.requestCode);
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AWhatsApp%2FMedia");
        // Minus one is RESULT_OK; the returned tree is persisted as the first URI grant.
        shadow.receiveResult(media.intent, -1, new Intent().setData(tree));
        assertEquals(tree, app.getContentResolver().getPersistedUriPermissions().get(0).getUri());

        screen.findViewById(R.id.btnStatusesStorageAccess).performClick();
        assertEquals(7, shadow.getNextStartedActivityForResult().requestCode);
        screen.findViewById(R.id.btnAutoStartPermission).performClick();
        Intent details = shadow.getNextStartedActivity();
        // Auto-start opens this app's details page in system settings, addressed by a package URI.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:" + app.getPackageName(), details.getDataString());
        screen.findViewById(R.id.imgBackArrow).performClick();
        assertTrue(screen.isFinishing());
    }

    private Intent startFromSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling lets the splash's posted work run before its start button is used.
        shadowOf(Looper.getMainLooper()).idle();
        splash.startButton.performClick();
        return shadowOf(splash).getNextStartedActivity();
    }

    /** The Next / Continue button of the pager page that shows the given page's title. */
    private View pageButton(ViewPager pager, int page) {
        // Only three titles are known, so page indexes run from 0 to 2; a larger one fails with an
        // index error.
        String title = app.getString(new int[]{R.string.how_title_1, R.string.how_title_2, R.string.how_title_3}[page]);
        // ViewPager children are not kept in page order, so the page is found by the title it
        // shows, not by child index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (title.contentEquals(((TextView) child.findViewById(R.id.txtHowTitle)).getText())) {
                return child.findViewById(R.id.btnHowNext);
            }
        }
        // The page was not among the created children, so the test fails.
        throw new AssertionError("page " + page + " not shown");
    }

    /** Turns a folder switch on, allows in its dialog and picks the folder the picker starts at. */
    private void pickFolder(PermissionActivity permission, View folderSwitch, int requestCode, String folder) {
        folderSwitch.performClick();
        // Allowing must close the dialog before the folder picker opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonAllow).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShadowActivity.IntentForResult picker = shadowOf(permission).getNextStartedActivityForResult();
        assertEquals(requestCode, picker.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        Uri start = picker.intent.getParcelableExtra("android.provider.extra.INITIAL_URI");
        assertTrue(start.toString(), start.toString().endsWith(folder));
        // The initial URI names a document; swapping /document/ for /tree/ gives the tree URI a
        // picker returns for that folder, passed back with RESULT_OK.
        Uri tree = Uri.parse(start.toString().replace("/document/", "/tree/"));
        shadowOf(permission).receiveResult(picker.intent, -1, new Intent().setData(tree));
    }
}
