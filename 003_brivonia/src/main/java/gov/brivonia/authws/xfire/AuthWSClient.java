package gov.brivonia.authws.xfire;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.soap.SOAPBinding;

/**
 * Client of the authentication web service AuthWS: gives a SOAP 1.1 port on the
 * service at the given address.
 */
public class AuthWSClient {

    public static final String NAMESPACE = "http://apply.brivonia.gov/services/AuthWS";

    private static final QName SERVICE_NAME = new QName(NAMESPACE, "AuthWS");
    private static final QName PORT_NAME = new QName(NAMESPACE, "AuthWSHttpPort");

    public AuthWSPortType getAuthWSHttpPort(String url) {
        Service service = Service.create(SERVICE_NAME);
        service.addPort(PORT_NAME, SOAPBinding.SOAP11HTTP_BINDING, url);
        return service.getPort(PORT_NAME, AuthWSPortType.class);
    }
}
