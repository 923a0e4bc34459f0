/*
 * Implements b5.a_2 by delegating to an AppSetClient and chaining a follow-up step onto the
 * resulting task. The constructor creates the client with the shared GoogleApiAvailabilityLight
 * and obtains the single process-wide f_2 store. a() calls client.a(), casts the task to p_2 and
 * passes p5.j_2.a and a kind-4 Dispatcher targeting this provider to its e method.
 */
package appset;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.internal.Preconditions;

import app.lifecycle.Dispatcher;
import appset.f_2;
import p5.p_2;

public final class AppSetIdProvider implements b5.a_2 {

    public final AppSetClient client;
    public final f_2 store;

    public AppSetIdProvider(Context context) {
        GoogleApiAvailabilityLight availability = GoogleApiAvailabilityLight.getInstance();
        client = new AppSetClient(context, availability);
        f_2 instance;
        // Lazily creates the shared store bound to the application context.
        synchronized (f_2.class) {
            Preconditions.checkNotNull(context, "Context must not be null");
            // Because the check and assignment of f_2.c happen under the same lock, concurrent
            // constructors create only one store.
            if (f_2.c == null) {
                // Storing the application context rather than the caller's keeps the shared store
                // from holding a short-lived context.
                f_2.c = new f_2(context.getApplicationContext());
            }
            instance = f_2.c;
        }
        store = instance;
    }

    @Override
    public final p5.h_2 a() {
        p5.h_2 task = client.a();
        return ((p_2) task).e(p5.j_2.a, new Dispatcher(4, this));
    }
}
