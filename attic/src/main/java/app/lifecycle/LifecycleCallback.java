/*
 * Declares one restart notification hook for implementers to receive.
 */
package app.lifecycle;

public interface LifecycleCallback {
    void onRestart();
}
