/*
 * Lets a listener read the thrown exception and supply a value instead.
 */
package com.renlebex.api.event;

public interface ThrowableEvent extends MethodEvent {
    /**
     * 修改返回值
     */
    void $catch(Object o);
    Throwable getThrowable();
}
