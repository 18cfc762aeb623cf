/*
 * Lets a pointcut ask any method for its annotation class names and its MethodVo. The method may
 * be a reflected Method (ForMethod) or an agent MethodDescription (ForBuddy).
 * MethodPointcut.isMethod compares MethodVo.of(expression) with getMethodVo, so both
 * implementations must build equal MethodVo values for the same method, or a pointcut would match
 * it in one form but not the other.
 */
package com.renlebex.api.advisor;

import com.renlebex.commons.MethodVo;
import com.renlebex.description.method.MethodDescription;
import com.renlebex.description.type.TypeDescription;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * A method as a pointcut sees it, either reflected or described by the agent. Both forms give
 * equal answers for the same method.
 */
public interface MethodObject {
    /**
     * Class names of the method's annotations.
     */
    List<String> getAnnotations();

    /**
     * Declaring class, name and parameter types.
     */
    MethodVo getMethodVo();

    class ForMethod implements MethodObject {
        private final Method method;

        public ForMethod(Method method) {
            this.method = method;
        }

        @Override
        public List<String> getAnnotations() {
            // Only annotations declared directly on the method are listed. Reflection sees just
            // those with runtime retention, so a class-retained annotation never appears here.
            return Arrays.stream(method.getDeclaredAnnotations())
                    .map(Annotation::annotationType)
                    .map(Class::getName)
                    .collect(Collectors.toList());
        }

        @Override
        public MethodVo getMethodVo() {
            return new MethodVo(method);
        }
    }

    class ForBuddy implements MethodObject {
        private final MethodDescription method;

        public ForBuddy(MethodDescription method) {
            this.method = method;
        }

        @Override
        public List<String> getAnnotations() {
            // Maps each annotation to its type's name, so the list takes the same form as
            // ForMethod's Class.getName, for example aoptest.AnnotationTest$Logged for a nested
            // annotation.
            return method.getDeclaredAnnotations().asTypeList().stream()
                    .map(TypeDescription::getName)
                    .collect(Collectors.toList());
        }

        @Override
        public MethodVo getMethodVo() {
            // Parameter types are erased before naming, so a generic parameter contributes its raw
            // type rather than a type variable.
            String[] paramTypes = method.getParameters().asTypeList().asErasures().stream()
                    .map(TypeDescription::getActualName)
                    .toArray(String[]::new);
            // The declaring type's name, the method name and the parameter names make up the value
            // that MethodPointcut compares against its parsed expression.
            return new MethodVo(method.getDeclaringType().getTypeName(), method.getName(), paramTypes);
        }
    }
}
