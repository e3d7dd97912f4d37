package gov.brivonia.server.AgencyForms;

import com.trw.InFlowSuite.DataManagement.XMLParsing.XFDReader;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.SystemConfiguration.ControlParameters;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.TableBeans.FormBean;
import gov.brivonia.server.TableBeans.FormFOBean;
import gov.brivonia.server.TableBeans.FormIFSBean;
import gov.brivonia.server.TableBeans.FormPEBean;
import gov.brivonia.server.TableBeans.FormSampleXMLBean;
import gov.brivonia.server.TableBeans.FormSchemaBean;
import gov.brivonia.server.XMLSystem.GgXMLLocalizationHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.oro.text.perl.Perl5Util;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.jdom.xpath.XPath;

/** Controller class for uploading forms schema and templates into the database
 */
public class ManageAgencyForms {

    /**
     * Read once when the class loads, so LogConfigFile must be set as a system property before any
     * use of this class.
     */
    public static String logConfigFile = System.getProperty("LogConfigFile");
	private static Logger logger = Logger.getLogger(ManageAgencyForms.class);
    
	public static  String AgencyFormsDir;
	public static String IfsXsltExt;
	public static String FOXsltExt;
	public static String PeFormExt;
	public static String SchemaExt;
	public static String SmplXmlExt;
	
	static {
		// Initialize Logger
		PropertyConfigurator.configure(logConfigFile);
		// The parts are joined with no separator, so the configured values must carry their own
		// path separators; getFilePathBase then appends the form name, "-V" and the version.
		AgencyFormsDir =
		      ControlParameters.DATATOP
			+ SystemConfiguration.getString("FORMS")
			+ SystemConfiguration.getString("AGENCYFORMSDIR");
		IfsXsltExt   = SystemConfiguration.getString("FORMIFSXSLTEXTENSION");
		FOXsltExt    = SystemConfiguration.getString("FORMFOXSLTEXTENSION");
		PeFormExt    = SystemConfiguration.getString("FORMPEPAGESEXTENSION");
		SchemaExt = SystemConfiguration.getString("FORMSCHEMAEXTENSION");
		SmplXmlExt = SystemConfiguration.getString("FORMSAMPLEXMLEXTENSION");
	}

	
	
	/** Build Formlist from the configured form list file
	 * returns Formlist object read from the file or null if the file could not be read
	 */
	public static Formlist buildFormlist() {
	
		Formlist newList = null;
		String listFileName = ControlParameters.DATATOP 
			+ SystemConfiguration.getString("FORMS")
			+ SystemConfiguration.getString("FORMLIST");
		
		try {
			FileReader listFile = new FileReader(listFileName);
			try {
				newList = (Formlist) Formlist.unmarshal(listFile);
			} finally {
				listFile.close();
			}
			// A list that fails validate() is still returned, because newList is assigned before
			// validate() runs; null comes back only when the file cannot be opened, read or
			// unmarshalled.
			newList.validate();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (MarshalException e) {
			if (logger.isDebugEnabled()) {
				logger.debug(
					"Marshaling Exception while reading: "
						+ listFileName
						+ "\n"
						+ "Code: "
						+ e.getErrorCode()
						+ " Message: "
						+ e.getMessage());
			}
			e.printStackTrace();
		} catch (ValidationException e) {
			if (logger.isDebugEnabled()) {
				logger.debug(
					"Validation Exception while reading: "
						+ listFileName
						+ "\n"
						+ "Code: "
						+ e.getErrorCode()
						+ " Message: "
						+ e.getMessage());
			}
			e.printStackTrace();
		}
		return newList;
	}
	
	/** Check if form list meets the requirements
	 * @param formlist List of forms to check
	 * @return boolean true if form list is proper
	 */
	public static boolean checkFormList(Formlist formlist) {
		
		if (logger.isDebugEnabled()) {
			logger.debug("Checking Formlist");
		}
		// An empty formlist passes, and the first failing form ends the check, so later forms are
		// not examined.
		Enumeration listEnum = formlist.enumerateForm();
		Form form = null;
		while (listEnum.hasMoreElements()) {
			form = (Form) listEnum.nextElement();
			if (!checkForm(form)) {
				if (logger.isDebugEnabled()) {
					logger.debug("Failure in Form " + form.getName());
				}
				return false;
			}
		}
		return true;
	}

	/** Checks if an individual form bean is valid
	 * @param form Form to check
	 * @return boolean true if form is proper
	 */
	public static boolean checkForm(Form form) {
		if (logger.isDebugEnabled()) {
			logger.debug("Checking Form " + form.getName());
		}
		Perl5Util util = new Perl5Util();
		String formNamePattern = SystemConfiguration.getString("FORMNAMEPATTERN");
		String formName = form.getName();
		// The configured pattern is wrapped in ^ and $ so the whole name must match, and because
		// '/' delimits the Perl5Util expression, the pattern must not contain an unescaped '/'.
		if (!util.match("/^" + formNamePattern + "$/", formName)) {
			if (logger.isDebugEnabled()) {
				logger.debug(
					"Form name: "
						+ formName
						+ " does not match required Pattern: "
						+ formNamePattern);
			}
			return false;
		}
		return checkFormVersions(form);
	}

	/** Checks if each version of a form is proper
	 * @param form Form to check
	 * @return boolean true if all versions of the form are proper, false otherwise
	 */
	public static boolean checkFormVersions(Form form) {
		if (logger.isDebugEnabled()) {
			logger.debug("Checking Form " + form.getName() + " versions.");
		}
		boolean isGood=true;
		Version[] vers = form.getVersion();
		Version ver = null;
		// Checking stops at the first bad version, so problems in later versions are not reported
		// until it is fixed; a form with no versions passes.
		for (int v=0;v<vers.length && isGood;v++) {
				isGood=checkFormVersion(form,vers[v]);
		}
		return isGood;
	}

	/** Obtain the default base filename for a Form version
	 * @param form Form object
	 * @param ver Version object
	 * @return String filepath for the file
	 */
	public static String getFilePathBase(Form form,Version ver) {
		// For form "Form1" and version "1.0" this gives AgencyFormsDir + "Form1-V1.0"; getFilePath
		// then adds the suffix, for example the schema extension.
		return new StringBuffer()
			.append(AgencyFormsDir)
			.append(form.getName())
			.append("-V")
			.append(ver.getVerNum())
			.toString();
	}

	/** Obtain the default filename for a specific Form Version with the specified last part
	 * @param form Form object
	 * @param ver Version object
	 * @param ext File suffix
	 * @return String filepath for the file
	 */
	public static String getFilePath(Form form,Version ver, String ext) {
		return new StringBuffer()
		.append(getFilePathBase(form,ver))
		.append(ext)
		.toString();
	}

	/** Obtain the default File for a specific Form Version with the specified last part
	 * @param form Form object
	 * @param ver Version object
	 * @param ext File suffix
	 * @return File for the path
	 */
	public static File getFile(Form form,Version ver, String ext) {
		return new File(getFilePath(form,ver, ext));
	}

	/** Obtain the default base filename for a Form version
	 * @param formB Form object
	 * @return String filepath for the file
	 */
	public static String getFilePathBase(FormBean formB) {
		return new StringBuffer()
			.append(AgencyFormsDir)
			.append(formB.getFormname())
			.append("-V")
			.append(formB.getVersion()).toString();
	}

	/** Obtain the default filename for a specific Form Version with the specified last part
	 * @param formB Form object
	 * @param ext File suffix
	 * @return String filepath for the file
	 */
	public static String getFilePath(FormBean formB, String ext) {
		// This repeats the getFilePathBase(FormBean) layout inline, so both must change together
		// to keep the checked and the inserted paths the same.
		return new StringBuffer()
			.append(AgencyFormsDir)
			.append(formB.getFormname())
			.append("-V")
			.append(formB.getVersion())
			.append(ext).toString();
	}

	/** Obtain the default File for a specific Form Version with the specified last part
	 * @param form Form object
	 * @param ext File suffix
	 * @return File for the path
	 */
	public static File getFile(FormBean form, String ext) {
		return new File(getFilePath(form, ext));
	}

	/** Checks if an individual form version is valid
	 * @param form Form to check
	 * @param ver Version to check
	 * @return boolean true if version is proper
	 */
	public static boolean checkFormVersion(Form form, Version ver) {
		if (logger.isDebugEnabled()) {
			logger.debug("Checking Form " + form.getName() + " version " + ver.getVerNum());
		}
		String formVersionPattern = SystemConfiguration.getString("VERSIONPATTERN");
		Perl5Util util = new Perl5Util();
		String verNum = ver.getVerNum();
		// Same full-match rule as the form name: the whole version string must match
		// VERSIONPATTERN, and '/' in the pattern would end the expression.
		if (!util.match("/^" + formVersionPattern + "$/", verNum)) {
			if (logger.isDebugEnabled()) {
				logger.debug(
					"Form "
						+ form.getName()
						+ " Version number "
						+ verNum
						+ " must be of the form "
						+ formVersionPattern);
			}
			return false;
		}

		// Check for the existence of all the files
		// since these checks cost relatively little time and they raise more messages to fix it is
		// better to raise all the errors at once rather than having to return each time.
		// so boolean &= is used instead of if or &&
		boolean filesGood=true;
		// checkFormVersionPE reports missing NextPage, PreviousPage or Mandatory fields only at
		// debug level, while the missing-file messages from all five checks go to error.
		filesGood&=checkFormVersionPE(form,ver);
		filesGood&=checkFormVersionIFStoGgxslt(form,ver);
		filesGood&=checkFormVersionGgtoFOxslt(form,ver);
		filesGood&=checkFormVersionSchema(form,ver);
		filesGood&=checkFormVersionSampleXML(form,ver);
		return filesGood;
	}
	
	/** Verify that PureEdge obj exists and holds the NextPage, PreviousPage and Mandatory fields
	 * @param form Form being checked
	 * @param ver version to check
	 * @return boolean true if PureEdge obj is good
	 */
	private static boolean checkFormVersionPE(Form form, Version ver) {
		if (logger.isDebugEnabled()) {
			logger.debug("Checking Form " + form.getName() + " version " + ver.getVerNum() + " PureEdge."
			);
		}
		File formPE=getFile(form,ver,PeFormExt);
		if (!formPE.exists()) {
			logger.error(
				"No Pure Edge for form "
					+ form.getName()
					+ " version "
					+ ver.getVerNum()
					+ " at \""
					+ formPE.getAbsolutePath()
					+ "\"");
			return false;
		}
		XFDReader reader = new XFDReader();
		try {
			// The PE API is initialized on every call with the configured PEAPIVERSION before any
			// data is loaded.
			reader.initializePEAPI(SystemConfiguration.getString("PEAPIVERSION"));
			FileInputStream peStream = new FileInputStream(formPE);
			try {
				reader.loadData(peStream);
			} finally {
				try { peStream.close(); } catch (IOException ioe) { }
			}
			
			// the page named after the form must hold the NextPage, PreviousPage and Mandatory fields
			if (!reader.doesNodeExist(form.getName()+".NextPage")) {
				if (logger.isDebugEnabled()) {
					logger.debug(
					"Form "
						+ form.getName()
						+ " version "
						+ ver.getVerNum()
						+ " PureEdge does not contain a page with sid=\""
						+ form.getName()
						+ "\" that contains a NextPage field:"
						+ form.getName()
						+ ".NextPage");
				}
				return false;
			}
				
			if (!reader.doesNodeExist(form.getName()+".PreviousPage")) {
				if (logger.isDebugEnabled()) {
					logger.debug(
					"Form "
						+ form.getName()
						+ " version "
						+ ver.getVerNum()
						+ " PureEdge does not contain a page with sid=\""
						+ form.getName()
						+ "\" that contains a PreviousPage field"
						+ form.getName()
						+ ".PreviousPage");
				}
				return false;
			}
			
			if (!reader.doesNodeExist(form.getName()+".Mandatory")) {
				if (logger.isDebugEnabled()) {
					logger.debug(
					"Form "
						+ form.getName()
						+ " version "
						+ ver.getVerNum()
						+ " PureEdge does not contain a page with sid=\""
						+ form.getName()
						+ "\" that contains a Mandatory field:"
						+ form.getName()
						+ ".Mandatory");
				}
				return false;
			}
			
		} catch (ProcessingException e) {
			if (logger.isDebugEnabled()) {
				logger.debug(
					"Processing exception while loading PE for for form "
						+ form.getName()
						+ " version "
						+ ver.getVerNum()
						+ " at \""
						+formPE.getAbsolutePath()
						+ "\"");
			}
			e.printStackTrace();
			return false;
		} catch (FileNotFoundException e) { // should never happen since we already check it above
			if (logger.isDebugEnabled()) {
				logger.debug(
					"File Not Found exception while loading PE for for form "
						+ form.getName()
						+ " version "
						+ ver.getVerNum()
						+ " at \""
						+formPE.getAbsolutePath()
						+ "\"");
			}
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/** Verify that the IFS.xml to Gg.xml XLST exists
	 * @param form Form being checked
	 * @param ver version to check
	 * @return boolean true if the XSLT exists
	 */
	private static boolean checkFormVersionIFStoGgxslt(Form form, Version ver) {
		if (logger.isDebugEnabled()) {
			logger.debug("Checking Form " + form.getName() + " version " + ver.getVerNum() + " IFS.xml to Gg.xml XSLT"
			);
		}
		File formIFS=getFile(form,ver,IfsXsltExt);
		if (!formIFS.exists()) {
			logger.error(
				"No XSLT to convert from IFS xml to Gg xml for form "
					+ form.getName()
					+ " version "
					+ ver.getVerNum()
					+ " at \""
					+ formIFS.getAbsolutePath()
					+ "\"");
			return false;
		}
		return true;
	}

	/** Verify that the Gg.xml to FO.xml XLST exists
	 * @param form Form being checked
	 * @param ver version to check
	 * @return boolean true if the XSLT exists
	 */
	private static boolean checkFormVersionGgtoFOxslt(Form form, Version ver) {
		if (logger.isDebugEnabled()) {
			logger.debug("Checking Form " + form.getName() + " version " + ver.getVerNum() + " Gg.xml to FO.xml XSLT"
			);
		}
		File formFO=getFile(form,ver,FOXsltExt);
		if (!formFO.exists()) {
			logger.error(
				"No XSLT to convert from Gg xml to Formatting Objects for form "
					+ form.getName()
					+ " version "
					+ ver.getVerNum()
					+ " at \""
					+ formFO.getAbsolutePath()
					+ "\"");
			return false;
		}
		return true;
	}

	/** Verify that Schema obj exists
	 * @param form Form being checked
	 * @param ver version to check
	 * @return boolean true if the schema exists
	 */
	private static boolean checkFormVersionSchema(Form form, 	Version ver) {
		if (logger.isDebugEnabled()) {
			logger.debug("Checking Form " + form.getName() + " version " + ver.getVerNum() + " schema."
			);
		}
		File formXSD=getFile(form,ver,SchemaExt);
		if (!formXSD.exists()) {
			logger.error(
				"No schema for form "
					+ form.getName()
					+ " version "
					+ ver.getVerNum()
					+ " at \""
					+ formXSD.getAbsolutePath()
					+ "\"");
			return false;
		}
		return true;
	}	

	/** Verify that sample XML exists
	 * @param form Form being checked
	 * @param ver version to check
	 * @return boolean true if the sample XML exists
	 */
	private static boolean checkFormVersionSampleXML(Form form, Version ver) {
		if (logger.isDebugEnabled()) {
			logger.debug("Checking Form " + form.getName() + " version " + ver.getVerNum() + " Sample XML."
			);
		}

		File formXML=getFile(form,ver,SmplXmlExt);
		if (!formXML.exists()) {
			logger.error(
				"No Sample XML for form "
					+ form.getName()
					+ " version "
					+ ver.getVerNum()
					+ " at \""
					+ formXML.getAbsolutePath()
					+ "\"");
			return false;
		}
		return true;	
	}

	/** Get the byte array of the passed file 
	 * @param file File to be read
	 * @return byte[] of the file or null if read failed
	 */
	private static byte[] fileToByteArr(File file) {
		long rB;
		byte[] fileBytes=new byte[(int) file.length()];
		try {
			FileInputStream fis = new FileInputStream(file);
			try {
			// The whole file must arrive in this single read; a shorter count is treated as
			// failure and returns null with no further reads. For a zero-length file, read returns
			// 0, which matches the length, so an empty array is returned.
			if ((rB = fis.read(fileBytes))!=file.length()) {
				if (logger.isDebugEnabled()) {
					logger.debug("File Read Byte[] Error: Only read " + rB
						+  " of " + file.length() + " total bytes.");
				}
				return null;
			}
			} finally {
				fis.close();
			}
		} catch (FileNotFoundException fne) {
			if (logger.isDebugEnabled()) {
				logger.debug("File Read Byte[] Error: " + fne.getMessage());
			}
			fne.printStackTrace();
			return null;
		} catch (IOException ioe) {
			if (logger.isDebugEnabled()) {
				logger.debug("File Read Byte[] Error: " + ioe.getMessage());
			}
			ioe.printStackTrace();
			return null;
		}
		return fileBytes;
	}

	/** Inserts all versions of a form into the database
	 * @param form The form to be inserted into the database
	 * @return boolean true if the form is succesfully inserted, false if not
	 */
	public static boolean insertFormInDB(Form form) {
		
		if (logger.isDebugEnabled()) {
			logger.debug("Inserting Form " + form.getName() + " in database");
		}

		Version[] vers=form.getVersion();
		boolean isGood=true;
		// Inserting stops at the first version that fails; nothing here removes versions already
		// saved.
		for (int v=0;v<vers.length && isGood;v++) {
			isGood=insertFormVersionInDB(form,vers[v]);
		}
		return isGood;
	}

	/** Inserts the binary files associated with the form identified by the form and version objects into the database
	 * @param form Form to insert into the database
	 * @param ver Version to insert into the database
	 * @return boolean true if version is inserted into the DB
	 */
	public static boolean insertFormVersionInDB(Form form, Version ver) {
		if (logger.isDebugEnabled()) {
			logger.debug("Inserting Form " + form.getName() + " version " + ver.getVerNum() + " in database");
		}
		FormBean formB = null;
		// Save the main form record, then each of the form's files as LOBs
		formB = new FormBean();
		// The formid comes from the Version entry in the formlist, and every file row for this
		// version is keyed by the same value, so each version needs its own formid.
		formB.setFormid(new Long(ver.getFormid()));
		formB.setFormname(form.getName());
		formB.setVersion(ver.getVerNum());
		// The boolean active flag is stored as 1 or 0.
		if (ver.getActive()) {
			formB.setActive(new Integer(1));
		} else {
			formB.setActive(new Integer(0));
		}
		// A version with a null or empty description takes the description of its form.
		if (ver.getDescription() != null && !"".equals(ver.getDescription())) {
			formB.setDescription(ver.getDescription());
		} else {
			formB.setDescription(form.getDescription());
		}
		// The root tag is read from the raw sample file, before localization; on a parse error
		// getRootFromSample returns its placeholder string and the save still goes ahead.
		formB.setXmlroot(getRootFromSample(form, ver));
		if (!formB.save()) {
			logger.error(
				"Unable to save form "
					+ form.getName()
					+ " version "
					+ ver.getVerNum()
					+ " to main forms table!");
			return false;
		}
		FormPEBean dbFormPEB = null;
		FormSchemaBean dbSchemaB = null;
		FormIFSBean dbFormIFS = null;
		FormFOBean dbFormFOB = null;
		FormSampleXMLBean dbFormSB = null;
		
		// Insert each data item
		dbFormPEB = insertFormVersionPEInDB(formB);
		dbFormSB = insertFormVersionSampleXMLInDB(formB);
		dbSchemaB = insertFormVersionSchemaInDB(formB);
		dbFormIFS = insertFormVersionIFStoGgxsltInDB(formB);
		dbFormFOB = insertFormVersionGgtoFOxsltInDB(formB);
		
		// The sample XML result is left out of this test, so a failed sample insert alone does not
		// make the version fail; only the PureEdge, schema and the two XSLT inserts decide the
		// result.
		if (dbFormPEB == null
			|| dbSchemaB == null
			|| dbFormIFS == null
			|| dbFormFOB == null) {
			return false;
		}
		return true;
	}

	/** Obtain root tag of the sample xml for the form version
	 * @param form form being examined
	 * @param ver form version being examined
	 * @return String value of the form's xml tag
	 */
	private static String getRootFromSample(Form form, Version ver) {
		File smplFile = getFile(form, ver, SmplXmlExt);
		SAXBuilder builder = new SAXBuilder();
		try {
			Document sampleDoc = builder.build(smplFile);
			Element root = sampleDoc.getRootElement();
			return root.getName();
		} catch (JDOMException e) {
			if (logger.isDebugEnabled()) {
				logger.debug(
					"JDOMException "+ e + " while obtaining the XML root tag of form " + form.getName() 
					+ " version " + ver.getVerNum()
				);
			}
			e.printStackTrace();
			return "idunno";
		} catch (IOException e) {
			if (logger.isDebugEnabled()) {
				logger.debug(
					"IOException "+ e + " while obtaining the XML root tag of form " + form.getName() 
					+ " version " + ver.getVerNum()
				);
			}
			e.printStackTrace();
			return "idunno";
		}
	}

/** Obtains only the PureEdge page tags from the document.  Discards the XFDL and 
 * global tags.
 * @param peFile XFD File containing the PureEdge template
 * @return byte[] containing the binary data for the pages.  Returns null if failure.
 */
	private static byte[] getPEPagesBytes(File peFile) {
		SAXBuilder builder=new SAXBuilder();
		try {
			Document peDoc=builder.build(peFile);
			// Only page elements directly under the root XFDL element are selected; the root's own
			// attributes and any other children are dropped.
			XPath pagesXpath=XPath.newInstance("/XFDL/page");
			List pageNodes=pagesXpath.selectNodes(peDoc);
			// A template with no pages yields null, which makes the PureEdge insert, and so the
			// whole version insert, fail.
			if (pageNodes.size()<1) {
				logger.error("Unable to find any pages in "
					+ peFile.getAbsolutePath());
				return null;
			}
			XMLOutputter xmlout = new XMLOutputter();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			Object node=null;
			Element pePage=null;
			Iterator i = pageNodes.iterator();
			while (i.hasNext()) {
				if (!((node= i.next()) instanceof Element)) {
					if (logger.isDebugEnabled()) {
						logger.debug("XPath returned " 
							+ node.getClass().getName()
							+ " type rather than Element. Ignoring this node"
							);
					}
				} else {
					pePage=((Element)node);
					// Each page is written into the same stream with no enclosing root element and
					// no XML declaration, so the stored bytes are a run of sibling page elements
					// rather than one well-formed document.
					xmlout.output(pePage,baos);
				}
			}
			return baos.toByteArray();
		} catch (JDOMException e) {
			if (logger.isDebugEnabled()) {
				logger.debug("JDOM Exception "+e+" while parsing "
					+peFile.getAbsolutePath());
			}
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			if (logger.isDebugEnabled()) {
				logger.debug("IO Exception "+e+" while parsing "
					+peFile.getAbsolutePath());
			}
			e.printStackTrace();
			return null;			
		}
	}

	/** Inserts the binary files associated with the form version identified by a forms bean into the database
	 * @param formB FormBean to insert into the database
	 * @return FormPEBean created and used to write into the DB.  Returns null if failure.
	 */
	private static FormPEBean insertFormVersionPEInDB(FormBean formB) {
		if (logger.isDebugEnabled()) {
			logger.debug("Inserting Form " + formB.getFormname() + " version " + formB.getVersion() + " Pure Edge in database");
		}

		File formPE=getFile(formB,PeFormExt);
		
		byte[] fileBytes=getPEPagesBytes(formPE);		
		if (fileBytes==null) {
			// Note: getPEPagesBytes() will take care of any error messages
			logger.error(
			"Unable to obtain PE pages for "
			+ formB.getFormname()
			+ " version " + formB.getVersion());
			return null;
		}
		if (logger.isDebugEnabled()) {
			logger.debug("PE Pages length="+fileBytes.length);
		}
		
		FormPEBean formPEBean=new FormPEBean();
		// The row is saved first and its bytes are attached afterwards with updateLOB; if
		// updateLOB fails, the row written by save() is left in place.
		formPEBean.setFormblobid(formB.getFormid());
		formPEBean.setBlobid_formid(formB.getFormid());
		if (!formPEBean.save()) {
			logger.error(
				"Unable to save PureEdge Form for form "
				+ formB.getFormname()
				+ " version "
				+ formB.getVersion()
				+ " in form Sample table!");
			return null;
		}
		// The PureEdge bytes are the extracted pages only and are stored without the localization
		// applied to the other four files.
		formPEBean.setXfd(fileBytes);
		if (!formPEBean.updateLOB()) {
			logger.error(
				"Failed to insert PureEdge Form LOB for form " 
				+ formB.getFormname() 
				+ " version " + formB.getVersion() 
				+ " into its table in the DB");		
			return null;
		}
		return formPEBean;
	}

	/** Inserts the binary files associated with the form version identified by a forms bean into the database
	 * @param formB FormBean to insert into the database
	 * @return FormSampleXMLBean created and used to write into the DB.  Returns null if failure.
	 */
	private static FormSampleXMLBean insertFormVersionSampleXMLInDB(FormBean formB) {
		// Read in the binary data representing image for the Sample, and put into the database
		if (logger.isDebugEnabled()) {
			logger.debug("Inserting Form " + formB.getFormname() + " version " + formB.getVersion() + " Sample XML in database");
		}
		File file = getFile(formB, SmplXmlExt);
		byte[] fileBytes=fileToByteArr(file);
		// Unlike the schema and XSLT inserts, an empty sample file is accepted here; only a failed
		// read is rejected.
		if (fileBytes == null) {
			if (logger.isDebugEnabled()) {
				logger.debug("Failed to load Sample XML file for form " 
				+ formB.getFormname() + " version " + formB.getVersion()
				+ " at " + file.getAbsolutePath()
				);
			} 		
			return null;
		} else {
			try {
				// Sample XML, schema and both XSLTs pass through localizeGgXML before storage; a
				// ProcessingException there stops the insert before any row for this file is
				// saved.
				fileBytes = GgXMLLocalizationHandler.localizeGgXML(fileBytes);
			} catch (ProcessingException e) {
				logger.error("ProcessingException while localizing Sample XML for form "
					+ formB.getFormname() 
					+ " version "
					+ formB.getVersion() + ": "
					+ e.getLocalizedMessage());
				return null;
			} 
		}
		FormSampleXMLBean SampleBean = new FormSampleXMLBean();
		SampleBean.setXmlid(formB.getFormid());
		SampleBean.setXml_formid(formB.getFormid());
		if (!SampleBean.save() ) {
			logger.error(
				"Unable to save Sample XML for form "
					+ formB.getFormname()
					+ " version "
					+ formB.getVersion()
					+ " in form Sample table!");
				return null;
		}
		SampleBean.setSamplexml(fileBytes);
		if (!SampleBean.updateLOB()) {
			logger.error(
				"Failed to insert Sample XML LOB for form " 
				+ formB.getFormname() 
				+ " version " + formB.getVersion() 
				+ " into its table in the DB");		
			return null;	
		}
		return SampleBean;
	}

	/** Inserts the binary files associated with the form version identified by a forms bean into the database
	 * @param formB FormBean to insert into the database
	 * @return FormSchemaBean created and used to write into the DB.  Returns null if failure.
	 */
	private static FormSchemaBean insertFormVersionSchemaInDB(FormBean formB) {
		// Read in the binary data representing image for the Schema, and put into the database
		if (logger.isDebugEnabled()) {
			logger.debug("Inserting Form " + formB.getFormname() + " version " + formB.getVersion() + " Schema in database");
		}		
		File file = getFile(formB, SchemaExt);
		byte[] fileBytes=fileToByteArr(file);
		// A zero-length file is rejected, since fileToByteArr returns an empty array rather than
		// null for an empty file.
		if (fileBytes == null || fileBytes.length==0) {
			logger.error("Failed to load Schema for form  "
				+ formB.getFormname()
				+ " version " + formB.getVersion()
				+ " at " + file.getAbsolutePath()
			);
			return null;
		} else {
			try {
				fileBytes = GgXMLLocalizationHandler.localizeGgXML(fileBytes);
			} catch (ProcessingException e) {
				logger.error("ProcessingException while localizing Schema for form "
					+ formB.getFormname() 
					+ " version "
					+ formB.getVersion() + ": "
					+ e.getLocalizedMessage());
				return null;
			} 
		}
		FormSchemaBean SchemaBean = new FormSchemaBean();
		SchemaBean.setSchemaid(formB.getFormid());
		SchemaBean.setSchema_formid(formB.getFormid());
		if (!SchemaBean.save()) {
			logger.error(
				"Unable to save Schema for form "
					+ formB.getFormname()
					+ " version "
					+ formB.getVersion()
					+ " in form Schema table!");
				return null;
			}
		SchemaBean.setSchemaform(fileBytes);
		if (!SchemaBean.updateLOB()) {
			logger.error(
				"Failed to insert Schema LOB for form " 
				+ formB.getFormname() 
				+ " version " + formB.getVersion() 
				+ " into its table in the DB");		
			return null;	
		}
		return SchemaBean;
	}

	/** Inserts the binary files associated with the form version identified by a forms bean into the database
	 * @param formB FormBean to insert into the database
	 * @return FormIFSBean created and used to write into the DB.  Returns null if failure.
	 */
	private static FormIFSBean insertFormVersionIFStoGgxsltInDB(FormBean formB) {
		if (logger.isDebugEnabled()) {
			logger.debug("Inserting Form " + formB.getFormname() + " version " + formB.getVersion() + " IFS.xml to Gg.xml XSLT in database");
		}
		// Read in the binary data representing image for the XSLT, and put into the database
		File file = getFile(formB, IfsXsltExt);		
		byte[] fileBytes=fileToByteArr(file);
		if (fileBytes == null || fileBytes.length==0) {
			logger.error("Failed to load IFS.xml to Gg.xml XSLT file for form " 
				+ formB.getFormname()
				+ " version " + formB.getVersion()
				+ " at " + file.getAbsolutePath());
			return null;
		} else {
			try {
				fileBytes = GgXMLLocalizationHandler.localizeGgXML(fileBytes);
			} catch (ProcessingException e) {
				logger.error("ProcessingException while localizing IFS.xml to Gg.xml XSLT for form "
					+ formB.getFormname() 
					+ " version "
					+ formB.getVersion() + ": "
					+ e.getLocalizedMessage());
				return null;
			} 
		}
		FormIFSBean IFSBean = new FormIFSBean();
		IFSBean.setXsltid(formB.getFormid());
		IFSBean.setXslt_formid(formB.getFormid());
		if (!IFSBean.save()) {
			logger.error(
				"Unable to save form IFS.xml to Gg.xml XSLT " 
					+ formB.getFormname()
					+ " version " + formB.getVersion()
					+ " in form IFS table!");
			return null;
		}
		IFSBean.setXslt(fileBytes);
		if (!IFSBean.updateLOB()) {
			logger.error(
				"Failed to insert IFS.xml to Gg.xml XSLT LOB for form " 
				+ formB.getFormname() 
				+ " version " + formB.getVersion() 
				+ " into its table in the DB");
			return null;
		}
		return IFSBean;
	}

	/** Inserts the binary files associated with the form version identified by a forms bean into the database
	 * @param formB FormBean to insert into the database
	 * @return FormFOBean created and used to write into the DB.  Returns null if failure.
	 */
	private static FormFOBean insertFormVersionGgtoFOxsltInDB(FormBean formB) {
		if (logger.isDebugEnabled()) {
			logger.debug("Inserting Form " + formB.getFormname() + " version " + formB.getVersion() + " Gg.xml to FO XSLT in database");
		}
		// Read in the binary data representing image for the XSLT, and put into the database
		File file = getFile(formB, FOXsltExt);
		byte[] fileBytes=fileToByteArr(file);
		if (fileBytes == null || fileBytes.length==0) {
			logger.error("Failed to load Gg.xml to FO XSLT file for form " 
				+ formB.getFormname()
				+ " version " + formB.getVersion()
				+ " at " + file.getAbsolutePath()
			);
			return null;
		} else {
			try {
				fileBytes = GgXMLLocalizationHandler.localizeGgXML(fileBytes);
			} catch (ProcessingException e) {
				logger.error("ProcessingException while localizing Gg.xml to FO XSLT for form "
					+ formB.getFormname() 
					+ " version "
					+ formB.getVersion() + ": "
					+ e.getLocalizedMessage());
				return null;
			} 
		}
		FormFOBean FOBean = new FormFOBean();
		FOBean.setFobid(formB.getFormid());
		FOBean.setFob_formid(formB.getFormid());
		if (!FOBean.save()) {
			logger.error(
				"Unable to save Gg.xml to FO XSLT "
					+ formB.getFormname()
					+ " version " + formB.getVersion()
					+ " in form FO table!");
			return null;
		}
		FOBean.setFormatobjects(fileBytes);
		if (!FOBean.updateLOB()) {
			logger.error(
				"Failed to insert Gg.xml to FO XSLT LOB for form " 
				+ formB.getFormname() 
				+ " version " + formB.getVersion() 
				+ " into its table in the DB");
			return null;
		}
		return FOBean;
	}


	/** Inserts all versions of a form into the FORM tables in the database
	 * given a specific user-specified name
	 * @param formlist List of forms to insert into the database
	 * @param formName The string value of the name of the form to be inserted into the DB
	 * @return boolean true if formlist is successfully read into the database
	 */
	public static boolean insertFormInDB(Formlist formlist, String formName) {
		Form form=null;
		// An unknown name gives false without touching the database, the same result as a failed
		// insert.
		if ((form=findFormByName(formlist, formName))==null) {
			return false;
		} else {
			return insertFormInDB(form);
		}
	}

    /** Convenience function to get a form by its name 
     * @param formlist formlist to search
     * @param formName name of form
     * @return Form object if found, null if not found
     */
	private static Form findFormByName(Formlist formlist, String formName) {
		Enumeration listEnum = formlist.enumerateForm();
		Form form = null;
		while (listEnum.hasMoreElements()) {
			form = (Form) listEnum.nextElement();
			// formName must not be null. The match is exact and case-sensitive, and with duplicate
			// names the first form in list order is returned.
			if (formName.equals(form.getName())) {
					return form;
			}
		}	
		return null;
	}
		
	/** Inserts all versions of all forms into the FORM tables in the database
	 * @param formlist List of forms to insert into the database
	 * @return boolean true if formlist is successfully read into the database
	 */
	public static boolean insertFormlistInDB(Formlist formlist) {
		
		if (logger.isDebugEnabled()) {
			logger.debug("\nInserting formlist in database.");
		}
		boolean success=true;
		Enumeration listEnum = formlist.enumerateForm();
		Form form = null;
		// Stops at the first form that fails; forms inserted before it remain in the database.
		while (listEnum.hasMoreElements() && success) {
			form = (Form) listEnum.nextElement();
			success=insertFormInDB(form);
		}
		return success;
	}	

	/** Marshalls the form list to the passed OutputStream
	 */
	public static void printFormList(Formlist formlist, OutputStream os) throws MarshalException, ValidationException {
		formlist.marshal(new PrintWriter(os));
	}
	
	
	/** Set up the command line options
	 * @return Options with value for every thing
	 */
		private static Options setupOptions() {
		Options opts=new Options();
		// None of the options take an argument.
		opts.addOption("h",false,"Show this Help Message");
		opts.addOption("c",false,"Check formlist.xml");
		opts.addOption("i",false,"Insert all the forms in the formlist.xml into DB");
		return opts;
	}

	/** Main function
	 * @param args command-line arguments
	 */
	public static void main(String[] args) throws MarshalException, ValidationException {

		// Parse the command-line
		Options options = setupOptions();
		CommandLineParser parser = new PosixParser();
		CommandLine cmd = null;
		
		try {
			cmd = parser.parse(options, args);
		} catch (ParseException exp) {
			// oops, something went wrong
			logger.error("Parsing failed.  Reason: " + exp.getMessage());
			return;
		}
		
		// Running with no options, or with -h, only prints help; -h wins even when combined with
		// -c or -i.
		if (cmd.getOptions().length==0 || cmd.hasOption("h")) {
			HelpFormatter formatter = new HelpFormatter();
			formatter.printHelp( "ManageAgencyForms", options);
			return;
		}

		// -c and -i may be given together; each reads and checks the formlist again on its own.
		if (cmd.hasOption("c")) {
			// check the formlist
			Formlist formlist=buildFormlist();
			if (formlist==null){
				if (logger.isDebugEnabled()) {
					logger.debug("Open formlist failed");
				}
				return;
			}
			if (!checkFormList(formlist)) {
				if (logger.isDebugEnabled()) {
					logger.debug("Bad form list");
				}
				return;
			}
			if (logger.isDebugEnabled()) {
				logger.debug("Command Completed");
			}
				
		}
		// -i always runs the same check as -c before inserting, so a list that fails the check is
		// never inserted.
		if (cmd.hasOption("i")) {
			// check the formlist
			Formlist formlist=buildFormlist();
			if (formlist==null){
				if (logger.isDebugEnabled()) {
					logger.debug("Open formlist failed");
				}
				return;
			}
			if (!checkFormList(formlist)) {
				if (logger.isDebugEnabled()) {
					logger.debug("Bad form list");
				}
				return;
			}
			// The result of the insert is not used here; "Command Completed" is logged whether or
			// not every form was stored.
			insertFormlistInDB(formlist);
			if (logger.isDebugEnabled()) {
				logger.debug("Command Completed");
			}
		}
	}
}
