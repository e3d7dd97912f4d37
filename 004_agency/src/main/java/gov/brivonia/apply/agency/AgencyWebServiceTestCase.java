package gov.brivonia.apply.agency;

import com.sun.net.ssl.internal.ssl.Provider;

import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.AgencyIntegrationPortType;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.AgencyIntegrationServicesLocator;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.AgencyIntegrationSoapBindingStub;
import gov.brivonia.apply.util.FileUtil;
import gov.brivonia.apply.util.PropertiesLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.Security;
import java.util.StringTokenizer;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.rpc.ServiceException;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.SOAPException;

import junit.framework.Assert;
import junit.framework.TestCase;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.apache.log4j.helpers.Loader;
import org.apache.log4j.xml.DOMConfigurator;

public abstract class AgencyWebServiceTestCase extends TestCase {
    /**
     * Properties file holding the test configuration.
     */
    public static final String APPLICATION_PROPERTIES  = "resources/application.properties";
    /**
     * Used to indicate the string value is a MIME type content ID.
     */
    private static final String CID_PREFIX             = "cid:";
    /**
     * Saves calling CID_PREFIX.length() mulitple times.
     */
    private static final int CID_PREFIX_LENGTH         = CID_PREFIX.length();
    /**
     * Endpoint used when no valid endpoint is configured.
     */
    private static final String DEFAULT_ENDPOINT       = "http://localhost:8080/agency-s2s-server/services/AgencyIntegrationSoapPort";
    private static final String AGENCY_ENDPOINT        = "gov.brivonia.agency.endpoint";

    private static final String LOG4J_CONFIG           = "log4j.configuration";

    private static final String TRUSTSTORE_PASSWORD    = "javax.net.ssl.trustStorePassword";
    private static final String TRUSTSTORE             = "javax.net.ssl.trustStore";
    private static final String KEYSTORE_PASSWORD      = "javax.net.ssl.keyStorePassword";
    private static final String KEYSTORE               = "javax.net.ssl.keyStore";
    private static final Logger log                    = Logger.getLogger(AgencyWebServiceTestCase.class.getName());
    private static final URL ENDPOINT_URL;

    private AgencyIntegrationPortType _port = null;

    static {
        String config   = PropertiesLoader.getValue(APPLICATION_PROPERTIES, LOG4J_CONFIG);
        if (config != null) {
            System.setProperty (LOG4J_CONFIG, config);
            int    index    = -1;

            if ((index = config.lastIndexOf ('/')) > -1) {
                URL    location = Loader.getResource(config);
                if (location != null) {
                    System.out.println ("LOG4J configuration file = " +
                                        config + " = " + location);
                    try {
                        DOMConfigurator.configure(location);
                    }
                    catch (FactoryConfigurationError fce) {
                        fce.printStackTrace();
                        BasicConfigurator.configure();
                    }
                }
            }
        }

        URL endpoint = null;

        try {
            endpoint = PropertiesLoader.getURLValue(APPLICATION_PROPERTIES, AGENCY_ENDPOINT);
        } catch (MalformedURLException e) {
            String endpointHost = PropertiesLoader.getValue(APPLICATION_PROPERTIES, "SOAP_HOST");
            String endpointPort = PropertiesLoader.getValue(APPLICATION_PROPERTIES, "SOAP_PORT");
            try {
                endpoint = new URL( endpointHost + endpointPort );
            } catch (java.net.MalformedURLException soapError) {
                try {
                    endpoint = new URL(DEFAULT_ENDPOINT);
                } catch (java.net.MalformedURLException error) {
                    fail("Unable to create a SOAP port.");
                }
            }
        }

        ENDPOINT_URL = endpoint;
        if (log.isDebugEnabled()) {
            log.debug ("Endpoint: " + ENDPOINT_URL);
            log.debug ("Endpoint protocol: " + ENDPOINT_URL.getProtocol());
        }

        Security.addProvider(new Provider());
        WSTestClient.init();
    }

    /**
     * Constructor
     * @param name Name for the test case
     */
    public AgencyWebServiceTestCase(String name) {
        super(name);
    }

    /**
     * Sets the SSL connection properties.
     * @exception Exception An error condition has occured.
     */
    protected void setUp() throws Exception {
        super.setUp();
        setSSLProperties();
    }

    private void setSSLProperties(){

        System.setProperty(KEYSTORE, PropertiesLoader.getValue(APPLICATION_PROPERTIES, KEYSTORE));
        System.setProperty(KEYSTORE_PASSWORD, PropertiesLoader.getValue(APPLICATION_PROPERTIES, KEYSTORE_PASSWORD));
        System.setProperty(TRUSTSTORE, PropertiesLoader.getValue(APPLICATION_PROPERTIES, TRUSTSTORE));
        System.setProperty(TRUSTSTORE_PASSWORD, PropertiesLoader.getValue(APPLICATION_PROPERTIES, TRUSTSTORE_PASSWORD));

    }

    /**
     * Returns (creates if necessary) a <code>PortType</code> for sending SOAP
     * messages to the web service.
     *
     * @return <code>PortType</code>
     * @exception javax.xml.rpc.ServiceException An error condition has occurred.
     */
    protected AgencyIntegrationSoapBindingStub getPort() throws javax.xml.rpc.ServiceException {
        if (_port == null) {
            // Make a service
            AgencyIntegrationServicesLocator service = new AgencyIntegrationServicesLocator();
            // Specify the endpoint address
            _port = service.getAgencyIntegrationSoapPort (ENDPOINT_URL);
            if (_port == null) {
                throw new javax.xml.rpc.ServiceException("Axis could not create a SOAP part.");
            }
        }
        return (AgencyIntegrationSoapBindingStub)_port;
    }

    /**
     * Retrieves (downloads) attachment(s) from a client GetApplicationResponse
     * (SOAP) message and writes them to a 'well-known' directory.
     *
     * The file name must be in the format:
     * <i>prefix</i><code>.</code><i>suffix</i>
     * <br/>
     * <b>I.e., [GrantsGov Tracking Number].[file extension]</b>
     * @param prefix <code>String</code> - Descriptive file name
     * @param suffix <code>String</code> - File type (i.e., extension)
     */
    protected void downloadAttachments(String prefix, String suffix) {
        log.debug("downloading attachments");
        AgencyIntegrationSoapBindingStub stub = null;
        try {
            stub = getPort();
        }
        catch (ServiceException se) {
            log.fatal("Could not create SOAP port.", se);
            Assert.fail ("Could not create SOAP port: " + se.getMessage());
        }

        // Get the applicant's Grant Application form.
        Object[] attachments = stub.getAttachments();
        log.debug ("attachments[]=" + attachments);

        // If there are no attachments log the condition and return.
        if (attachments == null) {
            log.info("no attachments returned");
            return;
        }

        log.debug("number of attachments=" + attachments.length);

        for (int i = 0; i < attachments.length; i++) {
            AttachmentPart attachment = (AttachmentPart) attachments[i];

            if (attachment == null) {
                Assert.fail("AttachmentPart retrieved is null.");
            }

            // Directory the applications are written to.
            String dir      = PropertiesLoader.getValue(APPLICATION_PROPERTIES, "DIR_TO_WRITE_APPS");
            log.debug("dir=" + dir);
            // Set up a file name, just in case there is no content ID for
            // the attachment.
            String fileName = prefix + "." + suffix;
            log.debug("initial fileName=" + fileName);

            try {
                // Get the file name from the content ID.
                String    contentId = attachment.getContentId();
                log.debug("contentId=" + contentId);

                if ( (contentId != null) && (! ("".equals (contentId)))) {
                    // Use the content ID as a file name, less any illegal
                    // characters.
                    fileName = (new StringTokenizer(contentId,
                                                    "!@#$%^&*()+=\\/{}[]<>")).nextToken();
                    log.debug("'raw' fileName=" + fileName);
                    // Strip-off any URL protocol, if it's preceeded by one.
                    int idx = fileName.indexOf(CID_PREFIX);
                    if (idx > -1){
                        fileName = fileName.substring(idx + CID_PREFIX_LENGTH);
                    }
                    log.debug("'clean' fileName=" + fileName);
                }

                // Read in the Grant Application.
                InputStream input = new BufferedInputStream(
                                                            attachment.getDataHandler().getInputStream());
                // Write-out the Grant Application to local disk.
                OutputStream output = new BufferedOutputStream(
                                                               new FileOutputStream(FileUtil.formPath(dir, fileName)));
                FileUtil.pipe (output, input);
                log.info("Wrote attachment to " +
                         FileUtil.formPath(dir, fileName));
            }
            catch (FileNotFoundException fnf) {
                // Could not get/create file.
                log.fatal("Could not create the output zip file.", fnf);
                Assert.fail ("Could not create the output zip file: " + fnf.getMessage());
            }
            catch (IOException ioe) {
                // Could not read the input stream.
                log.fatal("Could not open or read the zip file attachment.", ioe);
                Assert.fail ("Could not read AttachmentPart: " + ioe.getMessage());
            }
            catch (SOAPException se) {
                // This is a problem with the consumer--no data is present.
                log.fatal("Could not get the data handler from the attachment, there is no data in the AttachmentPart.", se);
                Assert.fail ("AttachmentPart was empty: " + se.getMessage());
            }
        }
    }
}
