/*
 * Runs the listener phases of one call on a JoinImpl. enter calls before on the listeners
 * registered for the signature, then exit or onThrows call afterReturn or exception on that same
 * array. If enter found no listeners, the later phases do nothing.
 */
package com.renlebex.api.join;

import com.renlebex.api.Context;
import com.renlebex.api.listener.MethodListener;

import java.util.concurrent.CopyOnWriteArrayList;

public final class JoinManger {
    private static final MethodListener[] EMPTY = new MethodListener[0];

    public static void enter(JoinImpl join) throws Exception {
        CopyOnWriteArrayList<MethodListener> listeners = Context.getListeners(join.getSignature());
        if (listeners == null) {
            return;
        }
        // The array is a snapshot, so changes during the call don't affect it; exit and onThrows
        // reuse it.
        MethodListener[] methodListeners = listeners.toArray(EMPTY);
        join.setListeners(methodListeners);
        int i = 0, size = methodListeners.length;
        while (i < size) {
            MethodListener methodListener = methodListeners[i];
            // An exception here ends the loop and propagates, so later listeners miss before.
            methodListener.before(join);
            // Advances after the call so listener i runs with index i; with two listeners it reads
            // 0, 1, then ends at 2.
            join.listenerIndex = ++i;
        }
    }

    public static void exit(JoinImpl join) {
        MethodListener[] methodListeners = join.getListeners();
        if (methodListeners == null) {
            return;
        }
        int i = 0, size =methodListeners.length;
        while (i < size) {
            join.listenerIndex = i++;
            MethodListener methodListener = methodListeners[join.listenerIndex];
            methodListener.afterReturn(join);
        }
    }

    public static void onThrows(JoinImpl join) {
        MethodListener[] methodListeners = join.getListeners();
        if (methodListeners == null) {
            return;
        }
        int i = 0, size =methodListeners.length;
        while (i < size) {
            join.listenerIndex = i++;
            MethodListener methodListener = methodListeners[join.listenerIndex];
            methodListener.exception(join);
        }
    }
}
