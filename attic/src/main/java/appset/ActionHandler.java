// Library internals (AppSet, Firebase measurement/protobuf, Crashlytics, consent, SwipeDismissBehavior, SideSheetBehavior, NavigationView etc.) moved out of src/main/java/appset/ActionHandler.java; not built.
import android.app.ActivityManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.d7_2;
import com.google.android.gms.internal.measurement.f6_2;
import com.google.android.gms.internal.measurement.h5_2;
import com.google.android.gms.internal.measurement.p5_2;
import com.google.android.gms.internal.measurement.p7_2;
import com.google.android.gms.internal.measurement.r5_2;
import com.google.android.gms.internal.measurement.ra;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.sidesheet.SideSheetBehavior;
import g7.a0_2;
import g7.n_2;

import appset.a_2;
import appset.b_2;
import appset.d_2;

import j2.i0_2;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.WeakHashMap;
import java.util.concurrent.TimeoutException;
import l.m_2;
import l.o_2;

import app.tasks.e1_2;
import app.tasks.i_2;
import app.tasks.m3_2;
import app.tasks.o1_2;
import app.tasks.v;
import app.tasks.v0_2;
import app.tasks.w1_2;
import app.tasks.z2_2;

import p0.e0_2;
import p0.w0_2;

import p5.p_2;

import q0.t_2;

import app.model.ResultListener;
import app.core.AppDataSaver;
public final class ActionHandler implements RemoteCall, ResultListener, p5.a_2, t_2, w5.a_2, m_2, e7.a_2, AdCloseListener, k3.d_2, g0_2, y2_2 {
    /**
     * The default is the consent role (kind 6) with an empty map, so toString gives "1" followed
     * by the UNSET character for every type.
     */
    public ActionHandler() {
        kind = 6;
        target = new EnumMap<>(o1_2.class);
    }

    // Parses a string of the form "1" followed by one status character per consent type.
    public static ActionHandler fromConsentString(String consentString) {
        EnumMap enumMap = new EnumMap<>(o1_2.class);
        // A string that does not start with '1' yields an empty map, so every consent type then
        // reads as UNSET.
        if (consentString.length() < o1_2.values().length || consentString.charAt(0) != '1') {
            return new ActionHandler();
        }

        int index = 1;
        for (o1_2 entry : o1_2.values()) {
            char consentStatusChar = consentString.charAt(index);
            // A character that matches no status falls back to UNSET instead of failing.
            i_2 status = i_2.UNSET;
            for (i_2 constant : i_2.values()) {
                if (constant.u == consentStatusChar) {
                    status = constant;
                    break;
                }
            }
            enumMap.put(entry, status);
            index++;
        }
        // The constructor copies the map, so later changes to enumMap do not reach the result.
        return new ActionHandler(enumMap);
    }

    /**
     * Writes the tag with wire type 2, then the length, then the body; the length has to come
     * first so a reader can skip the field.
     */
    public final void writeMessageWithLength(int i, p7_2 p7Var, Object obj) {
        r5_2 output = (r5_2) this.target;
        d7_2 d7Var = (d7_2) obj;
        output.i0(i, 2);
        r5_2 r5Var = output;
        r5Var.j0(((h5_2) d7Var).a(p7Var));
        // r5Var.m is this handler, registered by the r5_2 constructor, so nested writes come back
        // through these methods.
        p7Var.a(d7Var, r5Var.m);
    }

    // Zigzag encoding maps signed values to unsigned ones.
    public final void writeSInt64(int i, long j) {
        ((r5_2) this.target).f0(i, (j >> 63) ^ (j << 1));
    }

    /**
     * Zigzag as for 64 bits, for example 0 -> 0, -1 -> 1, 1 -> 2, -2 -> 3.
     */
    public final void writeSInt32(int i, int i2) {
        ((r5_2) this.target).k0(i, (i2 >> 31) ^ (i2 << 1));
    }

    @Override
    public final void accept(Object obj, Object obj2) throws RemoteException {
        BaseGmsClient baseGmsClient = (b_2) obj;
        p5.i_2 callback = (p5.i_2) obj2;
        d_2 serviceInterface = (d_2) baseGmsClient.getService();
        b5.c_2 request = new b5.c_2(null, null);
        AppSetCallback appSetCallback = new AppSetCallback(callback);

        serviceInterface.getClass();
        // The interface token must be written first so the service accepts the call; the 1 written
        // next marks the request as present before its fields.
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetService");
        int i = a_2.a;
        parcel.writeInt(1);
        request.writeToParcel(parcel, 0);
        parcel.writeStrongBinder(appSetCallback);
        Parcel parcel2 = Parcel.obtain();
        try {
            // Flags 0 make this a two-way call, so readException can rethrow a remote failure.
            // Both parcels are recycled even when transact throws.
            serviceInterface.u.transact(1, parcel, parcel2, 0);
            parcel2.readException();
        } finally {
            parcel.recycle();
            parcel2.recycle();
        }
    }

    @Override
    public final boolean e(View view) {
        SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) this.target;
        // A view this behavior cannot swipe is left untouched, and false is returned.
        if (!swipeDismissBehavior.r(view)) {
            return false;
        }
        WeakHashMap weakHashMap = w0_2.a;
        boolean z = true;
        boolean z2 = e0_2.d(view) == 1;
        int i = swipeDismissBehavior.d;
        // Slide out to the left or right depending on swipe direction and layout direction.
        if ((i != 0 || !z2) && (i != 1 || z2)) {
            z = false;
        }
        int width = view.getWidth();
        if (z) {
            width = -width;
        }
        // Offsets the view by its full width and makes it transparent, for example -300 px for a
        // 300 px view sliding left.
        w0_2.j(view, width);
        view.setAlpha(0.0f);
        swipeDismissBehavior.getClass();
        return true;
    }

    public final void writeTo(Object obj, Writer writer) throws IOException {
        t7.d_2 config = (t7.d_2) this.target;
        t7.e_2 valueWriter = new t7.e_2(writer, config.a, config.b, config.c, config.d);
        valueWriter.h(obj);
        valueWriter.j();
        valueWriter.b.flush();
    }

    public final int getSlideRange() {
        // Clamped at 0: offset 400 and l 100 give 300, while offset 80 and l 100 give 0.
        return Math.max(0, getSheetOffset() - ((SideSheetBehavior) this.target).l);
    }

    public final int getSheetOffset() {
        return ((SideSheetBehavior) this.target).m;
    }

    public final void reportUncaughtException(i0_2 provider, Thread thread, Throwable th) {
        n_2 crashlytics = (n_2) this.target;
        // Locking on the shared instance makes concurrent crashes run one at a time.
        synchronized (crashlytics) {
            String str = "Handling uncaught exception \"" + th + "\" from thread " + thread.getName();
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", str, null);
            }
            // The time is taken before the task is queued, so it reflects the moment of the crash.
            long currentTimeMillis = System.currentTimeMillis();
            p_2 task = crashlytics.e.i(new g7.k_2(crashlytics, currentTimeMillis, th, thread, provider));
            // Waits for the report task; a timeout or any other failure is only logged, so this
            // method does not throw for them.
            try {
                a0_2.a(task);
            } catch (TimeoutException unused) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null);
            } catch (Exception e2) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e2);
            }
        }
    }

    public final int getSerializedSize() {
        switch (this.kind) {
            case 4:
                return 1;
            default:
                return ((p5_2) this.target).j();
        }
    }

    public final void writeDouble(int i, double d) {
        r5_2 output = (r5_2) this.target;
        output.getClass();
        // Raw bits keep NaN payloads unchanged.
        output.Z(i, Double.doubleToRawLongBits(d));
    }

    public final void writeFloat(int i, float f) {
        r5_2 output = (r5_2) this.target;
        output.getClass();
        output.c0(i, Float.floatToRawIntBits(f));
    }

    @Override
    public final String toString() {
        // The consent role writes the inverse of fromConsentString: "1", then one character per
        // type in enum order, with missing entries written as UNSET.
        switch (this.kind) {
            case 6:
                StringBuilder sb = new StringBuilder("1");
                for (o1_2 aVar : o1_2.values()) {
                    i_2 bVar = (i_2) ((EnumMap) this.target).get(aVar);
                    if (bVar == null) {
                        bVar = i_2.UNSET;
                    }
                    sb.append(bVar.u);
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }

    public final void writeMessage(int i, p5_2 p5Var) {
        r5_2 output = (r5_2) this.target;
        output.i0(i, 2);
        output.M(p5Var);
    }

    public final void writeBool(int i, boolean z) {
        r5_2 output = (r5_2) this.target;
        output.i0(i, 0);
        // Wire type 0 with a single byte, 1 or 0.
        output.G(z ? (byte) 1 : 0);
    }

    public final void handleAppStart(long j, boolean z) {
        ((z2_2) this.target).q();
        ((z2_2) this.target).A();
        // A pending flag left by an earlier call also starts a session below, even when this check
        // fails.
        if (((z2_2) this.target).n().x(j)) {
            ((z2_2) this.target).n().H.a(true);
            ra.a();
            if (((z2_2) this.target).l().B(null, v.r0)) {
                ((z2_2) this.target).r().C();
            }
        }
        ((z2_2) this.target).n().L.a(j);
        if (((z2_2) this.target).n().H.b()) {
            startSession(j);
        }
    }

    public final void logEvent(String str, Bundle bundle, String str2) {
        switch (this.kind) {
            // Kind 9 accepts only an empty app id and throws on any other value.
            case 9:
                if (!TextUtils.isEmpty(str)) {
                    ((e1_2) ((w1_2) this.target).v_2).getClass();
                    throw new IllegalStateException("Unexpected call on client side");
                }
                ((w1_2) this.target).I("auto", str2, bundle, true, true, ((w1_2) this.target).zzb().currentTimeMillis());
                return;
            default:
                // Without an app id the event is dropped; a warning is logged only when the
                // context is available.
                if (TextUtils.isEmpty(str)) {
                    e1_2 appContext = ((m3_2) this.target).F;
                    if (appContext != null) {
                        m5.i0_2 i0Var = appContext.C;
                        e1_2.d(i0Var);
                        i0Var.A.b(str2, "AppId not known when logging event");
                        return;
                    }
                    return;
                }
                ((m3_2) this.target).zzl().z(new l.g_2(this, str, str2, bundle, 8));
                return;
        }
    }

    public ActionHandler(MaterialButtonToggleGroup materialButtonToggleGroup) {
        this(14, materialButtonToggleGroup);
    }

    public ActionHandler(SideSheetBehavior sideSheetBehavior) {
        kind = 17;
        target = sideSheetBehavior;
    }

    public ActionHandler(v0_2 v0Var) {
        kind = 7;
        Preconditions.checkNotNull(v0Var);
        target = v0Var;
    }

    public ActionHandler(r5_2 r5Var) {
        kind = 4;
        Charset charset = f6_2.a;
        // A null output throws NullPointerException("output") before any field is set.
        if (r5Var == null) {
            throw new NullPointerException("output");
        }
        target = r5Var;
        // Registers this handler on the output so nested message writes can reach it.
        r5Var.m = this;
    }

    public ActionHandler(EnumMap enumMap) {
        kind = 6;
        // Takes a copy, so the caller's map stays separate from this handler.
        EnumMap enumMap2 = new EnumMap<>(o1_2.class);
        target = enumMap2;
        enumMap2.putAll(enumMap);
    }

    public final void setConsentFromValue(o1_2 o1_2Var, int i) {
        i_2 level;
        // Maps -30 to TCF, -20 and 0 to API, -10 to MANIFEST and 30 to INITIALIZATION; any other
        // value maps to UNSET.
        if (i != -30) {
            if (i != -20) {
                if (i == -10) {
                    level = i_2.MANIFEST;
                } else if (i != 0) {
                    if (i != 30) {
                        level = i_2.UNSET;
                    } else {
                        level = i_2.INITIALIZATION;
                    }
                } else {
                    level = i_2.API;
                }
            } else {
                level = i_2.API;
            }
        } else {
            level = i_2.TCF;
        }
        ((EnumMap) this.target).put(o1_2Var, level);
    }

    public final void setConsent(o1_2 o1_2Var, i_2 i_2Var) {
        ((EnumMap) this.target).put(o1_2Var, i_2Var);
    }

    public final void checkForegroundStart() {
        ((z2_2) this.target).q();
        if (((z2_2) this.target).n().x(((z2_2) this.target).zzb().currentTimeMillis())) {
            ((z2_2) this.target).n().H.a(true);
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(runningAppProcessInfo);
            // 100 is the foreground importance level; otherwise the pending flag stays set for a
            // later start.
            if (runningAppProcessInfo.importance == 100) {
                ((z2_2) this.target).zzj().I.c("Detected application was in foreground");
                startSession(((z2_2) this.target).zzb().currentTimeMillis());
            }
        }
    }

    public final void writeStartGroup(int i) {
        ((r5_2) this.target).i0(i, 4);
    }

    public final void writeInt32(int i, int i2) {
        ((r5_2) this.target).c0(i, i2);
    }

    public final void writeFixed64(int i, long j) {
        ((r5_2) this.target).f0(i, j);
    }

    public final void writeEndGroup(int i) {
        ((r5_2) this.target).i0(i, 3);
    }

    public final void startSession(long j) {
        ((z2_2) this.target).q();
        // Does nothing when e() is false, which leaves the activity time and pending flag
        // unchanged.
        if (!((e1_2) ((z2_2) this.target).v_2).e()) {
            return;
        }
        ((z2_2) this.target).n().L.a(j);
        long elapsedRealtime = ((z2_2) this.target).zzb().elapsedRealtime();
        ((z2_2) this.target).zzj().I.b(Long.valueOf(elapsedRealtime), "Session started, time");
        // The session id is in whole seconds, for example 12,345,678 ms gives 12,345.
        long j2 = j / 1000;
        ((z2_2) this.target).t().J("auto", "_sid", Long.valueOf(j2), j);
        ((z2_2) this.target).n().M.a(j2);
        ((z2_2) this.target).n().H.a(false);
        Bundle bundle = new Bundle();
        bundle.putLong("_sid", j2);
        ((z2_2) this.target).t().A(j, bundle, "auto", "_s");
        String g = ((z2_2) this.target).n().R.g();
        // "_ssr" is logged only when a non-empty referrer value is stored.
        if (!TextUtils.isEmpty(g)) {
            Bundle bundle2 = new Bundle();
            bundle2.putString("_ffr", g);
            ((z2_2) this.target).t().A(j, bundle2, "auto", "_ssr");
        }
    }

    public final void writeEnum(int i, int i2) {
        ((r5_2) this.target).e0(i, i2);
    }

    public final void writeInt64(int i, long j) {
        ((r5_2) this.target).Z(i, j);
    }

    public final void writeFixed32(int i, int i2) {
        ((r5_2) this.target).c0(i, i2);
    }

    public final void writeUInt64(int i, long j) {
        ((r5_2) this.target).f0(i, j);
    }

    public final void writeSFixed32(int i, int i2) {
        ((r5_2) this.target).k0(i, i2);
    }

    @Override
    public final boolean a(o_2 o_2Var, MenuItem menuItem) {
        ((NavigationView) this.target).getClass();
        // Returns false, so the selection is not consumed here.
        return false;
    }


    @Override
    public final void d(o_2 o_2Var) {
    }

    @Override
    public final void onResult(k3.h_2 h_2Var) {
        ((AppDataSaver) this.target).save(h_2Var);
    }

    @Override
    public final void i(Bundle bundle) {
        ((x6.c_2) ((x6.b_2) this.target)).a("clx", bundle, "_ae");
    }

    public final String serializeToString(Object obj) {
        StringWriter writer = new StringWriter();
        try {
            writeTo(obj, writer);
        } catch (IOException e2) {
        }
        return writer.toString();
    }

    public final void writeUInt32(int i, int i2) {
        ((r5_2) this.target).e0(i, i2);
    }

    @Override
    public final Object then(p5.h_2 task) {
        ArrayList packageNamesList = new ArrayList();
        // Copies the collection into a new list before passing it on.
        packageNamesList.addAll((Collection) this.target);
        return aa.i_2.r(packageNamesList);
    }

    public final void writeVarint64(int i, long j) {
        ((r5_2) this.target).Z(i, j);
    }

    public final void writeGroupValue(int i, p7_2 p7Var, Object obj) {
        r5_2 output = (r5_2) this.target;
        d7_2 d7Var = (d7_2) obj;
        // A group has no length prefix: a start tag (3) and an end tag (4) with the same field
        // number bracket the body.
        output.i0(i, 3);
        r5_2 r5Var = output;
        p7Var.a(d7Var, r5Var.m);
        r5Var.i0(i, 4);
    }
