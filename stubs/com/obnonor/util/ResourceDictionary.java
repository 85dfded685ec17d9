package com.obnonor.util;

/**
 * Stand-in for the client platform's message dictionary, not the real one. The plugin ships no
 * message texts, so a message is its id followed by its arguments, for example
 * "unhandledTagInNamespace: http://obnonor.com/data, bogus".
 */
public class ResourceDictionary {

    public static String getMessage(String id, Class owner) {
        return getMessage(id, owner, (String[]) null);
    }

    public static String getMessage(String id, Class owner, String argument) {
        return getMessage(id, owner, new String[] { argument });
    }

    public static String getMessage(String id, Class owner, String[] arguments) {
        StringBuffer message = new StringBuffer(String.valueOf(id));
        for (int i = 0; arguments != null && i < arguments.length; i++) {
            message.append(i == 0 ? ": " : ", ").append(arguments[i]);
        }
        return message.toString();
    }
}
