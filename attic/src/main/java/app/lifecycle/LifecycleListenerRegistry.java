/*
 * Adds and removes lifecycle listeners; ActivityLifecycle replays its state on add.
 */
package app.lifecycle;

public interface LifecycleListenerRegistry {
    void addListener(LifecycleListener lifecycleListener);

    void removeListener(LifecycleListener lifecycleListener);
}
