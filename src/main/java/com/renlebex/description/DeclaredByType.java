package com.renlebex.description;

import com.renlebex.description.type.TypeDefinition;
import com.renlebex.utility.nullability.MaybeNull;

import javax.annotation.Nonnull;

/**
 * Common interface for members that are declared by a type.
 */
public interface DeclaredByType {

    /**
     * Represents the declaring type of this element or {@code null} if no such type exists.
     *
     * @return The declaring type of this entity or {@code null} if no such type exists.
     */
    @MaybeNull
    TypeDefinition getDeclaringType();

    /**
     * Represents an element for which the declaring type is given. I.e. for a method, its enclosing type
     * cannot be {@code null}. While this property cannot be enforced by the type system, it is required
     * that the return value of {@link WithMandatoryDeclaration#getDeclaringType()} is not {@code null}.
     */
    interface WithMandatoryDeclaration extends DeclaredByType {

        /**
         * Represents the declaring type of this element.
         *
         * @return The declaring type of this entity.
         */
        @Nonnull
        TypeDefinition getDeclaringType();
    }
}
