/*
 * Extends the agent builder's listener adapter so that only transformation failures are reported.
 * Each failure is logged as a WARNING with the type name and the throwable.
 */
package com.renlebex.core.listener;

import com.renlebex.agent.builder.AgentBuilder;
import com.renlebex.api.LoggerFactory;
import com.renlebex.utility.JavaModule;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs each type that the agent failed to transform, with the cause.
 */
public class DebugAgentListener extends AgentBuilder.Listener.Adapter {

    /**
     * One logger named "Agent", from JDK logging, is shared by every instance.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("Agent");

    @Override
    public void onError(String typeName, ClassLoader classLoader, JavaModule module, boolean loaded, Throwable throwable) {
        // The throwable is passed as the record's thrown value rather than appended to the text,
        // so handlers receive its stack trace.
        LOGGER.log(Level.WARNING, "transform error " + typeName, throwable);
    }
}
