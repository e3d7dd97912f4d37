package gov.brivonia.authws.xfire;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;

/**
 * Client of the authentication web service AuthWS: gives a SOAP 1.1 port on the service at the given
 * address, described by the WSDL it serves at <address>?wsdl.
 */
public class AuthWSClient {

    public static final String NAMESPACE = "http://apply.brivonia.gov/services/AuthWS";

    private static final QName SERVICE_NAME = new QName(NAMESPACE, "AuthWS");
    private static final QName PORT_NAME = new QName(NAMESPACE, "AuthWSHttpPort");

    public AuthWSPortType getAuthWSHttpPort(String url) {
        Service service;
        try {
            service = Service.create(new URL(url + "?wsdl"), SERVICE_NAME);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("Bad service address " + url, e);
        }
        return service.getPort(PORT_NAME, AuthWSPortType.class);
    }
}
