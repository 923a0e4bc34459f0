/*
 * Records whether a lifecycle is started or destroyed and forwards each onStart, onStop and
 * onDestroy to every registered listener. A listener added later is brought up to date at once.
 */
package app.lifecycle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class ActivityLifecycle implements LifecycleListenerRegistry {
    /**
     * Keys are weakly held, so a listener nobody else references can drop out without
     * removeListener.
     */
    public final Set<LifecycleListener> lifecycleListeners = Collections.newSetFromMap(new WeakHashMap<>());
    public boolean isStarted;
    public boolean isDestroyed;

    public final void onStart() {
        this.isStarted = true;
        // Loops over the list that i4.m_2.d returns for the set, not over the set itself.
        for (LifecycleListener lifecycleListener : (ArrayList<LifecycleListener>) i4.m_2.d((Set) this.lifecycleListeners)) {
            lifecycleListener.onStart();
        }
    }

    public final void onStop() {
        this.isStarted = false;
        for (LifecycleListener lifecycleListener : (ArrayList<LifecycleListener>) i4.m_2.d((Set) this.lifecycleListeners)) {
            lifecycleListener.onStop();
        }
    }

    public final void onDestroy() {
        this.isDestroyed = true;
        for (LifecycleListener lifecycleListener : (ArrayList<LifecycleListener>) i4.m_2.d((Set) this.lifecycleListeners)) {
            lifecycleListener.onDestroy();
        }
    }

    @Override 
    public final void addListener(LifecycleListener lifecycleListener) {
        this.lifecycleListeners.add(lifecycleListener);
        // Destroyed wins over started: after onStart then onDestroy both flags are true, and a new
        // listener gets only onDestroy.
        if (this.isDestroyed) {
            lifecycleListener.onDestroy();
        } else if (this.isStarted) {
            lifecycleListener.onStart();
        } else {
            lifecycleListener.onStop();
        }
    }

    @Override
    public final void removeListener(LifecycleListener lifecycleListener) {
        this.lifecycleListeners.remove(lifecycleListener);
    }
}
