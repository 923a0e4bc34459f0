/*
 * Reads the setting on every call instead of caching it, so a change in preferences takes effect
 * at the next check; a missing key counts as enabled.
 */
package app.state;

import app.core.AppPrefs;

/**
 * The media settings the folder observers read while they run: the new-status notification is
 * on unless the statuses setting ("all_statuses") was switched off.
 */
public final class MediaSettings {

    public final AppPrefs prefs;

    public MediaSettings(AppPrefs prefs) {
        this.prefs = prefs;
    }

    public final boolean isEnabled() {
        return prefs.prefs.getBoolean("all_statuses", true);
    }
}
