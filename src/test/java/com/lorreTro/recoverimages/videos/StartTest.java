/*
 * Checks the start of the app. The first test resolves the manifest's launcher activity through
 * the package manager, builds it with the launch intent, prints its visible texts and follows its
 * start button. The second checks what the application's start does with the config defaults in
 * the "LorreTroPreference" file. Both rely on Robolectric having created the application object
 * before the test, which is why the context is expected to be a StartUp.
 */
package com.lorreTro.recoverimages.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorreTro.recoverimages.videos.Activities.HowItWorksActivity;
import com.lorreTro.recoverimages.videos.Activities.SplashActivity;
import com.lorreTro.recoverimages.videos.Model.StartUp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The start: the application, the launcher screen and its start button, and the Remote Config defaults. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Starts the manifest's launcher activity as the phone's launcher would and prints its screen;
     * its start button goes on to how it works (whose routing OnboardingTest follows).
     */
    @Test
    public void launcherShowsSplash() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher activity is found from the manifest's intent filters, and the first match
        // must be SplashActivity.
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(SplashActivity.class.getName(), found.get(0).activityInfo.name);
        // The activity is built from the resolved class name with the launch intent, as a launcher
        // would start it.
        Activity activity = Robolectric.buildActivity(
                Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        // Runs start-up work posted to the main looper before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder screen = new StringBuilder();
        describe(activity.getWindow().getDecorView(), screen);
        // The text dump is only printed for the reader; nothing asserts on it.
        System.out.println("First screen (" + activity.getClass().getSimpleName() + "):\n" + screen);
        assertTrue(context instanceof StartUp);
        assertEquals(View.VISIBLE, ((SplashActivity) activity).startButton.getVisibility());
        ((SplashActivity) activity).startButton.performClick();
        assertEquals(HowItWorksActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** The Remote Config defaults reach the ad unit preferences once their version differs. */
    @Test
    public void configDefaultsAreCopiedIntoThePreferences() {
        // Lets start-up work posted on the main looper finish before the preferences are read.
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences prefs = context.getSharedPreferences("LorreTroPreference", 0);
        // A missing key would read as 0, so 1 shows that the copy ran and stored its version.
        assertEquals(1L, prefs.getLong("whats_config_version", 0));
        // The banner and resume-ad keys both hold the same default unit id.
        assertEquals("ca-app-pub-0000000000000000/0000000000", prefs.getString("whats_banner", null));
        assertEquals("ca-app-pub-0000000000000000/0000000000", prefs.getString("whats_resume_ad", null));
    }

    private static void describe(View view, StringBuilder out) {
        // A GONE or INVISIBLE view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView subclass, Buttons included, is listed when its text is non-empty, one
        // indented line per view.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  [").append(view.getClass().getSimpleName()).append("] ")
                    .append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            // Children are walked depth-first in child order, so lines follow the layout's order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
