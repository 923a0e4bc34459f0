/*
 * Connectivity monitor whose start, stop and destroy callbacks all do nothing at all.
 */
package app.lifecycle;

public final class NoOpConnectivityMonitor implements ConnectivityMonitor {
    @Override
    public final void onDestroy() {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }
}
