/*
 * Fixes the behavior of the XML helpers on one reply. parseElement gives the first match with
 * entities decoded, or "" when there is none. testParseElement gives every match in document
 * order, and parseXMLNameValues keys only leaf elements by name.
 */
package proxima.moneyapp.android;

import org.junit.Test;

import java.util.Arrays;
import java.util.Hashtable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class XMLTest {
    private static final String REPLY = "<RESPONSE><DESCRIPTION>Offers &amp; more</DESCRIPTION>"
            + "<OFFER><TITLE>One</TITLE><PAYOUT>10</PAYOUT></OFFER>"
            + "<OFFER><TITLE>Two</TITLE><PAYOUT>20</PAYOUT></OFFER></RESPONSE>";

    @Test
    public void parseElementReadsTheFirstElementOrNothing() {
        assertEquals("Offers & more", XML.parseElement("DESCRIPTION", REPLY));
        // TITLE occurs twice; the first one is expected.
        assertEquals("One", XML.parseElement("TITLE", REPLY));
        assertEquals("", XML.parseElement("CUSTOMER_ID", REPLY));
    }

    @Test
    public void testParseElementReadsEveryElementInOrder() {
        assertEquals(Arrays.asList("10", "20"), XML.testParseElement("PAYOUT", REPLY));
        assertTrue(XML.testParseElement("CUSTOMER_ID", REPLY).isEmpty());
    }

    @Test
    public void parseXMLNameValuesMapsLeafElements() {
        Hashtable<String, String> values = XML.parseXMLNameValues(REPLY);
        assertEquals("Offers & more", values.get("DESCRIPTION"));
        // With TITLE repeated, the map is expected to hold "One".
        assertEquals("One", values.get("TITLE"));
        assertFalse(values.containsKey("OFFER"));
        assertFalse(values.containsKey("RESPONSE"));
    }
}
