/*
 * Rewrites bytecode whenever the advisor set changes. Static setup installs an agent and registers
 * one ProxyWeaver with retransformation enabled. Each event builds a fresh agent builder from
 * every advisor in Context.ADVISORS, turns it into a raw transformer and swaps it into that
 * weaver. It then retransforms the already loaded classes that the changed advisors match. Classes
 * loaded later pass through the same weaver, so they pick up the current rules without further
 * calls.
 */
package com.renlebex.core.event;

import com.renlebex.agent.ByteBuddyAgent;
import com.renlebex.agent.builder.AgentBuilder;
import com.renlebex.api.Context;
import com.renlebex.api.LoggerFactory;
import com.renlebex.api.advisor.Advisor;
import com.renlebex.api.advisor.AnnotationPointcut;
import com.renlebex.api.advisor.ClassObject;
import com.renlebex.api.advisor.MethodObject;
import com.renlebex.api.advisor.MethodPointcut;
import com.renlebex.api.advisor.Pointcut;
import com.renlebex.api.advisor.PointcutParser;
import com.renlebex.asm.Advice;
import com.renlebex.core.interceptor.EventAdvice;
import com.renlebex.core.listener.DebugAgentListener;
import com.renlebex.core.matcher.CustomAnnotationMatcher;
import com.renlebex.core.matcher.CustomMethodMatcher;
import com.renlebex.core.matcher.ProxyElementMatcher;
import com.renlebex.core.transformer.AbstractWeaver;
import com.renlebex.core.transformer.ProxyWeaver;
import com.renlebex.description.method.MethodDescription;
import com.renlebex.matcher.ElementMatcher;
import com.renlebex.matcher.ElementMatchers;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.instrument.UnmodifiableClassException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * processes the event fired when the advisors change
 */
public class PointcutEventListener implements EventListener {

    private static final Logger LOGGER = LoggerFactory.getLogger("PointcutEvent");

    // 转换器，目标转换器在每次事件时替换
    static AbstractWeaver transformer = new ProxyWeaver();
    // 安装 agent，获取 Instrumentation
    static Instrumentation inst = ByteBuddyAgent.install();

    // 添加自定义转换器
    static {
        // The true flag lets this transformer run on retransformClasses; without it, weaving of
        // already loaded classes would not reach the weaver.
        inst.addTransformer(transformer, true);
    }

    /**
     * <pre>
     *     add the advice to types whose name matches the class pattern of the pointcut
     * </pre>
     *
     * @param agentBuilder agent builder
     * @param methodPointcut method expression
     * @param advisor         advisor
     */
    private AgentBuilder method(AgentBuilder agentBuilder, MethodPointcut methodPointcut, Advisor advisor) {
        // The parsed class pattern narrows types by a regular expression on the full name. The
        // method matcher, wrapped with the advisor, then picks which methods get EventAdvice.
        PointcutParser pointcutParser = PointcutParser.of(methodPointcut);
        ElementMatcher<MethodDescription> matcher = new CustomMethodMatcher(pointcutParser, methodPointcut);

        return agentBuilder

                .type(ElementMatchers.nameMatches(pointcutParser.getClassPattern().pattern()))

                .transform((builder, typeDescription, classLoader, javaModule, protectionDomain) -> builder.visit(Advice.to(EventAdvice.class)
                        .on(new ProxyElementMatcher(advisor, matcher))
                ));


    }


    /**
     * Every type under the pointcut's package (any type for a null package) is a candidate, and
     * the method matcher decides.
     */
    private AgentBuilder annotation(AgentBuilder agentBuilder, AnnotationPointcut pointcut, Advisor advisor) {
        ElementMatcher<MethodDescription> annotationMatcher = new CustomAnnotationMatcher(pointcut);

        agentBuilder = agentBuilder
                .type(pointcut.getPackageName() == null
                        ? ElementMatchers.any() : ElementMatchers.nameStartsWith(pointcut.getPackageName()))
                .transform((builder, typeDescription, classLoader, javaModule, protectionDomain) -> builder.visit(Advice.to(EventAdvice.class)
                        .on(new ProxyElementMatcher(advisor, annotationMatcher))
                ));
        return agentBuilder;
    }

    /**
     * <pre>
     *      need:
     *      1.detect class is need transformer
     *      2.Instrumentation add orign ByteBuddy Transformer
     * </pre>
     *
     * @param event AOP Change Event
     */
    @Override
    public void onEvent(Event event) {
        // Built anew on every event, so the resulting transformer carries rules for all current
        // advisors, not only the changed ones.
        AgentBuilder agentBuilder = new AgentBuilder.Default()
                .with(new DebugAgentListener())
                .disableClassFormatChanges()
        ;

        // 遍历已有的切点
        for (Advisor advisor : Context.ADVISORS) {
            Pointcut pointcut = advisor.getPointcut();
            // Pointcuts that are neither method nor annotation pointcuts add no rule.
            if (pointcut instanceof MethodPointcut) {
                MethodPointcut methodPointcut = (MethodPointcut) pointcut;
                agentBuilder = method(agentBuilder, methodPointcut, advisor);

            } else if (pointcut instanceof AnnotationPointcut) {
                AnnotationPointcut annotationPointcut = (AnnotationPointcut) pointcut;
                agentBuilder = annotation(agentBuilder, annotationPointcut, advisor);
            }

        }

        // makeRaw yields a plain ClassFileTransformer without registering it; the registered
        // weaver is told to use it below.
        ClassFileTransformer classFileTransformer = agentBuilder.makeRaw();

        // Must happen before weaving below, or retransformation would run the previous rules.
        transformer.setTargetTransformer(classFileTransformer);

        // Any other event type fails here with ClassCastException.
        PointcutEvent aopEvent = (PointcutEvent) event;
        weaving(aopEvent.getChanges());
    }

    /**
     * weaving class by pointcut
     *
     * @param advisors changed advisors
     */
    private void weaving(Set<Advisor> advisors) {
        Class[] allLoadedClasses = inst.getAllLoadedClasses();
        List<Class> classes = new LinkedList<>();

        // Each loaded class is checked against the changed advisors only; the break keeps a class
        // from being listed twice when several advisors match.
        Arrays.stream(allLoadedClasses).forEach(clz -> {
            for (Advisor advisor : advisors) {
                Pointcut pointcut = advisor.getPointcut();
                if (is(pointcut, clz)) {
                    classes.add(clz);
                    break;
                }
            }
        });

        try {
            // Returns before logging, so an event that touches no loaded class leaves no trace in
            // the log.
            if (classes.isEmpty()) {
                return;
            }
            LOGGER.info("weaving " + classes);
            inst.retransformClasses(classes.toArray(new Class[classes.size()]));
        } catch (UnmodifiableClassException e) {
            // An UnmodifiableClassException is only logged at warning level; the new transformer
            // stays installed for classes loaded later.
            LOGGER.log(Level.WARNING, "", e);
        }
    }

    /**
     * pointcut is match the class
     */
    private boolean is(Pointcut pointcut, Class clz) {
        // The class check runs first, so methods are reflected only for candidate classes.
        if (!pointcut.isClass(new ClassObject.ForClass(clz))) {
            return false;
        }
        // getDeclaredMethods covers methods declared on this class, including private ones, but
        // not inherited methods or constructors.
        Method[] declaredMethods = clz.getDeclaredMethods();
        for (Method declaredMethod : declaredMethods) {
            if (pointcut.isMethod(new MethodObject.ForMethod(declaredMethod))) {
                return true;
            }
        }
        return false;
    }
}
