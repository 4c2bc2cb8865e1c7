package proxima.moneyapp.android;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the server's replies: XML documents of leaf elements, possibly in repeated groups, e.g.
 * {@code <RESPONSE><CUSTOMER_ID>5</CUSTOMER_ID><DESCRIPTION>ok</DESCRIPTION></RESPONSE>}. Texts are
 * trimmed and their entities decoded; a reply that does not parse reads as having no elements.
 */
public class XML {

    /**
     * Every element named tag ("*" for all), in document order, or null when the reply does not
     * parse.
     */
    private static NodeList elements(String tag, String xml) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getElementsByTagName(tag);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Text of the first element named tag, or "" when there is none.
     */
    public static String parseElement(String tag, String xml) {
        ArrayList<String> values = testParseElement(tag, xml);
        return values.isEmpty() ? "" : values.get(0);
    }

    /**
     * Texts of every element named tag, in document order.
     */
    public static ArrayList<String> testParseElement(String tag, String xml) {
        ArrayList<String> values = new ArrayList<String>();
        NodeList list = elements(tag, xml);
        for (int i = 0; list != null && i < list.getLength(); i++) {
            values.add(list.item(i).getTextContent().trim());
        }
        return values;
    }

    /**
     * Element name -> text for each leaf element; a name that repeats keeps its first text, as
     * parseElement does.
     */
    public static Hashtable<String, String> parseXMLNameValues(String xml) {
        Hashtable<String, String> values = new Hashtable<String, String>();
        NodeList list = elements("*", xml);
        for (int i = 0; list != null && i < list.getLength(); i++) {
            Element element = (Element) list.item(i);
            if (element.getElementsByTagName("*").getLength() == 0 && !values.containsKey(element.getTagName())) {
                values.put(element.getTagName(), element.getTextContent().trim());
            }
        }
        return values;
    }
}
