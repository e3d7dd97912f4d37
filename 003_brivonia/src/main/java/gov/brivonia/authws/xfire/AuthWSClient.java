package gov.brivonia.authws.xfire;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebServiceException;

/**
 * Client of the authentication web service AuthWS: gives a SOAP 1.1 port on the
 * service at the given address, described by the WSDL the service publishes there (?wsdl).
 */
public class AuthWSClient {

    public static final String NAMESPACE = "http://apply.brivonia.gov/services/AuthWS";

    private static final QName SERVICE_NAME = new QName(NAMESPACE, "AuthWS");
    private static final QName PORT_NAME = new QName(NAMESPACE, "AuthWSHttpPort");

    public AuthWSPortType getAuthWSHttpPort(String url) {
        try {
            Service service = Service.create(new URL(url + "?wsdl"), SERVICE_NAME);
            return service.getPort(PORT_NAME, AuthWSPortType.class);
        } catch (MalformedURLException e) {
            throw new WebServiceException("Bad AuthWS address " + url, e);
        }
    }
}
