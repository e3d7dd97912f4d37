package gov.brivonia.ws.xfire;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;

/**
 * Client of the internal AdobeFormServerService web service: gives a SOAP 1.1 port on the service at
 * the given address, described by the WSDL it serves at <address>?wsdl (see WebServiceUtil for the addresses).
 */
public class AdobeFormServerServiceClient {

    public static final String NAMESPACE = "http://xfire.ws.brivonia.gov";

    private static final QName SERVICE_NAME = new QName(NAMESPACE, "AdobeFormServerService");
    private static final QName PORT_NAME = new QName(NAMESPACE, "AdobeFormServerServiceHttpPort");

    public AdobeFormServerServicePortType getAdobeFormServerServiceHttpPort(String url) {
        Service service;
        try {
            service = Service.create(new URL(url + "?wsdl"), SERVICE_NAME);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("Bad service address " + url, e);
        }
        return service.getPort(PORT_NAME, AdobeFormServerServicePortType.class);
    }
}
