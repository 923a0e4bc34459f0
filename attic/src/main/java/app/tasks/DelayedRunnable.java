/*
 * Runs one of two deferred jobs picked by kind. Kind 0 treats target as an i3_2 and, on the worker
 * thread, passes it the current elapsed-realtime reading and records that reading in the activity
 * log. Any other kind treats target as an UploadScheduler and starts an upload cycle.
 */
package app.tasks;

import com.google.android.gms.internal.ads.i3_2;

public final class DelayedRunnable extends Task {
    public final Object target;
    public final int kind;

    public DelayedRunnable(Object t, AppContext v, int k) {
        super(v);
        kind = k;
        target = t;
    }

    @Override
    public final void runTask() {
        switch (kind) {
            default:
                // Target must match kind; a mismatched pair fails here with ClassCastException.
                UploadScheduler scheduler = (UploadScheduler) target;
                scheduler.checkInitialized();
                scheduler.logger().debug.log("Starting upload from DelayedRunnable");
                scheduler.engine.runUploadCycle();
                break;
            case 0:
                i3_2 tracker = (i3_2) target;
                ((EngagementMonitor) tracker.x).checkOnWorkerThread();
                tracker.b(((EngagementMonitor) tracker.x).clock().elapsedRealtime(), false, false);
                ((AppContext) ((EngagementMonitor) tracker.x).app).activityLog().update(((EngagementMonitor) tracker.x).clock().elapsedRealtime());
                break;
        }
    }
}
