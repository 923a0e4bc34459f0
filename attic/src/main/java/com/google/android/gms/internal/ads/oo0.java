/*
 * Implements the zzbm methods by building one b5_2 in the constructor and forwarding each call to
 * it. Every method except zzg is synchronized on this instance, and zzg passes 1 where zzh passes
 * its caller's int.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.internal.client.zzbh;
import com.google.android.gms.ads.internal.client.zzbm;
import com.google.android.gms.ads.internal.client.zzl;

public final class oo0 extends zzbm {
    public final b5_2 u;

    public oo0(Context context, sz js, vu0 vu0, zb0 zb0, zzbh zzbh) {
        // Casts js to j00 and the result of g.zzb() to pw0, so other runtime types fail here with
        // ClassCastException.
        bv0 bv0 = new bv0(zb0, (pw0) ((j00) js).g.zzb());
        ((so0) bv0.w).u.set(zzbh);
        this.u = new b5_2(new bp0(js, context, bv0, vu0), vu0.c);
    }

    @Override
    public final synchronized String zze() {
        return this.u.f();
    }

    @Override
    public final synchronized String zzf() {
        return this.u.m();
    }

    @Override
    public final void zzg(zzl zzl) {
        this.u.r(zzl, 1);
    }

    @Override
    public final synchronized void zzh(zzl zzl, int i2) {
        this.u.r(zzl, i2);
    }

    @Override
    public final synchronized boolean zzi() {
        return this.u.u();
    }
}
