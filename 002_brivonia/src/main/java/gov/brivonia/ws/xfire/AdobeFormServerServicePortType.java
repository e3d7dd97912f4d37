package gov.brivonia.ws.xfire;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

/**
 * Port of the internal AdobeFormServerService web service, which renders PDF forms from an XDP template and XML data.
 * runTest answers a connectivity check: the service echoes a reply for the given caller name.
 */
@WebService(name = "AdobeFormServerServicePortType", targetNamespace = AdobeFormServerServiceClient.NAMESPACE)
public interface AdobeFormServerServicePortType {

    @WebMethod(operationName = "runTest")
    @WebResult(name = "runTestResult", targetNamespace = AdobeFormServerServiceClient.NAMESPACE)
    String runTest(@WebParam(name = "caller", targetNamespace = AdobeFormServerServiceClient.NAMESPACE) String caller);
}
