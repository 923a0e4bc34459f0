/*
 * Wraps a p5.i_2 instance as the final callback field of a c_2 subclass.
 */
package appset;

import appset.c_2;

public final class AppSetCallback extends c_2 {
    public final p5.i_2 callback;

    public AppSetCallback(p5.i_2 i_2Var) {
        super();
        callback = i_2Var;
    }
}
