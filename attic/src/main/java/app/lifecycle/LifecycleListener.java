/*
 * Receives start, stop and destroy events, as ActivityLifecycle dispatches them.
 */
package app.lifecycle;

public interface LifecycleListener {
    void onDestroy();

    void onStart();

    void onStop();
}
