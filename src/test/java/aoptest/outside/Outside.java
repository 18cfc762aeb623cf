/*
 * Holds a Traced method outside the pointcut's package, so its calls stay unwoven and silent.
 */
package aoptest.outside;

import aoptest.Traced;

public class Outside {
    @Traced
    public String name() {
        return "outside";
    }
}
