package k5;

/**
 * The app's app-open ad state: j is set once the first start has been seen, so that only later
 * returns to the app show the app-open ad; actions that hand off to another app clear it, so that
 * coming back from there shows none.
 */
public final class f0_2 {
    public static boolean j;
}
