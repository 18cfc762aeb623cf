/*
 * Base for class and method matching rules; subclasses share a concurrent sorted map of
 * MethodPointcut values.
 */
package com.renlebex.api.advisor;

import java.util.concurrent.ConcurrentSkipListMap;

public abstract class Pointcut {
    protected static final ConcurrentSkipListMap<String, MethodPointcut> CACHE = new ConcurrentSkipListMap<>();

    public abstract boolean isClass(ClassObject clz);
    public abstract boolean isMethod(MethodObject method);
}
