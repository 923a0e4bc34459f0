/*
 * Closes the soft keyboard by asking the input method manager to hide input for the window of the
 * currently focused view.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * hideKeyboard is called when a selection action mode starts and ends: it closes the soft
 * keyboard, so the action bar and the list are not covered.
 */
public final class KeyboardUtils {

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden; the zero
        // flag asks for no special hide behaviour.
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
