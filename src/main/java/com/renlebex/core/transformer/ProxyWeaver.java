package com.renlebex.core.transformer;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.IllegalClassFormatException;
import java.security.ProtectionDomain;

/**
 * The type Proxy weaver.
 *
 */
public class ProxyWeaver extends AbstractWeaver {

    /**
     * Instantiates a new Proxy weaver.
     */
    public ProxyWeaver() {
    }

    /**
     * Instantiates a new Proxy weaver.
     *
     * @param targetTransformer the target transformer
     */
    public ProxyWeaver(ClassFileTransformer targetTransformer) {
        super(targetTransformer);
    }

    @Override
    protected byte[] doTransform(ClassFileTransformer transformer, ClassLoader loader, String className, Class<?> classBeingRedefined, ProtectionDomain protectionDomain, byte[] classfileBuffer) throws IllegalClassFormatException {
        // Delegates straight to the given transformer and returns its result, which under the
        // ClassFileTransformer contract may be null when nothing changes.
        return transformer.transform(loader, className, classBeingRedefined,
                protectionDomain, classfileBuffer);
    }
}
