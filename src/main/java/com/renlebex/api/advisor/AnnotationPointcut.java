/*
 * Matches methods that carry a given annotation, compared by class name, inside classes whose
 * names start with a package prefix. A null prefix matches any class. Equality and hashing use
 * both fields, so equal pointcuts collapse into one entry of a hash set such as Context.ADVISORS.
 */
package com.renlebex.api.advisor;

import java.lang.annotation.Annotation;
import java.util.List;
import java.util.Objects;

public class AnnotationPointcut extends Pointcut {
    private final String packageName;
    private final String annotation;

    public AnnotationPointcut(String packageName, String annotation) {
        this.annotation = annotation;
        this.packageName = packageName;
    }

    public AnnotationPointcut(String packageName, Class<? extends Annotation> annotation) {
        // Class.getName gives the same form as a name passed to the string constructor, so both
        // constructors compare alike.
        this.annotation = annotation.getName();
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAnnotation() {
        return annotation;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof AnnotationPointcut && equals((AnnotationPointcut) obj);
    }

    public boolean equals(AnnotationPointcut pointcut) {
        return Objects.equals(this.annotation, pointcut.annotation)
                && Objects.equals(this.packageName, pointcut.packageName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.annotation, this.packageName);
    }

    @Override
    public boolean isClass(ClassObject clz) {
        // This is a plain prefix test: com.app also matches com.apple.Foo.
        return this.packageName == null || clz.getName().startsWith(this.packageName);
    }

    @Override
    public boolean isMethod(MethodObject method) {
        List<String> annotations = method.getAnnotations();
        // A method whose annotation list is null never matches.
        return annotations != null && annotations.contains(this.annotation);
    }
}
