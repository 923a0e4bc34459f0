/*
 * Callback interface that receives a MediaSettings value through its single onData method.
 */
package app.model;

import app.state.MediaSettings;

public interface DataListener {
    void onData(MediaSettings data);
}
