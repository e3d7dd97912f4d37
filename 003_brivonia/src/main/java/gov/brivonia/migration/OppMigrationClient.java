/*
 * Command-line client that logs in to an agency servlet and then posts one new opportunity as form
 * fields, both through sendPost. main runs the login first, and the shared static HttpClient keeps
 * its cookie state between calls, so the opportunity post carries whatever session the login set
 * up. Index 0 is the base URL, 1 and 2 are login fields, and 3 through 23 fill the opportunity
 * form, so fewer than 24 arguments throws ArrayIndexOutOfBoundsException.
 */
package gov.brivonia.migration;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.log4j.Logger;

public class OppMigrationClient {
    
    private static Logger log = Logger.getLogger(OppMigrationClient.class);
    
    private static final HttpClient sharedClient = new HttpClient();
    
    /**
     * Joins baseURL and postUrl with no separator, so the base URL must supply any trailing slash.
     * Each map entry becomes one form parameter, and values must be strings or the cast fails.
     */
    public static int sendPost(String baseURL,
			       String postUrl,
			       Map formValues) 
					    throws Exception 
    {
		
		PostMethod method = null;
		int statusCode = 0;
		
		try
		{
			method = new PostMethod(baseURL + postUrl);
			Set keys = formValues.keySet();
			Iterator iterator = keys.iterator();
			while (iterator.hasNext()) {
				String  currentKey = (String) iterator.next();
				String  currentValue = (String) formValues.get(currentKey);
				method.setParameter(currentKey, currentValue);
			}
			
			statusCode = sharedClient.executeMethod(method);
			
			// A non-200 status is only logged and returned. main ignores it, so the opportunity
			// post runs even after a failed login.
			if (statusCode != HttpStatus.SC_OK) {
				log.error("FAILED with Status:" + statusCode +"Details:" + method.getStatusLine());
			}
			
			// Read the response body.
			if(log.isDebugEnabled()){
				byte[] responseBody = method.getResponseBody();
				log.debug(new String(responseBody));
			}
		}
		finally {
			// Releasing the connection in finally frees it for the next call on the shared client,
			// even when execution throws.
			if(method != null)
				method.releaseConnection();
		}
		return statusCode;
	}
    
    
    public static  void main(String[] args) throws Exception {
		sendLogin(args);
		sendOpportunity(args);
}

private static void sendOpportunity(String[] args) throws Exception {
	Map m = new HashMap();
	m.put("formaction", "CreateNewOpp");
	m.put("OppNumber", args[3]);
	m.put("OppTitle", args[4]);
	m.put("OppCategoryCfdaNumbers", args[5]);
	m.put("CfdaNumber", args[6]);
	m.put("ProgramTitle", args[7]);
	m.put("OppCategory", args[8]);
	m.put("CompetitionId", args[9]);	
	m.put("CompetitionTitle", args[10]);
	m.put("ElectronicRequired", args[11]);
	m.put("ExpectedApplNum", args[12]);
	m.put("ExpectedApplSize", args[13]);
	m.put("OpeningDate", args[14]);
	m.put("ClosingDate", args[15]);
	m.put("GracePeriod", args[16]);
	m.put("ContactInfo", args[17]);
	m.put("ApplicationId", args[18]);
	m.put("CfdaNumbers", args[19]);
	m.put("PACKAGE_TEMPLATE", args[20]);
	m.put("Applicant_type", args[21]);
    m.put("Extension", args[22]);
    m.put("MimeType", args[23]);
    
	sendPost(args[0], "OpportunityServlet?workaction=create", m);
}

private static void sendLogin(String[] args) throws Exception {
	Map m = new HashMap();
	m.put ("ResourceID", args[1]);
	m.put ("password", args[2]);
	sendPost(args[0], "AgencyLoginServlet", m);
}
    
}
