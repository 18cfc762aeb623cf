/*
 * Wraps another method matcher and passes its result through unchanged. Whenever that matcher
 * accepts a method and an advisor is present, the method's signature is first recorded on the
 * advisor.
 */
package com.renlebex.core.matcher;

import com.renlebex.api.advisor.Advisor;
import com.renlebex.description.method.MethodDescription;
import com.renlebex.matcher.ElementMatcher;

/**
 * The type Proxy element matcher.
 */
public class ProxyElementMatcher implements ElementMatcher<MethodDescription> {

    private final Advisor advisor;
    private final ElementMatcher<MethodDescription> elementMatcher;

    /**
     * Instantiates a new Proxy element matcher.
     *
     * @param advisor        the advisor
     * @param elementMatcher the element matcher
     */
    public ProxyElementMatcher(Advisor advisor, ElementMatcher<MethodDescription> elementMatcher) {
        this.advisor = advisor;
        this.elementMatcher = elementMatcher;
    }

    @Override
    public boolean matches(MethodDescription target) {
        boolean matches = elementMatcher.matches(target);
        // A null advisor is allowed, and then this matcher only delegates; rejected methods are
        // never recorded.
        if (matches && advisor != null) {
            // Builds the signature from the declaring type name, a '#', the method name and the
            // method descriptor, with no separator before the descriptor.
            String signature = target.getDeclaringType().getTypeName()
                    + '#'
                    + target.getName()
                    + target.getDescriptor();
            advisor.addSignature(signature);
        }
        return matches;
    }
}
