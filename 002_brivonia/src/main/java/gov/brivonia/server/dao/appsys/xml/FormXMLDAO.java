package gov.brivonia.server.dao.appsys.xml;

import gov.brivonia.commons.bizobj.SystemConfiguration;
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
import org.jdom_b9.Document;
import org.jdom_b9.Element;
import org.jdom_b9.JDOMException;
import org.jdom_b9.input.SAXBuilder;
import org.jdom_b9.xpath.XPath;

/** Provides access to Form data stored in an XML file.
  *
  *  FormXMLDAO is an implementation of the FormDAO interface using XML Files.
  *
  *  <p>This FormXMLDAO is accessing Form data stored in a <i>FormList</i>
  *  XML file.</p>
  *
  *  <p>Expects the FormList XML file to conform to the <i>FormList XML schema.</i>
  *
  *  <p>Stores the <i>FormList</i> in a JDOM Document.</p>
  *
  */

public class FormXMLDAO
     implements FormDAO
{
   private static Logger _log = Logger.getLogger(FormXMLDAO.class);

   /**
    * Holds the whole parsed FormList; a reload replaces it wholesale rather than merging.
    */
   private Document formList;

   /** Form Definition directory **/
   public static String AgencyFormsDir   = System.getProperty("com.trw.inflowsuite.formdir") + SystemConfiguration.getString("AGENCYFORMSDIR");
   /**
    * XFDL 2.2 files sit directly in the agency forms directory, while XFDL 2.3 files sit in its
    * XFDL2.3 subdirectory.
    */
   public static String XFDL22Dir        = AgencyFormsDir;
   public static String XFDL23Dir        = AgencyFormsDir+"XFDL2.3"+File.separator;

   /** Form Definition file extensions **/
   public static String IfsXsltExt       = SystemConfiguration.getString("FORMIFSXSLTEXTENSION");
   public static String FOXsltExt        = SystemConfiguration.getString("FORMFOXSLTEXTENSION");
   public static String PeFormExt        = SystemConfiguration.getString("FORMPEPAGESEXTENSION");
   public static String SchemaExt        = SystemConfiguration.getString("FORMSCHEMAEXTENSION");
   public static String SmplXmlExt       = SystemConfiguration.getString("FORMSAMPLEXMLEXTENSION");
   public static String AdobeFormExt     = SystemConfiguration.getString("FORMSADOBEPAGEEXTENSION");

   /** XML File Constructor.
    *
    *  <p>This XML FormDAO constructor loads the Form data from the XML file
    *  specified in the System Property <i>com.trw.inflowsuite.formdir</i> added to the
    *  <i>FORMLIST</i> String found in the System Configuration Properties.</p>
    *
    *  @throws AppSysException as thrown by the loadFormList method.
    *
    *  @see #loadFormList
    *
    */
   public FormXMLDAO()
      throws AppSysException
   {
      // The property value is joined straight to the configured name with no separator, so it must
      // end with a path separator.
      String listFileName = System.getProperty("com.trw.inflowsuite.formdir")+
                            SystemConfiguration.getString("FORMLIST");
      // Must be set before loadFormList, which reads it for parsing and for the modification time.
      formListFile = new File(listFileName);
      // A parse failure here propagates, so no instance exists without a loaded FormList.
      loadFormList();
   }

   /**
    * Zero means the list has not been loaded yet; after a load it holds the file's modification
    * time at that load.
    */
   private long formListModTime = 0;

   /** Load the list of Forms from the XML file.
    *
    *  @throws AppSysException if there is a problem loading the XML file.
    *
    */
   private void loadFormList()
      throws AppSysException
   {
      // The first load and later reloads differ only in the log text.
      if( formListModTime == 0 )
      {
         _log.info("Loading Form List information from XML File: "+formListFile.getAbsolutePath());
      }
      else
      {
         _log.info("Reloading Form List information from XML File: "+formListFile.getAbsolutePath());
      }
      SAXBuilder builder;
      // The second optional argument, validation, specifies whether or not
      // JDOM should use the SAX parser's validation capability. It is set
      // to false by default if not explicitly set here.
      builder = new SAXBuilder("org.apache.xerces.parsers.SAXParser",true);
      // Together with the validating flag above, this makes the parser check the file against an
      // XML Schema, not a DTD.
      builder.setFeature("http://apache.org/xml/features/validation/schema", true);
      // Supplies FormList.xsd from the form directory as the schema for elements with no
      // namespace, whatever the file itself declares.
      builder.setProperty("http://apache.org/xml/properties/schema/external-noNamespaceSchemaLocation",
                          "file:///"+System.getProperty("com.trw.inflowsuite.formdir")+"FormList.xsd");
      try
      {
         // If build throws, formList stays null and formListModTime keeps its old value, so the
         // next getFormList call tries to load again.
         formList = null;
         formList = builder.build(formListFile);
      }
      catch(JDOMException e) {
         throw new AppSysException("JDOMException "+e.getLocalizedMessage()+" while generating Document for Footer",e);
      }
      catch(IOException e) {
         throw new AppSysException("IOException "+e.getLocalizedMessage()+" while generating Document for Footer at "+formListFile.getAbsolutePath(),e);
      }
      // Recorded only after a successful parse, so a file that fails to parse is retried on every
      // access until it parses.
      formListModTime = formListFile.lastModified();
   }

   /** Check if the File is newer than when it was loaded
    *
    */
   private boolean listFileModified()
   {
      // Only a strictly newer time triggers a reload. File.lastModified returns 0 for a missing
      // file, so deleting the file keeps the cached document.
      return( formListModTime < formListFile.lastModified() );
   }

   private File formListFile;

   /** Get the Form List XML Document
    *
    *  @return the FormList XML Document stored by the Data Access Object
    *
    */
   private Document getFormList()
      throws AppSysException
   {
      // Checked on every access, so edits to the FormList file take effect without a restart.
      if( listFileModified() )
      {
         loadFormList();
      }
      return formList;
   }

   /**
    * Passed on to the schema, sample XML and publication dialect objects this DAO builds.
    */
   private boolean checkFormParts = false;

   /** Set the Option for Schema checking
    *
    *  @param performCheck boolean setting Schema checking
    *  <b>WARNING:</b> Very Process Intensive with Large Schemas
    *
    */
   public void setCheckFormParts(boolean performCheck)
   {
      checkFormParts = performCheck;
   }

   /** Report the Schema check Option
    *
    *  @return boolean regarding performing Schema checking.
    *  <b>WARNING:</b> Very Process Intensive with Large Schemas
    *
    */
   public boolean isCheckFormParts()
   {
      return( checkFormParts );
   }


   /** Search for Elements with an XPath search
    *
    *  @param xPathExpr String with the XPath expression.
    *
    *  @return a List of Elements found via the XPath expression.
    *
    */
   private List searchForElements(String xPathExpr)
      throws AppSysRuntimeException
   {
      try
      {
         XPath xPath = XPath.newInstance(xPathExpr);
         _log.debug("Searching for Elements with XPath expression: '"+xPathExpr+"'");
         // getFormList may reload the file here. A load failure surfaces as the checked
         // AppSysException, which is rewrapped below.
         List elements = xPath.selectNodes(getFormList());
         return elements;
      }
      catch(JDOMException e)
      {
         throw new AppSysRuntimeException("While performing XPath search "
                                        +"\""+xPathExpr+"\" "
                                        +"Caught JDOMException: "+e,e);
      }
      catch(AppSysException e)
      {
         // Turns a load failure into an unchecked exception so the FormDAO query methods need not
         // declare it.
         throw new AppSysRuntimeException("Unable to Load the FormList due to AppSysException: "+e.getLocalizedMessage(), e);
      }
   }

   /** Search for an Element with an XPath search
    *
    *  @param xPathExpr String with the XPath expression.
    *
    *  @return the Element found given the XPath expression if it finds a single Element.
    *
    */
   private Element searchForElement(String xPathExpr)
      throws AppSysRuntimeException
   {
      Element ele = null;
      List eleList = searchForElements(xPathExpr);
      // No match and several matches are treated alike, so a duplicated name or formid yields
      // null, not the first hit.
      if( eleList.size() != 1 )
      {
        _log.debug("XPath expression \""+xPathExpr+"\" found "+eleList.size()+" nodes. Returning Null");
      }
      else
      {
         ele = (Element)eleList.get(0);
      }
      return ele;
   }

   /** Convert a FormVersionElement to a FormVersion object.
    *
    *  @param versionEle Form Version Element as defined in the FormList XML Schema
    *
    *  @return a FormVersion Object
    *
    */
   private FormVersion versionElementToFormVersion(Element versionEle)
   {
      FormVersion formV = null;
      try
      {
         // The name, xmlRoot and fallback text come from the enclosing form element. A version
         // element is expected to be a direct child of a form.
         String formName = versionEle.getParent().getChildText("name");
         String formVersion = versionEle.getAttributeValue("verNum");
         FormVersionKey formVersionKey = new FormVersionKey(formName, formVersion);
         String xmlRoot = versionEle.getParent().getChildText("xmlRoot");
         formV = new FormVersion(formVersionKey);
         // The active attribute is required. If it is missing, or is not a boolean, the exception
         // is caught below and null is returned.
         if( versionEle.getAttribute("active").getBooleanValue() )
         {
            formV.setActive(1L);
         }
         else
         {
            formV.setActive(0L);
         }
         String ombNumber = versionEle.getAttributeValue("ombNumber");
         formV.setOmbNumber(ombNumber);
         String versionDescription = versionEle.getChildText("description");
         // A missing or empty version description falls back to the form's description; formType
         // below follows the same rule.
         if( versionDescription == null || "".equals(versionDescription) )
         {
            formV.setDescription(versionEle.getParent().getChildText("description"));
         }
         else
         {
            formV.setDescription(versionDescription);
         }
         String formType = versionEle.getChildText("formType");
         if( formType == null || "".equals(formType) )
         {
            formV.setFormType(versionEle.getParent().getChildText("formType"));
         }
         else
         {
            formV.setFormType(formType);
         }
         // The formid attribute must parse as a long; otherwise the conversion yields null.
         formV.setFormId(versionEle.getAttribute("formid").getLongValue());
         formV.setXmlRoot(xmlRoot);
      }
      catch(AppSysRuntimeException asre)
      {
         // Rethrown so the general catch below does not swallow a runtime failure from loading or
         // searching.
         throw asre;
      }
      catch(Exception e)
      {
         // Any other failure, including a null versionEle from a search that found nothing, is
         // logged and gives null rather than an exception.
         _log.error("Unable to create FormVersion Object due to Exception "
                   +e.getLocalizedMessage()+". Returning null.",e);
         formV = null;
      }
      return formV;
   }

   /** Convert a List of FormVersionElements to a List of FormVersions
    *
    *  @param verEles a List of FormVersionElements as defined in the Form List Schema
    *
    *  @return a List of FormVersion's
    *
    */
   private List versionElementListToFormVersionList(List verEles)
   {
      List formVersions = new ArrayList(verEles.size());
      Iterator vei = verEles.iterator();
      while( vei.hasNext() )
      {
         Element ve = (Element)vei.next();
         FormVersion formV = versionElementToFormVersion(ve);
         // One bad version element discards the whole result: callers get null, never a partial
         // list.
         if( formV == null )
         {
            _log.error("Unable to convert "+ve+" to a FormVersion Object. Returning null for FormVersion List");
            return null;
         }
         formVersions.add(formV);
      }
      return formVersions;
   }

   /** Get all the FormVersions stored by the Data Access Object
    *
    *  @return a List of all FormVersions
    *
    */
   @Override
   public List getAllFormVersions()
      throws AppSysRuntimeException
   {
      // Versions come back in document order across all forms.
      String xPathExpr = "/formlist/form/version";
      List verEles = searchForElements(xPathExpr);
      return versionElementListToFormVersionList(verEles);
   }

   /** Get all the FormVersion's in a Category
    *
    *  @param category String type of form
    *
    *  @return a List of FormVersions that are of the specified type.
    *
    */
   public List getAllFormVersionsByCategory(String category)
      throws AppSysRuntimeException
   {
      String xPathExpr = "/formlist/form[category[@category=\""+category+"\"]]/version";
      List verEles = searchForElements(xPathExpr);
      return versionElementListToFormVersionList(verEles);
   }

   /** Get the Newest FormVersion for the specified Form
    *
    *  @param formKey FormKey to determine the FormVersion to return.
    *
    *  @return FormVersion for the FormKey (the last version listed for the Form)
    *
    */
   @Override
   public FormVersion getNewestFormVersion(FormKey formKey)
   {
      // last() picks the version listed last under the form, not the highest verNum. A form name
      // with no match leads to null via versionElementToFormVersion.
      String xPathExpr = "/formlist/form[name=\""+formKey.getFormName()+"\"]/version[last()]";
      Element verEle = searchForElement(xPathExpr);
      return versionElementToFormVersion(verEle);
   }

   /** Get the FormVersion's for the specified FormKey
    *
    *  @param formKey FormKey to determine the FormVersion's to return.
    *
    *  @return a List of FormVersion's for the FormKey
    *
    */
   @Override
   public List getFormVersions(FormKey formKey)
   {
      String xPathExpr = "/formlist/form[name=\""+formKey.getFormName()+"\"]/version";
      List verEles = searchForElements(xPathExpr);
      return versionElementListToFormVersionList(verEles);
   }

   /** Get the FormVersionKey for the given Form ID.
    *
    *  @param formid long with the Form ID
    *
    *  @return the FormVersionKey for the Form ID
    *
    */
   @Override
   public FormVersionKey getFormVersionKey(long formid)
   {
      // The attribute is compared as text, so formid 42 matches formid="42" but not formid="042".
      String xPathExpr = "/formlist/form/version[@formid=\""+formid+"\"]";
      Element versionEle = searchForElement(xPathExpr);
      if( versionEle == null )
      {
         return null;
      }
      else
      {
         // Builds only the key; the rest of the version element is not converted or checked.
         return new FormVersionKey(versionEle.getParent().getChildText("name"),
                                   versionEle.getAttributeValue("verNum")
                                  );
      }
   }

   /** Get the specified Form Version
    *
    *  @param formVersionKey FormVersionKey to determine FormVersion to return.
    *
    *  @return FormVersion specified if it exists in the Data Access Object
    *
    */
   @Override
   public FormVersion getFormVersion(FormVersionKey formVersionKey)
   {
      String xPathExpr = "/formlist/form[name=\""+formVersionKey.getFormName()+"\"]"+
                                       "/version[@verNum=\""+formVersionKey.getVersion()+"\"]";
      Element versionEle = searchForElement(xPathExpr);
      if( versionEle == null )
      {
         return null;
      }
      else
      {
         return versionElementToFormVersion(versionEle);
      }
   }

   /** Get the specified Form Version with all details
    *
    *  @param formVersionKey FormVersionKey to determine FormVersion to return.
    *
    *  @return always null; not provided by the XML Data Access Object
    *
    */
   @Override
   public FullFormVersion getFullFormVersion(FormVersionKey formVersionKey)
   {
      // The XML list holds no full form details, so callers must handle null here.
      return( null );
   }

   /** Get the specified Form Version Schema
    *
    *  @param formVersionKey FormVersionKey to determine FormVersionSchema to return.
    *
    *  @return FormVersionSchema specified if it exists in the Data Access Object
    *
    */
   @Override
   public FormVersionSchema getFormVersionSchema(FormVersionKey formVersionKey)
      throws AppSysRuntimeException
   {
      // The file name is the key's full name plus the schema extension, inside the agency forms
      // directory. Existence and readability are checked up front so the error names the path.
      File schemaFile = new File(AgencyFormsDir+File.separator+formVersionKey.getFullName()+SchemaExt);
      if( !schemaFile.exists() || !schemaFile.canRead() )
      {
         throw new AppSysRuntimeException("Unable to read FormVersion "+formVersionKey+" Schema from \""+schemaFile.getAbsolutePath()+"\"");
      }
      return new FormVersionSchema(formVersionKey, schemaFile, checkFormParts);
   }

   /** Get the specified Form Version Sample XML
    *
    *  @param formVersionKey FormVersionKey to determine FormVersion Sample XML to return.
    *
    *  @return FormVersionSampleXML specified if it exists in the Data Access Object
    *
    */
   @Override
   public FormVersionSampleXML getFormVersionSampleXML(FormVersionKey formVersionKey)
      throws AppSysRuntimeException
   {
      File sampleXMLFile = new File(AgencyFormsDir+File.separator+formVersionKey.getFullName()+SmplXmlExt);
      if( !sampleXMLFile.exists() || !sampleXMLFile.canRead() )
      {
         throw new AppSysRuntimeException("Unable to read FormVersion "+formVersionKey+" SampleXML from \""+sampleXMLFile.getAbsolutePath()+"\"");
      }
      return new FormVersionSampleXML(formVersionKey, sampleXMLFile, checkFormParts);
   }

   /** Get the specified FormVersion renderer
    *
    *  @param formVersionKey FormVersionKey to determine FormVersion renderer to return.
    *
    *  @return FormVersionRenderer specified if it exists in the Data Access Object
    *
    */
   @Override
   public FormVersionRenderer getFormVersionRenderer(FormVersionKey formVersionKey)
      throws AppSysRuntimeException
   {
      // The renderer is the FO XSLT file for the form version.
      File rendererFile = new File(AgencyFormsDir+File.separator+formVersionKey.getFullName()+FOXsltExt);
      if( !rendererFile.exists() || !rendererFile.canRead() )
      {
         throw new AppSysRuntimeException("Unable to read FormVersion "+formVersionKey+" renderer from \""+rendererFile.getAbsolutePath()+"\"");
      }
      return new FormVersionRenderer(formVersionKey, rendererFile);
   }

   /** Get the specified FormVersion supported Dialects
    *
    *  @param formVersionKey FormVersionKey to determine FormVersion Dialects supported.
    *
    *  @return A Collection of Dialect's supported by the FormVersion
    *
    */
   @Override
   public Collection getFormVersionDialects(FormVersionKey formVersionKey)
   {
      String xPathExpr = "/formlist/form[name=\""+formVersionKey.getFormName()+"\""+
                                 "]/version[@verNum=\""+formVersionKey.getVersion()+"\"]"+
                       "/dialect";
      List dialectEles = searchForElements(xPathExpr);
      // An empty result is logged as an error, but the caller gets an immutable empty list, not
      // null.
      if( dialectEles == null || dialectEles.size() == 0 )
      {
         _log.error("No Dialects ("+dialectEles+") found for "+formVersionKey+"! Returning Empty Collection.");
         return( Collections.EMPTY_LIST );
      }
      List dialects = new ArrayList(dialectEles.size());
      for(int d  = 0; d < dialectEles.size(); d++)
      {
         Element dialectEle = (Element)dialectEles.get(d);
         Dialect dialect = DialectManager.getDialect(dialectEle.getAttributeValue("name"));
         // Dialects keep the document order of the dialect elements.
         dialects.add(d,dialect);
      }
      return( dialects );
   }


   /** Get the specified FormVersion publication Dialect
    *
    *  @param formVersionKey FormVersionKey to determine Dialect publication Form.
    *  @param dialect Dialect of the publication Form.
    *
    *  @return FormVersionPublicationDialect for the FormVersion if it exists in
    *          the Data Access Object
    *
    */
   @Override
   public FormVersionPublicationDialect getFormVersionPublicationDialect(FormVersionKey formVersionKey, Dialect dialect)
      throws AppSysRuntimeException
   {
      File dialectFile;

      // Here the key's string form names the file, not getFullName() as for the schema. XFDL 2.2
      // uses the Adobe page extension, while XFDL 2.3 uses the PE pages extension in its own
      // directory.
      if( DialectManager.XFDL22_DIALECT.equals(dialect) )
      {
         dialectFile = new File(XFDL22Dir+File.separator+formVersionKey+AdobeFormExt);
         // File.canRead is false for a missing file, so this one check covers both absence and
         // permissions.
         if( !dialectFile.canRead() )
         {
            _log.error("Unable to read "+formVersionKey+" "+dialect+" PublicationDialect from file: \""+dialectFile.getAbsolutePath()+"\". Returning null.");
            return null;
         }
         else
         {
            return( new XFDL22FormVersionPublicationDialect(formVersionKey, dialectFile, checkFormParts) );
         }
      }
      if( DialectManager.XFDL23_DIALECT.equals(dialect) )
      {
         dialectFile = new File(XFDL23Dir+File.separator+formVersionKey+PeFormExt);
         if( !dialectFile.canRead() )
         {
            _log.error("Unable to read "+formVersionKey+" "+dialect+" PublicationDialect from file: \""+dialectFile.getAbsolutePath()+"\". Returning null.");
            return null;
         }
         else
         {
            return( new XFDL23FormVersionPublicationDialect(formVersionKey, dialectFile, checkFormParts) );
         }
      }
      // Only the two XFDL dialects have publication files; any other dialect, including null,
      // gives null.
      _log.error("Unrecognized dialect ("+dialect+") supplied. Returning null.");
      return null;
   }

   /** Get the FormVersionProcessingDialect for the
    *  specified FormVersion and Dialect
    *
    *  @param formVKey FormVersionKey to determine FormVersionProcessingDialect
    *  @param dialect dialect to determine FormVersionProcessingDialect
    *
    *  @return FormVersionProcessingDialect for the FormVersion and Dialect if it exists in
    *          the Data Access Object
    *
    */
   @Override
   public FormVersionProcessingDialect getFormVersionProcessingDialect(FormVersionKey formVKey, Dialect dialect)
   {
      File dialectFile;
      // Both dialects use the same IFS XSLT extension and differ only in directory.
      if( DialectManager.XFDL22_DIALECT.equals(dialect) )
      {
         dialectFile = new File(XFDL22Dir+File.separator+formVKey+IfsXsltExt);
      }
      else if( DialectManager.XFDL23_DIALECT.equals(dialect) )
      {
         dialectFile = new File(XFDL23Dir+File.separator+formVKey+IfsXsltExt);
      }
      else
      {
         _log.error("Unrecognized dialect ("+dialect+") supplied. Returning null.");
         return null;
      }
      if( !dialectFile.canRead() )
      {
         _log.error("Unable to read "+formVKey+" "+dialect+" PublicationDialect from file: \""+dialectFile.getAbsolutePath()+"\". Returning null.");
         return null;
      }
      else
      {
         return( new FormVersionProcessingDialect(formVKey, dialect, dialectFile) );
      }
   }

   /** Insert a Form reference; unsupported for the XML FormList.
    *
    *  @param form FormKey with new Form
    *
    */
   @Override
   public void insertForm(FormKey form)
   {
      // The FormList is read-only through this DAO; every insert, update and delete method throws.
      throw( new UnsupportedOperationException("Modification of the FormList is unsupported at this time") );
   }

   /** Delete a Form reference; unsupported for the XML FormList.
    *
    *  @param form FormKey with Form to delete
    *
    */
   @Override
   public void deleteForm(FormKey form)
   {
      throw( new UnsupportedOperationException("Modification of the FormList is unsupported at this time") );
   }

   /** Insert all FormVersion and FormVersion components; unsupported for the XML FormList.
    *
    *  @param fullFormV contains all the derivative data
    *         to store in the Data Access Object
    *
    */
   @Override
   public void insertFullFormVersion(FullFormVersion fullFormV)
   {
      throw( new UnsupportedOperationException("Modification of the FormList is unsupported at this time") );
   }


   /** Update all FormVersion and FormVersion components; unsupported for the XML FormList.
    *
    *  @param fullFormV contains all the derivative data
    *         to store in the Data Access Object
    *
    */
   @Override
   public void updateFullFormVersion(FullFormVersion fullFormV)
   {
      throw( new UnsupportedOperationException("Modification of the FormList is unsupported at this time") );
   }

    /** Update specified Form Version; unsupported for the XML FormList.
     *
     *  @param formV contains the FormVersion to to store in the Data Access Object
     *
     */
   @Override
   public void updateFormVersion(FormVersion formV)
   {
      throw( new UnsupportedOperationException("Modification of the FormList is unsupported at this time") );
   }

    /** Update specified Form Version Sample XML; unsupported for the XML FormList.
     *
     *  @param formVsample contains the FormVersionSampleXML to store in the Data Access Object
     *
     */
   @Override
   public void updateFormVersionSampleXML(FormVersionSampleXML formVsample)
   {
      throw( new UnsupportedOperationException("Modification of the FormList is unsupported at this time") );
   }

   /** Update specified Form Version Schema; unsupported for the XML FormList.
    *
    *  @param formSchema contains the FormVersionSchema to store in the Data Access Object
    *
    */
   @Override
   public void updateFormVersionSchema(FormVersionSchema formSchema)
       {
           throw( new UnsupportedOperationException("Modification of the FormList is unsupported at this time") );
       }

   /** Update the specified FormVersion renderer; unsupported for the XML FormList.
    *
    *  @param formRenderer contains the renderer to insert.
    *
    */
   @Override
   public void updateFormVersionRenderer(FormVersionRenderer formRenderer)
   {
      throw( new UnsupportedOperationException("Modification of the FormList is unsupported at this time") );
   }

   /** Delete a Form Version; unsupported for the XML FormList.
    *
    *  @param formVKey contains the FormVersion to delete.
    *
    */
   @Override
   public void deleteFormVersion(FormVersionKey formVKey)
   {
      throw( new UnsupportedOperationException("Modification of the FormList is unsupported at this time") );
   }

}
