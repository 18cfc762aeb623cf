package com.renlebex.api.join;

import com.renlebex.description.method.MethodDescription;

import java.lang.reflect.Method;

/**
 * The state of one intercepted call: its signature, target, arguments and outcome.
 */
public abstract class Join {
    /**
     * The declaring class, '#', the method name and its descriptor, e.g. "a.B#add(II)I".
     */
    protected String signature;
    protected Object This;
    protected Object[] arguments;
    protected Object returnValue;
    protected Throwable throwable;

    public String getSignature() {
        return signature;
    }

    public Object getThis() {
        return This;
    }

    public Object[] getArguments() {
        return arguments;
    }

    public void setArguments(Object[] arguments) {
        this.arguments = arguments;
    }

    public Object getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(Object returnValue) {
        this.returnValue = returnValue;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    /**
     * The intercepted method, found from the signature. A static method's class is loaded through
     * the thread's context class loader.
     */
    public Method getMethod() {
        int hash = signature.indexOf('#');
        int left = signature.indexOf('(');
        String name = signature.substring(hash + 1, left);
        String descriptor = signature.substring(left);
        ClassLoader loader = This != null
                ? This.getClass().getClassLoader() : Thread.currentThread().getContextClassLoader();
        try {
            Class<?> clz = Class.forName(signature.substring(0, hash), false, loader);
            for (Method method : clz.getDeclaredMethods()) {
                if (method.getName().equals(name)
                        && new MethodDescription.ForLoadedMethod(method).getDescriptor().equals(descriptor)) {
                    return method;
                }
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("no method " + signature);
    }
}
