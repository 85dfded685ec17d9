package com.obnonor.util;

/**
 * Stand-in for the client platform's log factory, not the real one.
 */
public class LogFactory {

    public static Log getLog(String name) {
        return new Log(name);
    }
}
