/*
 * Reads and writes a few flags and numbers in the private "app_shared_pref" store; each setter
 * opens its own editor and saves it at once.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppPrefs {

    public final SharedPreferences prefs;

    public AppPrefs(Context ctx) {

        this.prefs = ctx.getSharedPreferences("app_shared_pref",
                Context.MODE_PRIVATE);

    }

    public final void setAppLauncher(boolean pAppLauncherChecked) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("app_launcher", pAppLauncherChecked);
        editor.apply();
    }

    /**
     * The getters box the primitive from getBoolean, so they never return null. A missing key
     * gives the default passed here: true for notifications and direct chat, false for the others.
     */
    public final Boolean getAppNotifications() {
        return this.prefs.getBoolean("app_notifications", true);

    }

    public final Boolean getStoragePermission() {
        return this.prefs.getBoolean("storage_permission", false);

    }

    /**
     * InterstitialManager reads this same "remove_adds" key from the same store; true makes it
     * skip loading ads.
     */
    public final Boolean getRemoveAds() {
        return this.prefs.getBoolean("remove_adds", false);
    }

    public final Boolean getWhatsappDirectChat() {
        return this.prefs.getBoolean("whatsapp_directchat", true);

    }

    public final void setDaysDeleteKey(int days) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("days_deletekey", days);
        // commit writes synchronously and its boolean result is ignored; the other setters use
        // apply.
        editor.commit();
    }

    public final void setChosenLanguage(int languageId) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt("choose_language", languageId);
        editor.apply();
    }

    public final void setStoragePermission(Boolean granted) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("storage_permission", granted);
        editor.apply();
    }

}
