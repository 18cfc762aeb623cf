package com.renlebex.core.transformer;

import com.renlebex.api.Context;
import com.renlebex.api.LoggerFactory;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.IllegalClassFormatException;
import java.security.ProtectionDomain;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The type Abstract weaver.
 *
 */
public class AbstractWeaver implements ClassFileTransformer {
    /**
     * Shared by all weavers, so messages from subclasses appear under the same "Weaver" logger.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("Weaver");

    /**
     * Volatile so a transformer set from one thread is seen by the class-loading threads that call
     * transform.
     */
    private volatile ClassFileTransformer targetTransformer;

    /**
     * Instantiates a new Abstract weaver.
     */
    public AbstractWeaver() {
    }

    /**
     * Instantiates a new Abstract weaver.
     *
     * @param targetTransformer the target transformer
     */
    public AbstractWeaver(ClassFileTransformer targetTransformer) {
        this.targetTransformer = targetTransformer;
    }

    /**
     * Set target transformer.
     *
     * @param targetTransformer the target transformer
     */
    public void setTargetTransformer(ClassFileTransformer targetTransformer) {
        this.targetTransformer = targetTransformer;
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> classBeingRedefined, ProtectionDomain protectionDomain, byte[] classfileBuffer) throws IllegalClassFormatException {
        try {
            // Read the field once so a concurrent setTargetTransformer cannot swap it between the
            // null check and the call.
            ClassFileTransformer transformer = this.targetTransformer;
            if (transformer == null || className == null) {
                return classfileBuffer;
            }

            // Class names arrive with '/' separators, while skip and the Context lookups use
            // dotted names, e.g. a/b/C becomes a.b.C.
            String typeName = className.replace('/', '.');
            // just don't process these classes.
            if (this.skip(typeName)) {
                return classfileBuffer;
            }

            // Only classes with a registered pointcut reach the target transformer; all others
            // keep their original bytes.
            if (!this.hasPointcut(typeName)) {
                return classfileBuffer;
            }

            byte[] transform = this.doTransform(transformer, loader, className, classBeingRedefined,
            protectionDomain, classfileBuffer);

            // The transformer has already run, but its output is used only when it changed the class
            // and Context reports an AOP class; otherwise the original bytes are returned.
            if (transform == null || !Context.isAopClass(typeName)) {
                return classfileBuffer;
            }
            LOGGER.info("weaving " + typeName + " - " + transform.hashCode());
            return transform;
        } catch (Throwable e) {
            // Every failure, including errors, is logged with the class name and rethrown as an
            // unchecked exception.
            LOGGER.log(Level.WARNING, "weaving error " + className + " - ", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Do transform byte [ ].
     *
     * @param transformer         the transformer
     * @param loader              the loader
     * @param className           the class name
     * @param classBeingRedefined the class being redefined
     * @param protectionDomain    the protection domain
     * @param classfileBuffer     the classfile buffer
     * @return the byte [ ]
     * @throws IllegalClassFormatException the illegal class format exception
     */
    protected byte[] doTransform(ClassFileTransformer transformer, ClassLoader loader, String className, Class<?> classBeingRedefined, ProtectionDomain protectionDomain, byte[] classfileBuffer) throws IllegalClassFormatException {
        // The base version leaves the class unchanged; subclasses override it to run the given
        // transformer.
        return classfileBuffer;
    }

    /**
     * Skip boolean.
     *
     * @param typeName the type name
     * @return the boolean
     */
    private boolean skip(String typeName) {
        // The com.renlebex prefix already covers the three narrower ones, and "java" also matches
        // javax, so framework and platform classes are never woven.
        return typeName.startsWith("com.renlebex.api") ||
                typeName.startsWith("com.renlebex.core") ||
                typeName.startsWith("com.renlebex.commons") ||
                typeName.startsWith("com.renlebex") ||
                typeName.startsWith("java") ||
                typeName.startsWith("jdk") ||
                typeName.startsWith("sun");
    }

    private boolean hasPointcut(String typeName) {
        return Context.hasPointcut(typeName);
    }
}
