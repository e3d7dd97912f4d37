/*
 * Reads a catalogue of system data types from an XML list file in the forms directory and turns
 * its library/version entries into SystemDataTypeVersion objects. The constructor parses and
 * schema-validates the list once into a shared Document. Both lookup methods query that Document
 * through XPath via searchSysemDataTypeList and convert each match with the same element
 * converter. The converter then locates a per-version schema file to fill in the namespace prefix,
 * handing it the current checkSchemas flag.
 */
package gov.brivonia.server.dao.appsys.xml;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.AppSysRuntimeException;
import gov.brivonia.server.appsys.systypes.SystemDataTypeVersion;
import gov.brivonia.server.appsys.systypes.SystemDataTypeVersionKey;
import gov.brivonia.server.appsys.systypes.SystemDataTypeVersionSchema;
import gov.brivonia.server.dao.appsys.SystemDataTypeDAO;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

/**
 * Access System Data Types via XML files
 *
 */
public class SystemDataTypeXMLDAO implements SystemDataTypeDAO {
	private static Logger _log = Logger.getLogger(SystemDataTypeXMLDAO.class);
	/**
	 * Set only by the constructor and read by every search; if parsing fails the constructor
	 * throws, so no instance exists without it.
	 */
	private Document sysDTList;

	//TODO: Move these various Filesystem dependences to an abstract Class
	private static String CustomerFormsDir = System.getProperty("com.trw.inflowsuite.formdir");
	/**
	 * Built by plain string concatenation, so the formdir property and the SYSDTSCHEMASDIR value
	 * must carry their own path separators.
	 */
	private static String SystemDataTypeLibrarysDir = CustomerFormsDir + SystemConfiguration.getString("SYSDTSCHEMASDIR");

	private static String SchemaExt = SystemConfiguration.getString("SYSDTSCHEMAEXTENSION");

	/**
	 * Passed to each schema object at creation, so changing it affects only schemas looked up
	 * afterwards.
	 */
	private boolean checkSchemas = false;

	public boolean isCheckSchemas() {
		return checkSchemas;
	}

	public void setCheckSchemas(boolean checkSchemas) {
		this.checkSchemas = checkSchemas;
	}

	/**
	 * Loads and schema-validates the System Data Type list file from the forms directory.
	 * @throws AppSysException if the list file cannot be read or parsed
	 */
	public SystemDataTypeXMLDAO() throws AppSysException {
		String listFileName = System.getProperty("com.trw.inflowsuite.formdir") + SystemConfiguration.getString("SYSDTLIST");
		// The true argument turns on validating parsing, and the schema feature below makes Xerces
		// validate against XML Schema rather than a DTD.
		SAXBuilder builder = new SAXBuilder("org.apache.xerces.parsers.SAXParser", true);
		builder.setFeature("http://apache.org/xml/features/validation/schema", true);
		// Do not resolve external general entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		// This schema applies to elements in no namespace, so the list file's elements must not
		// declare a target namespace.
		builder.setProperty("http://apache.org/xml/properties/schema/external-noNamespaceSchemaLocation", 
							 "file://" + System.getProperty("com.trw.inflowsuite.formdir") + "SystemDataTypeList.xsd");
		try {
			// Validation errors arrive here as JDOMException and are wrapped in AppSysException.
			sysDTList = builder.build(listFileName);
		} catch (JDOMException e) {
			throw new AppSysException("JDOMException " + e.getLocalizedMessage() + " while generating Document for Footer", e);
		} catch (IOException e) {
			throw new AppSysException("IOException " + e.getLocalizedMessage() + " while generating Document for Footer at " + listFileName, e);
		}
	}

	/**
	 * Returns null when the XPath search fails or a conversion throws AppSysRuntimeException, an
	 * empty list when there are no versions, otherwise one entry per version element in document
	 * order.
	 */
	public Collection getAllSystemDataTypeVersions() {
		List sysDTVers = null;

		String verXpathExpr = "/SystemDataTypeList/library/version";
		try {
			List versionElements = searchSysemDataTypeList(verXpathExpr);
			if (versionElements == null) {
				_log.debug("Search for SystemDataTypeVersion Elements with XPath expression: '" +
								verXpathExpr + "' returned a null list of Elements. Returning Null");
				return null;
			}
			int veSize = versionElements.size();
			if (veSize == 0) {
				_log.debug("Search for SystemDataTypeVersion Elements with XPath expression: '" +
								verXpathExpr + "' returned an empty list of Elements. Returning Empty Collection");
				return Collections.EMPTY_LIST;
			}
				
			sysDTVers = new ArrayList(veSize);
			for (int v = 0; v < veSize; v++) {
				Element sysDTVerElement = (Element)versionElements.get(v);
				SystemDataTypeVersion sysDTVer = createSystemDataTypeVersion_from_LibraryVersionElement(sysDTVerElement);
					
				// Inserting at index v is the same as appending, since the list grows by exactly
				// one per pass.
				sysDTVers.add(v, sysDTVer);
			}
		} catch (AppSysRuntimeException asre) {
			sysDTVers = null;
			_log.warn("While searching for SystemDataTypeVersionElements with XPath '" +
			 				verXpathExpr + "' Caught AppSysRuntimeException: " + 
							asre.getLocalizedMessage() + " returning Null", asre);
		}
		
		return sysDTVers;
	}


   /**
	* Process specified XPath expression, returning the List of Elements matched but not converting 
	* into SystemDataType structures.
	* @param xPathExpr the XPath expression to process
	* @return the matched nodes, or null if the XPath expression could not be processed
	*/
   private List searchSysemDataTypeList(String xPathExpr) {
      try {
         // A malformed expression raises JDOMException, which is logged and turned into a null
         // result.
         XPath verXpath = XPath.newInstance(xPathExpr);

		 _log.debug("Searching SystemDataTypeVersionList XML with XPath expression: '" +
									xPathExpr + "'");
         return verXpath.selectNodes(sysDTList);
      } catch (JDOMException jde) {
         _log.warn("While searching SystemDataTypeVersionList XML with XPath expression: '" +
                     xPathExpr + "' caught JDOMException " + jde, jde);
         return null;
      }
   }	

	 /**
	  * Expects a version element whose parent is a library element with a name child. A version's
	  * own description wins, otherwise the library's is used. The namespace prefix stays unset
	  * when no schema file exists.
	  */
	 private SystemDataTypeVersion createSystemDataTypeVersion_from_LibraryVersionElement(Element sysDTVerElement) {
		Element sysDTElement = sysDTVerElement.getParent();
		String sysDTName = sysDTElement.getChildText("name");
		String sysDTVerS = sysDTVerElement.getAttributeValue("verNum");
		SystemDataTypeVersion sysDTVer = new SystemDataTypeVersion(sysDTName, sysDTVerS);
		// libid must be a numeric string; a missing or non-numeric value raises
		// NumberFormatException, which the AppSysRuntimeException handler in
		// getAllSystemDataTypeVersions does not catch.
		sysDTVer.setLibraryId(new Long(sysDTVerElement.getAttributeValue("libid")));
		String sysDTVerDesc = sysDTVerElement.getChildText("description");
		if (sysDTVerDesc != null)
			sysDTVer.setDescription(sysDTVerDesc);
		else
			sysDTVer.setDescription(sysDTElement.getChildText("description"));
			
		SystemDataTypeVersionSchema sysDTVerXSD = getSystemDataTypeVersionSchema(sysDTVer);
		if (sysDTVerXSD != null)
			sysDTVer.setNamespacePrefix(sysDTVerXSD.getNamespacePrefix());
		return sysDTVer;
	 }

	public SystemDataTypeVersion getSystemDataTypeVersion(SystemDataTypeVersionKey sysDTVKey) {
		
		// For type name Address and version 1.0 this yields
		// /SystemDataTypeList/library[name="Address"]/version[@verNum="1.0"]. A double quote
		// inside either value makes the expression invalid, so the search returns null.
		String verXpathExpr = new StringBuffer("/SystemDataTypeList/library")
			.append("[name=\"").append(sysDTVKey.getTypeName()).append("\"]")
			.append("/version[@verNum=\"").append(sysDTVKey.getVersion()).append("\"]")
			.toString();
		
		List versionElements = searchSysemDataTypeList(verXpathExpr);
		if (versionElements == null) {
			_log.debug("Search for SystemDataTypeVersion " + sysDTVKey + " with XPath expression: '" +
							verXpathExpr + "' returned a null list of Elements. Returning Null");
			return null;
		}
		// Both zero matches and duplicate library/version entries end in null.
		if (versionElements.size() != 1) {
			_log.debug("Search for SystemDataTypeVersion " + sysDTVKey + " with XPath expression: '" +
							verXpathExpr + "' returned " + versionElements.size() + " Elements instead of the expected One Element." +
							" Returning Null");
			return null;
		}
			
		Element sysDTVerElement = (Element)versionElements.get(0);
		return createSystemDataTypeVersion_from_LibraryVersionElement(sysDTVerElement);
	}


	public SystemDataTypeVersionSchema getSystemDataTypeVersionSchema(SystemDataTypeVersionKey systemDataTypeVersionKey) {
		// The path is the schema directory, then the key's string form, then the configured
		// extension, with nothing between them.
		File schemaFile =  new File(new StringBuffer()
			.append(SystemDataTypeLibrarysDir)
			.append(systemDataTypeVersionKey)
			.append(SchemaExt)
			.toString());
		if (!schemaFile.exists()) {
			_log.warn(new StringBuffer()
				.append("Cannot find Schema File for SystemDataTypeVersion ")
				.append(systemDataTypeVersionKey)
				.append(" at \"")
				.append(schemaFile.getAbsolutePath())
				.append("\". Returning Null.")
				.toString());
			return null;
		}
		
		return new SystemDataTypeVersionSchema(systemDataTypeVersionKey, schemaFile, checkSchemas);
	}
}
