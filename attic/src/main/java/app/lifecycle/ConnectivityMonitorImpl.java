/*
 * Lets clients share one connectivity registration. onStart joins the holder got from the context
 * and registers once the listener set is non-empty; onStop leaves it and unregisters when the set
 * empties. Both run under the holder's lock.
 */
package app.lifecycle;

import android.content.Context;

import java.util.Set;

public final class ConnectivityMonitorImpl implements ConnectivityMonitor {
    public final Context context;
    public final ConnectivityListener listener;

    @Override
    public final void onDestroy() {
    }

    @Override
    public final void onStop() {
        SingletonConnectivityHolder holder = SingletonConnectivityHolder.get(this.context);
        ConnectivityListener listener = this.listener;
        synchronized (holder) {
            ((Set) holder.listeners).remove(listener);
            if (holder.isMonitoring && ((Set) holder.listeners).isEmpty()) {
                ((ConnectivityRegistry) holder.registry).unregister();
                holder.isMonitoring = false;
            }
        }
    }

    @Override
    public final void onStart() {
        SingletonConnectivityHolder holder = SingletonConnectivityHolder.get(this.context);
        ConnectivityListener listener = this.listener;
        synchronized (holder) {
            ((Set) holder.listeners).add(listener);
            if (!holder.isMonitoring && !((Set) holder.listeners).isEmpty()) {
                // Stores what register() returns, so a failed registration leaves isMonitoring
                // false and the next onStart retries.
                holder.isMonitoring = ((ConnectivityRegistry) holder.registry).register();
            }
        }
    }

    public ConnectivityMonitorImpl(Context context, com.bumptech.glide.n_2 listener) {
        // The application context keeps the holder lookup independent of any activity.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }
}
