/*
 * Pairs one pointcut with its listeners and with the signatures it has matched, and mirrors each
 * change into Context. Adding a signature registers every current listener for it. Adding a
 * listener registers it for every known signature. Either order leaves Context's map holding each
 * listener under each signature.
 */
package com.renlebex.api.advisor;

import com.renlebex.api.Context;
import com.renlebex.api.listener.MethodListener;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collectors;

public class Advisor {
    /**
     * Insertion order is kept, so Context receives listeners in the order they were added.
     */
    private Set<MethodListener> listeners = new LinkedHashSet<>();
    private Set<String> signatures = new LinkedHashSet<>();
    private final Pointcut pointcut;
    public Advisor(Pointcut pointcut, MethodListener listener) {
        this.pointcut = pointcut;
        this.listeners.add(listener);
    }

    public Pointcut getPointcut() {
        return pointcut;
    }

    public synchronized void addListener(MethodListener listener) {
        listeners.add(listener);
        Context.addListener(signatures, Collections.singleton(listener));
    }

    public synchronized void addSignature(String signature) {
        // Only a signature not seen before is pushed to Context, so repeated matches don't
        // register the listeners twice.
        boolean added = signatures.add(signature);
        if (added) {
            Context.addListener(Collections.singleton(signature), listeners);
        }
    }

    public synchronized void removeListener(MethodListener listener) {
        listeners.remove(listener);
        Context.removeListener(signatures, Collections.singleton(listener));
    }

    public synchronized void removeListener(Class<? extends MethodListener> listener) {
        Set<MethodListener> deleteListeners = listeners.stream()
                .filter(value -> value.getClass().equals(listener))
                .collect(Collectors.toSet());
        listeners.removeAll(deleteListeners);
        Context.removeListener(signatures, deleteListeners);
    }
}
