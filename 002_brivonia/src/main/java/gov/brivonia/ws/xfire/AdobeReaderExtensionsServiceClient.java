package gov.brivonia.ws.xfire;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.soap.SOAPBinding;

/**
 * Client of the internal AdobeReaderExtensionsService web service: gives a SOAP 1.1 port on the service at
 * the given address (see WebServiceUtil for the addresses).
 */
public class AdobeReaderExtensionsServiceClient {

    public static final String NAMESPACE = "http://xfire.ws.brivonia.gov";

    private static final QName SERVICE_NAME = new QName(NAMESPACE, "AdobeReaderExtensionsService");
    private static final QName PORT_NAME = new QName(NAMESPACE, "AdobeReaderExtensionsServiceHttpPort");

    public AdobeReaderExtensionsServicePortType getAdobeReaderExtensionsServiceHttpPort(String url) {
        Service service = Service.create(SERVICE_NAME);
        service.addPort(PORT_NAME, SOAPBinding.SOAP11HTTP_BINDING, url);
        return service.getPort(PORT_NAME, AdobeReaderExtensionsServicePortType.class);
    }
}
