package gov.brivonia.server.dao.appsys.xml;

import gov.brivonia.commons.bizobj.SystemConfiguration;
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
import org.jdom_b9.Document;
import org.jdom_b9.Element;
import org.jdom_b9.JDOMException;
import org.jdom_b9.input.SAXBuilder;
import org.jdom_b9.xpath.XPath;

/** Specialized Data Access Object for accessing SystemDataType Data.
  *
  *  <p>SystemDataTypeXMLDAO is an implementation of the SystemDataTypeDAO interface
  *  using XML DB that stores the Data in various XML Files.</p>
  *
  *  <p>This SystemDataTypeXMLDAO is retrieving SystemDataType Data stored in a <i>SystemDataTypeList</i>
  *  XML file.</p>
  *
  *  <p>Expects the SystemDataTypeList XML file to conform to the <i>SystemDataTypeList XML schema.</i>
  *
  *  <p>Stores the <i>SystemDataTypeList</i> in a JDOM Document.</p>
  *
  *  @see gov.brivonia.server.appsys.systypes.SystemDataTypeVersion
  *  @see gov.brivonia.server.appsys.systypes.SystemDataTypeVersionKey
  *  @see gov.brivonia.server.appsys.systypes.SystemDataTypeVersionSchema
  *  @see gov.brivonia.server.dao.appsys.SystemDataTypeDAO
  *
  */

public class SystemDataTypeXMLDAO
   implements SystemDataTypeDAO
{
   private static Logger _log = Logger.getLogger(SystemDataTypeXMLDAO.class);

   private Document sysDTList;

   /**
    * Read once at class load; later changes to the property are not seen.
    */
   private static String CustomerFormsDir         = System.getProperty("com.trw.inflowsuite.formdir");
   /**
    * The configured directory is joined to a key name with no separator added, so it must end with
    * one.
    */
   private static String SystemDataTypeLibrarysDir = CustomerFormsDir+SystemConfiguration.getString("SYSDTSCHEMASDIR");
   private static String SchemaExt                = SystemConfiguration.getString("SYSDTSCHEMAEXTENSION");

   /** Load the SystemDataTypeList XML Document
    *
    *  <p>The SystemDataTypeList file name is the System Property
    *  <i>com.trw.inflowsuite.formdir</i> added to the <i>SYSDTLIST</i>
    *  String found in the System Configuration Properties.</p>
    *
    *  <p>Expects the SystemDataTypeList XML file to be valid per the
    *  SystemDataTypeList XML Schema.</p>
    *
    *  @see gov.brivonia.server.dao.appsys.SystemDataTypeDAO
    *
    */
   public SystemDataTypeXMLDAO()
      throws AppSysException
   {
      SAXBuilder builder;
      String listFileName = System.getProperty("com.trw.inflowsuite.formdir")+
                            SystemConfiguration.getString("SYSDTLIST");
      // The second optional argument, validation, specifies whether or not
      // JDOM should use the SAX parser's validation capability. It is set
      // to false by default if not explicitly set here.
      builder = new SAXBuilder("org.apache.xerces.parsers.SAXParser",true);
      builder.setFeature("http://apache.org/xml/features/validation/schema", true);
      builder.setProperty("http://apache.org/xml/properties/schema/external-noNamespaceSchemaLocation",
                          "file://"+System.getProperty("com.trw.inflowsuite.formdir")+"SystemDataTypeList.xsd");
      try
      {
         // Parsed once here and never reloaded, so edits to the list file need a new instance.
         sysDTList = builder.build(listFileName);
      }
      catch(JDOMException e)
      {
         throw new AppSysException("JDOMException "+e.getLocalizedMessage()+" while generating Document for Footer",e);
      }
      catch(IOException e)
      {
         throw new AppSysException("IOException "+e.getLocalizedMessage()+" while generating Document for Footer at "+listFileName,e);
      }
   }

   private boolean checkSchemas = false;

   /** Report whether or not to check the System Data Type Schemas
    *
    * <b>WARNING:</b> Checking is very process intensive.
    *
    */
   public boolean isCheckSchemas() {
      return checkSchemas;
   }

   /**
    * Set the  Option for Schema checking
    *
    * @param checkSchemas boolean setting Schema checking.
    * <b>WARNING:</b> Checking is very process intensive.
    *
    */
   public void setCheckSchemas(boolean checkSchemas) {
      this.checkSchemas = checkSchemas;
   }

   /** Get all the System Data Types
    *
    *  @return a Collection of all System Data Type Versions, or null if
    *          the search fails.
    *
    */
   @Override
   public Collection getAllSystemDataTypeVersions()
   {
      // Stays null if an AppSysRuntimeException is caught during the loop, so partly built results
      // are never returned.
      List sysDTVers = null;
      String verXpathExpr = "/SystemDataTypeList/library/version";

      try
      { // An AppSysRuntimeException while building the versions is logged and null is returned
         List versionElements = searchSysemDataTypeList(verXpathExpr);
         // Null here means the XPath search itself failed, not that nothing matched.
         if( versionElements == null )
         {
            _log.debug("Search for SystemDataTypeVersion Elements "+
                       "with XPath expression: '"+verXpathExpr+"' "+
                       "returned a null list of Elements. Returning Null");
            return( null );
         }
         int veSize = versionElements.size();
         if( veSize == 0 )
         {
            _log.debug("Search for SystemDataTypeVersion Elements "+
                       "with XPath expression: '"+verXpathExpr+"' "+
                       "returned an empty list of Elements. Returning Empty Collection");
            // An immutable list, so callers must not add to the result.
            return( Collections.EMPTY_LIST );
         }
         sysDTVers = new ArrayList(veSize);
         for(int v = 0; v < veSize; v++)
         {
            Element sysDTVerElement = (Element)versionElements.get(v);
            // Each conversion also locates that version's schema file to read its namespace
            // prefix, which is costly with schema checking on.
            SystemDataTypeVersion sysDTVer = createSystemDataTypeVersion_from_LibraryVersionElement(sysDTVerElement);
            sysDTVers.add(v,sysDTVer);
         }
      }
      catch(AppSysRuntimeException asre)
      {
         // The failure is logged, not rethrown, and the method returns null.
         sysDTVers = null;
         _log.warn("While searching for SystemDataTypeVersionElements "+
                   "with XPath '"+verXpathExpr+"' "+
                   "Caught AppSysRuntimeException: "+
                   asre.getLocalizedMessage()+" returning Null",
                   asre
                  );
      }
      return( sysDTVers );
   }

   /** Search the Document for elements matching the expression
    *
    *  @param xPathExpr String expression to apply to the Document.
    *
    *  @return List of Elements found for the expression, or null if the search fails.
    *
    *  @see #sysDTList
    */
   private List searchSysemDataTypeList(String xPathExpr)
   {
      try
      {
         XPath verXpath = XPath.newInstance(xPathExpr);
         _log.debug("Searching SystemDataTypeVersionList XML with XPath expression: '"+xPathExpr+"'");
         // Unlike FormXMLDAO, a bad expression is logged and gives null instead of an exception.
         return( verXpath.selectNodes(sysDTList) );
      }
      catch(JDOMException jde)
      {
         _log.warn("While searching SystemDataTypeVersionList XML with XPath expression: '"+
                   xPathExpr+"' caught JDOMException "+jde, jde);
         return( null );
      }
   }

   /** Create a SystemDataTypeVersion from the given SystemDataTypeVersionElement
    *
    *  @param sysDTVerElement Element from the SystemDataTypeVersionList.
    *
    *  @return SystemDataTypeVersion Object generated from the given Element.
    */
   private SystemDataTypeVersion createSystemDataTypeVersion_from_LibraryVersionElement(Element sysDTVerElement)
   {
      // The type name and the fallback description come from the parent library element.
      Element sysDTElement = sysDTVerElement.getParent();
      String sysDTName = sysDTElement.getChildText("name");
      String sysDTVerS = sysDTVerElement.getAttributeValue("verNum");
      SystemDataTypeVersion sysDTVer = new SystemDataTypeVersion(sysDTName,
                                                       sysDTVerS);
      // libid must be numeric; new Long throws NumberFormatException otherwise, and nothing here
      // catches it.
      sysDTVer.setLibraryId(new Long(sysDTVerElement.getAttributeValue("libid")));
      String sysDTVerDesc = sysDTVerElement.getChildText("description");
      // Only a missing description element falls back to the library's description. An empty one
      // is kept as empty text.
      if( sysDTVerDesc != null )
      {
         sysDTVer.setDescription(sysDTVerDesc);
      }
      else
      {
         sysDTVer.setDescription(sysDTElement.getChildText("description"));
      }
     SystemDataTypeVersionSchema sysDTVerXSD = getSystemDataTypeVersionSchema(sysDTVer);
     if( sysDTVerXSD != null )
     {
        sysDTVer.setNamespacePrefix(sysDTVerXSD.getNamespacePrefix());
     }
     return( sysDTVer );
   }

   /** Search for A Specific System Data Type
    *
    *  @param sysDTVKey SystemDataTypeVersionKey with the type name and version
    *                   being sought.
    *
    *  @return a SystemDataTypeVersion for the specified sysDTVKey.  Null if
    *          can't be found in the Data Access Object.
    *
    */
   @Override
   public SystemDataTypeVersion getSystemDataTypeVersion(SystemDataTypeVersionKey sysDTVKey)
   {
      String verXpathExpr ="/SystemDataTypeList/library[name=\""
                           +sysDTVKey.getTypeName()
                           +"\"]/"
                           +"version[@verNum=\""
                           +sysDTVKey.getVersion()
                           +"\"]";
      List versionElements = searchSysemDataTypeList(verXpathExpr);
      if( versionElements == null )
      {
         _log.debug("Search for SystemDataTypeVersion "+sysDTVKey+" "+
                    "with XPath expression: '"+verXpathExpr+"' "+
                    "returned a null list of Elements. Returning Null");
         return( null );
      }
      // Zero or several matches both give null, so a duplicated library and version pair cannot be
      // looked up.
      if( versionElements.size() != 1 )
      {
         _log.debug("Search for SystemDataTypeVersion "+sysDTVKey+" "+
                    "with XPath expression: '"+verXpathExpr+"' "+
                    "returned "+versionElements.size()+" Elements "+
                    "instead of the expected One Element. Returning Null");
         return( null );
      }
      return( createSystemDataTypeVersion_from_LibraryVersionElement((Element)versionElements.get(0)) );
   }

   /**
    * Get the specified System Data Type Version Schema
    *
    * @param systemDataTypeVersionKey SystemDataTypeVersionKey
    *        to determine SystemDataTypeVersionSchema to return.
    *
    * @return SystemDataTypeVersionSchema specified if its Schema file exists.
    * Null if there is no Schema file for the given SystemDataTypeVersionKey.
    *
    */
   @Override
   public SystemDataTypeVersionSchema getSystemDataTypeVersionSchema(SystemDataTypeVersionKey systemDataTypeVersionKey)
   {
      // The key's string form is appended directly to the library directory, then the schema
      // extension.
      File schemaFile = new File(SystemDataTypeLibrarysDir+systemDataTypeVersionKey+SchemaExt);
      if( !schemaFile.exists() )
      {
         _log.warn("Cannot find Schema File for SystemDataTypeVersion "+systemDataTypeVersionKey+
                   " at \""+schemaFile.getAbsolutePath()+"\". Returning Null.");
         return null;
      }
      // checkSchemas is passed on so the schema object decides whether to run the costly check.
      return( new SystemDataTypeVersionSchema(systemDataTypeVersionKey, schemaFile, checkSchemas) );
   }

}
