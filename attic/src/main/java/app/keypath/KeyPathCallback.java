/*
 * Declares what a KeyPath resolver supplies: resolveKeyPath and setValueCallback.
 */
package app.keypath;

import java.util.ArrayList;

import app.util.v;

public interface KeyPathCallback {
    void resolveKeyPath(KeyPath keyPath, int i, ArrayList arrayList, KeyPath keyPath2);

    void setValueCallback(v value, Object obj);
}
