/*
 * Carries one intercepted call through every listener phase as the single before, return and
 * throwable event. JoinManger installs the listener array and moves listenerIndex, so getData and
 * setData reach the running listener's own slot. Data a listener saves in before is therefore back
 * in its hands in afterReturn or exception. Flags record a replaced return value or a request to
 * skip the original method.
 */
package com.renlebex.api.join;

import com.renlebex.api.event.BeforeEvent;
import com.renlebex.api.event.ReturnEvent;
import com.renlebex.api.event.ThrowableEvent;
import com.renlebex.api.listener.MethodListener;

public class JoinImpl extends Join implements BeforeEvent, ReturnEvent, ThrowableEvent {
    private MethodListener[] listeners;
    private Object[] listenerData;
    /**
     * Position of the listener now running; it is the slot index for listenerData.
     */
    public int listenerIndex = 0;
    boolean isChangReturn = false;
    boolean isSkipOriginMethod = false;

    public JoinImpl(String signature, Object target, Object[] args) {
        this.arguments = args;
        this.signature = signature;
        this.This = target;
    }

    public void setListeners(MethodListener[] listeners) {
        this.listeners = listeners;
        // One slot for each listener, all null until set.
        this.listenerData = new Object[listeners.length];
    }

    public MethodListener[] getListeners() {
        return this.listeners;
    }

    public boolean isChangReturn() {
        return isChangReturn;
    }

    @Override
    public void $return(Object ret) {
        this.isChangReturn = true;
        this.returnValue = ret;
    }

    public boolean isSkipOriginMethod() {
        return isSkipOriginMethod;
    }

    @Override
    public void skipOriginMethod(Object ret) {
        this.isSkipOriginMethod = true;
        this.returnValue = ret;
    }

    /**
     * Returns ret instead of the exception.
     */
    @Override
    public void $catch(Object ret) {
        $return(ret);
    }

    @Override
    public void setData(Object listenerData) {
        this.listenerData[this.listenerIndex] = listenerData;
    }

    @Override
    public Object getData() {
        return this.listenerData[this.listenerIndex];
    }

    public static JoinImpl of(String signature, Object target, Object[] args) {
       return new JoinImpl(signature, target, args);
    }

}
