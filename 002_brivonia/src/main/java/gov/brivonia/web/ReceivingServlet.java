/*
 * Moves a GGHtmlMessage out to a page and back: dispatchApplicantGetID Java-serializes it,
 * Base64-encodes it into the "message" request attribute and forwards to the page named by the
 * GGSUBMITFWDPAGE setting, and receiveGGHtmlMessageFromApplicantGetID reverses both steps on the
 * "m" parameter. GET requests only ever get the shared error page, which dispatchErrorDetail fills
 * through request attributes. Subclasses also share a static host name that is set when an
 * instance is built.
 */
package gov.brivonia.web;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.server.GGBaseServlet;
import gov.brivonia.server.GGHtmlMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.InetAddress;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;

public abstract class ReceivingServlet extends GGBaseServlet {
	public ReceivingServlet() {
		super();
		try {
			// Each construction overwrites this static field; if the lookup throws, the earlier
			// value is kept, which is "Unknown Host" until a lookup succeeds.
			HOSTNAME = InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
			// ignore this - the default hostname is kept
			}
	}
    /**
     * A Java string representing the hostname of this JVM.
     */
    protected static String HOSTNAME = "Unknown Host";
    private static Logger _log = Logger.getLogger(ReceivingServlet.class);
    
    private static final String  ERROR_JSP = "/ErrorDetail";
    
    protected static final String  APPLICANT_GET_ID =  SystemConfiguration.getString( "GGSUBMITFWDPAGE");
   
    public void doGet( 	HttpServletRequest req , 
			HttpServletResponse resp )
			throws ServletException , java.io.IOException{	
		// Every GET, whatever its parameters, is answered with this fixed error page and does no
		// other work.
		dispatchErrorDetail(req , 
				resp ,
				"Incorrect Page Access" ,
				"You have accessed this page in an incorrect fashion." + 
				" If you are attempting to submit a grant application," + 
				" please re-open your package in Internet Explorer and try again." + 
				" Please avoid using your browser's \"Back\" or \"Refresh\" buttons.");
    }

    protected String getHostname() {
	return HOSTNAME;
    }
    
    public void dispatchErrorDetail( HttpServletRequest req ,
            HttpServletResponse resp ,
            String errorTitle ,
            String errorDetail){
            req.setAttribute("ErrorTitle", errorTitle);
            req.setAttribute("ErrorDetail",errorDetail);
    	// The forward happens after both attributes are set, since the error page reads them from
    	// this request; an IOException is only logged, so the caller carries on.
    	try {
            doForward(req, resp, ReceivingServlet .ERROR_JSP);
	} catch (IOException ex) {
		_log.warn("Could not forward to ErrorDetail JSP ("+ERROR_JSP + ") due to IOException: " + ex.getLocalizedMessage(),ex);
	}
    }

    protected void dispatchApplicantGetID(HttpServletRequest req , 	HttpServletResponse resp, GGHtmlMessage msg) throws IOException {
	dispatchApplicantGetID(req, resp, msg, null);
    }

	protected void dispatchApplicantGetID(HttpServletRequest req , 	HttpServletResponse resp, GGHtmlMessage msg, String errmsg) throws IOException {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(msg);
        oos.close();
        String encodedMessageString = new String(Base64.encodeBase64(baos.toByteArray()));
	req.setAttribute("message" , encodedMessageString );
	// A null errmsg, which the three-argument overload always passes, leaves "errmessage" unset.
	if (errmsg != null) {
	    req.setAttribute("errmessage", errmsg);
	}
    	doForward( req ,  resp,  APPLICANT_GET_ID);
    }

    public class NoMessageException extends GrantsBusinessException {
	public NoMessageException(String string) {
	    super(string);
	}
    public NoMessageException(String string,Throwable e) {
	    super(string,e);
	}
    }

    public static final String MESSAGE_PARAM = "m";

    protected GGHtmlMessage receiveGGHtmlMessageFromApplicantGetID(HttpServletRequest req) throws NoMessageException {
        GGHtmlMessage message = null;
        String messageString = req.getParameter(MESSAGE_PARAM);
        // A missing parameter throws at once instead of returning null.
        if (messageString == null) {
            throw new NoMessageException("The ");
        }
        try {
            byte[] messageBytes = Base64.decodeBase64(messageString.getBytes());
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(messageBytes)) {
                // only GGHtmlMessage, the one class dispatchApplicantGetID writes, is read back
                protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // resolveClass runs for each class descriptor in the stream, so any class
                    // other than GGHtmlMessage, including the types of its fields, is refused
                    // before loading; strings and primitives carry no descriptor and pass.
                    if (!GGHtmlMessage.class.getName().equals(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "Class not permitted in GGHtmlMessage");
                    }
                    return super.resolveClass(desc);
                }
            };
            message = (GGHtmlMessage) ois.readObject();
        } catch (Exception ex) {
            // Bad Base64, a broken stream or a refused class all arrive here and leave as
            // NoMessageException, holding the raw parameter and the cause.
            throw new NoMessageException("Unable to decode GGHtmlMessage from request parameter \"" + MESSAGE_PARAM + "\"=\"" + messageString + "\". Returning null GGHtmlMessage", ex);
        }
        return message;
    }

}
