/*
 * Turns a string of ';'-separated name=value pairs into a Binding, reading the keys select,
 * dataSource, type, formatter and defaultValue. One left-to-right character loop, with
 * EscapeSyntaxParser for escapes, builds each name and value. The result goes to the Binding
 * constructor with the resolver's ContextStack, which setContextStack can swap so relative
 * bindings see the frames currently pushed.
 */
package com.obnonor.plugin.data.controller;

import com.obnonor.client.ClientSession;
import com.obnonor.plugin.data.DataFramework;
import com.obnonor.plugin.data.DataService;
import com.obnonor.plugin.data.formatter.Formatter;
import com.obnonor.util.EscapeSyntaxException;
import com.obnonor.util.EscapeSyntaxParser;

/**
 * This class is responsible for parsing the parameterized binding syntax
 * into a Binding that updates on change of data, or one-time binding
 * depending on the type parameter of the binding string.
 *
 */
public class BindingResolver
{
    /**
     * Backslash and ';' are the characters handed to the escape parser; '=' is not among them.
     */
    private static final char ESCAPE_CHAR = '\\';
    private static final char DELIMITER_CHAR = ';';
    private static final char EQUALS_CHAR = '=';
    private static final char ESCAPABLE_CHARACTERS[] = {ESCAPE_CHAR, DELIMITER_CHAR};

    private ClientSession _session;
    private ContextStack _contextStack = new ContextStack();

    public BindingResolver(ClientSession s)
    {
        _session = s;
    }

    public ContextStack getContextStack() {
        return _contextStack;
    }

    public void setContextStack(ContextStack contextStack) {
        _contextStack = contextStack;
    }

    /**
     * Example: "select=a=b; type = ONE_WAY" yields select "a=b" and ONE_WAY, since names and
     * values are trimmed. Without a type the Binding is ONE_TIME. An empty string leaves select
     * and dataSource null, so the Binding falls back to the top context and fails if the stack is
     * empty.
     */
    public Binding createBindingFromParameterString(String value)
        throws EscapeSyntaxException, DataControllerException
    {
        DataService dataService = DataFramework.getDataService(_session);
        Formatter formatter = null;
        BindingType bindType = BindingType.ONE_TIME;
        String select = null;
        boolean done = false;
        int index = 0;
        StringBuffer curToken = null;
        String parameterName = null;
        String parameterValue = null;
        String dataSource = null;
        String defaultValue = null;
        EscapeSyntaxParser parser = new EscapeSyntaxParser(ESCAPABLE_CHARACTERS, ESCAPABLE_CHARACTERS);

        while(!done) {
            boolean wasEscapedChar = false;
            char curChar;

            // The end of input acts as one more ';' so the last pair is stored by the same branch;
            // curToken may be null here, which is why the delimiter branch checks it.
            if(index == value.length()) {
                done = true;
                curChar = DELIMITER_CHAR;
            } else {
                curChar = parser.getResolvedCharacter(value, index);
                // Start a new token buffer after a delimiter or '='
                if(curToken == null)
                    curToken = new StringBuffer();
                // '\0' means the character at index is not an escape sequence
                if(curChar == '\0') {
                    curChar = value.charAt(index);
                    index++;
                } else {
                    index += 2;
                    wasEscapedChar = true;
                }
            }

            // An escaped character, such as ';' written after a backslash, is always literal text
            // and never ends a name or a pair.
            if(wasEscapedChar) {
                curToken.append(curChar);
            } else {
                if(curChar == DELIMITER_CHAR) {
                    // See if finishing a parameter name, or value
                    if(parameterName == null) {
                        if(curToken != null)
                            parameterName = curToken.toString().trim();
                    } else {
                        if(curToken != null)
                            parameterValue = curToken.toString().trim();
                    }

                    // Unknown names match no branch and are dropped, and a repeated name
                    // overwrites the earlier one. A name with no '=' has a null value, which
                    // formatter, type and dataSource ignore but select and defaultValue store.
                    if("formatter".equals(parameterName)) {
                        if(parameterValue != null)
                            formatter = dataService.getFormatterContainer().getFormatter(parameterValue);
                    } else if("type".equals(parameterName)) {
                        if(parameterValue != null) {
                            bindType = BindingType.getBindingType(parameterValue);
                            if(bindType == null) {
                                String args[] = new String[3];
                                args[0] = parameterName;
                                args[1] = parameterValue;
                                args[2] = BindingType.ONE_TIME.getTypeId() + " or " + BindingType.ONE_WAY.getTypeId();
                                throw new DataControllerException(DataControllerException.PARAMETERIZED_BINDING_INVALID_ARGUMENT_VALUE, args);
                            }
                        }
                    } else if("select".equals(parameterName)) {
                        // The value of select is everything after *ONLY the FIRST* '=',
                        // so that it may contain '=' in predicate
                        select = parameterValue;
                    } else if("dataSource".equals(parameterName)) {
                        if(parameterValue != null)
                            dataSource = parameterValue;
                    } else if("defaultValue".equals(parameterName)) {
                        defaultValue = parameterValue;
                    }
                    // Clearing all three makes the next character open a fresh buffer that is read
                    // as a name.
                    curToken = null;
                    parameterName = null;
                    parameterValue = null;
                } else if(parameterName == null && curChar == EQUALS_CHAR) {
                    parameterName = curToken.toString().trim();
                    curToken = null;
                } else {
                    curToken.append(curChar);
                }
            }
        }
        // The Binding tries dataSource as a DataSource name, then as a context name, and uses the
        // top context when it is null or empty.
        Binding binding = new Binding(getContextStack(), select, dataSource, _session, bindType, defaultValue);
        if(formatter != null)
            binding.setFormatter(formatter);
        return binding;
    }
}
