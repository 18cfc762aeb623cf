/*
 * Callbacks for the three phases of an intercepted call, each empty by default so implementers
 * override only the ones they need.
 */
package com.renlebex.api.listener;

import com.renlebex.api.event.BeforeEvent;
import com.renlebex.api.event.ReturnEvent;
import com.renlebex.api.event.ThrowableEvent;

public interface MethodListener {
    /**
     * 方法执行之前触发
     */
    default void before(BeforeEvent event) {}

    /**
     * 方法执行后返回
     */
    default void afterReturn(ReturnEvent event) {}

    /**
     * 方法执行后报错
     */
    default void exception(ThrowableEvent event) {}
}
