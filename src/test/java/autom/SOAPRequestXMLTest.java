/*
 * Tests SOAPRequestXML: building a message from a string with SOAP 1.1 or 1.2 chosen by a boolean
 * flag, sending it over a connection to a URL, reading the reply back as text, and turning a body
 * fragment into a SOAPElement. A JDK HttpServer on a loopback port answers the request by echoing
 * the name it receives.
 */
package autom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import jakarta.xml.soap.SOAPConnection;
import jakarta.xml.soap.SOAPConstants;
import jakarta.xml.soap.SOAPElement;
import jakarta.xml.soap.SOAPException;
import jakarta.xml.soap.SOAPMessage;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class SOAPRequestXMLTest {
    private final SOAPRequestXML soap = new SOAPRequestXML();

    /**
     * The namespace given for the Envelope decides which SOAP version the text claims to be.
     */
    private static String envelope(final String namespace, final String body) {
        return "<soap:Envelope xmlns:soap=\"" + namespace + "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    @Test
    void requestIsSentToAnEndpointAndItsResponseRead() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back from getAddress when
        // the URL is built.
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ws", exchange -> {
            final String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // (?s) lets . match across newlines. The text between the name tags is taken and
            // returned inside hello.
            final String name = request.replaceAll("(?s).*<name>(.*)</name>.*", "$1");
            final byte[] response = envelope(SOAPConstants.URI_NS_SOAP_1_1_ENVELOPE, "<hello>" + name + "</hello>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
            // The length sent in the headers must equal the number of bytes written next.
            exchange.sendResponseHeaders(200, response.length);
            exchange.getResponseBody().write(response);
            exchange.close();
        });
        server.start();
        try {
            final SOAPConnection connection = soap.createConnection();
            final SOAPMessage request = soap.createRequest(
                    envelope(SOAPConstants.URI_NS_SOAP_1_1_ENVELOPE, "<name>ann</name>"), false);
            final SOAPMessage response = soap.sendRequestSOAP(connection, request,
                    new URL("http://localhost:" + server.getAddress().getPort() + "/ws"));
            assertTrue(soap.convertSOAPMessageToString(response).contains("<hello>ann</hello>"));
            soap.closeConnection(connection);
        } finally {
            server.stop(0);
        }
    }

    @Test
    void protocolFollowsTheFlag() throws Exception {
        final String soap12 = envelope(SOAPConstants.URI_NS_SOAP_1_2_ENVELOPE, "<a/>");
        // true selects SOAP 1.2, so a 1.2 envelope parses and the body's first child is a.
        assertEquals("a", soap.createRequest(soap12, true).getSOAPBody().getFirstChild().getNodeName());
        // Under the 1.1 setting, the 1.2 envelope ends in a SOAPException by the time the body is
        // read.
        assertThrows(SOAPException.class, () -> soap.createRequest(soap12, false).getSOAPBody());
    }

    @Test
    void bodyStringKeepsItsNamespace() throws Exception {
        final SOAPElement element = soap.stringToSOAPElement("<m:order xmlns:m=\"urn:shop\"><m:id>1</m:id></m:order>");
        assertEquals("urn:shop", element.getNamespaceURI());
        assertEquals("order", element.getLocalName());
        // The ISO-8859-1 encoding in the declaration is honoured, so the é survives.
        assertEquals("Zoé", soap.stringToSOAPElement(
                "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><m:name xmlns:m=\"urn:shop\">Zoé</m:name>").getTextContent());
    }
}
