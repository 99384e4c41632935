/*
 * Parses XML from a string, queries it with XPath, and reads a node's attributes as name="value"
 * strings or as a map. It then writes the document to a file and parses it back from the file's
 * text, and checks that a DOCTYPE makes parsing fail.
 */
package autom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

class XmlHandlerTest {
    @TempDir
    Path dir;
    private final XmlHandler xml = new XmlHandler();
    private final XPath xPath = XPathFactory.newInstance().newXPath();

    @Test
    void documentIsQueriedWrittenAndReadBack() throws Exception {
        final Document doc = xml.convertStringToXMLDocument(
                "<library><book id=\"7\" lang=\"fr\"><title>Germinal</title></book></library>");
        assertEquals("Germinal", xml.getTextFromDocumentWithXpath(doc, xPath, "//book/title"));
        final Node book = xml.getNodeFromXml(doc, xPath, "//book");
        // In the list form each value is quoted, and id comes before lang.
        assertEquals(List.of("id=\"7\"", "lang=\"fr\""), xml.getAttributesNodesToList(book));
        assertEquals(Map.of("id", "7", "lang", "fr"), xml.getAttributesNodesToMap(book));

        ((Element) book).setAttribute("lang", "en");
        // The attribute was changed in memory before writing, so reading "en" back proves the file
        // reflects edits made to the document.
        final String file = dir.resolve("library.xml").toString();
        xml.writeDocumentIntoFile(doc, file);
        final Document back = xml.convertStringToXMLDocument(xml.transformXMLIntoString(file));
        assertEquals("en", xml.getAttributesNodesToMap(xml.getNodeFromXml(back, xPath, "//book")).get("lang"));
        assertEquals("Germinal", xml.getTextFromDocumentWithXpath(back, xPath, "//title"));
    }

    @Test
    void doctypeIsRefused() {
        // A DOCTYPE, here declaring an external entity, makes parsing fail with a SAXException
        // instead of resolving the entity.
        assertThrows(SAXException.class, () -> xml.convertStringToXMLDocument(
                "<!DOCTYPE a [<!ENTITY x SYSTEM \"file:///etc/hostname\">]><a>&x;</a>"));
    }
}
