// Stand-in for the InFlowSuite framework (outside code no registry serves): stores the field values of an
// accepted submission's document in the tables the mapping file XMLToDBStorage.xml (configuration directory)
// names: per Column the document's field or a computed value (class COMPUTEDDATACLASS, default ComputedData).
package com.trw.InFlowSuite.DataManagement.XMLToDBStorage;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.trw.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.OperationalData.DefinitionDocument;
import com.trw.InFlowSuite.Operational.OperationalData.Submission;
import com.trw.InFlowSuite.Operational.SystemConfiguration.ControlParameters;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.trw.InFlowSuite.Operational.UtilityClasses.DateConversion;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XMLToDBStorage
{
  private static final Logger _log = Logger.getLogger(XMLToDBStorage.class);

  public static final String FILE_NAME = "XMLToDBStorage.xml";

  /** One row per Table of the mapping file; columns with an empty value are left out. */
  public void store(Submission submission) throws ProcessingException
  {
    DefinitionDocument doc = submission.getDocumentDefinition();
    HashMap fields = (doc == null) ? new HashMap() : doc.getHashMap();
    XMLToDBStorageData data = new XMLToDBStorageData(submission, doc);
    ComputedData computed = computedData();
    NodeList tables = mapping().getElementsByTagName("Table");
    for (int t = 0; t < tables.getLength(); t++)
    {
      Element table = (Element) tables.item(t);
      HashMap row = new HashMap();
      NodeList columns = table.getElementsByTagName("Column");
      for (int c = 0; c < columns.getLength(); c++)
      {
        Element column = (Element) columns.item(c);
        String field = column.getAttribute("field");
        String type = column.getAttribute("computed");
        Object value = (type.length() > 0) ? computed.getFieldData(type, field, null, null, data) : fields.get(field);
        if (value instanceof Date)
        {
          value = DateConversion.convertByName((Date) value, "DBDATEFORMAT");
        }
        if (value != null && value.toString().trim().length() > 0)
        {
          row.put(column.getAttribute("name"), value.toString().trim());
        }
      }
      if (JDBC.getInstance().insert(table.getAttribute("name"), row) < 0)
      {
        throw new ProcessingException(ErrorType.UNDEFINED, "Cannot store " + submission.getReceiptID() + " in "
                                      + table.getAttribute("name"));
      }
      _log.info(submission.getReceiptID() + ": " + row.size() + " values stored in " + table.getAttribute("name"));
    }
  }

  private static ComputedData computedData() throws ProcessingException
  {
    String name = SystemConfiguration.getString("COMPUTEDDATACLASS");
    try
    {
      return (name.length() == 0) ? new ComputedData() : (ComputedData) Class.forName(name).newInstance();
    }
    catch (Exception e)
    {
      throw new ProcessingException(ErrorType.INITIALIZE_ERROR, "Cannot create COMPUTEDDATACLASS " + name + ": " + e);
    }
  }

  private static Element mapping() throws ProcessingException
  {
    File file = new File(ControlParameters.getDataTop() + System.getProperty("com.trw.inflowsuite.configdir", "SystemData")
                         + File.separator + FILE_NAME);
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      return factory.newDocumentBuilder().parse(file).getDocumentElement();
    }
    catch (Exception e)
    {
      throw new ProcessingException(ErrorType.INITIALIZE_ERROR, "Cannot read " + file.getAbsolutePath() + ": " + e);
    }
  }
}
