/*
 * Gives pointcuts a class's name through one interface. ForClass wraps a loaded Class and answers
 * with Class.getName, so a nested class appears in its binary form with '$'.
 */
package com.renlebex.api.advisor;

/**
 * A class as a pointcut sees it.
 */
public interface ClassObject {
    String getName();

    class ForClass implements ClassObject {
        private final Class<?> clz;

        public ForClass(Class<?> clz) {
            this.clz = clz;
        }

        @Override
        public String getName() {
            return clz.getName();
        }
    }
}
