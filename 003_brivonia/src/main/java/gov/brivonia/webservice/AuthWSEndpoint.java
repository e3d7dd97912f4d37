package gov.brivonia.webservice;

import gov.brivonia.webservice.auth.AuthImpl;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

/**
 * The authentication web service AuthWS (port AuthWSHttpPort, JAX-WS; WEB-INF/sun-jaxws.xml): validateUser is
 * handed to AuthImpl, which answers with its pipe-delimited VALID|... / INVALID|... string. The desktop forms and
 * gov.brivonia.webservice.auth.LoginImpl call it at INTERNAL_APPLY_WS_URL.
 */
@WebService(name = "AuthWSPortType", targetNamespace = "http://apply.brivonia.gov/services/AuthWS",
        serviceName = "AuthWS", portName = "AuthWSHttpPort", wsdlLocation = "WEB-INF/wsdl/AuthWS.wsdl")
public class AuthWSEndpoint {

    @WebMethod(operationName = "validateUser")
    @WebResult(name = "out", targetNamespace = "http://apply.brivonia.gov/services/AuthWS")
    public String validateUser(@WebParam(name = "in0", targetNamespace = "http://apply.brivonia.gov/services/AuthWS") String uid,
            @WebParam(name = "in1", targetNamespace = "http://apply.brivonia.gov/services/AuthWS") String password) {
        return new AuthImpl().validateUser(uid, password);
    }
}
