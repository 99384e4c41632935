/*
 * Parses, queries and writes XML documents with the JDK's DOM, XPath and XSLT APIs. A typical path
 * starts from transformXMLIntoString or any XML string, goes through convertStringToXMLDocument
 * and the XPath lookups with a caller-supplied XPath object, and ends with writeDocumentIntoFile
 * after the document has been changed. The attribute helpers work on any Node those lookups
 * return. The class keeps no state.
 */
package autom;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlHandler {

    /**
     * getting the content in an XML element matched with the xPath search element (ex. "//book/title/")
     *
     * @param document an XML document
     * @param xPath    object to start looking into xPath tree
     * @param xPathSearch xpath to search in document
     * @return text from `xPathSearch` search node
     * @throws XPathExpressionException XPathExpressionException
     */
    public String getTextFromDocumentWithXpath(final Document document, XPath xPath, String xPathSearch)
            throws XPathExpressionException {
        // Appending "/text()" selects text children, and string evaluation returns only the first
        // of them in document order, or "" when nothing matches. A search such as "//book/title/"
        // becomes "//book/title//text()", which also reaches text inside nested elements.
        String expressionXPath = xPathSearch + "/text()";
        return (String) xPath.compile(expressionXPath).evaluate(document, XPathConstants.STRING);
    }

    /**
     * Method to get Node attributes and put them into a list
     *
     * @param node a Node object. Ex. document.getElementsByTagName("tagName").item(node number)
     * @return attributes in format list which are in that Node object
     */
    public List<String> getAttributesNodesToList(final Node node) {
        NamedNodeMap nodeAttributes = node.getAttributes();
        // Each attribute becomes name="value", for example id="7", in index order. The stream is
        // sequential, as DOM nodes are not safe to read from several threads. getAttributes is
        // null for nodes that are not elements, which throws NullPointerException here.
        return IntStream.range(0, nodeAttributes.getLength()).boxed()
                .map(i -> String.format("%s=\"%s\"",
                        nodeAttributes.item(i).getNodeName(), nodeAttributes.item(i).getNodeValue()))
                .collect(Collectors.toList());
    }

    /**
     * Method to get Node attributes and put them into a Map
     *
     * @param node a Node object. Ex. document.getElementsByTagName("tagName").item(node number)
     * @return attributes in format map from Node argument
     */
    public Map<String, String> getAttributesNodesToMap(final Node node) {
        NamedNodeMap nodeAttributes = node.getAttributes();
        // Attribute names are unique within an element, so keys never collide. The map type and
        // its order are left to Collectors.toMap.
        return IntStream.range(0, nodeAttributes.getLength()).boxed()
                .collect(Collectors.toMap(i -> nodeAttributes.item(i).getNodeName(),
                        i -> nodeAttributes.item(i).getNodeValue()));
    }

    /**
     * Method to get node in XML matched with the xPath search element (ex. "//book/title/")
     *
     * @param document   an XML document
     * @param xPath      object to start looking into xPath tree
     * @param xPathSearch xpath to search in document
     * @return xPath `xPathSearch` in format Node
     * @throws XPathExpressionException XPathExpressionException
     */
    public Node getNodeFromXml(final Document document, XPath xPath, String xPathSearch)
            throws XPathExpressionException {
        // NODE evaluation returns the first matching node in document order, or null when nothing
        // matches.
        return (Node) xPath.compile(xPathSearch).evaluate(document, XPathConstants.NODE);
    }

    /**
     * Transform xml input file located in pathFile into String
     *
     * @param pathFile absolute path to xml file
     * @return xml lines joined into String separated by \n character
     * @throws IOException IOException
     */
    public String transformXMLIntoString(final String pathFile) throws IOException {
        try (BufferedReader bufferedReader = new BufferedReader(
                new FileReader(pathFile, StandardCharsets.UTF_8))) {
            // Lines are read as UTF-8 and joined with "\n", so the final newline and any "\r" line
            // endings are dropped.
            return bufferedReader.lines().collect(Collectors.joining("\n"));
        }
    }

    /**
     * Convert a string xml value to a Document
     * @param xmlString xml string to transform into Document object
     * @return xml format string into document object
     * @throws ParserConfigurationException factory API that enables applications to obtain a parser that produces
     * DOM object trees from XML documents
     * @throws IOException IOException
     * @throws SAXException DocumentBuilder.parse() throws a SAXException for any parsing error
     */
    public Document convertStringToXMLDocument(final String xmlString)
            throws ParserConfigurationException, IOException, SAXException {

        // Parser that produces DOM object trees from XML content
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Disallow DOCTYPE declarations
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        // The factory is left not namespace-aware, unlike the one in SOAPRequestXML, so prefixed
        // names are kept as plain qualified names. A DOCTYPE in the input makes parse throw
        // SAXException.
        DocumentBuilder builder = factory.newDocumentBuilder();
        // Parse the content to Document object
        return builder.parse(new InputSource(new StringReader(xmlString)));
    }

    /**
     * Insert document to a new file in `pathFileWrite`
     *
     * @param doc           the document to save
     * @param pathFileWrite path to write the xml file with the content of the `doc`, with file name included
     * @throws TransformerException TransformerException
     * @throws IOException IOException
     */
    public void writeDocumentIntoFile(final Document doc, final String pathFileWrite)
            throws TransformerException, IOException {
        final DOMSource source = new DOMSource(doc);

        try (FileWriter writer = new FileWriter(pathFileWrite, StandardCharsets.UTF_8)) {
            final StreamResult result = new StreamResult(writer);
            // The JDK's built-in XSLTC factory is chosen by class name instead of the default
            // lookup. Passing null loads it with the context class loader.
            final TransformerFactory transformerFactory = TransformerFactory.newInstance(
                    "com.sun.org.apache.xalan.internal.xsltc.trax.TransformerFactoryImpl", null);
            // Block access to external DTDs and stylesheets
            transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
            final Transformer transformer = transformerFactory.newTransformer();
            // No output properties are set, so this identity transform writes the tree without
            // added indentation. FileWriter truncates an existing file, and the try block closes
            // it after the write.
            transformer.transform(source, result);
        }
    }
}
