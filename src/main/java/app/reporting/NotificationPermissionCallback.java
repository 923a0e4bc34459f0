package app.reporting;

import com.lorreTro.recoverimages.videos.Activities.HomeActivity;

/**
 * The result callback of HomeActivity's notification permission request (componentIndex 4). The
 * grant itself is not acted on.
 */
public final class NotificationPermissionCallback implements androidx.activity.result.ActivityResultCallback {
    public final int componentIndex;

    @Override
    public void onActivityResult(Object obj) {
        Boolean bool;
        bool = (Boolean) obj;
        int i = HomeActivity.DEFAULT_REQUEST_CODE;
        // The value is unboxed and the result dropped. A null argument throws NullPointerException
        // here.
        bool.booleanValue();
    }

    public NotificationPermissionCallback(int i) {
        this.componentIndex = i;
    }
}
