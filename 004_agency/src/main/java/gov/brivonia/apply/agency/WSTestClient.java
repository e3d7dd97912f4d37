/*
 * Drives a SOAP agency integration service through one shared generated stub. Class loading runs
 * init, which configures log4j, copies SSL key and trust store settings from classpath properties
 * into JVM system properties, and builds the stub from the configured endpoint. Every test, and
 * processApplications, starts by requesting the application list filtered by a status chosen from
 * the TEST_MODE system property, then uses tracking numbers from it to fetch a zip or XML
 * application, write what arrives as SOAP attachments under DIR_TO_WRITE_APPS, and in some paths
 * confirm delivery. The stub and the lazily loaded properties are static, so init must succeed
 * before any other method can run.
 */
package gov.brivonia.apply.agency;

import com.sun.net.ssl.internal.ssl.Provider;

import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.AgencyIntegrationSoapBindingStub;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.ApplicationInformationType;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.ConfirmApplicationDeliveryRequest;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.ConfirmApplicationDeliveryResponse;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.EncodingTypeEnum;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.GetApplicationListRequest;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.GetApplicationListRequestApplicationFilter;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.GetApplicationListRequestApplicationFilterFilter;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.GetApplicationListResponse;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.GetApplicationRequest;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.GetApplicationZipRequest;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.Security;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.axis.attachments.AttachmentPart;
import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;
import org.w3c.dom.Node;

public class WSTestClient extends TestCase {

	/**
	 * Property key for the full endpoint URL; when present it wins over SOAP_HOST and SOAP_PORT.
	 */
	private static final String GOV_GRANTS_AGENCY_ENDPOINT = "gov.brivonia.agency.endpoint";
	
	/**
	 * Null until the first getProperty call loads application.properties, then shared by all later
	 * lookups.
	 */
	private static Properties props = null;

	public WSTestClient(final String testName) {
		super(testName);
	}
    
	public static final String PROP_FILE = "/resources/application.properties";
    static final Logger log = Logger.getLogger(WSTestClient.class.getName());
	/**
	 * Set once by init and used by every web service call; attachments are read from it right
	 * after the call whose response carries them.
	 */
	private static AgencyIntegrationSoapBindingStub stub = null;
    
    public static final String LOG_4J_CONFIG_FILE = "log4j.xml";  
    public static final String RESOURCES_LOG_4J_CONFIG_FILE = "/resources/log4j.xml";
    public static final String DIR_TO_WRITE_APPS = "DIR_TO_WRITE_APPS";
    public static final String SOAP_HOST = "SOAP_HOST";
    public static final String SOAP_PORT = "SOAP_PORT";
    public static final String TEST_MODE = "TEST_MODE";
    public static final String ENCODING_TYPE = "ENCODING_TYPE";
    public static final String DIME_ENCODING = "DIME";
    /**
     * Chunk size for copying both raw attachments and zip entries.
     */
    static final int BUFFER = 4096;    

    static {
        // Runs at class load, so a missing endpoint or unreadable properties fail class
        // initialization before any test runs.
        WSTestClient.init();
    }
	
	public static void init() {
		try{
			DOMConfigurator.configure(WSTestClient.class.getResource(RESOURCES_LOG_4J_CONFIG_FILE));
			log.debug("log4J Config XML file loaded from /resources on classpath");
            // System.setProperty throws NullPointerException for a null value, so each of these
            // four keys must be present in application.properties; the exception is caught below
            // and rethrown.
            System.setProperty("javax.net.ssl.keyStore", getProperty("javax.net.ssl.keyStore"));
            System.setProperty("javax.net.ssl.keyStorePassword", getProperty("javax.net.ssl.keyStorePassword"));
            System.setProperty("javax.net.ssl.trustStore", getProperty("javax.net.ssl.trustStore"));
            System.setProperty("javax.net.ssl.trustStorePassword", getProperty("javax.net.ssl.trustStorePassword"));

			// Registers the JSSE provider from the com.sun.net.ssl package with the JVM's security
			// providers.
			Security.addProvider(new Provider());

			
            String wsURL  = getProperty(GOV_GRANTS_AGENCY_ENDPOINT);

            if(wsURL == null && getProperty(SOAP_HOST) != null && getProperty(SOAP_PORT) != null){
                wsURL = getProperty(SOAP_HOST) + getProperty(SOAP_PORT) ;
            }

            if(wsURL == null){
                throw new RuntimeException("SOAP HOST URL is not defined in props");
            }
             
            // A malformed string throws MalformedURLException, which the catch below turns into a
            // RuntimeException.
            URL endpoint = new URL(wsURL);

			stub = new AgencyIntegrationSoapBindingStub(endpoint,null);			
		} catch(Exception ex) {
			log.fatal("Unable to initialize",ex);
            // Only the message is carried forward; the full cause is in the fatal log line above.
            throw new RuntimeException(ex.getMessage());
		}
	}
	
	/**
	* Test the getApplicationList method
	* @throws Exception if the web service call fails
	*/
	public static void testGetApplicationList() throws Exception {
		// The returned array can be null when the response holds no application information.
		ApplicationInformationType[] list = getApplicationList();
 
		if(list == null){
            log.debug("GetApplicationList returned null");
		}else{
            log.debug("Success! Received " + list.length + " applications in list");
        }
	}
 
	/**
	 * Retrieve an application zip package.
	 */
	public static void testGetApplicationZip() throws Exception {
        // Only the first application in the list is used; an empty or null list makes this test do
        // nothing and still pass.
        String grants_gov_tracking_number = getFirstTrackingIdFromList();

        if(grants_gov_tracking_number != null){ 
          AttachmentPart zip = getApplicationZip(grants_gov_tracking_number);

          writeZipToFileSystem(zip,grants_gov_tracking_number);

          log.debug("Success! Wrote Application Zip: " + getProperty(DIR_TO_WRITE_APPS) + "/" + grants_gov_tracking_number + ".zip");
        }
	}
    
	/**
	 * Test downloading an application as a big XML blob.
	 */
	public static void testGetApplication() throws Exception {
		String trackingNumber = getFirstTrackingIdFromList();
 
        if(trackingNumber != null){
            Node node = getApplication(trackingNumber);
            log.debug("Retrieved Application " + trackingNumber);
            log.debug(node);
        }
	}
    
	/**
     * Test method for confirmApplicationDelivery
     * @throws Exception if the web service call fails
     */
	public static void testConfirmApplicationDelivery() throws Exception {
		String grants_gov_tracking_number = getFirstTrackingIdFromList();

        if(grants_gov_tracking_number != null){
            confirmApplication(grants_gov_tracking_number);
            log.debug("Success! confirmed tracking number " + grants_gov_tracking_number);
        } 
	}
    
	/**
	 * test helper method
	 */
	protected static String getFirstTrackingIdFromList() throws Exception{
        // Returns null both for a null list and for an empty one.
        ApplicationInformationType[] list = getApplicationList();
        
        if (list != null && list.length > 0) {
            return list[0].getGrants_govTrackingNumber();
        } else {
            String msg = "Unable to retrieve a zip since getApplicationList returned ZERO apps";
            log.debug(msg);
        }
        
        return null;
	}
    
	/**
	 * Download, write and confirm every application in the list
	 */
	public static void processApplications() throws Exception {
        
		ApplicationInformationType[] apps = getApplicationList();
        
		if (apps != null){
            log.debug("receiving " + apps.length + " applications");
			// Applications are handled in list order; an exception from one stops the loop, so
			// later ones are neither written nor confirmed.
			for (int i = 0; i < apps.length; i++) {
				String application_id =  apps[i].getGrants_govTrackingNumber();				
				processApplication(application_id);
				log.debug("Successfully processed Application!");
			}
		} else {
            log.debug("Received zero applications");
        }
	}
    
	/**
     * Calls getApplicationList on the agency web service
     */
	protected static  ApplicationInformationType[] getApplicationList() throws Exception {
 
 
        // A single filter on status is sent, so the list holds only applications in one status.
        GetApplicationListRequestApplicationFilter[] filter = new GetApplicationListRequestApplicationFilter[1];       
 
        GetApplicationListRequestApplicationFilterFilter af_filter = GetApplicationListRequestApplicationFilterFilter.fromString("Status");
        filter[0] = new GetApplicationListRequestApplicationFilter();
 
        filter[0].setFilter(af_filter);
 
        // TEST_MODE is read from the system properties
        if(Boolean.getBoolean(TEST_MODE)){
            log.debug("test mode");
            filter[0].setFilterValue("Received by Agency");
        }else{
            log.debug("production mode");
            filter[0].setFilterValue("Validated");
        }
 
        GetApplicationListRequest request = new GetApplicationListRequest(filter);
        GetApplicationListResponse response = stub.getApplicationList(request);
 
        return response.getApplicationInformation();
	}
    
	/**
     * Retrieve an application zip, write it to the file system and then confirm its delivery
     */
	protected static void processApplication(String application_id) throws Exception {
        // Writing comes before confirming, so a failed download or write throws before delivery is
        // confirmed.
        AttachmentPart zip = getApplicationZip(application_id);
        writeZipToFileSystem(zip,application_id);

        confirmApplication(application_id);       
	}
    
    
	/**
     * Retrieve an application zip package.
     */
	protected static AttachmentPart getApplicationZip(String applicationId)
            throws Exception {
        
        GetApplicationZipRequest request = new GetApplicationZipRequest();
        request.setEncodingType(getAttachmentEncodingType());
        request.setGrants_govTrackingNumber(applicationId);
        
        log.debug("retrieving application zip for tracking ID: " + applicationId);
        // The response body is ignored; the zip is taken from the stub's attachments below, which
        // throws if there are none.
        stub.getApplicationZip(request);
        log.debug("got application zip for tracking ID: " + applicationId);

        // the zip arrives as the first SOAP attachment
        return(AttachmentPart)stub.getAttachments()[0];
	}
    
    
	/**
	 * Retrieve an Application from Grants.gov
     */
	protected static Node getApplication(String applicationId) throws Exception {
        
        GetApplicationRequest request = new GetApplicationRequest();
        request.setEncodingType(getAttachmentEncodingType());
        request.setGrants_govTrackingNumber(applicationId);
 
        System.out.println("retrieving application info for tracking ID: " + applicationId);
        // The submitted application comes back as a DOM node, while any attachments of the same
        // response are read from the stub next.
        Node n = stub.getApplication(request).getSubmittedApplication();
        Object[] att = stub.getAttachments();
        if (att.length > 0){ 
          log.debug(att.length + " attachments ");

          //fetch and write attachments (if any) to file system
          for (int i = 0; i < att.length; i++) {
             log.debug("writing attachment to file system in ");
             // Each attachment gets its own file named from the tracking number, an underscore and
             // the current time in milliseconds.
             writeAttachmentToFileSystem((AttachmentPart) att[i], applicationId);
          }        
		} else {
           log.debug("No Attachments available");
        }
        return n;
	}
 
    protected static EncodingTypeEnum getAttachmentEncodingType() throws Exception {
        String encoding_type_prop = getProperty(ENCODING_TYPE);
        // Comparison ignores case, so "dime" also selects DIME; any other value, including a
        // missing property, gives MIME.
        if(DIME_ENCODING.equalsIgnoreCase(encoding_type_prop)){
            return EncodingTypeEnum.DIME;
        }
        return EncodingTypeEnum.MIME;

    }
    
 
	private static void writeZipToFileSystem(AttachmentPart part, String applicationId)
        throws Exception{
		InputStream is = (InputStream)part.getContent();

		ZipInputStream in = null;
		ZipOutputStream out = null;

		// Output is <trackingNumber>.zip; if DIR_TO_WRITE_APPS is unset, File treats the null
		// parent as absent and the zip lands in the working directory.
		File zip = new File(getProperty(DIR_TO_WRITE_APPS), applicationId + ".zip");

		try{
			in = new ZipInputStream(is);
			// Entries are decompressed and recompressed into a new archive rather than the
			// received bytes being copied as they are.
			out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zip)));
			// getNextEntry returns null after the last entry, which ends the loop; an archive with
			// no entries yields an empty zip file.
			ZipEntry ze = in.getNextEntry();

			while(ze != null){
				log.debug("writing blob for: " + ze.getName());
				addZipEntry(in,out,ze);
				in.closeEntry();
				ze = in.getNextEntry();
			}
		} finally {
			// A failure closing in is ignored so out is still closed; close also flushes out, and a
			// failure there is thrown.
			try{in.close();}catch(Exception ex){}  
			// out stays null if opening the file failed, so it is only closed when it was created.
			if(out != null){
				out.close();
			}
		}
	}
    
	private static void writeAttachmentToFileSystem(AttachmentPart part, String applicationId)
        throws Exception {
		InputStream is = (InputStream)part.getContent();
		BufferedOutputStream out = null;
		File attachment = new File(getProperty(DIR_TO_WRITE_APPS),
                                   applicationId + '_' + System.currentTimeMillis());
        
		try{
			out = new BufferedOutputStream(new FileOutputStream(attachment));
			
			byte[] bytes = new byte[BUFFER];
			int ctr = 0;
			// read returns -1 at end of stream, ending the copy.
			while((ctr = is.read(bytes)) > 0){
				out.write(bytes, 0, ctr);
			}
			log.debug("Finished writing " + attachment.getAbsolutePath());
		} finally {
			try{is.close();}catch(Exception ex){}
			// out stays null if the file could not be opened, so it is only closed when it was
			// created.
			if(out != null){
				out.close();
			}
		}
	}
    
	private static void addZipEntry(ZipInputStream in, ZipOutputStream out, ZipEntry ze)
        throws IOException {
		byte[] data = new byte[BUFFER];
		try{
			// The input entry is reused, so each output entry keeps the received entry's name and
			// metadata; only the compressed size is cleared, as recompression may change it.
			ze.setCompressedSize(-1);
			out.putNextEntry(ze);
			int count;
			// ZipInputStream.read returns -1 at the end of the current entry, so this loop copies
			// exactly one entry.
			while ((count = in.read(data, 0, BUFFER)) >= 0) {
			    out.write(data, 0, count);
			}
			out.flush();
		} finally {
			// Closing the entry in finally keeps the archive's entry structure ended even when the
			// copy throws.
			out.closeEntry();
		}
	}
 
    
	/**
     * Confirm delivery of the application
     */
	protected static void confirmApplication(String application_id)
        throws Exception{
        log.debug("confirming delivery: " + application_id);
		ConfirmApplicationDeliveryRequest request = new ConfirmApplicationDeliveryRequest();

        request.setGrants_govTrackingNumber(application_id);

        ConfirmApplicationDeliveryResponse resp = stub.confirmApplicationDelivery(request);
        // The response message is a wrapper whose value holds the service's text.
        log.debug("response message: " + resp.getResponseMessage().getValue());
	}
 
    
	/**
  	* get a property from application.properties file
     */
    private static String getProperty(final String key) throws IOException {
        // Loads the file once on first use; the class-level lock keeps concurrent first callers
        // from loading it twice.
        if(props == null){
            synchronized(WSTestClient.class){
                if(props == null){
                    props = loadProperties();
                }
            }
        }
        
        String value = props.getProperty(key);
        // Values are trimmed of surrounding whitespace; absent keys give null.
        return value == null ? null : value.trim();
    }
    
    
    private static Properties loadProperties() throws IOException {
        Properties props = new Properties();
        InputStream stream = null;
        try{
            // getResourceAsStream gives null when the file is not on the classpath, and then load
            // throws; the failing close of a null stream is swallowed in finally.
            stream = WSTestClient.class.getResourceAsStream(PROP_FILE);
            log.debug("application.properties file loaded from " + PROP_FILE + " on classpath");  
            props.load(stream); 
        } finally { 
            try{stream.close();}catch(Exception ex){}  
        }
        return props;
	}
    
	public static void main(String[] args) throws Exception {
		// TestSuite collects the public methods whose names start with "test", so
		// processApplications never runs from here.
		TestSuite suite = new TestSuite(WSTestClient.class);
		TestRunner.run(suite);
	}
}
