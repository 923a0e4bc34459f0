/*
 * Single shared instance exposing one s.f_2 constructed with 20.
 */
package app.keypath;

public final class LruCacheHolder {
    public static final LruCacheHolder INSTANCE = new LruCacheHolder();
    public final s.f_2 cache = new s.f_2(20);
}
