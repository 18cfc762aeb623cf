package com.renlebex.description.modifier;

/**
 * A type manifestation is used to indicate the manifestation of a particular type. It can be
 * interpreted as a type's primary characteristic.
 */
public enum TypeManifestation implements ModifierContributor.ForType {

    /**
     * Represents a plain type, i.e. neither an abstract, interface or annotation type.
     */
    PLAIN(0x0000),

    /**
     * The {@code final} modifier.
     */
    FINAL(0x0010),

    /**
     * The {@code abstract} modifier.
     */
    ABSTRACT(0x0400),

    /**
     * The {@code interface} modifier.
     */
    INTERFACE(0x0200 | 0x0400),

    /**
     * The {@code annotation} modifier.
     */
    ANNOTATION(0x2000 | 0x0200 | 0x0400);

    /**
     * The bit pattern of this instance, indicating the distinct modifiers of this instance.
     */
    private final int mask;

    /**
     * Creates a new type manifestation.
     *
     * @param mask The bit pattern of this instance that encodes the represented modifiers.
     */
    TypeManifestation(int mask) {
        this.mask = mask;
    }

    /**
     * {@inheritDoc}
     */
    public int getMask() {
        return mask;
    }

    /**
     * {@inheritDoc}
     */
    public int getRange() {
        // The range is every bit any constant may set: final 0x0010, interface 0x0200, abstract
        // 0x0400 and annotation 0x2000.
        return 0x0010
                | 0x0400
                | 0x0200
                | 0x2000;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isDefault() {
        // PLAIN has mask zero, so it is the only constant that adds no modifier bits.
        return this == TypeManifestation.PLAIN;
    }

    /**
     * Tests if a type description represents a final type.
     *
     * @return {@code true} if the type is final.
     */
    public boolean isFinal() {
        return (mask & 0x0010) != 0;
    }

    /**
     * Tests if a type description represents an abstract type. A type is only considered to be abstract
     * if it is not an interface type. This represents the JVM's interpretation of the {@code ACC_ABSTRACT}
     * property of a class.
     *
     * @return {@code true} if the type is abstract.
     */
    public boolean isAbstract() {
        // INTERFACE and ANNOTATION also carry 0x0400, so they are excluded here and only ABSTRACT
        // returns true.
        return (mask & 0x0400) != 0 && !isInterface();
    }

    /**
     * Tests if a type description represents an interface type.
     *
     * @return {@code true} if the type is an interface type.
     */
    public boolean isInterface() {
        // True for ANNOTATION as well, since its mask includes the 0x0200 bit.
        return (mask & 0x0200) != 0;
    }

    /**
     * Tests if a type description represents an annotation type.
     *
     * @return {@code true} if the type is an annotation type.
     */
    public boolean isAnnotation() {
        return (mask & 0x2000) != 0;
    }
}
