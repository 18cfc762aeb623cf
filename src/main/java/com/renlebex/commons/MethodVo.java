/*
 * Identifies a method by its declaring class name, method name and parameter type names. An
 * instance can be built from a signature string, from explicit parts or from a reflected Method.
 * The string form is parsed once and shared through a static cache keyed by the exact string.
 * Equality compares the three parts, so instances built from different sources for the same method
 * are equal.
 */
package com.renlebex.commons;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class MethodVo {

    private static final String[] EMPTY_PARAM_TYPES = new String[0];

    private static final ConcurrentHashMap<String, MethodVo> CACHE = new ConcurrentHashMap<>();

    private String className;

    private String methodName;

    private String[] paramTypes;

    int hash;

    String expression;

    /**
     * Parses text such as "public void com.a.B.run(java.lang.String, int)". The name segment
     * starts after the last space before '(', giving method "run", class "com.a.B" and parameters
     * ["java.lang.String", "int"]. An expression without '(' makes substring throw.
     */
    public MethodVo(String expression) {
        this.expression = expression;
        int left = expression.indexOf('(');
        int right = expression.lastIndexOf(')');
        int packageStart = expression.substring(0, left).lastIndexOf(" ") + 1;

        String params = expression.substring(left + 1, right);
        if ("".equals(params)) {
            paramTypes = EMPTY_PARAM_TYPES;
        } else {
            paramTypes = Arrays.stream(params.split(","))
                    .map(String::trim)
                    .filter(s -> !s.isEmpty())
                    .toArray(String[]::new);
        }

        String[] split = expression.substring(packageStart, left).split("\\.");
        methodName = split[split.length - 1];
        className = Arrays.stream(split).limit(split.length - 1).collect(Collectors.joining("."));
    }

    public MethodVo(String className, String methodName, String[] paramTypes) {
        this.className = className;
        this.methodName = methodName;
        this.paramTypes = paramTypes;
    }

    public MethodVo(Method method) {
        this.className = method.getDeclaringClass().getName();
        this.methodName = method.getName();
        // Parameter names go through toString(Class), so String[] becomes "java.lang.String[]"
        // rather than "[Ljava.lang.String;", which matches the parsed text form.
        this.paramTypes = Arrays.stream(method.getParameterTypes())
                .map(MethodVo::toString)
                .toArray(String[]::new);
        this.expression = method.toString();
    }

    public String getClassName() {
        return className;
    }

    public String getMethodName() {
        return methodName;
    }

    public String[] getParamTypes() {
        return paramTypes;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
        this.hash = 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MethodVo methodVO = (MethodVo) o;
        return Objects.equals(className, methodVO.className)
                && Objects.equals(methodName, methodVO.methodName)
                && Objects.deepEquals(paramTypes, methodVO.paramTypes);
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            // Only the class and method name feed the hash, so overloads share a bucket and equals
            // separates them by their parameters.
            this.hash = Objects.hash(this.className + "-" + this.methodName);
        }
        return this.hash;
    }

    public static MethodVo of(String expression) {
        // A failing parse throws out of computeIfAbsent and stores nothing in the cache.
        return CACHE.computeIfAbsent(expression, MethodVo::new);
    }

    public static String[] getParamTypes(Class[] paramTypes) {
        return Arrays.stream(paramTypes).map(MethodVo::toString).toArray(String[]::new);
    }

    public static String toString(Class<?> clz) {
        // Recurses once per dimension: int[][] gives "int[]" + "[]", which is "int[][]".
        if (clz.isArray()) {
            Class<?> componentType = clz.getComponentType();
            return toString(componentType) + "[]";
        } else {
            return clz.getName();
        }
    }
}
