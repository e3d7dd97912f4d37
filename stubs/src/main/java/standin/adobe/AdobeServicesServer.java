/*
 * Stand-in for the Adobe document services host (outside code no registry serves): the SOAP services
 * AdobeAssemblerService, AdobeFormServerService and AdobeReaderExtensionsService that the web application
 * reaches at SystemConfiguration INTERNAL_WS_URL_ROOT + the service name (gov.brivonia.webservice.WebServiceUtil,
 * clients gov.brivonia.ws.xfire.*). A small HTTP server (the JDK's com.sun.net.httpserver) under /services/:
 * POST a SOAP 1.1 request of the operation runTest (the connectivity check LocalInitServlet makes at start) and it
 * answers which service is available to the caller; GET <service>?wsdl gives the service description.
 *
 * Usage: java standin.adobe.AdobeServicesServer [port (19910)]
 */
package standin.adobe;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Each service name gets its own handler instance on the one server, and handle builds every reply
 * as a string before sending it: a POST whose SOAP body starts with runTest gets status 200, any
 * other POST, or a body that cannot be parsed, gets a SOAP Fault with status 500, and any other
 * request, including a GET without the wsdl query, gets a plain-text 405.
 */
public class AdobeServicesServer implements HttpHandler {

    static final String NAMESPACE = "http://xfire.ws.brivonia.gov";
    static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String[] SERVICES = {"AdobeAssemblerService", "AdobeFormServerService", "AdobeReaderExtensionsService"};

    private final String service;

    public AdobeServicesServer(String service) {
        this.service = service;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 19910;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        for (int i = 0; i < SERVICES.length; i++) {
            server.createContext("/services/" + SERVICES[i], new AdobeServicesServer(SERVICES[i]));
        }
        server.start();
        System.out.println("Adobe document services stand-in on http://localhost:" + port + "/services/");
    }

    public void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String contentType = "text/xml; charset=utf-8";
        String reply;
        try {
            if ("GET".equals(ex.getRequestMethod()) && "wsdl".equalsIgnoreCase(ex.getRequestURI().getQuery())) {
                reply = wsdl("http://" + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI().getPath());
            } else if ("POST".equals(ex.getRequestMethod())) {
                Element operation = operation(readAll(ex.getRequestBody()));
                if (operation != null && "runTest".equals(operation.getLocalName())) {
                    reply = envelope("<runTestResponse xmlns=\"" + NAMESPACE + "\"><runTestResult>"
                        + escape(service + " is available to " + text(operation, "caller")) + "</runTestResult></runTestResponse>");
                } else {
                    status = 500;
                    reply = envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(service
                        + " stand-in: operation " + (operation == null ? "(none)" : operation.getLocalName()) + " is not served")
                        + "</faultstring></soap:Fault>");
                }
            } else {
                status = 405;
                contentType = "text/plain";
                reply = "POST a SOAP request or GET ?wsdl";
            }
        } catch (Exception e) {
            status = 500;
            reply = envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(e.toString())
                + "</faultstring></soap:Fault>");
        }
        byte[] body = reply.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** The first element of the SOAP body: the operation called. */
    private static Element operation(byte[] request) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(request));
        NodeList bodies = doc.getElementsByTagNameNS(SOAP_NS, "Body");
        if (bodies.getLength() == 0) return null;
        for (Node n = bodies.item(0).getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) return (Element) n;
        }
        return null;
    }

    private static String text(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(n.getLocalName())) return n.getTextContent();
        }
        return "";
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body>"
            + body + "</soap:Body></soap:Envelope>";
    }

    /** Document/literal description of the port (runTest(caller) -> runTestResult), as the clients' port types declare it. */
    private String wsdl(String address) {
        String pt = service + "PortType";
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<definitions xmlns=\"http://schemas.xmlsoap.org/wsdl/\" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\""
            + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:tns=\"" + NAMESPACE + "\" targetNamespace=\"" + NAMESPACE + "\" name=\"" + service + "\">\n"
            + " <types><xsd:schema targetNamespace=\"" + NAMESPACE + "\" elementFormDefault=\"qualified\">\n"
            + "  <xsd:element name=\"runTest\"><xsd:complexType><xsd:sequence><xsd:element name=\"caller\" type=\"xsd:string\" minOccurs=\"0\"/></xsd:sequence></xsd:complexType></xsd:element>\n"
            + "  <xsd:element name=\"runTestResponse\"><xsd:complexType><xsd:sequence><xsd:element name=\"runTestResult\" type=\"xsd:string\" minOccurs=\"0\"/></xsd:sequence></xsd:complexType></xsd:element>\n"
            + " </xsd:schema></types>\n"
            + " <message name=\"runTest\"><part name=\"parameters\" element=\"tns:runTest\"/></message>\n"
            + " <message name=\"runTestResponse\"><part name=\"parameters\" element=\"tns:runTestResponse\"/></message>\n"
            + " <portType name=\"" + pt + "\"><operation name=\"runTest\"><input message=\"tns:runTest\"/><output message=\"tns:runTestResponse\"/></operation></portType>\n"
            + " <binding name=\"" + service + "HttpBinding\" type=\"tns:" + pt + "\"><soap:binding style=\"document\" transport=\"http://schemas.xmlsoap.org/soap/http\"/>\n"
            + "  <operation name=\"runTest\"><soap:operation soapAction=\"\"/><input><soap:body use=\"literal\"/></input><output><soap:body use=\"literal\"/></output></operation></binding>\n"
            + " <service name=\"" + service + "\"><port name=\"" + service + "HttpPort\" binding=\"tns:" + service + "HttpBinding\"><soap:address location=\"" + escape(address) + "\"/></port></service>\n"
            + "</definitions>\n";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1;) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
