/*
 * Binder interface with one string callback and one no-argument callback.
 */
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface ll extends IInterface {
    void e(String str);

    void zze();
}
