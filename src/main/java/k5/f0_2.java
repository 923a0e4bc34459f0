package k5;

/**
 * The app's ad state: h follows the interstitial and splash ads, j is set once the first
 * return to the app has been seen, so that only later returns show the app-open ad.
 */
public final class f0_2 {
    public static int h;
    public static boolean j;
}
