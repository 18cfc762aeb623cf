package com.renlebex.build;

import com.renlebex.description.type.TypeDescription;

/**
 * Resolves the scope of types.
 */
public interface AndroidDescriptor {

    /**
     * Resolves a type's scope.
     *
     * @param typeDescription The type to resolve.
     * @return The scope of the requested type.
     */
    TypeScope getTypeScope(TypeDescription typeDescription);

    /**
     * A scope of a type.
     */
    enum TypeScope {

        /**
         * Declares that a type is local.
         */
        LOCAL,

        /**
         * Declares that a type is external.
         */
        EXTERNAL
    }

    /**
     * Implementation of a trivial resolver that does not inspect types to determine their scope.
     */
    enum Trivial implements AndroidDescriptor {

        /**
         * Returns the local scope for any type.
         */
        LOCAL(TypeScope.LOCAL),

        /**
         * Returns the external scope for any type.
         */
        EXTERNAL(TypeScope.EXTERNAL);

        /**
         * The scope to return for any type.
         */
        private final TypeScope typeScope;

        /**
         * Creates a new trivial resolver.
         *
         * @param typeScope The scope to return for any type.
         */
        Trivial(TypeScope typeScope) {
            // Each constant keeps the scope it was created with.
            this.typeScope = typeScope;
        }

        /**
         * {@inheritDoc}
         */
        public TypeScope getTypeScope(TypeDescription typeDescription) {
            // The argument is never read, so every type gets this constant's fixed scope.
            return typeScope;
        }
    }
}
