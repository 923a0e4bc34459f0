package app.reporting;

import com.lorreTro.recoverimages.videos.Activities.HomeActivity;

/**
 * componentIndex picks the branch taken in c and then. apply, b and e ignore it, so each instance
 * only makes sense for the interfaces its index was built for.
 */
public final class RegistrarDispatcher implements androidx.activity.result.ActivityResultCallback {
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

    public RegistrarDispatcher(int i) {
        this.componentIndex = i;
    }
}
