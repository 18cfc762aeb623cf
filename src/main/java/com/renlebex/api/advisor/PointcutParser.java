package com.renlebex.api.advisor;

import com.renlebex.commons.MethodVo;

import java.util.regex.Pattern;

/**
 * Reads the class of a method pointcut from its expression.
 */
public class PointcutParser {
    private final MethodVo methodVo;

    private PointcutParser(MethodVo methodVo) {
        this.methodVo = methodVo;
    }

    public static PointcutParser of(MethodPointcut pointcut) {
        return new PointcutParser(MethodVo.of(pointcut.getExpression()));
    }

    public boolean isClass(String className) {
        return methodVo.getClassName().equals(className);
    }

    /**
     * Matches exactly the pointcut's class name.
     */
    public Pattern getClassPattern() {
        return Pattern.compile(Pattern.quote(methodVo.getClassName()));
    }
}
