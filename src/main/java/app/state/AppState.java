package app.state;

import java.util.ArrayList;

/**
 * Process-wide state shared by the screens: the ad counters and the flags that route the start.
 */
public final class AppState {
    public static int adCount;
    public static int adCounter;
    public static int adShowCount;
    public static int counter;
    public static int interstitialCounter;
    public static int sessionState;
    public static int state;
    public static boolean homeLaunched;
    public static boolean howItWorksSeen;
    public static boolean isLaunching;
    public static boolean permissionFlowPending;
    public static boolean premiumFlowPending;
    public static boolean skipBackCallback;
    public static boolean skipExitAd;
    public static ArrayList mediaFiles = new ArrayList();
}
