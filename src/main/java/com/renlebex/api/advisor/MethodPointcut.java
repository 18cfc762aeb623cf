package com.renlebex.api.advisor;

import com.renlebex.commons.MethodVo;

import java.lang.reflect.Method;

/**
 * Selects one method: its class, its name and its parameter types.
 */
public class MethodPointcut extends Pointcut {
    /**
     * The method's toString(), e.g. "public int a.B.add(int,int)".
     */
    private final String expression;

    private MethodPointcut(String expression) {
        this.expression = expression;
    }

    /**
     * Cached under the method's expression, so one method always gives the same pointcut.
     */
    public static MethodPointcut of(Method method) {
        return CACHE.computeIfAbsent(method.toString(), MethodPointcut::new);
    }

    public String getExpression() {
        return expression;
    }

    @Override
    public boolean isClass(ClassObject clz) {
        return PointcutParser.of(this).isClass(clz.getName());
    }

    @Override
    public boolean isMethod(MethodObject method) {
        return MethodVo.of(expression).equals(method.getMethodVo());
    }
}
