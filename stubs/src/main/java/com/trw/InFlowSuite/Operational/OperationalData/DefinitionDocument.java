// Stand-in for the InFlowSuite framework (outside code no registry serves): the structured (form) document
// of a submission: name, content, field values (getHashMap) and the errors found in it.
package com.trw.InFlowSuite.Operational.OperationalData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedList;

import com.trw.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;

public class DefinitionDocument extends EFileDocument
{
  /** The errors found while the fields were read. */
  protected LinkedList errors = new LinkedList();

  /** A document known by name only (content added later by the subclass). */
  public DefinitionDocument(String name) throws ProcessingException
  {
    super(name, null);
    formType_ = name;
  }

  /** The content of the file; the document takes the file's name. */
  public DefinitionDocument(File file) throws ProcessingException
  {
    super(file.getName(), readFile(file));
  }

  public DefinitionDocument(String name, String content) throws ProcessingException
  {
    super(name, toBytes(content));
  }

  public DefinitionDocument(String name, byte[] content)
  {
    super(name, content);
  }

  /** The content to store for the document (by default the content it holds). */
  protected byte[] getContentsFromDocument() throws ProcessingException
  {
    return content_;
  }

  /** The field values of the form (none here; subclasses read them). */
  public HashMap getHashMap()
  {
    return new HashMap();
  }

  public LinkedList getErrors()
  {
    return errors;
  }

  public boolean isStructured()
  {
    return true;
  }

  static byte[] readFile(File file) throws ProcessingException
  {
    InputStream in = null;
    try
    {
      in = new FileInputStream(file);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      for (int n; (n = in.read(buffer)) > 0;)
      {
        out.write(buffer, 0, n);
      }
      return out.toByteArray();
    }
    catch (IOException e)
    {
      throw new ProcessingException(ErrorType.UNDEFINED, "Cannot read " + file + ": " + e.getMessage());
    }
    finally
    {
      if (in != null)
      {
        try
        {
          in.close();
        }
        catch (IOException e)
        {
          // closing a file only read from
        }
      }
    }
  }

  private static byte[] toBytes(String content) throws ProcessingException
  {
    if (content == null)
    {
      return null;
    }
    try
    {
      return content.getBytes("UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      throw new ProcessingException(ErrorType.UNDEFINED, e.toString());
    }
  }
}
