/*
 * Shares one FileObserver among all listeners started on the same path. start puts the listener
 * into that path's set in the static map and creates a FileEventObserver only when the set is
 * empty. stopWatching takes the listener out, and when the set empties it stops the observer and
 * drops the path. Both run under the map's lock.
 */
package observer;

import android.os.FileObserver;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.core.FileEventObserver;

/**
 * Watches one folder for file events. Listeners on the same folder share one FileEventObserver,
 * which hands every event to each listener whose eventMask has a bit of it.
 */
public abstract class FileEventListener {

    /**
     * Keyed by the exact path string, so two spellings of one folder get two observers.
     */
    private static final Map<String, Set<FileEventListener>> listeners = new HashMap<>();

    public final String path;
    public final int eventMask;
    private FileObserver observer;

    public FileEventListener(String path) {
        this.path = path;
        this.eventMask = FileObserver.ALL_EVENTS;
    }

    /** Called on the observer's thread with the event and the name of the file in the folder. */
    public abstract void onEvent(int event, String name);

    public final void start() {
        synchronized (listeners) {
            Set<FileEventListener> set = listeners.get(path);
            if (set == null) {
                // A copy-on-write set lets the observer thread iterate it while listeners join or
                // leave.
                set = new CopyOnWriteArraySet<>();
                listeners.put(path, set);
            }
            observer = set.isEmpty() ? new FileEventObserver(this, path, set) : set.iterator().next().observer;
            observer.startWatching();
            set.add(this);
        }
    }

    public final void stopWatching() {
        synchronized (listeners) {
            Set<FileEventListener> set = listeners.get(path);
            if (set == null || observer == null) {
                return;
            }
            set.remove(this);
            if (set.isEmpty()) {
                observer.stopWatching();
                listeners.remove(path);
            }
            // Cleared so that a second stopWatching returns early.
            observer = null;
        }
    }
}
