package gov.brivonia.authws.xfire;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

/**
 * Port of the authentication web service AuthWS (WEB-INF/wsdl/AuthWS.wsdl): checks an applicant's
 * user id (in0) and password (in1) and answers with the pipe-delimited result of the login
 * service (VALID|... or INVALID|...).
 */
@WebService(name = "AuthWSPortType", targetNamespace = AuthWSClient.NAMESPACE)
public interface AuthWSPortType {

    @WebMethod(operationName = "validateUser")
    @WebResult(name = "out", targetNamespace = AuthWSClient.NAMESPACE)
    String validateUser(@WebParam(name = "in0", targetNamespace = AuthWSClient.NAMESPACE) String uid,
                        @WebParam(name = "in1", targetNamespace = AuthWSClient.NAMESPACE) String password);
}
