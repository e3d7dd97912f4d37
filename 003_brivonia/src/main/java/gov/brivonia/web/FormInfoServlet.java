/*
 * Serves resources for a form version named by a request URL. doReply has the URI factory parse
 * the URL into a typed URI object and dispatches on its runtime type. Schema and renderer bytes
 * come from the form DAO, and sample PDF, DAT and PureEdge files are read from the repository
 * directory on disk. Sample XML and instructions URLs get a redirect, and a version namespace URL
 * is forwarded to an RDDL page. The DAO and factory are created in init and shared by every
 * request, and static helpers build file name bases and resource URLs from a form name and
 * version.
 */
package gov.brivonia.web;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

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

public class FormInfoServlet extends InfoServlet
{
	/**
	 * The class lookup is cached in servletClass, as in the list servlets; because the logger is
	 * static, this runs once when the class is initialised.
	 */
	private static Logger _log = Logger.getLogger(FormInfoServlet.servletClass == null ? (FormInfoServlet.servletClass = classForName("gov.brivonia.web.FormInfoServlet")) : FormInfoServlet.servletClass);

	/**
	 * These settings are read once when the class is initialised, so later configuration changes
	 * are not seen by these fields.
	 */
	public static String IfsXsltExt = SystemConfiguration.getString("FORMIFSXSLTEXTENSION");

	public static String FOXsltExt = SystemConfiguration.getString("FORMFOXSLTEXTENSION");
	
	public static String PeFormExt = SystemConfiguration.getString("FORMPEPAGESEXTENSION");
	public static String SchemaExt = SystemConfiguration.getString("FORMSCHEMAEXTENSION");
	public static String SmplXmlExt = SystemConfiguration.getString("FORMSAMPLEXMLEXTENSION");

	/**
	 * Page that renders a form version's namespace document; doReply sets the FormVersion request
	 * attribute before forwarding to it.
	 */
	private static String formNamespaceRDDL_JSP = SystemConfiguration.getString("FORMNAMESPACERDDL");
	
	/**
	 * Page used by the sample-file senders when a file is missing but its form version exists;
	 * they set ErrorTitle and ErrorDetail before forwarding to it.
	 */
	private static String ERROR_JSP = SystemConfiguration.getString("FORMSERRORJSP");
	
	/**
	 * This value is joined to a URL's file name by plain string concatenation, so it must end with
	 * a path separator to name files inside the directory. isInRepository derives its base
	 * directory the same way.
	 */
	public static String formsRepositoryDir = SystemConfiguration.getString("FORMS_REPOSITORY_DIR");
	
	/**
	 * Both are assigned in init and only read afterwards, so one servlet instance serves
	 * concurrent requests with them.
	 */
	private FormDAO formDAO;
	private FormURIFactory uriFactory;

	public void init() throws ServletException
	{
		// The parent's init runs before the DAO and URI factory are created, and doReply needs
		// both on every request.
		super.init();
		this.formDAO = FormDAOFactory.getFormDAO();
		
		this.uriFactory = new FormURIFactory();
	}

	/**
	 * Return the base of a filename for this Form and Version Example: if given formName === "70-I" and formVersion ==== "1.0" Return "70-I-V1.0"
	 */
	public static String getFormFileNameBase(String formName, String formVersion)
	{
		// A null or empty version yields the bare name: ("70-I", null) and ("70-I", "") both give
		// "70-I", with no "-V" suffix.
		if (formVersion == null || "".equals(formVersion))
		{
			return formName;
		}
		else
		{
			return "" + formName + "-V" + formVersion;
		}
	}

	/**
	 * Return the base of a filename for this Form and Version Example: if given formName === "70-I" and formVersion ==== "1.0" Return "70-I-V1.0"
	 */
	public static String getFormFileNameBase(FormBean formB)
	{

		// Delegates with the bean's name and version, so a bean with no version gives the bare
		// form name.
		return getFormFileNameBase(formB.getFormname(), formB.getVersion());
	}

	public static String getFormSchemaURL(String formName, String formVersion)
	{

		// Builds a key from the name and version and lets the schema URL type format it. The
		// renderer and namespace helpers below follow the same pattern with their own URL types.
		return (new FormVersionSchemaURL(new FormVersionKey(formName, formVersion)).toString());
	}

	public static String getFormSchemaURL(FormBean formB)
	{
		return getFormSchemaURL(formB.getFormname(), formB.getVersion());
	}

	public static String getFormFOURL(String formName, String formVersion)
	{

		return (new FormVersionRendererURL(new FormVersionKey(formName, formVersion)).toString());
	}

	public static String getFormFOURL(FormBean formB)
	{
		return getFormFOURL(formB.getFormname(), formB.getVersion());
	}
	
	public static String getFormNamespaceURL(String formName, String formVersion)
	{
		return (new FormVersionNamespaceURI(new FormVersionKey(formName, formVersion)).toString());
	}
	
	public static String getFormNamespaceURL(FormBean formB)
	{
		return getFormNamespaceURL(formB.getFormname(), formB.getVersion());
	}

	/**
	 * Answers 400 when the URL yields no URI or an unhandled URI type, and 404 when the DAO or the
	 * disk has nothing for the key. Otherwise it streams, redirects or forwards, depending on the
	 * URI class.
	 */
	protected void doReply(HttpServletRequest req, String urlString, HttpServletResponse resp) throws ServletException, IOException
	{

		GgURI ggUri;
		
		// The server prefix and repository path form the base for redirects. For PDF and DAT
		// requests this base appears only in the log text, because those files are read from
		// formsRepositoryDir.
		String formsServer = Helper.nullToEmptyString(SystemConfiguration.getString("FORMS_REPOSITORY_SERVER"));
		String formsPath = SystemConfiguration.getString("FORMS_REPOSITORY_PATH");
		String path = formsServer + formsPath;
		
		ggUri = uriFactory.getFormURI(urlString);
		// A null URI ends the request with 400 before any type check runs.
		if (ggUri == null)
		{

			_log.debug("400: Bad request: Unable to determine Form or FormVersion from requested URL: \"" + urlString + "\"");
			resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "Bad request: Unable to determine Form or FormVersion from requested URL");
			return;
		}
		// The instanceof chain is tested top to bottom, and the first matching type decides the
		// response.
		if (ggUri instanceof FormVersionSampleXMLURL)
		{
			FormVersionSampleXMLURL xmlURL = (FormVersionSampleXMLURL) ggUri;
			_log.debug("Is XML URL - Sending redirect to: " + path + xmlURL.getFileName());
			// Sample XML is not read here; the client is redirected to the location built from
			// path and the URL's file name.
			resp.sendRedirect(path + xmlURL.getFileName());
		}
		else if (ggUri instanceof FormVersionSamplePDFURL)
		{
			FormVersionSamplePDFURL pdfURL = (FormVersionSamplePDFURL) ggUri;
			_log.debug("Is PDF URL - Sending pdf file: " + path + pdfURL.getFileName());
			sendSamplePDF(req, resp, ggUri);		
		}
		else if (ggUri instanceof FormVersionSampleXFDURL)
		{
			FormVersionSampleXFDURL xfdURL = (FormVersionSampleXFDURL) ggUri;
			_log.debug("Is XFD URL - Sending the XFD file " + xfdURL.getFileName());
			sendSampleXFD(req, resp, ggUri);		
		}
		else if (ggUri instanceof FormVersionSchemaURL)
			{
				FormVersionSchemaURL fvsURL = (FormVersionSchemaURL) ggUri;
				_log.info("Received Request for FormVersion " + fvsURL.getFormVersionKey() + " Schema");
				// The schema bytes come from the DAO; a null result means there is no such form
				// version and gives 404.
				FormVersionSchema fvs = formDAO.getFormVersionSchema(fvsURL.getFormVersionKey());
				if (fvs == null)
				{
					resp.sendError(HttpServletResponse.SC_NOT_FOUND, "There is no such Form Version:" + fvsURL.getFormVersionKey());
				}
				else
				{
					sendFile(req, resp, new ByteArrayInputStream(fvs.getSchemaData()), fvsURL.getMimeType(), fvsURL.getFileName(), fvs.getSchemaData().length);
				}
		} else if (ggUri instanceof FormVersionDATURL) 
		{
			FormVersionDATURL datURL = (FormVersionDATURL)ggUri;
			_log.debug("DAT URL requested - Sending DAT file: " + path + datURL.getFileName());
			sendDAT(req, resp, ggUri);
		} else if (ggUri instanceof FormVersionInstructionsURL)
		{
			FormVersionInstructionsURL instURL = (FormVersionInstructionsURL)ggUri;
			_log.debug("Instructions URL requested - Sending redirect to: " + path + instURL.getFileName());
			resp.sendRedirect(path + instURL.getFileName());
		}
		else if (ggUri instanceof FormVersionRendererURL)
		{
			sendRenderer(req, resp, ggUri);
		}
		
		
		else if (ggUri instanceof FormVersionNamespaceURI)
		{
			FormVersionNamespaceURI fvnURI = (FormVersionNamespaceURI)ggUri;
			_log.info("Received Request for FormVersion " + fvnURI.getFormVersionKey() + " Namespace");
			// Only the FormVersion record is needed here; it is placed on the request so the RDDL
			// page can render it.
			FormVersion fv = formDAO.getFormVersion(fvnURI.getFormVersionKey());
			if (fv == null)
			{
				resp.sendError(HttpServletResponse.SC_NOT_FOUND, "There is no such Form Version:" + fvnURI.getFormVersionKey());
			} else {
				_log.info("Forwarding to: " + formNamespaceRDDL_JSP);
				req.setAttribute("FormVersion",fv);
				doForward(req, resp, formNamespaceRDDL_JSP);
			}
		}
		else if (ggUri instanceof FormNamespaceURI)
		{

			FormNamespaceURI fnURI = (FormNamespaceURI) ggUri;
			_log.info("Received Request for Form " + fnURI.getFormKey() + " Namespace");
			// Form-level namespaces are not served, and every such request gets 404 with an
			// explanatory message.
			resp.sendError(HttpServletResponse.SC_NOT_FOUND,  "The RDDL for Form " + fnURI.getFormKey() + " Namepace is not available yet.");
		}
		else
		{
			_log.debug("400: Bad Request Unrecognized URL Object: " + ggUri.getClass());
			resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "Bad request: Unrecognized URL Object");
			return;
		}

	}

	/**
	 * Looks up the renderer bytes for the URL's form version key and sends them with the URL's
	 * MIME type and file name. It answers 404 when the DAO returns null.
	 */
	private void sendRenderer(HttpServletRequest req, HttpServletResponse resp, GgURI ggUri)
			throws IOException
	{
		FormVersionRendererURL fvrURL = (FormVersionRendererURL) ggUri;
		_log.info("Received Request for FormVersion " + fvrURL.getFormVersionKey() + " Renderer");
		FormVersionRenderer fvs = formDAO.getFormVersionRenderer(fvrURL.getFormVersionKey());
		if (fvs == null)
		{
			resp.sendError(HttpServletResponse.SC_NOT_FOUND, "There is no such Form Version:" + fvrURL.getFormVersionKey());
		}
		else
		{
			sendFile(req, resp, new ByteArrayInputStream(fvs.getRendererData()), fvrURL.getMimeType(), fvrURL.getFileName(), fvs
					.getRendererData().length);
		}
	}

	/**
	 * Performs the same lookup and send that the schema branch of doReply performs inline.
	 */
	private void sendSchema(HttpServletRequest req, HttpServletResponse resp, GgURI ggUri)
			throws IOException
	{
		FormVersionSchemaURL fvsURL = (FormVersionSchemaURL) ggUri;
		_log.info("Received Request for FormVersion " + fvsURL.getFormVersionKey() + " Schema");
		FormVersionSchema fvs = formDAO.getFormVersionSchema(fvsURL.getFormVersionKey());
		if (fvs == null)
		{
			resp.sendError(HttpServletResponse.SC_NOT_FOUND, "There is no such Form Version:" + fvsURL.getFormVersionKey());
		}
		else
		{
			sendFile(req, resp, new ByteArrayInputStream(fvs.getSchemaData()), fvsURL.getMimeType(), fvsURL.getFileName(), fvs
					.getSchemaData().length);
		}
	}

	/**
	 * Fetches the sample XML bytes for the URL's form version key from the DAO and sends them as
	 * the schema is sent, or answers 404 when none exist.
	 */
	private void sendSampleXML(HttpServletRequest req, HttpServletResponse resp, GgURI ggUri)
			throws IOException
	{
		FormVersionSampleXMLURL fvsXURL = (FormVersionSampleXMLURL) ggUri;
		_log
				.info("Received Request for FormVersion " + fvsXURL.getFormVersionKey()
						+ " Sample XML");
		FormVersionSampleXML fvs = formDAO.getFormVersionSampleXML(fvsXURL.getFormVersionKey());
		if (fvs == null)
		{
			resp.sendError(HttpServletResponse.SC_NOT_FOUND, "There is no such Form Version: " + fvsXURL.getFormVersionKey());
		}
		else
		{
			sendFile(req, resp, new ByteArrayInputStream(fvs.getSampleXMLData()), fvsXURL
					.getMimeType(), fvsXURL.getFileName(), fvs.getSampleXMLData().length);
		}
	}

	private void sendSamplePDF(HttpServletRequest req, HttpServletResponse resp, GgURI ggUri)
	throws IOException
	{
		
		FormVersionSamplePDFURL url = (FormVersionSamplePDFURL) ggUri;

		// The URL's file name is appended to the repository directory. isInRepository then rejects
		// any result whose canonical path leaves that directory, such as a name containing ".."
		// segments.
		File file = new File(formsRepositoryDir + url.getFileName());
		if (!isInRepository(file))
		{
			// A path outside the repository gets a bare 404 with no message and no DAO lookup.
			resp.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		
		// A file that is inside the repository but absent shows the error page with form details,
		// not a 404, when its form version is known.
		if(!file.exists()) {
			FormVersion fv = formDAO.getFormVersion(url.getFormVersionKey());
			if (fv == null) {
				resp.sendError(HttpServletResponse.SC_NOT_FOUND, "There is no such Form Version:" + url.getFormVersionKey());
				return;
			}
			
			String errTitle = "";
			// The title stays empty, and the detail names the form's description and version as
			// returned by the DAO.
			String errDetail = "The PDF file for the " + fv.getDescription() + " " 
			+ fv.getVersion() + " form was not found in the Forms Repository.";
			req.setAttribute("ErrorTitle", errTitle);
			req.setAttribute("ErrorDetail", errDetail);
			doForward(req, resp, ERROR_JSP);				
		} else {
		
			sendSampleFile(req, resp, file, url.getMimeType(), url.getFileName());
		}
	}
	
	/**
	 * Applies the same repository check and missing-file handling as sendSamplePDF, differing only
	 * in the detail text shown on the error page.
	 */
	private void sendDAT(HttpServletRequest req, HttpServletResponse resp, GgURI ggUri) 
			throws IOException
	{
		
		FormVersionDATURL url = (FormVersionDATURL) ggUri;

		File file = new File(formsRepositoryDir + url.getFileName());
		if (!isInRepository(file))
		{
			resp.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		
		if(!file.exists()) {
			FormVersion fv = formDAO.getFormVersion(url.getFormVersionKey());
			if (fv == null) {
				resp.sendError(HttpServletResponse.SC_NOT_FOUND, "There is no such Form Version:" + url.getFormVersionKey());
				return;
			}
			
			String errTitle = "";
			String errDetail = "The data analysis file for the " + fv.getDescription() 
			+ " " + fv.getVersion() + " form was not found in the Forms Repository. Data analysis files will be available for all form versions in the near future.";
			
			req.setAttribute("ErrorTitle", errTitle);
			req.setAttribute("ErrorDetail", errDetail);
			doForward(req, resp, ERROR_JSP);				
		} else {
		
			sendSampleFile(req, resp, file, url.getMimeType(), url.getFileName());
		}		
	}

	private void sendSampleFile(HttpServletRequest req, HttpServletResponse resp, File file, String mimeType, String fileName) throws IOException
	{
		// The whole file is read into memory before anything is sent, so its exact length is
		// known. The input stream is closed in finally even if a read fails.
		FileInputStream fis = new FileInputStream(file);
		
		byte[] fileBytes = null;
		//Initial capacity of the in-memory buffer
		int bufferSize = 65536;
		
		int c;		
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(bufferSize);
		//read the file into a buffer.
		try {
			// Reads one byte per call. The output buffer grows past its initial 65536 bytes as
			// needed, so larger files still load fully.
			while((c=fis.read()) != -1) {
				byteArrayOutputStream.write(c);
			}
		} finally {
			fis.close();
		}
		fileBytes = byteArrayOutputStream.toByteArray();
		sendFile(req, resp, new ByteArrayInputStream(fileBytes), mimeType, fileName, fileBytes.length);
	}

	
	/**
	 * Applies the same repository check and missing-file handling as sendSamplePDF, with PureEdge
	 * wording in the error detail.
	 */
	private void sendSampleXFD(HttpServletRequest req, HttpServletResponse resp, GgURI ggUri)
	throws IOException
	{
		
		FormVersionSampleXFDURL url = (FormVersionSampleXFDURL) ggUri;

		File file = new File(formsRepositoryDir + url.getFileName());
		if (!isInRepository(file))
		{
			resp.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		
		if(!file.exists()) {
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
	

	private static boolean isInRepository(File file) throws IOException
	{
		// Appending "f" and taking the canonical parent yields the canonical directory named by
		// formsRepositoryDir: "/data/forms/" becomes "/data/forms/f", whose parent is
		// "/data/forms". Canonicalising resolves ".." segments and symbolic links first.
		File base = new File(formsRepositoryDir + "f").getCanonicalFile().getParentFile();
		String basePath = base.getPath();
		// The trailing separator stops a sibling path such as "/data/forms2/x" from passing the
		// prefix test against "/data/forms".
		if (!basePath.endsWith(File.separator))
		{
			basePath = basePath + File.separator;
		}
		// The candidate is canonicalised too, so "/data/forms/../etc/x" becomes "/etc/x" and fails
		// the prefix check.
		return file.getCanonicalPath().startsWith(basePath);
	}

	/**
	 * Resolves a class by name for the logger. A missing class becomes NoClassDefFoundError, which
	 * is unchecked and can therefore be thrown from a static field initialiser.
	 */
	static Class classForName(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Cache for the class object, filled the first time the logger field is initialised.
	 */
	static Class servletClass;

}
