/*
 * Gives listeners the intercepted method, signature, arguments and receiver, plus a data slot for
 * each listener.
 */
package com.renlebex.api.event;

import java.lang.reflect.Method;

public interface MethodEvent {
    Method getMethod();

    String getSignature();

    Object[] getArguments();

    Object getThis();

    /**
     * 数据传递者
     * @return 前一个传递后 ， 需要程序员判定传递的数据
     */
    Object getData();

    /**
     * 设置数据，用于后一个获取
     */
    void setData(Object data);
}
