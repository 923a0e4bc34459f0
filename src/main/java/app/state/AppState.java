/*
 * These static fields live as long as the process, so any screen may read or change them, and all
 * return to their defaults when the process is recreated.
 */
package app.state;

import java.util.ArrayList;

/**
 * Process-wide state shared by the screens: the interstitial counter and the flags that route the
 * start.
 */
public final class AppState {
    public static int adCounter;
    public static int sessionState;
    public static boolean permissionFlowPending;
    public static boolean premiumFlowPending;
    public static boolean skipBackCallback;
    public static ArrayList mediaFiles = new ArrayList();
}
