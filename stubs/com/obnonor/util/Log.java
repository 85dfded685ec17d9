package com.obnonor.util;

/**
 * Stand-in for the client platform's log, not the real one: everything goes to stderr, debug
 * lines only when the system property obnonor.debug is "true".
 */
public class Log {

    private String _name;

    Log(String name) {
        _name = name;
    }

    public boolean isDebug() {
        return Boolean.getBoolean("obnonor.debug");
    }

    /**
     * Prints "[name] text" to stderr when debugging is on.
     */
    public void debug(String text) {
        if (isDebug()) {
            System.err.println("[" + _name + "] " + text);
        }
    }

    public void exception(Throwable t) {
        System.err.println("[" + _name + "] " + t);
    }

    public void exception(String text, Throwable t) {
        System.err.println("[" + _name + "] " + text + ": " + t);
    }
}
