package gov.brivonia.web;

import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.server.TableBeans.FormBean;
import gov.brivonia.server.appsys.forms.FormVersion;
import gov.brivonia.server.appsys.forms.FormVersionKey;
import gov.brivonia.server.appsys.forms.FormVersionRenderer;
import gov.brivonia.server.appsys.forms.FormVersionSampleXML;
import gov.brivonia.server.appsys.forms.FormVersionSchema;
import gov.brivonia.server.appsys.uri.FormNamespaceURI;
import gov.brivonia.server.appsys.uri.FormURIFactory;
import gov.brivonia.server.appsys.uri.FormVersionDATURL;
import gov.brivonia.server.appsys.uri.FormVersionInstructionsURL;
import gov.brivonia.server.appsys.uri.FormVersionNamespaceURI;
import gov.brivonia.server.appsys.uri.FormVersionRendererURL;
import gov.brivonia.server.appsys.uri.FormVersionSamplePDFURL;
import gov.brivonia.server.appsys.uri.FormVersionSampleXFDURL;
import gov.brivonia.server.appsys.uri.FormVersionSampleXMLURL;
import gov.brivonia.server.appsys.uri.FormVersionSchemaURL;
import gov.brivonia.server.appsys.uri.GgURI;
import gov.brivonia.server.appsys.util.Helper;
import gov.brivonia.server.dao.appsys.FormDAO;
import gov.brivonia.server.dao.appsys.FormDAOFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Processes the HTTP request for Form and FormVersion information.
 */

public class FormInfoServlet extends InfoServlet {
    private static Logger _log = Logger.getLogger(FormInfoServlet.class);
    /**
     * These static values are read from SystemConfiguration once, when the class loads, so
     * configuration changes made after that are not seen here.
     */
    public static String IfsXsltExt = SystemConfiguration.getString("FORMIFSXSLTEXTENSION");
    public static String FOXsltExt = SystemConfiguration.getString("FORMFOXSLTEXTENSION");
    public static String PeFormExt = SystemConfiguration.getString("FORMPEPAGESEXTENSION");
    public static String SchemaExt = SystemConfiguration.getString("FORMSCHEMAEXTENSION");
    public static String SmplXmlExt = SystemConfiguration.getString("FORMSAMPLEXMLEXTENSION");
    /**
     * Page that renders the RDDL description of a form version; doReply forwards there after
     * setting the FormVersion attribute.
     */
    private static String formNamespaceRDDL_JSP = SystemConfiguration.getString("FORMNAMESPACERDDL");
    /**
     * Page used when a known form version has no PDF, XFD or DAT file on disk; the senders set
     * ErrorTitle and ErrorDetail before forwarding there.
     */
    private static String ERROR_JSP = SystemConfiguration.getString("FORMSERRORJSP");
    /**
     * Directory prefix for on-disk sample files; the URL's file name is appended with no separator
     * added, so the configured value must end with one, e.g. /repo/ plus name.pdf gives
     * /repo/name.pdf.
     */
    public static String formsRepositoryDir = SystemConfiguration.getString("FORMS_REPOSITORY_DIR");
    /**
     * Both are set in init; every request in doReply uses uriFactory, and the schema, renderer and
     * namespace paths, as well as the missing-file checks, use formDAO.
     */
    private FormDAO formDAO;
    private FormURIFactory uriFactory;

    /**
     * Runs the inherited setup first; requests depend on init having run, since doReply
     * dereferences both fields it assigns.
     */
    public void init() throws ServletException {
        super.init();
        formDAO = FormDAOFactory.getFormDAO();
        uriFactory = new FormURIFactory();
    }

    /**
     * A utility method to get the file name base given the form name and
     * version. Form version is optional
     */
    public static String getFormFileNameBase(String formName, String formVersion) {
        // A null or empty version gives the bare name; otherwise the version is appended after -V,
        // e.g. Budget and 1.1 give Budget-V1.1.
        if (formVersion == null || "".equals(formVersion)) {
            return formName;
        }
        return formName + "-V" + formVersion;
    }

    /**
     * A utility method to get the file name base given the FormBean
     */
    public static String getFormFileNameBase(FormBean formB) {
        // Takes the name and version from the bean, so a bean with no version yields just its form
        // name.
        return getFormFileNameBase(formB.getFormname(), formB.getVersion());
    }

    /**
     * A utility method which returns the URL of the schema form given the form
     * version properties. URL does not include path.
     */
    public static String getFormSchemaURL(String formName, String formVersion) {
        // The text comes from FormVersionSchemaURL.toString for a key built from the two values;
        // the bean overload below delegates here.
        return new FormVersionSchemaURL(new FormVersionKey(formName, formVersion)).toString();
    }

    public static String getFormSchemaURL(FormBean formB) {
        return getFormSchemaURL(formB.getFormname(), formB.getVersion());
    }

    /**
     * The FO URL is the renderer URL for the same name and version key.
     */
    public static String getFormFOURL(String formName, String formVersion) {
        return new FormVersionRendererURL(new FormVersionKey(formName, formVersion)).toString();
    }

    public static String getFormFOURL(FormBean formB) {
        return getFormFOURL(formB.getFormname(), formB.getVersion());
    }

    /**
     * Gives the namespace URI text for the form version, the same kind of URI that doReply answers
     * with the RDDL page.
     */
    public static String getFormNamespaceURL(String formName, String formVersion) {
        return new FormVersionNamespaceURI(new FormVersionKey(formName, formVersion)).toString();
    }

    public static String getFormNamespaceURL(FormBean formB) {
        return getFormNamespaceURL(formB.getFormname(), formB.getVersion());
    }

    /**
     * Maps the requested URL to a typed URI object and answers by its type: sample XML and
     * instructions are redirects; PDF, XFD and DAT come from files on disk; schema and renderer
     * are bytes from the DAO; and a version namespace forwards to the RDDL page.
     */
    protected void doReply(HttpServletRequest req, String urlString, HttpServletResponse resp) throws ServletException, IOException {
        String formsServer = Helper.nullToEmptyString(SystemConfiguration.getString("FORMS_REPOSITORY_SERVER"));
        String formsPath = SystemConfiguration.getString("FORMS_REPOSITORY_PATH");
        // Redirect base: the repository server followed by the repository path, to which each file
        // name is appended directly.
        String path = formsServer + formsPath;
        GgURI ggUri = uriFactory.getFormURI(urlString);
        // The factory yields null for a URL it cannot parse as a form or form version, which ends
        // the request with 400.
        if (ggUri == null) {
            // Not a request we can use
            _log.debug("400: Bad request: Unable to determine Form or FormVersion from requested URL: \"" + urlString + "\"");
            resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "Bad request: Unable to determine Form or FormVersion from requested URL");
            return;
        }
        // The first matching instanceof branch wins, so if one URI class extends another, the
        // subclass check must stay ahead of its parent.
        if (ggUri instanceof FormVersionSampleXMLURL) {
            FormVersionSampleXMLURL xmlURL = (FormVersionSampleXMLURL) ggUri;
            _log.debug("Is XML URL - Sending redirect to: " + path + xmlURL.getFileName());
            resp.sendRedirect(path + xmlURL.getFileName());
        } else if (ggUri instanceof FormVersionSamplePDFURL) {
            FormVersionSamplePDFURL pdfURL = (FormVersionSamplePDFURL) ggUri;
            // The logged path is the redirect base, but sendSamplePDF reads the file from
            // formsRepositoryDir instead.
            _log.debug("Is PDF URL - Sending pdf file: " + path + pdfURL.getFileName());
            sendSamplePDF(req, resp, ggUri);
        } else if (ggUri instanceof FormVersionSampleXFDURL) {
            FormVersionSampleXFDURL xfdURL = (FormVersionSampleXFDURL) ggUri;
            _log.debug("Is XFD URL - Sending the XFD file " + xfdURL.getFileName());
            sendSampleXFD(req, resp, ggUri);
        } else if (ggUri instanceof FormVersionSchemaURL) {
            FormVersionSchemaURL fvsURL = (FormVersionSchemaURL) ggUri;
            _log.info("Received Request for FormVersion " + fvsURL.getFormVersionKey() + " Schema");
            // Schema bytes come from the DAO; a null result means the version is unknown and gives
            // 404.
            FormVersionSchema fvs = formDAO.getFormVersionSchema(fvsURL.getFormVersionKey());
            if (fvs == null) {
                resp.sendError(HttpServletResponse.SC_NOT_FOUND, "There is no such Form Version:" + fvsURL.getFormVersionKey());
            } else {
                // The stream and the length are both taken from the same schema byte array, sent
                // with the URL's MIME type and file name.
                sendFile(req, resp, new ByteArrayInputStream(fvs.getSchemaData()), fvsURL.getMimeType(), fvsURL.getFileName(), fvs.getSchemaData().length);
            }
        } else if (ggUri instanceof FormVersionDATURL) {
            FormVersionDATURL datURL = (FormVersionDATURL) ggUri;
            _log.debug("DAT URL requested - Sending DAT file: " + path + datURL.getFileName());
            sendDAT(req, resp, ggUri);
        } else if (ggUri instanceof FormVersionInstructionsURL) {
            FormVersionInstructionsURL instURL = (FormVersionInstructionsURL) ggUri;
            _log.debug("Instructions URL requested - Sending redirect to: " + path + instURL.getFileName());
            resp.sendRedirect(path + instURL.getFileName());
        } else if (ggUri instanceof FormVersionRendererURL) {
            sendRenderer(req, resp, ggUri);
        } else if (ggUri instanceof FormVersionNamespaceURI) {
            FormVersionNamespaceURI fvnURI = (FormVersionNamespaceURI) ggUri;
            _log.info("Received Request for FormVersion " + fvnURI.getFormVersionKey() + " Namespace");
            FormVersion fv = formDAO.getFormVersion(fvnURI.getFormVersionKey());
            if (fv == null) {
                resp.sendError(HttpServletResponse.SC_NOT_FOUND, "There is no such Form Version:" + fvnURI.getFormVersionKey());
            } else {
                _log.info("Forwarding to: " + formNamespaceRDDL_JSP);
                // The JSP receives the loaded FormVersion as the FormVersion request attribute.
                req.setAttribute("FormVersion", fv);
                doForward(req, resp, formNamespaceRDDL_JSP);
            }
        } else if (ggUri instanceof FormNamespaceURI) {
            FormNamespaceURI fnURI = (FormNamespaceURI) ggUri;
            _log.info("Received Request for Form " + fnURI.getFormKey() + " Namespace");
            // A form-level namespace is recognised but always answered with 404.
            resp.sendError(HttpServletResponse.SC_NOT_FOUND, "The RDDL for Form " + fnURI.getFormKey() + " Namepace is not available yet.");
        } else {
            // Reached only by a non-null URI whose class matches none of the branches above.
            _log.debug("400: Bad Request Unrecognized URL Object: " + ggUri.getClass());
            resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "Bad request: Unrecognized URL Object");
            return;
        }
    }

    /**
     * Streams the renderer bytes stored for the version key, or sends 404 when the DAO has no
     * renderer for it.
     */
    private void sendRenderer(HttpServletRequest req, HttpServletResponse resp, GgURI ggUri) throws IOException {
        FormVersionRendererURL fvrURL = (FormVersionRendererURL) ggUri;
        _log.info("Received Request for FormVersion " + fvrURL.getFormVersionKey() + " Renderer");
        FormVersionRenderer fvs = formDAO.getFormVersionRenderer(fvrURL.getFormVersionKey());
        if (fvs == null) {
            resp.sendError(HttpServletResponse.SC_NOT_FOUND, "There is no such Form Version:" + fvrURL.getFormVersionKey());
        } else {
            sendFile(req, resp, new ByteArrayInputStream(fvs.getRendererData()), fvrURL.getMimeType(), fvrURL.getFileName(), fvs.getRendererData().length);
        }
    }

    /**
     * Follows the same steps as the schema branch of doReply: DAO lookup by key, 404 on null, and
     * otherwise the schema bytes with the URL's MIME type and file name.
     */
    private void sendSchema(HttpServletRequest req, HttpServletResponse resp, GgURI ggUri) throws IOException {
        FormVersionSchemaURL fvsURL = (FormVersionSchemaURL) ggUri;
        _log.info("Received Request for FormVersion " + fvsURL.getFormVersionKey() + " Schema");
        FormVersionSchema fvs = formDAO.getFormVersionSchema(fvsURL.getFormVersionKey());
        if (fvs == null) {
            resp.sendError(HttpServletResponse.SC_NOT_FOUND, "There is no such Form Version:" + fvsURL.getFormVersionKey());
        } else {
            sendFile(req, resp, new ByteArrayInputStream(fvs.getSchemaData()), fvsURL.getMimeType(), fvsURL.getFileName(), fvs.getSchemaData().length);
        }
    }

    /**
     * Sends the sample XML bytes held by the DAO for the key, with 404 when none exist; doReply
     * instead redirects sample XML requests to the repository.
     */
    private void sendSampleXML(HttpServletRequest req, HttpServletResponse resp, GgURI ggUri) throws IOException {
        FormVersionSampleXMLURL fvsXURL = (FormVersionSampleXMLURL) ggUri;
        _log.info("Received Request for FormVersion " + fvsXURL.getFormVersionKey() + " Sample XML");
        FormVersionSampleXML fvs = formDAO.getFormVersionSampleXML(fvsXURL.getFormVersionKey());
        if (fvs == null) {
            resp.sendError(HttpServletResponse.SC_NOT_FOUND, "There is no such Form Version: " + fvsXURL.getFormVersionKey());
        } else {
            sendFile(req, resp, new ByteArrayInputStream(fvs.getSampleXMLData()), fvsXURL.getMimeType(), fvsXURL.getFileName(), fvs.getSampleXMLData().length);
        }
    }

    /**
     * Serves the PDF from formsRepositoryDir when it exists; otherwise a DAO lookup separates an
     * unknown version (404) from a known version whose file is missing (error page naming the
     * form's description and version).
     */
    private void sendSamplePDF(HttpServletRequest req, HttpServletResponse resp, GgURI ggUri) throws IOException {
        FormVersionSamplePDFURL url = (FormVersionSamplePDFURL) ggUri;
        // The file is resolved under formsRepositoryDir using the name carried by the URL.
        File file = new File(formsRepositoryDir + url.getFileName());
        if (!file.exists()) {
            FormVersion fv = formDAO.getFormVersion(url.getFormVersionKey());
            if (fv == null) {
                resp.sendError(HttpServletResponse.SC_NOT_FOUND, "There is no such Form Version:" + url.getFormVersionKey());
                return;
            }
            // The title is left empty; only the detail text names the form.
            String errTitle = "";
            String errDetail = "The PDF file for the " + fv.getDescription() + " " + fv.getVersion() + " form was not found in the Forms Repository.";
            req.setAttribute("ErrorTitle", errTitle);
            req.setAttribute("ErrorDetail", errDetail);
            doForward(req, resp, ERROR_JSP);
        } else {
            sendSampleFile(req, resp, file, url.getMimeType(), url.getFileName());
        }
    }

    /**
     * Follows the same pattern as sendSamplePDF for the data analysis file: serve it from disk,
     * else 404 for an unknown version or the error page for a known one.
     */
    private void sendDAT(HttpServletRequest req, HttpServletResponse resp, GgURI ggUri) throws IOException {
        FormVersionDATURL url = (FormVersionDATURL) ggUri;
        File file = new File(formsRepositoryDir + url.getFileName());
        if (!file.exists()) {
            FormVersion fv = formDAO.getFormVersion(url.getFormVersionKey());
            if (fv == null) {
                resp.sendError(HttpServletResponse.SC_NOT_FOUND, "There is no such Form Version:" + url.getFormVersionKey());
                return;
            }
            String errTitle = "";
            String errDetail = "The data analysis file for the " + fv.getDescription() + " " + fv.getVersion()
                    + " form was not found in the Forms Repository. Data analysis files will be available for all form versions in the near future.";
            req.setAttribute("ErrorTitle", errTitle);
            req.setAttribute("ErrorDetail", errDetail);
            doForward(req, resp, ERROR_JSP);
        } else {
            sendSampleFile(req, resp, file, url.getMimeType(), url.getFileName());
        }
    }

    /**
     * Copies the whole file into memory, closing the file stream even if a read fails, then hands
     * the bytes and their count to sendFile.
     */
    private void sendSampleFile(HttpServletRequest req, HttpServletResponse resp, File file, String mimeType, String fileName) throws IOException {
        FileInputStream fis = new FileInputStream(file);
        byte[] fileBytes = null;
        // 65536 is only the starting capacity; ByteArrayOutputStream grows past it for larger
        // files.
        int c, bufferSize = 65536;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(bufferSize);
        try {
            // read returns one byte at a time as 0 to 255 and returns -1 at end of file, so the
            // loop stops exactly at the end.
            while ((c = fis.read()) != -1) {
                byteArrayOutputStream.write(c);
            }
        } finally {
            fis.close();
        }
        fileBytes = byteArrayOutputStream.toByteArray();
        sendFile(req, resp, new ByteArrayInputStream(fileBytes), mimeType, fileName, fileBytes.length);
    }

    /**
     * Follows the same pattern as sendSamplePDF for the XFD file, with its own error text when a
     * known version's file is missing.
     */
    private void sendSampleXFD(HttpServletRequest req, HttpServletResponse resp, GgURI ggUri) throws IOException {
        FormVersionSampleXFDURL url = (FormVersionSampleXFDURL) ggUri;
        File file = new File(formsRepositoryDir + url.getFileName());
        if (!file.exists()) {
            FormVersion fv = formDAO.getFormVersion(url.getFormVersionKey());
            if (fv == null) {
                resp.sendError(HttpServletResponse.SC_NOT_FOUND, "There is no such Form Version:" + url.getFormVersionKey());
                return;
            }
            String errTitle = "";
            String errDetail = "The PureEdge file for the " + fv.getDescription() + " " + fv.getVersion() + " form was not found in the Forms Repository.";
            req.setAttribute("ErrorTitle", errTitle);
            req.setAttribute("ErrorDetail", errDetail);
            doForward(req, resp, ERROR_JSP);
        } else {
            sendSampleFile(req, resp, file, url.getMimeType(), url.getFileName());
        }
    }
}
