package gov.brivonia.ws.xfire;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

/**
 * Port of the internal AdobeAssemblerService web service, which assembles PDF documents (adds the submission footer).
 * runTest answers a connectivity check: the service echoes a reply for the given caller name.
 */
@WebService(name = "AdobeAssemblerServicePortType", targetNamespace = AdobeAssemblerServiceClient.NAMESPACE)
public interface AdobeAssemblerServicePortType {

    @WebMethod(operationName = "runTest")
    @WebResult(name = "runTestResult", targetNamespace = AdobeAssemblerServiceClient.NAMESPACE)
    String runTest(@WebParam(name = "caller", targetNamespace = AdobeAssemblerServiceClient.NAMESPACE) String caller);
}
