/*
 * Three final references set once by the constructor. Nothing is checked or copied, so a null
 * argument stays null and readers must allow for it.
 */
package service;

import android.content.Context;

import app.state.MediaSettings;
import common.MediaScanner;

/**
 * What the file-observer service hands to its folder observers: the voice-note scanner, the
 * context to work in and the media settings (null where no observer reads them).
 */
public final class ServiceContext {

    public final MediaScanner scanner;
    public final Context context;
    public final MediaSettings settings;

    public ServiceContext(MediaScanner scanner, Context context, MediaSettings settings) {
        this.scanner = scanner;
        this.context = context;
        this.settings = settings;
    }
}
