package com.obnonor.util;

/**
 * Stand-in for the client platform's escape parser, not the real one. The escape character is the
 * backslash; each escapable character after it stands for the resolved character at its index.
 */
public class EscapeSyntaxParser {

    private static final char ESCAPE = '\\';

    private char[] _escapable;
    private char[] _resolved;

    public EscapeSyntaxParser(char[] escapable, char[] resolved) {
        _escapable = escapable;
        _resolved = resolved;
    }

    /**
     * Returns '\0' when the character at index is not the escape character, otherwise the
     * character that the escape sequence starting there stands for.
     * @throws EscapeSyntaxException for an escape at the end or before a character that is not
     * escapable
     */
    public char getResolvedCharacter(String s, int index) throws EscapeSyntaxException {
        if (s.charAt(index) != ESCAPE) {
            return '\0';
        }
        if (index + 1 < s.length()) {
            char next = s.charAt(index + 1);
            for (int k = 0; k < _escapable.length; k++) {
                if (_escapable[k] == next) {
                    return _resolved[k];
                }
            }
        }
        throw new EscapeSyntaxException("invalidEscapeSequence", s.substring(index));
    }
}
