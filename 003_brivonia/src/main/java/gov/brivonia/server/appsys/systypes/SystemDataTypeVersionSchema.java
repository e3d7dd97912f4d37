/*
 * Holds the raw XML Schema bytes for one versioned system data type together with its key. The
 * bytes come straight from a caller or are read from a file through the localization handler; with
 * checking on, they must parse to a W3C schema root whose targetNamespace equals the URI derived
 * from the key, and the prefix bound to that namespace is cached. Otherwise getNamespacePrefix
 * finds and caches the prefix on first use, and each parse or input source reads a fresh stream
 * over the same bytes.
 */
package gov.brivonia.server.appsys.systypes;

import gov.brivonia.server.appsys.AppSysRuntimeException;
import gov.brivonia.server.appsys.uri.SystemDataTypeVersionNamespaceURI;
import gov.brivonia.server.appsys.xml.GgXMLLocalizationHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

public class SystemDataTypeVersionSchema
    implements SystemDataTypeVersionKeyed {

  private static final String W3C_SCHEMA_ROOT = "schema";
  
  private static Logger _log =
      Logger.getLogger(SystemDataTypeVersionSchema.class);

  private static final String W3C_SCHEMA_NAMESPACE_URI =
    "http://www.w3.org/2001/XMLSchema";

  private SystemDataTypeVersionKey _sysDTVKey;

  private byte[] _schemaData;


  /**
   * Prefix bound to the targetNamespace; null until checkSchemaData or getNamespacePrefix finds
   * it.
   */
  private String nsPrefix = null;

  public SystemDataTypeVersionSchema(
      SystemDataTypeVersionKey sysDTVersionKey,
      byte[] schemaData) {

    // The bytes are stored as given, without parsing or checking.
    this._sysDTVKey  = sysDTVersionKey;
    this._schemaData = schemaData;
  }

  public SystemDataTypeVersionSchema(
      SystemDataTypeVersionKey sysDTVersionKey,
      File schemaFile)
      throws AppSysRuntimeException {

    this._sysDTVKey = sysDTVersionKey;
    loadFromFile(schemaFile, false);
  }
  
  public SystemDataTypeVersionSchema(
      SystemDataTypeVersionKey sysDTVersionKey,
      File schemaFile, boolean checkFile)
      throws AppSysRuntimeException {

    this._sysDTVKey = sysDTVersionKey;
    loadFromFile(schemaFile, checkFile);
  }

  private void loadFromFile(File sysDTFile, boolean checkFile)
      throws AppSysRuntimeException {

    // Labels log output made during the load with this schema's key; the finally block pops it so
    // the diagnostic context stays balanced when loading fails.
    NDC.push(new StringBuffer()
        .append("Load ").append(this).toString());
    try {
      setSchemaData(GgXMLLocalizationHandler.localizeToByteArray(
          new FileInputStream(sysDTFile)));
      // Only when asked are the loaded bytes parsed and checked; otherwise even data that is not
      // XML is kept.
      if (checkFile) {
        checkSchemaData();
      }
    } catch (FileNotFoundException e) {
      throw new AppSysRuntimeException(new StringBuffer()
          .append("While Loading ").append(this).append(" from ").append("\"")
          .append(sysDTFile.getAbsolutePath()).append("\"")
          .append(" Caught FileNotFoundException: ")
          .append(e.getLocalizedMessage()).toString(), e
      );
    } catch (IOException e) {
      throw new AppSysRuntimeException(new StringBuffer()
          .append("While Reading ").append(this).append(" from ").append("\"")
          .append(sysDTFile.getAbsolutePath()).append("\"")
          .append(" Caught IOException: ")
          .append(e.getLocalizedMessage()).toString(), e
      );
    } finally {
      NDC.pop();
    }
  }

  private void checkSchemaData()
      throws AppSysRuntimeException {

    Document sysDTDoc = getSchemaDocument();
    Element root = sysDTDoc.getRootElement();

    // The root must be named schema and also sit in the W3C XML Schema namespace; a matching local
    // name alone does not prove the namespace.
    if (!root.getName().equals(W3C_SCHEMA_ROOT)) {
      throw new AppSysRuntimeException(
          new StringBuffer().append(
          "This file cannot be an XML Schema as it's Root Element (")
          .append(root.getName())
          .append(") is not the W3C Schema Root (")
          .append(W3C_SCHEMA_ROOT)
          .append(")!").toString());
    }
    if (!root.getNamespace().getURI().equals(W3C_SCHEMA_NAMESPACE_URI)) {
      throw new AppSysRuntimeException(
          new StringBuffer().append(
          "This file cannot be an XML Schema as it's Root Element's ")
          .append("Namespace (").append(root.getNamespace())
          .append(") is not the W3C Schema Namespace (")
          .append(W3C_SCHEMA_NAMESPACE_URI)
          .append(")!").toString());
    }
    String targetNS = root.getAttributeValue("targetNamespace");

    SystemDataTypeVersionNamespaceURI sysdtvNSuri =
      new SystemDataTypeVersionNamespaceURI(getSystemDataTypeVersionKey());

    // The target namespace must equal the URI this key produces, so a schema filed under the wrong
    // type or version is refused; a missing attribute gives null here.
    if (!sysdtvNSuri.equals(targetNS)) {
      throw new AppSysRuntimeException(
          new StringBuffer()
          .append("This XML Schema has the wrong targetNamespace \"")
          .append(targetNS).append("\" when it should have ")
          .append("\"").append(sysdtvNSuri).append("\"!").toString());
    }
    // Caches the prefix from the document already parsed, so getNamespacePrefix need not parse it
    // again.
    setNamespacePrefixFromDocument(sysDTDoc);
  }

  private Document getSchemaDocument()
      throws AppSysRuntimeException {

    try {
      // Each call builds a new parser and parses the stored bytes afresh.
      SAXBuilder builder = new SAXBuilder();
      // Do not resolve external entities while parsing the schema
      builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
      builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      return builder.build(new ByteArrayInputStream(getSchemaData()));
    } catch (JDOMException e) {
      String message = new StringBuffer()
          .append("While Loading Schema Document. ")
          .append("Caught JDOMException: ")
          .append(e.getLocalizedMessage()).toString();
      _log.debug(message, e);
      throw new AppSysRuntimeException(message, e);
    } catch (IOException e) {
      String message = new StringBuffer()
          .append("While Loading Schema Document. ")
          .append("Caught IOException: ")
          .append(e.getLocalizedMessage()).toString();
      _log.debug(message, e);
      throw new AppSysRuntimeException(message, e);
    }
  }

  public String getNamespacePrefix() {

    // The first call parses the stored bytes and may throw AppSysRuntimeException; later calls
    // return the cached prefix.
    if (nsPrefix != null) {
      return nsPrefix;
    }
    setNamespacePrefixFromDocument(getSchemaDocument());
    return nsPrefix;
  }

  private void setNamespacePrefixFromDocument(Document schemaDocument)
      throws AppSysRuntimeException {
    
    Element root = schemaDocument.getRootElement();
    String nsURI = root.getAttributeValue("targetNamespace");
    // An absent or empty targetNamespace leaves nothing to match a prefix against.
    if (nsURI == null || "".equals(nsURI)) {
      throw new AppSysRuntimeException(
          new StringBuffer()
          .append("No targetNamespace URI found in root element: ")
          .append(root.getNamespacePrefix()).append(":").append(root.getName())
          .toString());
    }
    // Only namespaces declared on the root besides its own are searched, and the first whose URI
    // equals targetNamespace wins, e.g. xmlns:att="U" with targetNamespace="U" gives prefix att.
    List namespaces = root.getAdditionalNamespaces();

    for (Iterator i = namespaces.iterator(); i.hasNext(); ) {
      Namespace ns = (Namespace) i.next();
      if (nsURI.equals(ns.getURI())) {
        nsPrefix = ns.getPrefix();
        return;
      }
    }
    // Reached when no root declaration binds the target namespace, e.g. when it is declared only
    // on a descendant element.
    throw new AppSysRuntimeException(
        new StringBuffer()
        .append("No defined namespace with a URI matching ")
        .append("the targetNamespace's URI found in root element: ")
        .append(root.getNamespacePrefix()).append(":").append(root.getName())
        .toString());
  }

  public InputSource getInputSource() {

    // A new stream over the same bytes is made per call, so consuming the returned source does not
    // affect later calls.
    return new InputSource(new ByteArrayInputStream(getSchemaData()));
  }

  public byte[] getSchemaData() {

    return _schemaData;
  }

  public void setSchemaData(byte[] schemaData) {
    this._schemaData = schemaData;
  }

  public void setSystemDataTypeVersionKey(SystemDataTypeVersionKey sysDTVersionKey) {
    this._sysDTVKey = sysDTVersionKey;
  }

  public SystemDataTypeVersionKey getSystemDataTypeVersionKey() {
    return _sysDTVKey;
  }

  /**
   * @return String
   */
  public String toString() {
    // This text labels the diagnostic context and the error messages of a load.
    return new StringBuffer().append(getSystemDataTypeVersionKey()).append(" Schema").toString();

  }

}
