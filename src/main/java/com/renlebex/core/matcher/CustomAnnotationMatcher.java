package com.renlebex.core.matcher;

import com.renlebex.api.advisor.AnnotationPointcut;
import com.renlebex.api.advisor.MethodObject;
import com.renlebex.description.method.MethodDescription;
import com.renlebex.matcher.ElementMatcher;

/**
 * The type Custom annotation matcher.
 */
public class CustomAnnotationMatcher implements ElementMatcher<MethodDescription> {

    private final AnnotationPointcut pointcut;

    /**
     * Instantiates a new Custom annotation matcher.
     *
     * @param pointcut the pointcut
     */
    public CustomAnnotationMatcher(AnnotationPointcut pointcut) {
        this.pointcut = pointcut;
    }

    @Override
    public boolean matches(MethodDescription methodDescription) {
        // Matching is left wholly to the annotation pointcut; each call wraps the description in a
        // new MethodObject.ForBuddy, so no state is kept between matches.
        return pointcut.isMethod(new MethodObject.ForBuddy(methodDescription));
    }
}
