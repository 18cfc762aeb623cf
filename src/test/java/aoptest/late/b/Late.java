package aoptest.late.b;

import aoptest.Traced;

import java.util.function.IntSupplier;

/**
 * Loaded by name only after the pointcuts are registered.
 */
public class Late implements IntSupplier {
    @Traced
    @Override
    public int getAsInt() {
        return 7;
    }
}
