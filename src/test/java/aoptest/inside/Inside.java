/*
 * Holds a Traced method inside the package the test pointcut weaves, so its calls log.
 */
package aoptest.inside;

import aoptest.Traced;

public class Inside {
    @Traced
    public String name() {
        return "inside";
    }
}
