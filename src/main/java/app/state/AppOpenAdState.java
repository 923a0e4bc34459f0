/*
 * A single static flag, shared by every screen in the process and set back to false whenever the
 * process starts anew.
 */
package app.state;

/**
 * The app's app-open ad state: showOnStart is set once the first start has been seen, so that only
 * later returns to the app show the app-open ad; actions that hand off to another app clear it, so
 * that coming back from there shows none.
 */
public final class AppOpenAdState {
    public static boolean showOnStart;
}
