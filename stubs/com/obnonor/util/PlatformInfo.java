package com.obnonor.util;

/**
 * Stand-in for the client platform's VM information, not the real one: it always runs on a
 * current VM.
 */
public class PlatformInfo {

    public static boolean isJvm12Plus() {
        return true;
    }
}
