// Library internals (Material insets/SwipeDismissBehavior, Crashlytics breadcrumbs, Firebase measurement, AppSet, Glide ManagerFragment etc.) moved out of src/main/java/app/lifecycle/Dispatcher.java; not built.
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.h1_2;
import com.google.android.gms.internal.measurement.j1_2;
import com.google.android.gms.internal.measurement.k1_2;
import com.google.android.gms.internal.measurement.r4_2;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import k5.s0_2;
import k5.t0_2;

import app.tasks.a1_2;
import app.tasks.i0_2;
import app.tasks.l0_2;
import app.tasks.m3_2;
import app.tasks.o0_2;
import app.tasks.p1_2;
import app.tasks.r1_2;
import app.tasks.x0_2;


import org.json.JSONException;
import org.json.JSONObject;

import p0.d0_2;
import p0.t1_2;
import p0.t_2;
import p0.v1_2;
import p0.w0_2;
public final class Dispatcher implements FragmentNode, t4.b_2, p5.a_2, t0_2, s0_2, p6.d_2, o0_2, t_2, e7.b_2, f7.a_2,
        p5.g_2, AdCloseListener, k3.l_2, l6.k_2, y2_2 {
    public Dispatcher(SwipeDismissBehavior behavior) {
        this.type = 17;
        // Both values already lie in [0,1], so the clamps leave 0.1 and 0.6 unchanged.
        behavior.f = Math.min(Math.max(0.0f, 0.1f), 1.0f);
        behavior.g = Math.min(Math.max(0.0f, 0.6f), 1.0f);
        behavior.d = 0;
    }

    @Override
    public final v1_2 a(View view, v1_2 insets) {
        switch (this.type) {
            case 13: {
                v5.g_2 dialog = (v5.g_2) this.target;
                v5.f_2 callback = dialog.F;
                // The previous callback is removed before a new one is built from these insets, so
                // the behaviour never keeps a stale one. The contains check below prevents
                // duplicates.
                if (callback != null) {
                    dialog.y.W.remove(callback);
                }
                v5.g_2 dialog2 = (v5.g_2) this.target;
                dialog2.F = new v5.f_2(dialog2.B, insets);
                v5.g_2 dialog3 = (v5.g_2) this.target;
                dialog3.F.e(dialog3.getWindow());
                v5.g_2 dialog4 = (v5.g_2) this.target;
                BottomSheetBehavior bottomSheetBehavior = dialog4.y;
                v5.f_2 callback2 = dialog4.F;
                ArrayList arrayList = bottomSheetBehavior.W;
                if (!arrayList.contains(callback2)) {
                    arrayList.add(callback2);
                }
                return insets;
            }
            default: {
                c6.t_2 layout = (c6.t_2) this.target;
                if (layout.v == null) {
                    layout.v = new Rect();
                }
                ((c6.t_2) this.target).v.set(insets.b(), insets.d(), insets.c(), insets.a());
                c6.q_2 presenter = ((NavigationView) this.target).C;
                int d = insets.d();
                // The header's top padding changes only when the top inset changes. It stays 0
                // unless the container has no children and Q is set.
                if (presenter.S != d) {
                    presenter.S = d;
                    int i = 0;
                    if (presenter.v.getChildCount() == 0 && presenter.Q) {
                        i = presenter.S;
                    }
                    View view2 = presenter.u;
                    view2.setPadding(0, i, 0, view2.getPaddingBottom());
                }
                View view3 = presenter.u;
                // Bottom padding always follows the current bottom inset.
                view3.setPadding(0, view3.getPaddingTop(), 0, insets.a());
                w0_2.b(presenter.v, insets);
                t1_2 impl = insets.a;
                ((c6.t_2) this.target).setWillNotDraw(impl.j().equals(h0.c_2.e) || ((c6.t_2) this.target).u == null);
                d0_2.k((c6.t_2) this.target);
                return impl.c();
            }
        }
    }

    @Override
    public final void c(g7.o_2 receiver) {
        this.target = receiver;
        // Level 3 is Log.DEBUG.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null);
        }
    }

    public final void restartAnimation() {
        m4.d_2 animation = (m4.d_2) this.target;
        // The animation is always cancelled. It is restarted only if the view was INVISIBLE (4),
        // after being made VISIBLE (0).
        animation.b.cancel();
        View view = animation.a;
        if (view.getVisibility() == 4) {
            view.setVisibility(0);
            animation.a();
            animation.c.start();
        }
    }

    @Override
    public final void g(Bundle bundle, String str) {
        g7.o_2 receiver = (g7.o_2) this.target;
        // Until c() has stored a receiver, events are dropped without logging.
        if (receiver != null) {
            try {
                // For event "buy" with a bundle {n:1}, this yields
                // $A$:{"name":"buy","parameters":{"n":1}}. The time passed on is relative: current
                // millis minus logger.d.
                String str2 = "$A$:" + bundleToJson(bundle, str);
                g7.q_2 logger = receiver.a;
                long currentTimeMillis = System.currentTimeMillis() - logger.d;
                g7.n_2 writer = logger.g;
                writer.e.h(new g7.l_2(writer, currentTimeMillis, str2));
            } catch (JSONException unused) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null);
            }
        }
    }

    @Override
    public final Object get() {
        String packageName = ((Context) ((y8.a_2) this.target).get()).getPackageName();
        if (packageName != null) {
            return packageName;
        }
        // A null package name throws instead of being returned.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public final void b(String str, int i, Throwable th, byte[] bArr, Map map) {
        ((m3_2) this.target).k(str, i, th, bArr, map);
    }

    @Override
    public final Object zzb() {
        // Type 5 wraps the target's a. Every other type builds from the Application the target
        // supplies.
        switch (this.type) {
            case 5:
                return new k5.l_2(((k5.d_2) this.target).a);
            default: {
                Application application = (Application) ((t0_2) this.target).zzb();
                return new k5.g_2(application);
            }
        }
    }

    @Override
    public final void d(k5.k_2 value) {
        ((AtomicReference) this.target).set(value);
    }

    public final void logEvent(int i, String str, List list, boolean z, boolean z2) {
        int[] iArr = a1_2.a;
        // i is a 1-based index into a1_2.a. A value of 0 throws NullPointerException, and one past
        // the table throws ArrayIndexOutOfBoundsException.
        if (i == 0) {
            throw null;
        }
        int i2 = iArr[i - 1];
        l0_2 l0_2Var;
        if (i2 == 1) {
            l0_2Var = ((x0_2) this.target).zzj().H;
        } else if (i2 == 2) {
            i0_2 zzj = ((x0_2) this.target).zzj();
            // For table values 2 and 3, z picks the first variant. Otherwise z2 picks between the
            // other two.
            if (z) {
                l0_2Var = zzj.B;
            } else if (!z2) {
                l0_2Var = zzj.C;
            } else {
                l0_2Var = zzj.A;
            }
        } else if (i2 == 3) {
            i0_2 zzj2 = ((x0_2) this.target).zzj();
            if (z) {
                l0_2Var = zzj2.E;
            } else if (!z2) {
                l0_2Var = zzj2.F;
            } else {
                l0_2Var = zzj2.D;
            }
        } else if (i2 == 4) {
            l0_2Var = ((x0_2) this.target).zzj().I;
        } else {
            l0_2Var = ((x0_2) this.target).zzj().G;
        }
        // The argument count selects the call. Lists of 0 or more than 3 items log only str, so
        // with 4 items all arguments are dropped.
        int size = list.size();
        if (size != 1) {
            if (size != 2) {
                if (size != 3) {
                    l0_2Var.c(str);
                    return;
                }
                l0_2Var.d(str, list.get(0), list.get(1), list.get(2));
                return;
            }
            l0_2Var.a(list.get(0), list.get(1), str);
            return;
        }
        l0_2Var.b(list.get(0), str);
    }

    public final void registerEventListener(y6.b_2 listener) {
        j1_2 j1_2Var = (j1_2) this.target;
        Preconditions.checkNotNull(listener);
        h1_2 h1_2Var;
        // The duplicate check and the add share the lock on e. Registering an equal listener twice
        // only logs a warning.
        synchronized (j1_2Var.e) {
            for (int i = 0; i < j1_2Var.e.size(); i++) {
                if (listener.equals(((Pair) j1_2Var.e.get(i)).first)) {
                    Log.w(j1_2Var.a, "OnEventListener already registered.");
                    return;
                }
            }
            h1_2Var = new h1_2(listener);
            j1_2Var.e.add(new Pair(listener, h1_2Var));
        }
        // Remote registration runs outside the lock. If i is null or the call throws, registration
        // falls back to f().
        if (j1_2Var.i != null) {
            try {
                j1_2Var.i.registerOnMeasurementEventListener(h1_2Var);
                return;
            } catch (RemoteException | BadParcelableException | IllegalArgumentException | IllegalStateException | NetworkOnMainThreadException | NullPointerException | SecurityException | UnsupportedOperationException unused) {
                Log.w(j1_2Var.a, "Failed to register event listener on calling thread. Trying again on the dynamite thread.");
            }
        }
        j1_2Var.f(new k1_2(j1_2Var, h1_2Var, 2));
    }

    public final Object queryMap() {
        r4_2 provider = (r4_2) this.target;
        Cursor cursor = provider.u.query(provider.v, r4_2.C, null, null, null);
        // A null cursor or zero rows gives an immutable empty map. The finally block closes the
        // cursor on every path.
        if (cursor == null) {
            return Collections.emptyMap();
        }
        try {
            int count = cursor.getCount();
            if (count == 0) {
                return Collections.emptyMap();
            }
            Map map;
            // Up to 256 rows use s.b_2. Larger results use a HashMap sized to count with load
            // factor 1.0, which never resizes: 1000 rows get 1024 buckets.
            if (count <= 256) {
                map = new s.b_2(count);
            } else {
                map = new HashMap<>(count, 1.0F);
            }
            while (cursor.moveToNext()) {
                // In the HashMap, a later row with the same key replaces the earlier one.
                map.put(cursor.getString(0), cursor.getString(1));
            }
            return map;
        } finally {
            cursor.close();
        }
    }

    @Override
    public final Object then(p5.h_2 task) {
        switch (this.type) {
            case 4: {
                h5.k_2 client = (h5.k_2) this.target;
                if (!task.i() && !((p5.p_2) task).d) {
                    Exception e = task.f();
                    if (e instanceof ApiException) {
                        int statusCode = ((ApiException) e).getStatusCode();
                        // Codes 43001–43003 and 17 fall back to client.b.a(). Codes 43000 and 15
                        // become a failed task with a message. Other codes and non-ApiException
                        // failures pass through unchanged.
                        if (statusCode != 43001 && statusCode != 43002 && statusCode != 43003 && statusCode != 17) {
                            Exception exception;
                            if (statusCode == 43000) {
                                exception = new Exception("Failed to get app set ID due to an internal error. Please try again later.");
                            } else {
                                if (statusCode != 15) {
                                    return task;
                                }
                                exception = new Exception("The operation to get app set ID timed out. Please try again later.");
                            }
                            task = aa.i_2.q(exception);
                        } else {
                            task = client.b.a();
                        }
                    }
                }
                return task;
            }
            default:
                // Every other type returns null.
                return null;
        }
    }

    @Override
    public final p5.h_2 then(Object obj) {
        // Always resolves to TRUE, whatever obj holds.
        return aa.i_2.r(Boolean.TRUE);
    }

    public static String bundleToJson(Bundle bundle, String str) throws JSONException {
        JSONObject jSONObject = new JSONObject();
        JSONObject jSONObject2 = new JSONObject();
        for (String str2 : bundle.keySet()) {
            // org.json's put removes the key for a null value, so null bundle entries are absent
            // from the JSON.
            jSONObject2.put(str2, bundle.get(str2));
        }
        jSONObject.put("name", str);
        jSONObject.put("parameters", jSONObject2);
        return jSONObject.toString();
    }

    public static Dispatcher fromSingleChar(String str) {
        r1_2 r1_2Var;
        // Only one-character strings are parsed. Null, empty or longer strings map to
        // UNINITIALIZED.
        if (TextUtils.isEmpty(str) || str.length() > 1) {
            r1_2Var = r1_2.UNINITIALIZED;
        } else {
            r1_2Var = p1_2.f(str.charAt(0));
        }
        return new Dispatcher(10, r1_2Var);
    }

            // Only type 0 holds a ManagerFragment in target.
            case 0:
                return super.toString() + "{fragment=" + ((ManagerFragment) this.target) + "}";
