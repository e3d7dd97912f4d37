package gov.brivonia.authws.xfire;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

/**
 * Port of the internal authentication web service (AuthWS): checks an applicant's user id and
 * password and answers with the pipe-delimited result of the login service (VALID|... or
 * INVALID|...).
 */
@WebService(name = "AuthWSPortType", targetNamespace = AuthWSClient.NAMESPACE)
public interface AuthWSPortType {

    @WebMethod(operationName = "validateUser")
    @WebResult(name = "validateUserResult", targetNamespace = AuthWSClient.NAMESPACE)
    String validateUser(@WebParam(name = "uid", targetNamespace = AuthWSClient.NAMESPACE) String uid,
                        @WebParam(name = "password", targetNamespace = AuthWSClient.NAMESPACE) String password);
}
