/*
 * Answers requests for system data type and MetaGrantApplication resources, choosing the reply
 * from the requested URL. doReply parses the URL with the SystemURIFactory created in init and
 * branches on the kind of URI object it gets back. Schema URLs are generated or looked up and
 * streamed with sendFile. Namespace URIs are forwarded to a JSP with request attributes.
 * Unrecognized or unavailable ones get a 400 or 404. init must run before doReply because it sets
 * the DAOs and the factory. The static helpers build file-name bases, schema URLs and namespace
 * URLs from a name and version without needing an instance.
 */
package gov.brivonia.web;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.TableBeans.DataTypeBean;
import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.systypes.SystemDataTypeKey;
import gov.brivonia.server.appsys.systypes.SystemDataTypeVersion;
import gov.brivonia.server.appsys.systypes.SystemDataTypeVersionKey;
import gov.brivonia.server.appsys.systypes.SystemDataTypeVersionSchema;
import gov.brivonia.server.appsys.uri.AgencyMetaGrantApplicationSchemaURL;
import gov.brivonia.server.appsys.uri.ApplicantMetaGrantApplicationSchemaURL;
import gov.brivonia.server.appsys.uri.GgNamespaceURI;
import gov.brivonia.server.appsys.uri.GgSchemaURL;
import gov.brivonia.server.appsys.uri.GgURI;
import gov.brivonia.server.appsys.uri.MetaGrantApplicationNamespaceURI;
import gov.brivonia.server.appsys.uri.MetaGrantApplicationSchemaURL;
import gov.brivonia.server.appsys.uri.SystemDataTypeNamespaceURI;
import gov.brivonia.server.appsys.uri.SystemDataTypeVersionNamespaceURI;
import gov.brivonia.server.appsys.uri.SystemDataTypeVersionSchemaURL;
import gov.brivonia.server.appsys.uri.SystemURIFactory;
import gov.brivonia.server.appsys.xml.validation.schemas.AgencyMetaGrantApplicationSchema;
import gov.brivonia.server.appsys.xml.validation.schemas.ApplicantMetaGrantApplicationSchema;
import gov.brivonia.server.dao.appsys.FormDAO;
import gov.brivonia.server.dao.appsys.FormDAOFactory;
import gov.brivonia.server.dao.appsys.SystemDataTypeDAO;
import gov.brivonia.server.dao.appsys.SystemDataTypeDAOFactory;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * A servlet for accessing information about System Data Types.
 */
public class SystemDataTypeInfoServlet extends InfoServlet
{
    /**
     * This is an instance field, so each servlet instance fetches it; the Class lookup itself is
     * cached in the static field at the end of the class.
     */
    Logger _log = Logger.getLogger(systemDataTypeInfoServletClass == null ? (systemDataTypeInfoServletClass = classForName("gov.brivonia.web.SystemDataTypeInfoServlet")) : systemDataTypeInfoServletClass);

    /** The JSP path for retrieving the SystemDataType Namespace RDDL page. */
    private static final String sysDTNamespaceRDDL_JSP = SystemConfiguration.getString("SYSDTNAMESPACERDDL");

    /**
     * This path is fixed, while the system data type namespace page path is read from
     * SystemConfiguration.
     */
    private static final String metaGANamespaceRRDL_JSP = "/MetaGrantApplicationRDDL";

    /**
     * Both DAOs stay null until init runs.
     */
    FormDAO formDAO;
    SystemDataTypeDAO sysDTDAO;

    private SystemURIFactory uriFactory;

   
    /**
     * Initializes this InfoServlet and its DAOs and URI factory.
     */
    public void init() throws ServletException
    {
	super.init();
	sysDTDAO = SystemDataTypeDAOFactory.getSystemDataTypeDAO();
	formDAO = FormDAOFactory.getFormDAO();
	uriFactory = new SystemURIFactory();
    }

    /**
     * For ("SF424", "2.0") this gives "SF424-V2.0"; a null or empty version gives just "SF424".
     */
    public static String getSystemDataTypeFileNameBase(String formName, String formVersion)
    {
	if ((formVersion != null) && !"".equals(formVersion))
	    return formName + "-V" + formVersion;
	return formName;
    }
	
    public static String getSystemDataTypeFileNameBase(DataTypeBean sysDTB)
    {
	return getSystemDataTypeFileNameBase(sysDTB.getName(), sysDTB.getVersion());
    }
	
    /**
     * The name and version are wrapped in a SystemDataTypeVersionKey, and the schema URL's string
     * form is returned.
     */
    public static String getSystemDataTypeSchemaURL(String sysDTname, String dtVersion)
    {
	return new SystemDataTypeVersionSchemaURL(new SystemDataTypeVersionKey(sysDTname, dtVersion)).toString();
    }
	
    public static String getSystemDataTypeSchemaURL(DataTypeBean sysDTB)
    {
	return getSystemDataTypeSchemaURL(sysDTB.getName(), sysDTB.getVersion());
    }

    /**
     * The namespace URI of the MetaGrantApplication.
     */
    private static final GgNamespaceURI META_GA_NS_URI = MetaGrantApplicationNamespaceURI.getURI();
    private static final String META_GA_NS_URI_Str = META_GA_NS_URI.toString();

    /**
     * This returns the Agency schema URL, not the Applicant one.
     */
    public static String getMetaGrantApplicationSchemaURL()
    {
	return AGENCY_META_GA_XSD_URL_Str;
    }

    /**
     * The GlobalObject for the Agency MetaGrantApplication XML Schema.
     */
    private static final GgSchemaURL AGENCY_META_GA_XSD_URL = AgencyMetaGrantApplicationSchemaURL.getURL();
    private static final String AGENCY_META_GA_XSD_URL_Str = AGENCY_META_GA_XSD_URL.toString();

    /**
     * The GlobalObject for the Applicant MetaGrantApplication XML Schema.
     */
    private static final GgSchemaURL APPLICANT_META_GA_XSD_URL = ApplicantMetaGrantApplicationSchemaURL.getURL();

    /**
     * With no version, the unversioned namespace of the data type is returned; otherwise the
     * namespace of that specific version is returned.
     */
    public static String getSystemDataTypeNamespaceURL(String sysDTname, String dtVersion)
    {
	if ((dtVersion == null) || "".equals(dtVersion))
	    return new SystemDataTypeNamespaceURI(new SystemDataTypeKey(sysDTname)).toString();
	return new SystemDataTypeVersionNamespaceURI(new SystemDataTypeVersionKey(sysDTname,dtVersion)).toString();
    }
	
    public static String getSystemDataTypeNamespaceURL(DataTypeBean sysDTB)
    {
	return getSystemDataTypeNamespaceURL(sysDTB.getName(), sysDTB.getVersion());
    }

    public static String getMetaGrantApplicationNamespaceURI()
    { return META_GA_NS_URI_Str; }

    /**
     * Replies with System Data Type info pages or files
     * as determined by the requested URL.
     * @param req the http request
     * @param urlString the requested URL used to determine the reply
     * @param resp the http reply
     */
    protected void doReply(HttpServletRequest req, String urlString, HttpServletResponse resp) throws ServletException, IOException
    {
	// A null result means the factory does not recognize the URL at all.
	GgURI ggUri = uriFactory.getSystemURI(urlString);

	if (ggUri == null) {
	    _log.debug("400 Bad Request URL: \"" + urlString + "\"");
	    resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "Bad request: Unrecognized URL");				
	    return;
	}
	else if (MetaGrantApplicationSchemaURL.class.equals(ggUri.getClass()) || (ggUri instanceof AgencyMetaGrantApplicationSchemaURL)) {
	    _log.info("Received Request for Agency MetaGrantApplication Schema");
	    AgencyMetaGrantApplicationSchema metaSchema;
	    try {
		// The schema is built from formDAO on every request; if building it fails, the client gets
		// a 400 rather than a 500.
		metaSchema = new AgencyMetaGrantApplicationSchema(formDAO);
	    } catch (AppSysException e) {
		_log.error("While generating the Applicant MetaGrantApplication caught AppSysException: " + e.getLocalizedMessage(), e);
		resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "Unable to obtain Applicant MetaGrantApplication");
		return;
	    }
	    // The MIME type and file name come from the fixed Agency URL constant, not from the
	    // requested URI.
	    sendFile(req, resp, metaSchema.getByteArray(), AGENCY_META_GA_XSD_URL.getMimeType(), AGENCY_META_GA_XSD_URL.getFileName());

	} else if (ggUri instanceof ApplicantMetaGrantApplicationSchemaURL) {
	    _log.info("Received Request for Applicant MetaGrantApplication Schema");
	    ApplicantMetaGrantApplicationSchema metaSchema;
	    try {
		metaSchema = new ApplicantMetaGrantApplicationSchema(formDAO);
	    } catch (AppSysException e) {
		_log.error("While generating the Applicant MetaGrantApplication caught AppSysException: " + e.getLocalizedMessage(), e);
		resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "Unable to obtain Applicant MetaGrantApplication");
		return;
	    }
	    sendFile(req, resp, metaSchema.getByteArray(), APPLICANT_META_GA_XSD_URL.getMimeType(), APPLICANT_META_GA_XSD_URL.getFileName());

	} else if (ggUri instanceof MetaGrantApplicationNamespaceURI) {
	    _log.info("Received Request for MetaGrantApplication Namespace");
	    // The namespace JSP reads these two lists under the attribute names "formlist" and
	    // "sysdtlist".
	    req.setAttribute("formlist", formDAO.getAllFormVersions());
	    req.setAttribute("sysdtlist", sysDTDAO.getAllSystemDataTypeVersions());
	    doForward(req, resp, metaGANamespaceRRDL_JSP);

	} else if (ggUri instanceof SystemDataTypeVersionSchemaURL) {
	    SystemDataTypeVersionSchemaURL sdtvsURL = (SystemDataTypeVersionSchemaURL)ggUri;
	    _log.info("Received Request for SystemDataTypeVersion "+sdtvsURL.getSystemDataTypeVersionKey()+" Schema");
	    // A null schema means no data type version matches the key, which is answered with a 404.
	    SystemDataTypeVersionSchema sdtvs = sysDTDAO.getSystemDataTypeVersionSchema(sdtvsURL.getSystemDataTypeVersionKey());
	    if (sdtvs == null) {
		resp.sendError(HttpServletResponse.SC_NOT_FOUND, "There is no such SystemDataType Version:"+sdtvsURL.getSystemDataTypeVersionKey());
		return;
	    }
	    sendFile(req, resp, sdtvs.getSchemaData(), sdtvsURL.getMimeType(), sdtvsURL.getFileName());
	} else if (ggUri instanceof SystemDataTypeVersionNamespaceURI) {
	    SystemDataTypeVersionNamespaceURI sdtvnURI = (SystemDataTypeVersionNamespaceURI)ggUri;
	    _log.info("Received Request for SystemDataTypeVersion "+sdtvnURI.getSystemDataTypeVersionKey()+" Namespace");
	    // The version object is looked up here so the RDDL JSP can read it from the
	    // "SystemDataTypeVersion" attribute.
	    SystemDataTypeVersion sdtv = sysDTDAO.getSystemDataTypeVersion(sdtvnURI.getSystemDataTypeVersionKey());
	    if (sdtv == null) {
		resp.sendError(HttpServletResponse.SC_NOT_FOUND, "There is no such SystemDataType Version:"+sdtvnURI.getSystemDataTypeVersionKey());
		return;
	    }
	    _log.info("Forwarding to: "+sysDTNamespaceRDDL_JSP);
	    req.setAttribute("SystemDataTypeVersion", sdtv);
	    doForward(req, resp, sysDTNamespaceRDDL_JSP);
	} else if (ggUri instanceof SystemDataTypeNamespaceURI) {
	    SystemDataTypeNamespaceURI fnURI = (SystemDataTypeNamespaceURI)ggUri;
	    _log.info("Received Request for SystemDataType "+fnURI.getSystemDataTypeKey()+" Namespace");
	    // Every unversioned data type namespace request gets a 404, because no page is served for
	    // it.
	    resp.sendError(HttpServletResponse.SC_NOT_FOUND, "The RDDL for System Data Type "+fnURI.getSystemDataTypeKey()+" Namepace is not available yet.");
	} else {
	    // The factory recognized the URL but returned a URI type that none of the branches above
	    // handles.
	    _log.debug("400: Bad Request Unrecognized URL Object: "+ggUri.getClass());
	    resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "Bad request: Unrecognized URL Object");				
	    return;
	}	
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
     * This field is filled the first time an instance initializes its logger and reused after
     * that.
     */
    static Class systemDataTypeInfoServletClass;
}
