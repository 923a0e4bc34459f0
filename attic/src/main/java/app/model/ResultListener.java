/*
 * Callback interface that hands a ScreenHolder to its single onResult method.
 */
package app.model;

import app.screens.ScreenHolder;

public interface ResultListener {
    void onResult(ScreenHolder data);
}
