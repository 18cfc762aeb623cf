package com.renlebex.api;

import java.util.logging.Logger;

/**
 * Hands out the JDK loggers used by the library.
 */
public final class LoggerFactory {

    public static Logger getLogger(String name) {
        return Logger.getLogger(name);
    }
}
