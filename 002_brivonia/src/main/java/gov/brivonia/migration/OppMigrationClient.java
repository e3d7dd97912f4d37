package gov.brivonia.migration;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.log4j.Logger;

public class OppMigrationClient {
	
	private static Logger log = Logger.getLogger(OppMigrationClient.class);
	// one client for all posts, so that they share the signed-in session (its cookie)
	private static HttpClient httpclient = new HttpClient();
	// the body of the program's last answer
	private static String answer;

	/**
	 * sendPost, posts the given data to url + servletName.
	 * @param url base url
	 * @param servletName servlet path appended to the url
	 * @param data map of parameter names to values
	 * @return int the HTTP status code
	 * @throws Exception
	 */
	public static int sendPost(String url,String servletName, Map data) throws Exception {
		PostMethod postMethod = null;
		int statusCode = 0;
		try {
			// This is plain concatenation, so url must end where servletName can follow directly.
			postMethod = new PostMethod( url + servletName);
			// Every key and value must be a String, or the casts below throw.
			Set keySet = data.keySet();
			Iterator iterator = keySet.iterator();
			
			while(iterator.hasNext()) {
				String key = (java.lang.String) iterator.next();
				String value = (java.lang.String) data.get(key);
				postMethod.setParameter(key,value);
			}
						
	        statusCode = httpclient.executeMethod(postMethod);
	        
	        // A non-200 status is logged but still returned, not thrown.
	        if(statusCode != 200){
	        	log.error("FAILED with Status:" + statusCode + "Details:" + postMethod.getStatusLine());
	        }
	        answer = new String(postMethod.getResponseBody());
	        // The response body is logged only when debug logging is on.
	        if(log.isDebugEnabled()){
	        	log.debug(answer);
	        }
	   
		
		} finally {
			if(postMethod != null){
				postMethod.releaseConnection();
			}
		}
      
		return statusCode;
	}
	/**
	 * Expects at least 24 args: the base url, login id and password, then 21 opportunity fields in
	 * the order below. The login is posted before the opportunity, which is posted to be checked
	 * (CreateNewOpp) and, when the program answers with its verify page, to be published (VerifyNewOpp);
	 * no returned status is checked.
	 */
	public static void main(String[] args) throws Exception{
		sendLogin(args);
		sendOpportunity(args);
	}

	private static void sendOpportunity(String[] args) throws Exception
	{
		Map m = new HashMap();
		m.put("formaction","CreateNewOpp");
		m.put("OppNumber",args[3]);
		m.put("OppTitle",args[4]);
		m.put("OppCategoryCfdaNumbers",args[5]);
		m.put("CfdaNumber",args[6]);
		m.put("ProgramTitle",args[7]);
		m.put("OppCategory",args[8]);
		m.put("CompetitionId",args[9]);
		m.put("CompetitionTitle",args[10]);
		m.put("ElectronicRequired",args[11]);
		m.put("ExpectedApplNum",args[12]);
		m.put("ExpectedApplSize",args[13]);
		m.put("OpeningDate",args[14]);
		m.put("ClosingDate",args[15]);
		m.put("GracePeriod",args[16]);
		m.put("ContactInfo",args[17]);
		m.put("ApplicationId",args[18]);
		m.put("CfdaNumbers",args[19]);
		m.put("PACKAGE_TEMPLATE",args[20]);
		m.put("Applicant_type",args[21]);
		m.put("Extension",args[22]);
		m.put("MimeType",args[23]);
		
		sendPost(args[0], "OpportunityServlet?workaction=create", m);
		// published only when the program answered with its verify page (whose Publish button posts VerifyNewOpp)
		if (answer.indexOf("VerifyNewOpp") < 0) {
			log.error("Not published: the program did not take the opportunity \"" + args[3] + "\" (its answer is in the DEBUG log)");
			return;
		}
		m.put("formaction","VerifyNewOpp");
		sendPost(args[0], "OpportunityServlet?workaction=create", m);
	}
	private static void sendLogin(String[] args) throws Exception
	{
		Map m = new HashMap();
		m.put("ResourceID",args[1]);
		m.put("password",args[2]);
		
		sendPost(args[0], "AgencyLoginServlet", m);
		
	}

}
