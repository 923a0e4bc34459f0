/*
 * Receives the Boolean from the notification permission request and discards it, so the app
 * behaves the same whether the permission is granted or refused.
 */
package app.reporting;

/**
 * The result callback of HomeActivity's notification permission request (componentIndex 4). The
 * grant itself is not acted on.
 */
public final class NotificationPermissionCallback implements androidx.activity.result.ActivityResultCallback {
    public final int componentIndex;

    @Override
    public void onActivityResult(Object result) {
        Boolean granted;
        // The permission request delivers a Boolean result, so this cast holds.
        granted = (Boolean) result;
        // The value is unboxed and the result dropped. A null argument throws NullPointerException
        // here.
        granted.booleanValue();
    }

    public NotificationPermissionCallback(int componentIndex) {
        this.componentIndex = componentIndex;
    }
}
