/*
 * Holds the private "LorreTroPreference" store and a shared editor slot that stays null until a
 * caller assigns prefs.edit().
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public final class LorreTroPrefs {

    public final SharedPreferences prefs;
    
    public SharedPreferences.Editor editor;

    public LorreTroPrefs(Context ctx) {

        this.prefs = ctx.getSharedPreferences("LorreTroPreference",
                Context.MODE_PRIVATE);

    }

}
