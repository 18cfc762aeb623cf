/*
 * Lets a listener read and replace the intercepted method's return value.
 */
package com.renlebex.api.event;

public interface ReturnEvent extends MethodEvent {
    /**
     * 修改返回值，不能为空。
     */
    void $return(Object returnValue);
    Object getReturnValue();
}
