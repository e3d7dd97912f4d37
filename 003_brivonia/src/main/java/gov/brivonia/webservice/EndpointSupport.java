package gov.brivonia.webservice;

import javax.servlet.http.HttpServletRequest;

/**
 * What the web service endpoints (AgencyIntegrationEndpoint, AgencyWebServicesEndpoint) share: the caller's
 * user id from the client certificate, and the code and text of a GrantS2SFacade error.
 */
final class EndpointSupport {

    /** ResponseMessage of an operation that succeeded. */
    static final String SUCCESS = "Success";

    private EndpointSupport() {
    }

    /**
     * The user id of the client certificate of the request (GrantS2SFacade.getID), which works on the
     * caller's HTTP session; a SOAP call brings none, so one is opened for it.
     */
    static String callerId(HttpServletRequest request) throws Exception {
        request.getSession(true);
        return GrantS2SFacade.getID(request);
    }

    /**
     * The facade error code an exception carries ("00" .. "20"), or E_METHOD_UNSUCCESSFUL when it carries none.
     */
    static String errorCode(Exception e) {
        if (GrantS2SFacade.getExceptionMessage(e.getMessage()) != null) {
            return e.getMessage();
        }
        return GrantS2SFacade.E_METHOD_UNSUCCESSFUL;
    }

    /**
     * The text of the facade error code an exception carries, else its own message.
     */
    static String errorMessage(Exception e) {
        String text = GrantS2SFacade.getExceptionMessage(e.getMessage());
        if (text != null) {
            return text;
        }
        return (e.getMessage() != null) ? e.getMessage() : e.toString();
    }
}
