package gov.brivonia.web;

import com.trw.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.GGHtmlMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.InvalidClassException;
import java.net.InetAddress;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;

public abstract class ReceivingServlet extends InFlowSuiteServlet
{
	protected static String HOSTNAME = "Unknown Host";
    static Class receivingServletClass;
	/**
	 * Note that this logger is for a receiving servlet.
	 */
    private static Logger _log = Logger.getLogger((receivingServletClass == null) ? (receivingServletClass = classForName("gov.brivonia.web.ReceivingServlet")) : receivingServletClass);

    private static final String ERROR_JSP = "/ErrorDetail";
	
    protected static final String APPLICANT_GET_ID = SystemConfiguration.getString("GGSUBMITFWDPAGE");

    /**
     * The HTTP request parameter name used to get the GGHtmlMessage object from the request for the APPLICANT_GET_ID JSP page.
     */
    public static final String MESSAGE_PARAM = "m";
    
    
    public ReceivingServlet()
    {
	super();
	try
	    {
		HOSTNAME = InetAddress.getLocalHost().getHostName();
	    }
	catch (Exception e)
	    {
		// Do nothing
	    }
    }

	/**
	 * This is usually called if the user reloads the Form Action page.
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException
	{
		dispatchErrorDetail(request, response, "Incorrect Page Access", "You have accessed this page in an incorrect fashion. If you are attempting to submit a grant application, please re-open your package in Internet Explorer and try again. Please avoid using your browser's \"Back\" or \"Refresh\" buttons.");
	}

    protected String getHostname()
    {
	return HOSTNAME;
    }

    /**
     * Forwards the specified request to the <code>Error JSP</code> page.
     *
     * @param request The <code>HttpServletRequest</code>being forwarded to the error JSP. The <code>ErrorTitle</code> and
     *                <code>ErrorDetail</code> attributes will be set in this object.
     * @param response The <code>HttpServletResponse</code>object passed in to accompany the <code>HttpServletRequest</code>object.
     * @param errTitle The text for the Error title that will be set in the request.
     * @param errDetail The text for the Error detail that will be set in the request.
     */
    public void dispatchErrorDetail(HttpServletRequest request, HttpServletResponse response, String errTitle, String errDetail)
    {
	request.setAttribute("ErrorTitle", errTitle);
	request.setAttribute("ErrorDetail", errDetail);
	try
	    {
		doForward( request, response, ERROR_JSP );
	    }
	catch (java.io.IOException ioe)
	    {
		_log.warn("Could not forward to ErrorDetail JSP (" + ERROR_JSP + ") due to IOException: " + ioe.getLocalizedMessage(), ioe);
		// Don't send an exception back to the client.
	    }
    }
	
	/**
	 * Dispatches a request to the APPLICANT_GET_ID page with the serialized message and no error message.
	 */
	protected void dispatchApplicantGetID(HttpServletRequest request,
                                          HttpServletResponse response,
                                          GGHtmlMessage message)
                                          throws IOException
	{ dispatchApplicantGetID(request, response, message, null); }
	
	/**
	 * Dispatches a request to the APPLICANT_GET_ID page with the serialized message and an optional
	 * error message.
	 */
	protected void dispatchApplicantGetID(HttpServletRequest request,
                                          HttpServletResponse response,
                                          GGHtmlMessage message,
                                          String errMessage)
                                          throws IOException
	{
		// * Serialize a reply GGHtmlMessage
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(message);
		oos.close();
		String encodedMessageString = new String(Base64.encodeBase64(baos.toByteArray()));
		request.setAttribute("message", encodedMessageString);
		if (errMessage != null)
			{ request.setAttribute("errmessage", errMessage); }
		
		// * Dispatch
		doForward(request, response, APPLICANT_GET_ID);
	}
	
	/**
	 * Receives a GGHtmlMessage from the Applicant Get ID page.  The object is assumed to be Base64
	 * encoded, as the parameter value of parameter <code>ReceivingServlet.MESSAGE_PARAM</code>.
	 * The deserialized GGHtmlMessage instance is returned.  An exception is thrown if the parameter
	 * is missing or if its value cannot be converted back to a GGHtmlMessage.
	 */
	protected GGHtmlMessage receiveGGHtmlMessageFromApplicantGetID(HttpServletRequest request) throws NoMessageException
	{
		GGHtmlMessage message = null;

		String messageString = request.getParameter(MESSAGE_PARAM);
		if (messageString == null)
			{ throw new NoMessageException(this, "The "); }
		try
		{
			byte[] messageBytes = Base64.decodeBase64(messageString.getBytes());
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(messageBytes))
			{
				protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
				{
					if (!isAllowedMessageClass(desc.getName()))
						{ throw new InvalidClassException(desc.getName(), "Class not permitted in GGHtmlMessage"); }
					return super.resolveClass(desc);
				}
			};
			message = (GGHtmlMessage)ois.readObject();
			return message;
		}
		catch (Exception e)
		{
			throw new NoMessageException(this, "Unable to decode GGHtmlMessage from request parameter \""+MESSAGE_PARAM+"\"=\""+messageString+"\". Returning null GGHtmlMessage", e);
		}
	}

    /**
     * Returns true if the named class may appear in a serialized GGHtmlMessage: only GGHtmlMessage itself,
     * the one class dispatchApplicantGetID writes (its fields are Strings, which carry no class of their own).
     */
    private static boolean isAllowedMessageClass(String name)
    {
	return GGHtmlMessage.class.getName().equals(name);
    }

    static Class classForName(String className)
    {
	try
	    {
		return Class.forName(className);
	    }
	catch (ClassNotFoundException e)
	    {
               throw new NoClassDefFoundError(e.getMessage()); 
	    }
    }

    
    /**
     * Thrown if no message was found in the http request (servlet request) or if it could not be decoded.
     */
    public static class NoMessageException extends InFlowSuiteException
    {
	/** The ReceivingServlet which was being used when this message was thrown. */
	private final ReceivingServlet servlet;
	
	public NoMessageException(ReceivingServlet servlet, String message)
	{ super(message); this.servlet = servlet; }
	
	public NoMessageException(ReceivingServlet servlet, String message, Throwable cause)
	{ super(message, cause); this.servlet = servlet; }
    }

}
