// Stand-in for the InFlowSuite framework (outside code no registry serves): a submitted XFDL form as a
// definition document; field values and attachments are read by the framework's XFDReader.
package com.trw.InFlowSuite.Operational.OperationalData;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

import com.trw.InFlowSuite.DataManagement.XMLParsing.XFDReader;
import com.trw.InFlowSuite.Operational.BusinessClasses.ErrorLevel;
import com.trw.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingError;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;

public class XFDStructuredDocument extends DefinitionDocument
{
  private static final Logger _log = Logger.getLogger(XFDStructuredDocument.class);

  /** The field values, read on first use. */
  private transient HashMap fields_ = null;

  public XFDStructuredDocument(String name, byte[] content)
  {
    super(name, content);
  }

  public XFDStructuredDocument(File file) throws ProcessingException
  {
    super(file);
  }

  /** The value of a form field, or null. */
  public String getAttributeValue(String fieldName)
  {
    Object value = getHashMap().get(fieldName);
    return (value == null) ? null : value.toString();
  }

  /** The values of all fields of the form (field name to value). */
  public synchronized HashMap getHashMap()
  {
    if (fields_ == null)
    {
      fields_ = new HashMap();
      XFDReader reader = null;
      try
      {
        reader = openReader();
        Vector fieldErrors = new Vector();
        HashMap map = reader.getHashMap(null, fieldErrors);
        if (map != null)
        {
          fields_.putAll(map);
        }
        for (int i = 0; i < fieldErrors.size(); i++)
        {
          errors.add(new ProcessingError(ErrorLevel.WARNING, ErrorType.RULEERROR, String.valueOf(fieldErrors.get(i))));
        }
      }
      catch (Exception e)
      {
        _log.error("Cannot read the fields of " + getName(), e);
        errors.add(new ProcessingError(ErrorLevel.WARNING, ErrorType.RULEERROR, "ParsingError"));
      }
      finally
      {
        close(reader);
      }
    }
    return fields_;
  }

  /** The files attached to the form (XMLParsing.AttachmentStruct), of all pages when page is null. */
  public Vector getXFDAttachments(String page)
  {
    XFDReader reader = null;
    try
    {
      reader = openReader();
      Vector attachments = reader.getAttachments(page);
      return (attachments == null) ? new Vector() : attachments;
    }
    catch (Exception e)
    {
      _log.error("Cannot read the attachments of " + getName(), e);
      return new Vector();
    }
    finally
    {
      close(reader);
    }
  }

  private XFDReader openReader() throws Exception
  {
    if (content_ == null)
    {
      throw new ProcessingException(ErrorType.UNDEFINED, "Document " + getName() + " has no content");
    }
    XFDReader reader = new XFDReader();
    reader.initializePEAPI();
    reader.loadData(new ByteArrayInputStream(content_));
    return reader;
  }

  private void close(XFDReader reader)
  {
    if (reader != null)
    {
      try
      {
        reader.destroy();
      }
      catch (Exception e)
      {
        _log.warn("Cannot release the form reader", e);
      }
    }
  }
}
