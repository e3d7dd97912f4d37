package gov.brivonia.apply.agency.v2;

import com.sun.xml.ws.developer.StreamingAttachmentFeature;
import com.ximpleware.VTDGen;
import com.ximpleware.VTDNav;

import gov.brivonia.apply.services.agencywebservices_v2.AgencyWebServices;
import gov.brivonia.apply.services.agencywebservices_v2.AgencyWebServicesPortType;
import gov.brivonia.commons.s2s.util.SoapUtil;
import gov.brivonia.commons.util.FileUtil;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.soap.MTOMFeature;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Base of the agency web services V2.0 command-line clients. init(args) reads the arguments (key=value pairs,
 * see Globals) and the certificate settings; getAgencyPort() gives the MTOM-enabled port at
 * url_prefix + SERVICE_PATH; loadConfigXmlDoc(path) parses a client configuration XML into configVN, whose
 * root element holds one element per client class.
 */
public abstract class BaseAgencyClient {

    private static final Logger log = Logger.getLogger(BaseAgencyClient.class.getSimpleName());

    /** Path of the port below url_prefix. */
    public static final String SERVICE_PATH = "/services/v2/AgencyWebServicesSoapPort";
    private static final String WSDL_RESOURCE = "/wsdl/AgencyWebServices-V2.0.wsdl";
    private static final QName SERVICE_NAME = new QName("http://apply.brivonia.gov/services/AgencyWebServices-V2.0", "AgencyWebServices");
    private static final String[] SSL_KEYS = { "javax.net.ssl.keyStore", "javax.net.ssl.keyStorePassword",
            "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword" };

    private Map<String, String> argMap = new HashMap<String, String>();

    /** Navigator over the document loaded by loadConfigXmlDoc, positioned on its root element. */
    protected VTDNav configVN = null;

    /**
     * Sends the request of this client and logs the response.
     */
    public abstract void makeServiceCall() throws Exception;

    /**
     * Reads the command-line arguments (key=value) into the argument map and sets the key store and trust store
     * named in resources/application.properties as the JSSE system properties.
     */
    public void init(String[] args) throws Exception {
        for (int i = 0; i < args.length; i++) {
            int index = args[i].indexOf('=');
            if (index < 1) {
                throw new Exception("Argument is not key=value: " + args[i]);
            }
            argMap.put(args[i].substring(0, index).trim(), args[i].substring(index + 1).trim());
        }
        log.debug("arguments: " + argMap);
        for (int i = 0; i < SSL_KEYS.length; i++) {
            String value = SoapUtil.getProperty(SSL_KEYS[i]);
            if (StringUtils.isNotBlank(value)) {
                System.setProperty(SSL_KEYS[i], value);
            }
        }
    }

    public Map<String, String> getArgMap() {
        return argMap;
    }

    /**
     * The port at url_prefix (argument, else the url_prefix property) + SERVICE_PATH, with MTOM on; attachments of
     * responses come as StreamingDataHandler (GetApplicationClient moves them to files).
     */
    public AgencyWebServicesPortType getAgencyPort() throws Exception {
        String urlPrefix = argMap.get(Globals.URL_PREFIX_CMD_LINE_KEY);
        if (StringUtils.isBlank(urlPrefix)) {
            urlPrefix = SoapUtil.getProperty(Globals.URL_PREFIX_CMD_LINE_KEY);
        }
        if (StringUtils.isBlank(urlPrefix)) {
            throw new Exception(Globals.URL_PREFIX_CMD_LINE_KEY + " is missing from the command line and from application.properties");
        }
        String address = StringUtils.removeEnd(urlPrefix, "/") + SERVICE_PATH;
        log.debug("endpoint: " + address);

        URL wsdl = BaseAgencyClient.class.getResource(WSDL_RESOURCE);
        AgencyWebServicesPortType port = new AgencyWebServices(wsdl, SERVICE_NAME).getAgencyWebServicesSoapPort(new MTOMFeature(),
                new StreamingAttachmentFeature());
        ((BindingProvider) port).getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, address);
        return port;
    }

    /**
     * Parses the configuration XML file at path into configVN (on its root element).
     */
    public void loadConfigXmlDoc(String path) throws Exception {
        if (StringUtils.isBlank(path)) {
            throw new Exception(Globals.CONFIG_XML_CMD_LINE_KEY + " is missing from the command line");
        }
        log.debug("Load config XML: " + path);
        VTDGen gen = new VTDGen();
        gen.setDoc(FileUtil.readFile(path));
        gen.parse(false);
        configVN = gen.getNav();
        configVN.toElement(VTDNav.ROOT);
    }
}
