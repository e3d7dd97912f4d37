/*
 * Static helpers that tell the 2006 and 2007 opportunity systems apart. A static initializer loads
 * two URL prefixes from applicationConfig.properties once, when the class is first used;
 * update2006Url swaps the 2007 prefix for the 2006 one, and is2006Schema looks for an
 * opportunity's schema in the 2007 system first and in the 2006 system only on a miss.
 */
package gov.brivonia.webservice;

import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.xml.validation.schemas.ApplicantOpportunitySchema;
import gov.brivonia.server.appsys.xml.validation.schemas.OpportunitySchemaFactory;
import gov.brivonia.server.business.appsys.OppDownloadManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/*
 * Utility methods for the Grants S2S code.
 */
public class GrantS2SUtil
{
	private static final Logger log = Logger.getLogger(GrantS2SUtil.class.getName());

	private static final String PROPS_FILE		= "applicationConfig.properties";
	private static Properties props 	= new Properties();
	private static String URL_PREFIX_2007	= null;
	private static String URL_PREFIX_2006	= null;

	
	static
	{
		log.debug("Load props file [" + PROPS_FILE + "] from classpath");
		props = new Properties();
		// The leading slash makes the path absolute from the classpath root; a missing file yields
		// a null stream, which props.load rejects with the NullPointerException caught below.
		try (InputStream is = ApplicantService.class.getResourceAsStream("/"+PROPS_FILE))
		{
			props.load(is);
			log.debug("Loaded properties successfully:" + props);
			
			URL_PREFIX_2007 = props.getProperty("opportunity.url.prefix.2007");
			log.debug("--- URL_PREFIX_2007=" + URL_PREFIX_2007);
			URL_PREFIX_2006 = props.getProperty("opportunity.url.prefix.2006");
			log.debug("--- URL_PREFIX_2006=" + URL_PREFIX_2006);
		}
		catch(NullPointerException e)
		{
			// Load failures are only logged, so the class still initializes with both prefixes
			// left null; a later update2006Url call with is2006 true then throws
			// NullPointerException from replaceAll.
			log.error("Cannot find property file [" + PROPS_FILE + "]:\n" + e.getMessage());
			e.printStackTrace();
		}
		catch(IOException e)
		{
			log.error("Cannot load property file [" + PROPS_FILE + "]:\n" + e.getMessage());
			e.printStackTrace();
		}
	}
	
	/** Private constructor so you cant instantiate this class */
	private GrantS2SUtil()
	{
	}
	
	/*
	 * Change opportunity URLs from 2007 to 2006 if needed.
	 */
	public static String update2006Url(String url, boolean is2006)
	{
		log.debug("is2006=" + is2006);
		
		if (!is2006)
		{
			log.debug("Returning given URL:" + url);
			return url;
		}
		
		String updatedUrl = null;
		if (is2006)
		{
			log.debug("replace '" + URL_PREFIX_2007 + "' with '" + URL_PREFIX_2006 + "' in URL=" + url);
			// replaceAll reads URL_PREFIX_2007 as a regular expression and replaces every match,
			// not just a leading one; a '.' in the prefix matches any character.
			updatedUrl = url.replaceAll(URL_PREFIX_2007, URL_PREFIX_2006);
			log.info("--- New schema URL=" + updatedUrl);
		}
		
		log.debug("Returning updated URL=" + updatedUrl);
		return updatedUrl;
	}
	
	/*
	 * Determine if opportunity associated with given key is 2006 or 2007
	 */
	public static boolean is2006Schema(OpportunityKey oppKey) throws Exception
	{
		boolean is2006 = false;

		// First check the 2007 system to see if there is a schema for the given opportunity (i.e. key)
		log.debug("Check if 2007 schema");
		OpportunitySchemaFactory oppSchemaFactory = new OpportunitySchemaFactory();
		ApplicantOpportunitySchema oppSchema = oppSchemaFactory.getApplicantOpportunitySchema(oppKey);
		log.debug("OpportunitySchema=" + oppSchema);

		
		// Check 2006 system if can't find schema
		if(oppSchema == null)
		{
			log.debug("Checking for oppSchema in 2006 system");
			
			// Same key, now looked up through an OppDownloadManager built with true; reaching the
			// assignment below means this lookup found a schema.
			oppSchemaFactory = new OpportunitySchemaFactory(new OppDownloadManager(true));
			oppSchema = oppSchemaFactory.getApplicantOpportunitySchema(oppKey);
			log.debug("--- 2006 oppSchema=" + oppSchema);
			
			/* 
			 * Exception - cannot find the Opportunity Schema in 2006 or 2007
			 */
		    if(oppSchema == null)
		    {
		    	log.error("Cannot find the Opportunity Schema for Opportunity key=" + oppKey);
		    	// Throwing here means a false result always means the 2007 system had a schema,
		    	// and callers must handle the case where neither system has one.
		    	throw new Exception("EXCEPTION :: Cannot find the Opportunity Schema for Opportunity key=" + oppKey);
		    }
		
			is2006 = true;
		}
	
		log.debug("Opportunity schema is 2006=" + is2006);	
		return is2006;
	}
	
	public static void main(String[] args)
	{
	}

}
