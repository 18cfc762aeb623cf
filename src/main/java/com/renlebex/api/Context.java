/*
 * Holds the global static registry that maps method signatures to listener lists, plus the set of
 * advisors, shared across threads. Advisors change the map only through the synchronized
 * addListener and removeListener. JoinManger reads a signature's list through getListeners without
 * locking, and the copy-on-write lists let it iterate a snapshot while writers change them.
 * hasPointcut asks whether any advisor's pointcut could target a class, while isAopClass asks
 * whether a class already has registered signatures.
 */
package com.renlebex.api;

import com.renlebex.api.advisor.Advisor;
import com.renlebex.api.advisor.AnnotationPointcut;
import com.renlebex.api.advisor.MethodPointcut;
import com.renlebex.api.advisor.PointcutParser;
import com.renlebex.api.listener.MethodListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Context {
    /**
     * Any iteration must hold this set's monitor, as hasPointcut does.
     */
    public static final Set<Advisor> ADVISORS = Collections.synchronizedSet(new HashSet<>());
    /**
     * Only this class writes to this map; each key's text before the first '#' is read as the
     * class name.
     */
    private static final ConcurrentHashMap<
            String, CopyOnWriteArrayList<MethodListener>> _SIGNATURES = new ConcurrentHashMap<>();
    /**
     * A live read-only view, so entries added through addListener show up here at once.
     */
    public static final
    Map<String, CopyOnWriteArrayList<MethodListener>> SIGNATURES = Collections.unmodifiableMap(_SIGNATURES);

    /**
     * Unknown signatures are skipped, and lists that become empty stay in the map.
     */
    public static synchronized void removeListener(Set<String> signatures, Set<MethodListener> listeners) {
        for (String signature : signatures) {
            CopyOnWriteArrayList<MethodListener> methodListeners = _SIGNATURES.get(signature);
            if (methodListeners == null) {
                continue;
            }
            methodListeners.removeAll(listeners);
        }
    }

    /**
     * Each new signature gets its list on demand; lists allow duplicates, so re-adding a listener
     * stores it twice.
     */
    public static synchronized void addListener(Set<String> signatures, Set<MethodListener> listeners) {
        for (String signature : signatures) {
            CopyOnWriteArrayList<MethodListener> methodListeners = _SIGNATURES.computeIfAbsent(
                    signature, k -> new CopyOnWriteArrayList<>()
            );
            listeners.forEach(listener -> {
                methodListeners.add(listener);
            });
        }
    }

    /**
     * Returns null for a signature that was never registered, which JoinManger treats as having no
     * listeners.
     */
    public static CopyOnWriteArrayList<MethodListener> getListeners(String signature) {
        return _SIGNATURES.get(signature);
    }

    /**
     * For example, package com.app matches com.app.Foo and a null package matches any class;
     * method pointcuts defer to PointcutParser, and other kinds never match.
     */
    public static boolean hasPointcut(String className) {
        // The synchronized set must be locked while it is iterated.
        synchronized (ADVISORS) {
            return ADVISORS.stream()
                    .map(Advisor::getPointcut)
                    .anyMatch(value -> {
                        if (value instanceof AnnotationPointcut) {
                            AnnotationPointcut ap = (AnnotationPointcut) value;
                            String packageName = ap.getPackageName();
                            return packageName == null || className.startsWith(packageName);
                        }
                        if (value instanceof MethodPointcut) {
                            MethodPointcut mp = (MethodPointcut) value;
                            PointcutParser pointcutParser = PointcutParser.of(mp);
                            return pointcutParser.isClass(className);
                        }
                        return false;
                    });
        }
    }

    /**
     * For example, key com.app.Foo#run gives com.app.Foo, so isAopClass("com.app.Foo") returns
     * true.
     */
    public static boolean isAopClass(String className) {
        return SIGNATURES.keySet()
                .stream()
                .map(Context::getClassName)
                .anyMatch(className::equals);
    }

    private static String getClassName(String signature) {
        return signature.split("#")[0];
    }
}
