/*
 * Passes name=value;name=value strings to the resolver and checks the bindings it builds. It
 * covers escapes and equals signs inside a select, the names that are read or ignored, the default
 * binding type, and input that must be refused. Each test starts from a fresh session that has run
 * books-source.xml, so the books and tricky sources exist.
 */
package com.obnonor.plugin.data.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.obnonor.plugin.data.PageSession;
import com.obnonor.util.EscapeSyntaxException;

import org.junit.Before;
import org.junit.Test;

/**
 * The parameter string of bind(...).
 */
public class BindingResolverTest {

    private BindingResolver _resolver;

    @Before
    public void loadSources() throws Exception {
        _resolver = PageSession.run("books-source.xml").dataService().getBindingResolver();
    }

    @Test
    public void escapesAndEqualsSignsStayInTheSelectAndUnknownNamesAreIgnored() throws Exception {
        // In the Java literal, "\\;" and "\\\\" are the text \; and \\, so the escaped semicolon
        // does not end the select and the title compared is a;b\c; bogus=1 is skipped.
        Binding binding = _resolver.createBindingFromParameterString(
                "select=/catalog/book[@title='a\\;b\\\\c']/@price;bogus=1;dataSource=tricky");

        assertEquals("3", binding.resolve());
    }

    @Test
    public void typeFormatterAndDefaultValueAreRead() throws Exception {
        // Only the first equals sign separates name from value, so x=y stays inside the select.
        Binding found = _resolver.createBindingFromParameterString(
                "select=/catalog/book[@title='x=y']/@price;dataSource=tricky;formatter=price;type=ONE_WAY");
        Binding missing = _resolver.createBindingFromParameterString(
                "select=/catalog/book[9]/@price;dataSource=tricky;defaultValue=none");

        assertSame(BindingType.ONE_WAY, found.getBindingType());
        assertEquals("4.00", found.resolve());
        // With no type given, the binding is ONE_TIME.
        assertSame(BindingType.ONE_TIME, missing.getBindingType());
        // Book 9 does not exist, so the default value is returned.
        assertEquals("none", missing.resolve());
    }

    @Test
    public void aBadEscapeOrTypeIsRefused() throws Exception {
        try {
            // \x is not a known escape, so parsing stops with EscapeSyntaxException.
            _resolver.createBindingFromParameterString("select=/catalog/@name\\x;dataSource=books");
            fail("bad escape accepted");
        } catch (EscapeSyntaxException expected) {
        }
        try {
            _resolver.createBindingFromParameterString("select=/catalog/@name;dataSource=books;type=one_way");
            fail("bad type accepted");
        } catch (DataControllerException expected) {
            // The message gives the parameter, the refused value and the accepted values.
            assertEquals("parameterizedBindingInvalidArgumentValue: type, one_way, ONE_TIME or ONE_WAY",
                    expected.getMessage());
        }
    }
}
