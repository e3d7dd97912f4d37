/*
 * Serves form metadata read-only from an XML form list, plus per-version artifact files found by
 * naming convention in the agency forms directory. The constructor builds the list's path from a
 * system property and a configuration value and parses it with schema validation. Every XPath
 * query goes through getFormList, which re-parses the file whenever its modification time is newer
 * than the one recorded at the last load. Matching version elements become FormVersion objects,
 * with name, xmlRoot and fallback values taken from the parent form element. Schema, sample XML,
 * renderer and dialect files are located by joining a directory, the version key and a configured
 * extension; methods that would change the list throw UnsupportedOperationException.
 */
package gov.brivonia.server.dao.appsys.xml;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.AppSysRuntimeException;
import gov.brivonia.server.appsys.Dialect;
import gov.brivonia.server.appsys.DialectManager;
import gov.brivonia.server.appsys.forms.FormKey;
import gov.brivonia.server.appsys.forms.FormVersion;
import gov.brivonia.server.appsys.forms.FormVersionKey;
import gov.brivonia.server.appsys.forms.FormVersionProcessingDialect;
import gov.brivonia.server.appsys.forms.FormVersionPublicationDialect;
import gov.brivonia.server.appsys.forms.FormVersionRenderer;
import gov.brivonia.server.appsys.forms.FormVersionSampleXML;
import gov.brivonia.server.appsys.forms.FormVersionSchema;
import gov.brivonia.server.appsys.forms.FullFormVersion;
import gov.brivonia.server.appsys.forms.XFDL22FormVersionPublicationDialect;
import gov.brivonia.server.appsys.forms.XFDL23FormVersionPublicationDialect;
import gov.brivonia.server.dao.appsys.FormDAO;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

public class FormXMLDAO implements FormDAO
{
  private static Logger _log = Logger.getLogger(FormXMLDAO.class);
  
  /**
   * Parsed form list that all XPath searches run against; replaced on each successful load and set
   * to null while a load is in progress.
   */
  private org.jdom.Document formList;
  /**
   * Evaluated once when the class loads, so later changes to the property or configuration are not
   * seen; the artifact lookups below all start from this directory.
   */
  public static String AgencyFormsDir = System.getProperty("com.trw.inflowsuite.formdir") + SystemConfiguration.getString("AGENCYFORMSDIR");
  public static String XFDL22Dir = AgencyFormsDir;
  /**
   * XFDL 2.3 artifacts live in a subdirectory of the agency directory, while XFDL 2.2 artifacts
   * sit in the agency directory itself.
   */
  public static String XFDL23Dir = AgencyFormsDir + "XFDL2.3" + File.separator;
  public static String IfsXsltExt = SystemConfiguration.getString("FORMIFSXSLTEXTENSION");
  public static String FOXsltExt = SystemConfiguration.getString("FORMFOXSLTEXTENSION");
  public static String PeFormExt = SystemConfiguration.getString("FORMPEPAGESEXTENSION");
  public static String SchemaExt = SystemConfiguration.getString("FORMSCHEMAEXTENSION");
  public static String SmplXmlExt = SystemConfiguration.getString("FORMSAMPLEXMLEXTENSION");
  public static String AdobeFormExt = SystemConfiguration.getString("FORMSADOBEPAGEEXTENSION");
  
  /**
   * Passed to the schema, sample XML and publication dialect constructors; the renderer and
   * processing dialect do not receive it.
   */
  private boolean checkFormParts = false;
  
  private File formListFile;
  /**
   * Zero means the list has not been loaded yet, which is also how loadFormList picks its log
   * message.
   */
  private long formListModTime = 0L;
  
  public FormXMLDAO() throws AppSysException
  {
    final String listFileName = System.getProperty("com.trw.inflowsuite.formdir") + SystemConfiguration.getString("FORMLIST");
    formListFile = new File(listFileName);
    // The list must be loaded here, because a parse failure in the constructor surfaces as
    // AppSysException instead of a later runtime error.
    loadFormList();
  }
  
  private void loadFormList() throws AppSysException
  {
    if (formListModTime == 0)
      _log.info("Loading Form List information from XML File: " + formListFile.getAbsolutePath());
    else
      _log.info("Reloading Form List information from XML File: " + formListFile.getAbsolutePath());
    // The second argument turns on validation, so a list that does not match FormList.xsd fails
    // with a JDOMException instead of loading.
    final SAXBuilder builder = new SAXBuilder("org.apache.xerces.parsers.SAXParser", true);
    // Validate FormList
    builder.setFeature("http://apache.org/xml/features/validation/schema", true);
    builder.setProperty(
        "http://apache.org/xml/properties/schema/external-noNamespaceSchemaLocation",
        "file:///" + System.getProperty("com.trw.inflowsuite.formdir") + "FormList.xsd");
    try
    {
      // If build throws, formList stays null and formListModTime is not updated, so the next
      // getFormList call sees the file as modified and tries the load again.
      formList = null;
      formList = builder.build(formListFile);
    } catch (JDOMException e)
    {
      throw new AppSysException("JDOMException " + e.getLocalizedMessage()
          + " while generating Document for Footer", e);
    } catch (IOException e)
    {
      throw new AppSysException("IOException " + e.getLocalizedMessage()
          + " while generating Document for Footer at "
          + formListFile.getAbsolutePath(), e);
    }
    // Recorded after a successful parse so that listFileModified compares against the version
    // actually in memory.
    formListModTime = formListFile.lastModified();
  }
  
  private boolean listFileModified()
  {
    // File.lastModified returns 0 for a missing file, which is never greater than a recorded time,
    // so a deleted list keeps the last loaded document.
    return (formListModTime < formListFile.lastModified());
  }
  
  private org.jdom.Document getFormList() throws AppSysException
  {
    // Checking on every access means a search may trigger a full re-parse and may throw if the
    // edited file no longer validates.
    if (listFileModified()) loadFormList();
    return formList;  
  }
  
  public void setCheckFormParts(boolean performCheck)
  {
    checkFormParts = performCheck;
  }
  
  public boolean isCheckFormParts()
  {
    return checkFormParts;
  }
  
  /**
   * Wraps both XPath and load failures in AppSysRuntimeException, so callers never see a checked
   * exception; a query with no matches returns an empty list.
   */
  private List searchForElements(String xPathExpr) throws AppSysRuntimeException
  {
    try
    {
      final XPath xPath = XPath.newInstance(xPathExpr);
      _log.debug("Searching for Elements with XPath expression: '" + xPathExpr + "'");
      final List elements = xPath.selectNodes(getFormList());
      return elements;
    } catch (JDOMException e)
    {
      throw new AppSysRuntimeException("While performing XPath search \""
          + xPathExpr + "\" Caught JDOMException: " + e, e);
    } catch (AppSysException e)
    {
      throw new AppSysRuntimeException("Unable to Load the FormList due to AppSysException: " +
          e.getLocalizedMessage(), e);
    }
  }
  
  private Element searchForElement(String xPathExpr) throws AppSysRuntimeException
  {
    final List eleList = searchForElements(xPathExpr);
    // Both zero and several matches yield null, so callers cannot tell a missing form from a
    // duplicated one.
    if (eleList.size() != 1)
    {
      _log.debug("XPath expression \"" + xPathExpr + "\" found " + eleList.size() + " nodes. Returning Null");
      return null;
    }
    return (Element) eleList.get(0);
  }
  
  /**
   * Any conversion failure except AppSysRuntimeException is logged and turned into null, for
   * example a missing active attribute or a formid that is not a valid long.
   */
  private FormVersion versionElementToFormVersion(final Element versionEle)
  {
    try
    {
      final String formName = versionEle.getParent().getChildText("name");
      final String formVersion = versionEle.getAttributeValue("verNum");
      final FormVersionKey formVersionKey = new FormVersionKey(formName, formVersion);
      
      final String xmlRoot = versionEle.getParent().getChildText("xmlRoot");
      final FormVersion formV = new FormVersion(formVersionKey);
      
      // A missing active attribute makes getAttribute return null, and the resulting exception
      // ends in the null return below.
      if (versionEle.getAttribute("active").getBooleanValue())
        formV.setActive(1L);
      else
        formV.setActive(0L);
      
      final String ombNumber = versionEle.getAttributeValue("ombNumber");
      formV.setOmbNumber(ombNumber);
      
      final String versionDescription = versionEle.getChildText("description");
      
      // Fall back to the form's description when the version has none
      if (versionDescription != null && !"".equals(versionDescription))
        formV.setDescription(versionDescription);
      else
        formV.setDescription(versionEle.getParent().getChildText("description"));
      
      final String formType = versionEle.getChildText("formType");
      if (formType != null && !"".equals(formType))
        formV.setFormType(formType);
      else
        formV.setFormType(versionEle.getParent().getChildText("formType"));
      
      // getLongValue throws when formid is not numeric, so such a version converts to null.
      formV.setFormId(versionEle.getAttribute("formid").getLongValue());
      
      formV.setXmlRoot(xmlRoot);
      
      return formV;
    } catch (AppSysRuntimeException asre)
    {
      throw asre;
    } catch (Exception e)
    {
      _log.error("Unable to create FormVersion Object due to Exception " 
          + e.getLocalizedMessage() + ". Returning null.", e);
    }
    return null;
  }
  
  /**
   * All or nothing: if one element fails to convert, the whole result is null instead of a partial
   * list, while an empty input gives an empty list.
   */
  private List versionElementListToFormVersionList(final List verEles)
  {
    final List formVersions = new ArrayList(verEles.size());
    final Iterator vei = verEles.iterator();
    while (vei.hasNext())
    {
      final Element ve = (Element) vei.next();
      final FormVersion formV = versionElementToFormVersion(ve);
      if (formV == null)
      {
        _log.error("Unable to convert " + ve + " to a FormVersion Object. Returning null for FormVersion List");
        return null;
      }
      formVersions.add(formV);      
    }
    return formVersions;
  }
  
  /**
   * This method returns all form versions.
   */
  public List getAllFormVersions() throws AppSysRuntimeException
  {
    final String xPathExpr = "/formlist/form/version";
    final List verEles = searchForElements(xPathExpr);
    return versionElementListToFormVersionList(verEles);
  }
  
  /**
   * This method returns all form versions of a certain category.
   */
  public List getAllFormVersionsByCategory(String category)
    throws AppSysRuntimeException
  {
    // Selects versions of forms that have a category child whose category attribute equals the
    // argument, for example category="tax" picks every version under those forms.
    final String xPathExpr = "/formlist/form[category[@category=\""
        + category + "\"]]/version";
    final List verEles = searchForElements(xPathExpr);
    return versionElementListToFormVersionList(verEles);
  }
  
  public FormVersion getNewestFormVersion(final FormKey formKey)
  {
    // last() picks the final version element in document order, so "newest" depends on versions
    // being listed oldest first in the file.
    final String xPathExpr = "/formlist/form[name=\"" + formKey.getFormName()
        + "\"]/version[last()]";
    // When the form is missing or matches more than once, null is passed on; the conversion then
    // catches the resulting exception, logs it and returns null.
    final Element verEle = searchForElement(xPathExpr);
    return versionElementToFormVersion(verEle);
  }
  
  public List getFormVersions(final FormKey formKey)
  {
    final String xPathExpr = "/formlist/form[name=\"" + formKey.getFormName()
        + "\"]/version";
    final List verEles = searchForElements(xPathExpr);
    return versionElementListToFormVersionList(verEles);
  }
  
  public gov.brivonia.server.appsys.forms.FormVersionKey getFormVersionKey(long formid)
  {
    // The long is written into the expression as a decimal string, so it only matches formid
    // attributes written without leading zeros.
    final String xPathExpr = "/formlist/form/version[@formid=\"" + formid + "\"]";
    final Element versionEle = searchForElement(xPathExpr);
    // Builds just the key from the parent form's name and the verNum attribute, without converting
    // the rest of the element.
    if (versionEle == null)
      return null;
    else
      return (new FormVersionKey(
        versionEle.getParent().getChildText("name"),
        versionEle.getAttributeValue("verNum") 
      ));
  }
  
  public FormVersion getFormVersion(final FormVersionKey formVersionKey)
  {
    final String xPathExpr = "/formlist/form[name=\""
        + formVersionKey.getFormName() + "\"]/version[@verNum=\""
        + formVersionKey.getVersion() + "\"]";
    final Element versionEle = searchForElement(xPathExpr);
    if (versionEle == null)
      return null;
    else
      return versionElementToFormVersion(versionEle);
  }
  
  public FullFormVersion getFullFormVersion(final FormVersionKey formVersionKey)
  {    
    return null;
  }
  
  public FormVersionSchema getFormVersionSchema(final FormVersionKey formVersionKey)
      throws AppSysRuntimeException
  {
    // The file name is the key's full name plus the configured schema extension, and the file must
    // both exist and be readable or a runtime exception is thrown.
    final File schemaFile = new File(AgencyFormsDir + File.separator + formVersionKey.getFullName() + SchemaExt);
    if (schemaFile.exists() && schemaFile.canRead())
      return new FormVersionSchema(formVersionKey, schemaFile, checkFormParts);
    else
      throw new AppSysRuntimeException("Unable to read FormVersion "
          + formVersionKey + " Schema from \"" + schemaFile.getAbsolutePath() + "\"");
  }
  
  public FormVersionSampleXML getFormVersionSampleXML(final FormVersionKey formVersionKey)
      throws AppSysRuntimeException
  {
    // Same lookup rule as the schema, with the sample XML extension.
    final File sampleXMLFile = new File(AgencyFormsDir + File.separator + formVersionKey.getFullName() + SmplXmlExt);
    if (sampleXMLFile.exists() && sampleXMLFile.canRead())
      return new FormVersionSampleXML(formVersionKey, sampleXMLFile, checkFormParts);
    else
      throw new AppSysRuntimeException("Unable to read FormVersion "
          + formVersionKey + " SampleXML from \"" + sampleXMLFile.getAbsolutePath() + "\"");
  }
  
  public FormVersionRenderer getFormVersionRenderer(final FormVersionKey formVersionKey)
      throws AppSysRuntimeException
  {
    // Uses the FO XSLT extension, and unlike the schema and sample XML it receives no
    // checkFormParts flag.
    final File rendererFile = new File(AgencyFormsDir + File.separator + formVersionKey.getFullName() + FOXsltExt);
    if (rendererFile.exists() && rendererFile.canRead())
      return new FormVersionRenderer(formVersionKey, rendererFile);
    else
      throw new AppSysRuntimeException("Unable to read FormVersion "
          + formVersionKey + " renderer from \"" + rendererFile.getAbsolutePath() + "\"");
  }
  
  public Collection getFormVersionDialects(final FormVersionKey formVKey)
  {
    final String xPathExpr = "/formlist/form[name=\""
        + formVKey.getFormName() + "\"]/version[@verNum=\""
        + formVKey.getVersion() + "\"]/dialect";
    final List dialectEles = searchForElements(xPathExpr);
    // An empty result is logged as an error but returned as an empty collection instead of an
    // exception.
    if (dialectEles == null || dialectEles.size() == 0)
    {
      _log.error("No Dialects (" + dialectEles + ") found for " + formVKey +
          "! Returning Empty Collection.");
      return Collections.EMPTY_LIST;
    }
    final List dialects = new ArrayList(dialectEles.size());
    for (int d = 0; d < dialectEles.size(); d++) {
      final Element dialectEle = (Element) dialectEles.get(d);
      // Each dialect element's name attribute is resolved through DialectManager; since d counts
      // up from zero, add at index d appends in document order.
      final Dialect dialect = DialectManager.getDialect(dialectEle.getAttributeValue("name"));
      dialects.add(d, dialect);
    }
    return dialects;
  }
  
  public FormVersionPublicationDialect getFormVersionPublicationDialect(
      final FormVersionKey formVKey, final Dialect dialect) throws AppSysRuntimeException
  {
    // Only the XFDL 2.2 and 2.3 dialects are handled; any other dialect, including null, reaches
    // the log and null return at the end.
    if (DialectManager.XFDL22_DIALECT.equals(dialect))
    {
      // Here the key's string form is used in the path, with the Adobe page extension in the XFDL
      // 2.2 directory.
      final File dialectFile = new File(XFDL22Dir + File.separator + formVKey + AdobeFormExt);
      // canRead is false for a missing file too, so one check covers both cases, and failures
      // return null instead of throwing.
      if (!dialectFile.canRead())
      {
        _log.error("Unable to read " + formVKey + " " + dialect
            + " PublicationDialect from file: \"" + dialectFile.getAbsolutePath()
            + "\". Returning null.");
        return null;
      }
      return new XFDL22FormVersionPublicationDialect(formVKey, dialectFile, checkFormParts);      
    } else if (DialectManager.XFDL23_DIALECT.equals(dialect))
    {
      // XFDL 2.3 publication files use the PE pages extension in the XFDL 2.3 subdirectory.
      final File dialectFile = new File(XFDL23Dir + File.separator + formVKey + PeFormExt);
      if (!dialectFile.canRead())
      {
        _log.error("Unable to read " + formVKey + " " + dialect
            + " PublicationDialect from file: \"" + dialectFile.getAbsolutePath()
            + "\". Returning null.");
        return null;
      }
      return new XFDL23FormVersionPublicationDialect(formVKey, dialectFile, checkFormParts);
    }
    _log.error("Unrecognized dialect (" + dialect + ") supplied. Returning null.");
    return null;
  }
  
  public FormVersionProcessingDialect getFormVersionProcessingDialect(
      final FormVersionKey formVKey, final Dialect dialect)
  {
    File file;
    // Both dialects use the same IFS XSLT extension, so only the directory differs between them.
    if (DialectManager.XFDL22_DIALECT.equals(dialect))
    {
      file = new File(XFDL22Dir + File.separator + formVKey + IfsXsltExt);
    } else if (DialectManager.XFDL23_DIALECT.equals(dialect))
    {
      file = new File(XFDL23Dir + File.separator + formVKey + IfsXsltExt);
    } else {
      _log.error("Unrecognized dialect (" + dialect + ") supplied. Returning null.");
      return null;
    }
    // Checked after the dialect choice, so an unknown dialect is reported before any file access
    // takes place.
    if (!file.canRead())
    {
      _log.error("Unable to read " + formVKey + " " + dialect
          + " PublicationDialect from file: \"" + file.getAbsolutePath()
          + "\". Returning null.");
      return null;
    }
    return new FormVersionProcessingDialect(formVKey, dialect, file);  
  }

  // Not implemented
  public void insertForm(final gov.brivonia.server.appsys.forms.FormKey form)
  {
    // Every modification method throws, because this DAO only reads the form list file and never
    // writes to it.
    throw new UnsupportedOperationException(
        "Modification of the FormList is unsupported at this time");
  }
  
  // Not implemented
  public void deleteForm(final gov.brivonia.server.appsys.forms.FormKey form)
  {
    throw new UnsupportedOperationException(
        "Modification of the FormList is unsupported at this time");
  }
  
  // Not implemented
  public void insertFullFormVersion(final FullFormVersion fullFormV)
  {
    throw new UnsupportedOperationException(
        "Modification of the FormList is unsupported at this time");
  }
  
  // Not implemented
  public void updateFullFormVersion(final FullFormVersion fullFormV)
  {
    throw new UnsupportedOperationException(
        "Modification of the FormList is unsupported at this time");
  }
  
  // Not implemented
  public void updateFormVersion(final FormVersion formV)
  {
    throw new UnsupportedOperationException(
        "Modification of the FormList is unsupported at this time");
  }
  
  // Not implemented
  public void updateFormVersionSampleXML(final FormVersionSampleXML formVsample)
  {
    throw new UnsupportedOperationException(
        "Modification of the FormList is unsupported at this time");
  }
  
  // Not implemented
  public void updateFormVersionSchema(final FormVersionSchema formSchema)
  {
    throw new UnsupportedOperationException(
        "Modification of the FormList is unsupported at this time");
  }
  
  // Not implemented
  public void updateFormVersionRenderer(final FormVersionRenderer formRenderer)
  {
    throw new UnsupportedOperationException(
        "Modification of the FormList is unsupported at this time");
  }
  
  // Not implemented
  public void deleteFormVersion(final FormVersionKey formVKey)
  {
    throw new UnsupportedOperationException(
        "Modification of the FormList is unsupported at this time");
  }
}
