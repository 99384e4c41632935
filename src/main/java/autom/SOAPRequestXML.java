/*
 * Builds, sends and reads SOAP messages through the Jakarta SOAP API. The usual sequence is
 * createConnection, createRequest, sendRequestSOAP, convertSOAPMessageToString and finally
 * closeConnection on the same connection. stringToSOAPElement is a separate route that parses a
 * body fragment into the body of a fresh message. The class holds no state, so each call depends
 * only on its arguments.
 */
package autom;

import jakarta.xml.soap.MessageFactory;
import jakarta.xml.soap.SOAPBody;
import jakarta.xml.soap.SOAPConnection;
import jakarta.xml.soap.SOAPConnectionFactory;
import jakarta.xml.soap.SOAPConstants;
import jakarta.xml.soap.SOAPElement;
import jakarta.xml.soap.SOAPException;
import jakarta.xml.soap.SOAPMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.sax.SAXSource;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SOAPRequestXML {

    /**
     * Create and returns a connection with the server
     *
     * @return a new soap connection with the server
     * @throws SOAPException SOAPException
     */
    public SOAPConnection createConnection() throws SOAPException {
        // Each call yields a new connection, which the caller must close with closeConnection once
        // done.
        return SOAPConnectionFactory.newInstance().createConnection();
    }

    /**
     * Close a previous opened connection
     *
     * @param connection a soapConnection
     * @throws SOAPException SOAPException
     */
    public void closeConnection(final SOAPConnection connection) throws SOAPException {
        connection.close();
    }

    /**
     * Create a SOAPMessage with the xml string request to send it to the server
     *
     * @param request         a xml string request
     * @param soap1or2version true to select Protocol 1.2 and false to select Protocol 1.1
     * @return soap message object
     * @throws SOAPException SOAPException, such as IOException
     */
    public SOAPMessage createRequest(final String request, final boolean soap1or2version) throws SOAPException {
        SOAPMessage soapMessage;
        if (soap1or2version) {
            soapMessage = MessageFactory.newInstance(SOAPConstants.SOAP_1_2_PROTOCOL).createMessage();
        } else {
            soapMessage = MessageFactory.newInstance(SOAPConstants.SOAP_1_1_PROTOCOL).createMessage();
        }
        // The whole SOAP part is replaced by the parsed string, so the request must be a complete
        // envelope rather than just body content. The flag above picks protocol 1.2 when true and
        // 1.1 when false.
        soapMessage.getSOAPPart().setContent(new SAXSource(new InputSource(new StringReader(request))));
        return soapMessage;
    }


    /**
     * Send a soap request to a url server
     *
     * @param connection  a soapConnection
     * @param soapRequest soapRequest message
     * @param url         endpoint where to send the request
     * @return soap response object from the server from "url"
     * @throws SOAPException SOAPException
     */
    public SOAPMessage sendRequestSOAP(final SOAPConnection connection, final SOAPMessage soapRequest, final URL url)
            throws SOAPException {
        // call blocks until the endpoint answers and then returns its response as a new message.
        return connection.call(soapRequest, url);
    }

    /**
     * Convert a SOAPMessage to a string
     *
     * @param soapMessage the request to transform it to a string
     * @return the string message request
     * @throws SOAPException SOAPException
     * @throws IOException   IOException
     */
    public String convertSOAPMessageToString(final SOAPMessage soapMessage) throws IOException, SOAPException {
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // writeTo serializes the full message, envelope included, and the bytes are then decoded
        // as UTF-8.
        soapMessage.writeTo(outputStream);
        return outputStream.toString(StandardCharsets.UTF_8);
    }

    /**
     * Generate a SOAPElement from String value xmlRequestBody
     * @param xmlRequestBody a string xml type
     * @return a SOAPElement format from param xmlRequestBody
     * @throws SOAPException SOAPException
     * @throws SAXException SAXException
     * @throws IOException IOException
     * @throws ParserConfigurationException ParserConfigurationException
     */
    public SOAPElement stringToSOAPElement(final String xmlRequestBody)
            throws SOAPException, SAXException, IOException, ParserConfigurationException {
        final DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        // Namespace awareness keeps element namespaces and prefixes intact when the parsed root is
        // moved into the SOAP body.
        builderFactory.setNamespaceAware(true);
        // Disallow DOCTYPE declarations to prevent XML external entity processing
        builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        final InputSource source = new InputSource(new StringReader(xmlRequestBody));
        final Document doc = builderFactory.newDocumentBuilder().parse(source);

        // The no-argument factory builds a SOAP 1.1 message, independent of the protocol flag used
        // in createRequest.
        final MessageFactory msgFactory = MessageFactory.newInstance();
        final SOAPMessage message = msgFactory.createMessage();
        final SOAPBody soapBody = message.getSOAPBody();
        // addDocument moves the parsed document's root element into the body and returns it as a
        // SOAPElement. The returned element belongs to the new message, and doc should not be
        // reused afterwards.
        return soapBody.addDocument(doc);
    }
}
