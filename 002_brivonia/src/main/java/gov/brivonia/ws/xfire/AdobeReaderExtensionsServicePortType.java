package gov.brivonia.ws.xfire;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

/**
 * Port of the internal AdobeReaderExtensionsService web service, which sets the usage rights of PDF forms.
 * runTest answers a connectivity check: the service echoes a reply for the given caller name.
 */
@WebService(name = "AdobeReaderExtensionsServicePortType", targetNamespace = AdobeReaderExtensionsServiceClient.NAMESPACE)
public interface AdobeReaderExtensionsServicePortType {

    @WebMethod(operationName = "runTest")
    @WebResult(name = "runTestResult", targetNamespace = AdobeReaderExtensionsServiceClient.NAMESPACE)
    String runTest(@WebParam(name = "caller", targetNamespace = AdobeReaderExtensionsServiceClient.NAMESPACE) String caller);
}
