/*
 * Registers method listeners against pointcuts through a shared singleton, first turning
 * "@"-prefixed annotation names and reflected methods into pointcuts. Adding to a pointcut that
 * already has an advisor only attaches the listener. A new pointcut gets a new advisor in
 * Context.ADVISORS and fires a PointcutEvent carrying just that advisor, so weaving runs. Removal
 * detaches a listener but keeps the advisor and fires nothing.
 */
package com.renlebex.core;

import com.renlebex.api.Context;
import com.renlebex.api.Events;
import com.renlebex.api.advisor.Advisor;
import com.renlebex.api.advisor.AnnotationPointcut;
import com.renlebex.api.advisor.MethodPointcut;
import com.renlebex.api.advisor.Pointcut;
import com.renlebex.api.listener.MethodListener;
import com.renlebex.core.event.Event;
import com.renlebex.core.event.EventSource;
import com.renlebex.core.event.PointcutEvent;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

public class EventsImpl implements Events {

    private static EventsImpl instance = new EventsImpl();

    public static Events getInstance() {
        return instance;
    }

    /**
     * only annotation expressions starting with "@" are handled
     */
    @Override
    public void addEventListener(String expression, MethodListener listener) {
        // The leading "@" is dropped, so "@com.x.Log" yields the annotation name "com.x.Log"; any
        // other string only prints a message and registers nothing.
        if(expression.startsWith("@")){
            addEventListener(new AnnotationPointcut("",expression.substring(1)), listener);
        } else {
            System.out.println("暂不支持");
        }
    }

    @Override
    public void addEventListener(Method method, MethodListener listener) {
        addEventListener(MethodPointcut.of(method), listener);
    }
    public void removeEventListener(String expression, Class<? extends MethodListener> listener) {
        // Expressions without "@" are ignored here, without any message.
        if(expression.startsWith("@")){
            removeEventListener(new AnnotationPointcut("",expression.substring(1)), listener);
        }
    }

    public void removeEventListener(Method method, Class<? extends MethodListener> listener) {
        removeEventListener(MethodPointcut.of(method), listener);
    }

    /**
     * Synchronized on this instance, so two concurrent adds for one pointcut cannot both create an
     * advisor.
     */
    @Override
    public synchronized void addEventListener(Pointcut pointcut, MethodListener listener) {
        // 若存在 则添加监听器
        Optional<Advisor> first = Context.ADVISORS.stream().filter(value -> value.getPointcut().equals(pointcut)).findFirst();
        if (first.isPresent()) {
            first.get().addListener(listener);
            return;
        }

        Advisor advisor = new Advisor(pointcut, listener);
        Context.ADVISORS.add(advisor);

        Set<Advisor> changes = new HashSet<>();
        changes.add(advisor);
        Event event = new PointcutEvent(changes);

        EventSource.EVENT_SOURCE.trigger(event);
    }

    @Override
    public boolean removeEventListener(Pointcut pointcut, Class<? extends MethodListener> listener) {
        Optional<Advisor> first;
        synchronized (Context.ADVISORS) {
            first = Context.ADVISORS.stream().filter(value -> value.getPointcut().equals(pointcut)).findFirst();
        }
        // True means an advisor for the pointcut exists, whatever removeListener did with the
        // class.
        if (first.isPresent()) {
            Advisor advisor = first.get();
            advisor.removeListener(listener);
            return true;
        }
        return false;
    }
}
