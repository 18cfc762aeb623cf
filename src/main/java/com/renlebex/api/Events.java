/*
 * Declares how listeners attach to methods, chosen by pointcut, signature string or reflective
 * Method, and how they are removed by pointcut and listener class.
 */
package com.renlebex.api;

import com.renlebex.api.advisor.Pointcut;
import com.renlebex.api.listener.MethodListener;

import java.lang.reflect.Method;

public interface Events {
    boolean removeEventListener(Pointcut pointcut, Class<? extends MethodListener> listener);
    void addEventListener(Pointcut pointcut, MethodListener listener);

    void addEventListener(String signature, MethodListener listener);
    void addEventListener(Method method, MethodListener listener);
}
