/*
 * Checks that ApplicantClientSOAPHandler turns the map in the outbound attachments property into
 * SOAP attachments whose Content-Id is the map key. An embedded HTTP server on a free local port
 * stands in for the service. It records the request's Content-Type and body and answers with an
 * empty SOAP envelope. A Dispatch client with the handler in its chain sends a one-element message
 * carrying one attachment, and the assertions then inspect what the server recorded.
 */
package gov.brivonia.apply.applicant.v1.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gov.brivonia.apply.applicant.v1.util.AttachmentUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.activation.DataHandler;
import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.Dispatch;
import javax.xml.ws.Service;
import javax.xml.ws.handler.Handler;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.soap.SOAPBinding;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/** An applicant client with the handler sends its outbound attachments as SOAP attachments named by their keys. */
public class ApplicantClientSOAPHandlerTest {

    @Test
    public void sendsTheOutboundAttachmentsWithTheirContentIds() throws Exception {
        // Holds the Content-Type header and the body; an array is used so the anonymous handler
        // can store them.
        final String[] received = new String[2];
        // Port 0 lets the system pick a free port, which is read back when the endpoint address is
        // built.
        HttpServer service = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        service.createContext("/applicant", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                received[0] = exchange.getRequestHeaders().getFirst("Content-Type");
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = exchange.getRequestBody();
                // Reads the body one byte at a time until read returns -1 at the end of the
                // stream.
                for (int b = in.read(); b >= 0; b = in.read()) {
                    body.write(b);
                }
                received[1] = body.toString("UTF-8");
                // A minimal empty envelope with status 200 lets invoke return without a fault.
                byte[] answer = "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body/></S:Envelope>".getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "text/xml");
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            }
        });
        service.start();
        try {
            QName port = new QName("urn:applicant", "Port");
            Service client = Service.create(new QName("urn:applicant", "Service"));
            client.addPort(port, SOAPBinding.SOAP11HTTP_BINDING, "http://127.0.0.1:" + service.getAddress().getPort() + "/applicant");
            Dispatch<SOAPMessage> dispatch = client.createDispatch(port, SOAPMessage.class, Service.Mode.MESSAGE);
            List<Handler> chain = new ArrayList<Handler>();
            chain.add(new ApplicantClientSOAPHandler());
            // Installs the handler under test as the only handler of this dispatch's binding.
            dispatch.getBinding().setHandlerChain(chain);
            Map<String, DataHandler> attachments = new HashMap<String, DataHandler>();
            attachments.put("narrative", AttachmentUtil.createDataHandler("application/pdf", "narrative.pdf", "%PDF narrative".getBytes("UTF-8")));
            // The map key "narrative" is the Content-Id the assertions expect to find in the body.
            dispatch.getRequestContext().put(MessageContext.OUTBOUND_MESSAGE_ATTACHMENTS, attachments);
            SOAPMessage request = MessageFactory.newInstance().createMessage();
            request.getSOAPBody().addBodyElement(new QName("urn:applicant", "SubmitApplication"));
            dispatch.invoke(request);
        } finally {
            // Stopping in finally frees the port even when invoke throws.
            service.stop(0);
        }
        assertTrue(received[0], received[0].startsWith("multipart/related"));
        assertTrue(received[1], received[1].contains("Content-Id:<narrative>"));
        assertTrue(received[1], received[1].contains("%PDF narrative"));
        // Counts the Content-Id headers in the body: one occurrence splits the body into two
        // pieces, and 2 minus 1 gives 1, so the attachment was sent exactly once.
        assertEquals(received[1], 1, received[1].split("Content-Id:").length - 1);
    }
}
