package com.renlebex.api.event;

/**
 * Event given to listeners before the original method runs.
 */
public interface BeforeEvent extends MethodEvent {
    /**
     * 设置参数
     * @param arguments 参数，不可为空
     */
    void setArguments(Object[] arguments);

    /**
     * 跳过原方法
     * @param returnValue 替换原方法的返回值
     */
    void skipOriginMethod(Object returnValue);
}
