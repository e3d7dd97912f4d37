package gov.brivonia.ws.xfire;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.soap.SOAPBinding;

/**
 * Client of the internal AdobeFormServerService web service: gives a SOAP 1.1 port on the service at
 * the given address (see WebServiceUtil for the addresses).
 */
public class AdobeFormServerServiceClient {

    public static final String NAMESPACE = "http://xfire.ws.brivonia.gov";

    private static final QName SERVICE_NAME = new QName(NAMESPACE, "AdobeFormServerService");
    private static final QName PORT_NAME = new QName(NAMESPACE, "AdobeFormServerServiceHttpPort");

    public AdobeFormServerServicePortType getAdobeFormServerServiceHttpPort(String url) {
        Service service = Service.create(SERVICE_NAME);
        service.addPort(PORT_NAME, SOAPBinding.SOAP11HTTP_BINDING, url);
        return service.getPort(PORT_NAME, AdobeFormServerServicePortType.class);
    }
}
