/*
 * Robolectric tests drive the direct-chat screen and the web screen as a user would, and reach
 * both through HomeTest.openFromHome so the home tile routing is covered too. The @Before step
 * sets the shadowed SIM country, which makes the chat screen put 91 in front of typed numbers.
 * install registers packages in the shadow package manager whose activity accepts http VIEW
 * intents, and the chat screen needs one before it will start anything. The test that skips
 * install checks the refusals instead.
 */
package com.lorreTro.recoverimages.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.lorreTro.recoverimages.videos.Activities.DirecChatActivity;
import com.lorreTro.recoverimages.videos.Activities.WhatWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Direct chat to a number (home tile 10) and WhatsApp Web (home tile 11). */
@RunWith(RobolectricTestRunner.class)
public class DirectChatTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The phone's SIM is Indian, so the picker starts at +91. */
    @Before
    public void indianSim() {
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("in");
    }

    @Test
    public void sendsToTwoNumbersInTheChosenApp() {
        // Both packages are installed so that either app button has a target; each send intent is
        // pinned to the chosen package.
        install("com.whatsapp");
        install("com.whatsapp.w4b");
        DirecChatActivity chat = HomeTest.openFromHome(R.id.relDChat, DirecChatActivity.class);

        chat.phoneNumberInput.setText("9876543210");
        chat.messageInput.setText("Hello there");
        chat.whatsAppButton.performClick();
        Intent first = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, first.getAction());
        assertEquals("com.whatsapp", first.getPackage());
        // Trace: "9876543210" with the +91 from the SIM becomes phone=919876543210, and the space
        // in "Hello there" is encoded as %20.
        assertEquals("http://api.whatsapp.com/send?phone=919876543210&text=Hello%20there", first.getDataString());
        // A successful send clears the number field, so the second send has to type its own
        // number.
        assertEquals("", chat.phoneNumberInput.getText().toString());

        // The business button is chosen before the plain send button is pressed, and that choice
        // is what makes the second intent go to com.whatsapp.w4b.
        chat.businessWhatsAppButton.performClick();
        chat.phoneNumberInput.setText("7012345678");
        chat.messageInput.setText("See you");
        chat.sendButton.performClick();
        Intent second = shadowOf(chat).getNextStartedActivity();
        assertEquals("com.whatsapp.w4b", second.getPackage());
        assertEquals("http://api.whatsapp.com/send?phone=917012345678&text=See%20you", second.getDataString());
    }

    @Test
    public void emptyNumberOrMissingAppIsRefused() {
        // This screen is built directly and nothing is installed, so no package can take the link.
        DirecChatActivity chat = Robolectric.buildActivity(DirecChatActivity.class).setup().get();
        chat.messageInput.setText("Hello");
        chat.sendButton.performClick();
        // With the number empty, the refusal comes before any app lookup.
        assertEquals("Please enter your phone number", ShadowToast.getTextOfLatestToast());
        chat.phoneNumberInput.setText("9876543210");
        chat.sendButton.performClick();
        assertEquals("Whatsapp is not Installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(chat).getNextStartedActivity());
        // No activity starts and the typed number stays. Non-digits are stripped so that any
        // formatting the field adds does not affect the comparison.
        assertEquals("9876543210", chat.phoneNumberInput.getText().toString().replaceAll("\\D", ""));
    }

    @Test
    public void webTileOpensWhatsAppWeb() {
        WhatWebActivity web = HomeTest.openFromHome(R.id.relWappWeb, WhatWebActivity.class);
        WebView view = web.findViewById(R.id.webWhatsApp);
        assertEquals("https://web.whatsapp.com", shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        // The back arrow finishes the web screen.
        web.findViewById(R.id.imgBackArrow).performClick();
        assertTrue(web.isFinishing());
    }

    /** An installed app whose activity takes the api.whatsapp.com links. */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        // The component name only has to be unique within the package; what matters is the intent
        // filter attached to it.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        // ACTION_VIEW with the http scheme covers the api.whatsapp.com send links asserted above.
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addDataScheme("http");
        try {
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, links);
        } catch (Exception e) {
            // A failure to register the filter becomes a test failure, so install needs no throws
            // clause.
            throw new AssertionError(e);
        }
    }
}
