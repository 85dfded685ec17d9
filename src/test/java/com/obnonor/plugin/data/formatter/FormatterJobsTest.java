package com.obnonor.plugin.data.formatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obnonor.client.ClientSession;
import com.obnonor.plugin.data.PageSession;
import com.obnonor.xml.Element;

import java.util.List;

import org.junit.Test;

/**
 * Each kind of formatter tag, used by a binding.
 */
public class FormatterJobsTest {

    /** A Formatter class named by a formatter tag. */
    public static class UpperCase implements Formatter {
        public void initialize(String formatterId, ClientSession session, Element formatterElement) {
        }

        public Object format(Object object) {
            return ((List) object).get(0).toString().toUpperCase();
        }
    }

    @Test
    public void eachFormatterTagFormatsTheValueOfItsBinding() throws Exception {
        PageSession session = PageSession.run("formatters.xml");

        assertTrue(session.ui(), session.ui().contains("<f day=\"January 14, 2024\" chain=\"2024/01/14 23:00\""
                + " gmt=\"2024-01-15 07:00\" strict=\"?\""
                + " price=\"12,50\" usd=\"$12.50\" msg=\"costs 12.50\" upper=\"DUNE\" notANumber=\"?\"/>"));
        assertEquals(session.reported.toString(), 3, session.reported.size());
        assertTrue(session.reported.toString(), session.reported.toString().contains(
                "14 com.obnonor.client.xml.InvalidXmlException: badAttribute: class, java.lang.String"));
        assertTrue(session.reported.toString(), session.reported.toString().contains(
                "119 com.obnonor.plugin.data.formatter.FormatException: parseError: Dune"));
        assertTrue(session.reported.toString(), session.reported.toString().contains(
                "119 com.obnonor.plugin.data.formatter.FormatException: illegalFormatArg: [2024-13-45 05:00]"));
    }
}
