package com.renlebex.core.matcher;

import com.renlebex.api.advisor.MethodObject;
import com.renlebex.api.advisor.MethodPointcut;
import com.renlebex.api.advisor.PointcutParser;
import com.renlebex.description.method.MethodDescription;
import com.renlebex.matcher.ElementMatcher;

/**
 * The type Custom method matcher.
 */
public class CustomMethodMatcher implements ElementMatcher<MethodDescription> {

    private final PointcutParser pointcutParser;
    private final MethodPointcut methodPointcut;

    /**
     * Instantiates a new Custom method matcher.
     *
     * @param pointcutParser the pointcut parser
     * @param methodPointcut  the method pointcut
     */
    public CustomMethodMatcher(PointcutParser pointcutParser, MethodPointcut methodPointcut) {
        this.pointcutParser = pointcutParser;
        this.methodPointcut = methodPointcut;
    }

    @Override
    public boolean matches(MethodDescription methodDescription) {
        // Matching is decided only by the method pointcut, which sees the method wrapped in a new
        // MethodObject.ForBuddy on every call.
        return methodPointcut.isMethod(new MethodObject.ForBuddy(methodDescription));
    }
}
