/*
 * Answers requests for the schema and namespace URLs of system data types and of the grant
 * application meta documents. init obtains the form and system data type DAOs and a
 * SystemURIFactory, which doReply then uses: the factory turns the request URL into a GgURI
 * object, and that object's type picks the reply. Schema URLs get generated or stored schema bytes
 * through sendFile, and namespace URIs are forwarded to RDDL pages with DAO lists in request
 * attributes. Unknown URLs or missing items get a 400 or 404 error. The static helpers build the
 * same URL and file-name strings for other code, without a request.
 */
package gov.brivonia.web;

import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.server.TableBeans.DataTypeBean;
import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.systypes.SystemDataTypeKey;
import gov.brivonia.server.appsys.systypes.SystemDataTypeVersion;
import gov.brivonia.server.appsys.systypes.SystemDataTypeVersionKey;
import gov.brivonia.server.appsys.systypes.SystemDataTypeVersionSchema;
import gov.brivonia.server.appsys.uri.AgencyMetaGrantApplicationSchemaURL;
import gov.brivonia.server.appsys.uri.AgencyMetaMultiGrantApplicationSchemaURL;
import gov.brivonia.server.appsys.uri.ApplicantMetaGrantApplicationSchemaURL;
import gov.brivonia.server.appsys.uri.ApplicantMetaMultiGrantApplicationSchemaURL;
import gov.brivonia.server.appsys.uri.GgNamespaceURI;
import gov.brivonia.server.appsys.uri.GgSchemaURL;
import gov.brivonia.server.appsys.uri.GgURI;
import gov.brivonia.server.appsys.uri.MetaGrantApplicationFormNamespaceURI;
import gov.brivonia.server.appsys.uri.MetaGrantApplicationFormSchemaURL;
import gov.brivonia.server.appsys.uri.MetaGrantApplicationNamespaceURI;
import gov.brivonia.server.appsys.uri.MetaGrantApplicationSchemaURL;
import gov.brivonia.server.appsys.uri.MetaMultiGrantApplicationNamespaceURI;
import gov.brivonia.server.appsys.uri.MetaMultiGrantApplicationSchemaURL;
import gov.brivonia.server.appsys.uri.SystemDataTypeNamespaceURI;
import gov.brivonia.server.appsys.uri.SystemDataTypeVersionNamespaceURI;
import gov.brivonia.server.appsys.uri.SystemDataTypeVersionSchemaURL;
import gov.brivonia.server.appsys.uri.SystemURIFactory;
import gov.brivonia.server.appsys.xml.validation.schemas.AgencyMetaGrantApplicationSchema;
import gov.brivonia.server.appsys.xml.validation.schemas.AgencyMetaMultiGrantApplicationSchema;
import gov.brivonia.server.appsys.xml.validation.schemas.ApplicantMetaGrantApplicationSchema;
import gov.brivonia.server.appsys.xml.validation.schemas.ApplicantMetaMultiGrantApplicationSchema;
import gov.brivonia.server.appsys.xml.validation.schemas.MetaGrantApplicationFormSchema;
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
 * <p>
 * A Servlet used to handle Non-Application Forms in the RDDL GGS RDDL hierarchy
 *
 */
public class SystemDataTypeInfoServlet extends InfoServlet {

    /**
     * Instance logger, used only by doReply.
     */
    Logger _log = Logger.getLogger(SystemDataTypeInfoServlet.class);

    /**
     * Forward target for the namespace page of a single system data type version, read from
     * configuration when the class loads; the three fixed paths below serve the meta grant
     * application namespaces.
     */
    private static final String sysDTNamespaceRDDL_JSP = SystemConfiguration.getString("SYSDTNAMESPACERDDL");
    private static final String metaGANamespaceRRDL_JSP = "/MetaGrantApplicationRDDL";
    private static final String metaGAFNamespaceRRDL_JSP = "/MetaGrantApplicationFormRDDL";
    private static final String metaMGANamespaceRRDL_JSP = "/MetaMultiGrantApplicationRDDL";
    /**
     * The DAOs and the URI factory are set only in init, so doReply depends on init having run
     * first; until then they are null.
     */
    FormDAO formDAO;
    SystemDataTypeDAO sysDTDAO;
    private SystemURIFactory uriFactory;

    /**
     * Standard servlet initialization, called once at servlet creation time.
     *
     * @exception ServletException Thrown if something bad happens during
     * initialization
     */
    @Override
    public void init() throws ServletException {
        super.init();
        sysDTDAO = SystemDataTypeDAOFactory.getSystemDataTypeDAO();
        formDAO = FormDAOFactory.getFormDAO();
        uriFactory = new SystemURIFactory();
    }

    /**
     * Joins name and version with "-V"; e.g. ("Budget", "1.1") gives "Budget-V1.1", while a null
     * or empty version gives just "Budget".
     */
    public static String getSystemDataTypeFileNameBase(String dtName, String dtVersion) {
        String baseName = "";
        if (dtVersion != null && !"".equals(dtVersion)) {
            baseName = dtName + "-" + "V" + dtVersion;
        } else {
            baseName = dtName;
        }
        return baseName;
    }

    /**
     * Delegates with the bean's name and version, so the same rule for a null or empty version
     * applies.
     */
    public static String getSystemDataTypeFileNameBase(DataTypeBean sysDTB) {
        return getSystemDataTypeFileNameBase(sysDTB.getName(), sysDTB.getVersion());
    }

    /**
     * The version is passed as given, with no empty check, unlike getSystemDataTypeNamespaceURL,
     * which falls back to an unversioned URI.
     */
    public static String getSystemDataTypeSchemaURL(String sysDTname, String dtVersion) {
        return new SystemDataTypeVersionSchemaURL(new SystemDataTypeVersionKey(sysDTname, dtVersion)).toString();
    }

    public static String getSystemDataTypeSchemaURL(DataTypeBean sysDTB) {
        return getSystemDataTypeSchemaURL(sysDTB.getName(), sysDTB.getVersion());
    }

    /**
     * Returns the agency variant's URL string, computed once at class load from
     * AgencyMetaGrantApplicationSchemaURL.
     */
    public static String getMetaGrantApplicationSchemaURL() {
        return AGENCY_META_GA_XSD_URL_Str;
    }

    public static String getMetaMultiGrantApplicationSchemaURL() {
        return AGENCY_META_MGA_XSD_URL_Str;
    }

    /**
     * A non-empty version gives a versioned namespace URI; a null or empty one drops the version
     * and builds the key from the name alone.
     */
    public static String getSystemDataTypeNamespaceURL(String sysDTname, String dtVersion) {
        if (dtVersion != null && !"".equals(dtVersion)) {
            return new SystemDataTypeVersionNamespaceURI(new SystemDataTypeVersionKey(sysDTname, dtVersion)).toString();
        } else {
            return new SystemDataTypeNamespaceURI(new SystemDataTypeKey(sysDTname)).toString();
        }
    }

    public static String getSystemDataTypeNamespaceURL(DataTypeBean sysDTB) {
        return getSystemDataTypeNamespaceURL(sysDTB.getName(), sysDTB.getVersion());
    }

    public static String getMetaGrantApplicationNamespaceURI() {
        return META_GA_NS_URI_Str;
    }

    public static String getMetaMultiGrantApplicationNamespaceURI() {
        return META_MGA_NS_URI_Str;
    }

    // class fields
    private static final GgNamespaceURI META_GA_NS_URI = MetaGrantApplicationNamespaceURI.getURI();
    /**
     * Static fields initialize in textual order when the class loads, so each string is taken from
     * the object declared just above it, and the helpers return these cached strings instead of
     * rebuilding them.
     */
    private static final String META_GA_NS_URI_Str = META_GA_NS_URI.toString();
    private static final GgNamespaceURI META_MGA_NS_URI = MetaMultiGrantApplicationNamespaceURI.getURI();
    private static final String META_MGA_NS_URI_Str = META_MGA_NS_URI.toString();
    private static final GgSchemaURL AGENCY_META_GA_XSD_URL = AgencyMetaGrantApplicationSchemaURL.getURL();
    private static final String AGENCY_META_GA_XSD_URL_Str = AGENCY_META_GA_XSD_URL.toString();
    private static final GgSchemaURL AGENCY_META_MGA_XSD_URL = AgencyMetaMultiGrantApplicationSchemaURL.getURL();
    private static final String AGENCY_META_MGA_XSD_URL_Str = AGENCY_META_MGA_XSD_URL.toString();
    /**
     * The applicant schema URLs are kept only as objects, because doReply needs their file names
     * and MIME types rather than a string.
     */
    private static final GgSchemaURL APPLICANT_META_GA_XSD_URL = ApplicantMetaGrantApplicationSchemaURL.getURL();

    private static final GgSchemaURL APPLICANT_META_MGA_XSD_URL = ApplicantMetaMultiGrantApplicationSchemaURL.getURL();

    


    @Override
    protected void doReply(HttpServletRequest req, String urlString, HttpServletResponse resp)
            throws ServletException, java.io.IOException {


        // The factory maps the requested URL to a typed GgURI; null means no pattern matched, and
        // this is answered with 400 before any DAO work.
        GgURI ggUri = uriFactory.getSystemURI(urlString);

        if (ggUri == null) {

            _log.debug("400 Bad Request URL: \"" + urlString + "\"");
            resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "Bad request: Unrecognized URL");
            return;
        }


        
        // Branch order matters: the exact-class test catches MetaGrantApplicationSchemaURL itself
        // but not its subclasses, while the instanceof test also catches subclasses of
        // AgencyMetaGrantApplicationSchemaURL. Both are answered with the agency schema, using the
        // file name and type of the static agency URL rather than the one requested.
        if (MetaGrantApplicationSchemaURL.class.equals((ggUri.getClass())) || ggUri instanceof AgencyMetaGrantApplicationSchemaURL) {
            _log.info("Received Request for Agency MetaGrantApplication Schema");
            AgencyMetaGrantApplicationSchema metaSchema;
            try {
                // The schema is built from the form DAO on each request; if it can't be built, a
                // 400 is sent and nothing else.
                metaSchema = new AgencyMetaGrantApplicationSchema(formDAO);
            } catch (AppSysException ex) {
                _log.error("While generating the Applicant MetaGrantApplication caught AppSysException: " + ex.getLocalizedMessage(), ex);
                resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "Unable to obtain Applicant MetaGrantApplication");
                return;
            }
            sendFile(req, resp, metaSchema.getByteArray(), AGENCY_META_GA_XSD_URL.getFileName(), AGENCY_META_GA_XSD_URL.getMimeType());
        } else if (MetaGrantApplicationFormSchemaURL.class.equals((ggUri.getClass())) || ggUri instanceof MetaGrantApplicationFormSchemaURL) {
            _log.info("Received Request for Agency MetaGrantApplication Schema");
            MetaGrantApplicationFormSchema metaSchema;
            try {
                metaSchema = new MetaGrantApplicationFormSchema(formDAO);
            } catch (AppSysException ex) {
                _log.error("While generating the Applicant MetaGrantApplication caught AppSysException: " + ex.getLocalizedMessage(), ex);
                resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "Unable to obtain Applicant MetaGrantApplication");
                return;
            }
            // The cast always holds, since this branch is entered only for
            // MetaGrantApplicationFormSchemaURL or one of its subclasses.
            MetaGrantApplicationFormSchemaURL mgafsURL = (MetaGrantApplicationFormSchemaURL) ggUri;
            sendFile(req, resp, metaSchema.getByteArray(), mgafsURL.getMimeType(), mgafsURL.getFileName());

        } else if (MetaMultiGrantApplicationSchemaURL.class.equals((ggUri.getClass())) || ggUri instanceof AgencyMetaMultiGrantApplicationSchemaURL) {
            _log.info("Received Request for Agency MetaMultiGrantApplication Schema");
            AgencyMetaMultiGrantApplicationSchema metaSchema;
            try {
                // Unlike the single-application schemas, the multi-application ones are built
                // without the form DAO.
                metaSchema = new AgencyMetaMultiGrantApplicationSchema();
            } catch (AppSysException ex) {
                _log.error("While generating the Applicant MetaMultiGrantApplication caught AppSysException: " + ex.getLocalizedMessage(), ex);
                resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "Unable to obtain Applicant MetaGrantApplication");
                return;
            }
            sendFile(req, resp, metaSchema.getByteArray(), AGENCY_META_MGA_XSD_URL.getFileName(), AGENCY_META_MGA_XSD_URL.getMimeType());
        } else if (ggUri instanceof ApplicantMetaGrantApplicationSchemaURL) {
            _log.info("Received Request for Applicant MetaGrantApplication Schema");
            ApplicantMetaGrantApplicationSchema metaSchema;
            try {
                metaSchema = new ApplicantMetaGrantApplicationSchema(formDAO);
            } catch (AppSysException ex) {
                _log.error("While generating the Applicant MetaGrantApplication caught AppSysException: " + ex.getLocalizedMessage(), ex);
                resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "Unable to obtain Applicant MetaGrantApplication");
                return;
            }
            sendFile(req, resp, metaSchema.getByteArray(), APPLICANT_META_GA_XSD_URL.getFileName(), APPLICANT_META_GA_XSD_URL.getMimeType());
        } else if (ggUri instanceof ApplicantMetaMultiGrantApplicationSchemaURL) {
            _log.info("Received Request for Applicant MetaGrantApplication Schema");
            ApplicantMetaMultiGrantApplicationSchema metaSchema;
            try {
                metaSchema = new ApplicantMetaMultiGrantApplicationSchema();
            } catch (AppSysException ex) {
                _log.error("While generating the Applicant MetaMultiGrantApplication caught AppSysException: " + ex.getLocalizedMessage(), ex);
                resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "Unable to obtain Applicant MetaMultiGrantApplication");
                return;
            }
            sendFile(req, resp, metaSchema.getByteArray(), APPLICANT_META_MGA_XSD_URL.getFileName(), APPLICANT_META_MGA_XSD_URL.getMimeType());
        } else if (ggUri instanceof MetaGrantApplicationNamespaceURI) {
            _log.info("Received Request for MetaGrantApplication Namespace");
            // Each of the three namespace branches passes the same two lists, every form version
            // and every system data type version, and differs only in its forward target.
            req.setAttribute("formlist", formDAO.getAllFormVersions());
            req.setAttribute("sysdtlist", sysDTDAO.getAllSystemDataTypeVersions());
            doForward(req, resp, metaGANamespaceRRDL_JSP);
        } else if (ggUri instanceof MetaGrantApplicationFormNamespaceURI) {
            _log.info("Received Request for MetaGrantApplication Namespace");
            req.setAttribute("formlist", formDAO.getAllFormVersions());
            req.setAttribute("sysdtlist", sysDTDAO.getAllSystemDataTypeVersions());
            doForward(req, resp, metaGAFNamespaceRRDL_JSP);
        } else if (ggUri instanceof MetaMultiGrantApplicationNamespaceURI) {
            _log.info("Received Request for MetaMultiGrantApplication Namespace");
            req.setAttribute("formlist", formDAO.getAllFormVersions());
            req.setAttribute("sysdtlist", sysDTDAO.getAllSystemDataTypeVersions());
            doForward(req, resp, metaMGANamespaceRRDL_JSP);
        } else if (ggUri instanceof SystemDataTypeVersionSchemaURL) {
            SystemDataTypeVersionSchemaURL sdtvsURL = (SystemDataTypeVersionSchemaURL) ggUri;
            _log.info("Received Request for SystemDataTypeVersion " + sdtvsURL.getSystemDataTypeVersionKey() + " Schema");
            // The schema is looked up by the name-and-version key carried in the URL; a null
            // result means that version is unknown and gives 404.
            SystemDataTypeVersionSchema sdtvs = sysDTDAO.getSystemDataTypeVersionSchema(sdtvsURL.getSystemDataTypeVersionKey());
            if (sdtvs == null) {
                resp.sendError(HttpServletResponse.SC_NOT_FOUND, "There is no such SystemDataType Version:" + sdtvsURL.getSystemDataTypeVersionKey());
                return;
            }
            sendFile(req, resp, sdtvs.getSchemaData(), sdtvsURL.getFileName(), sdtvsURL.getMimeType());
        } else if (ggUri instanceof SystemDataTypeVersionNamespaceURI) {
            SystemDataTypeVersionNamespaceURI sdtvnURI = (SystemDataTypeVersionNamespaceURI) ggUri;
            _log.info("Received Request for SystemDataTypeVersion " + sdtvnURI.getSystemDataTypeVersionKey() + " Namespace");
            SystemDataTypeVersion sdtv = sysDTDAO.getSystemDataTypeVersion(sdtvnURI.getSystemDataTypeVersionKey());
            if (sdtv == null) {
                resp.sendError(HttpServletResponse.SC_NOT_FOUND, "There is no such SystemDataType Version:" + sdtvnURI.getSystemDataTypeVersionKey());
                return;
            }
            _log.info("Forwarding to: " + sysDTNamespaceRDDL_JSP);
            // The version that was found is handed to the configured RDDL page through the
            // "SystemDataTypeVersion" attribute.
            req.setAttribute("SystemDataTypeVersion", sdtv);
            doForward(req, resp, sysDTNamespaceRDDL_JSP);

        } else if (ggUri instanceof SystemDataTypeNamespaceURI) {
            SystemDataTypeNamespaceURI fnURI = (SystemDataTypeNamespaceURI) ggUri;
            _log.info("Received Request for SystemDataType " + fnURI.getSystemDataTypeKey() + " Namespace");
            // An unversioned data type namespace is always answered with 404, with no DAO lookup,
            // even if the data type exists.
            resp.sendError(HttpServletResponse.SC_NOT_FOUND, "The RDDL for System Data Type " + fnURI.getSystemDataTypeKey() + " Namepace is not available yet.");
        } else {
            // Reached when the factory recognised the URL but returned a GgURI type that none of
            // the branches above handles.
            _log.debug("400: Bad Request Unrecognized URL Object: " + ggUri.getClass());
            resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "Bad request: Unrecognized URL Object");
            return;
        }
    }
}
