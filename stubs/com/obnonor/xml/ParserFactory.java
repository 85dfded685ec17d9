package com.obnonor.xml;

/**
 * Stand-in for the client platform's parser factory, not the real one.
 */
public class ParserFactory {

    public static Parser getParser() {
        return new Parser();
    }
}
