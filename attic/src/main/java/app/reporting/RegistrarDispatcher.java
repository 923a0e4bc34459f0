// Library internals (Firebase component registrars, Crashlytics report encoding, Tasks continuation, billing listener) moved out of src/main/java/app/reporting/RegistrarDispatcher.java; not built.
import a7.e_2;
import a7.o_2;

import aa.i_2;

import androidx.appcompat.widget.q4_2;

import b7.k_2;

import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import i7.d2_2;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import k3.l_2;

import app.reporting.b_2;

import p5.g_2;
import p5.h_2;
public final class RegistrarDispatcher implements o4.d_2, g_2, androidx.activity.result.b_2, l_2, e_2 {
    @Override
    public Object apply(Object obj) {
        d2_2 crashReport = (d2_2) obj;
        b_2.b.getClass();
        // The crash report is turned into a string by j7.a_2.a.j and encoded as UTF-8. Every Java
        // runtime must support UTF-8, so the charset lookup cannot fail.
        return j7.a_2.a.j(crashReport).getBytes(Charset.forName("UTF-8"));
    }

    @Override
    public Object c(q4_2 container) {
        Object component;
        // Index 0 is abt, 1 to 4 are executors, 5 is transport, 6 is installations, 7 builds a
        // c8.b_2, and 8 to 12 are sessions. Any other value, including negatives, falls to the
        // default.
        switch (this.componentIndex) {
            case 0:
                component = AbtRegistrar.a(container);
                break;
            case 1:
                component = (ScheduledExecutorService) ExecutorsRegistrar.a.get();
                break;
            case 2:
                component = (ScheduledExecutorService) ExecutorsRegistrar.c.get();
                break;
            case 3:
                component = (ScheduledExecutorService) ExecutorsRegistrar.b.get();
                break;
            case 4: {
                o_2 lazyExecutor = ExecutorsRegistrar.a;
                component = k_2.INSTANCE;
                break;
            }
            case 5:
                component = TransportRegistrar.a(container);
                break;
            case 6:
                component = FirebaseInstallationsRegistrar.a(container);
                break;
            case 7: {
                Set set = container.n(c8.a_2.class);
                c8.c_2 instance = c8.c_2.w;
                // create the shared instance once, with double-checked locking
                if (instance == null) {
                    synchronized (c8.c_2.class) {
                        // Read the field again inside the lock, because another thread may have
                        // set it after the first check.
                        instance = c8.c_2.w;
                        if (instance == null) {
                            instance = new c8.c_2(0);
                            c8.c_2.w = instance;
                        }
                    }
                }
                // Cases 7 and up return directly and never reach the shared return below.
                return new c8.b_2(set, instance);
            }
            case 8:
                return FirebaseSessionsRegistrar.d(container);
            case 9:
                return FirebaseSessionsRegistrar.a(container);
            case 10:
                return FirebaseSessionsRegistrar.e(container);
            case 11:
                return FirebaseSessionsRegistrar.b(container);
            case 12:
                return FirebaseSessionsRegistrar.c(container);
            default:
                return FirebaseSessionsRegistrar.f(container);
        }
        return component;
    }

    @Override
    public h_2 then(Object obj) {
        h_2 taskResult;
        // Index 1 expects an e8.e_2 and every other index an e8.g_2. A mismatched object throws
        // ClassCastException even though both branches return the same i_2.r(null).
        switch (componentIndex) {
            case 1: {
                e8.e_2 value = (e8.e_2) obj;
                taskResult = i_2.r(null);
                break;
            }
            default: {
                e8.g_2 value = (e8.g_2) obj;
                taskResult = i_2.r(null);
                break;
            }
        }
        return taskResult;
    }


    @Override
    public void e(k3.h_2 result, List list) {
    }
