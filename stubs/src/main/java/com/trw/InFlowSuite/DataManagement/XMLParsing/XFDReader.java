// Stand-in for the InFlowSuite framework (outside code no registry serves): reads an XFDL form through the
// PureEdge API (com.PureEdge.*): the field values of a page, its file attachments, single nodes.
package com.trw.InFlowSuite.DataManagement.XMLParsing;

import com.PureEdge.DTK;
import com.PureEdge.IFSSingleton;
import com.PureEdge.StringHolder;
import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;
import com.trw.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class XFDReader
{
  private static final Logger _log = Logger.getLogger(XFDReader.class);

  /** dereferenceEx operations that find a page, an item and an option. */
  static final int PAGE = 393216;
  static final int ITEM = 131072;
  static final int OPTION = 65536;

  private static boolean initialized_ = false;

  protected FormNodeP form_ = null;

  public XFDReader()
  {
  }

  /** Starts the PureEdge API with the configured PEAPIVERSION. */
  public void initializePEAPI() throws ProcessingException
  {
    initializePEAPI(SystemConfiguration.getString("PEAPIVERSION"));
  }

  /** Starts the PureEdge API (once per JVM) with the given API version. */
  public void initializePEAPI(String apiVersion) throws ProcessingException
  {
    synchronized (XFDReader.class)
    {
      if (initialized_)
      {
        return;
      }
      try
      {
        DTK.initialize("InflowSuite", "1.0.0", apiVersion);
        initialized_ = true;
      }
      catch (UWIException e)
      {
        throw failure("start the PureEdge API " + apiVersion, e);
      }
    }
  }

  /** Reads the form from a stream (the stream is not closed). */
  public void loadData(InputStream in) throws ProcessingException
  {
    loadData(in, 0);
  }

  /** Reads the form from a file. */
  public void loadData(String fileName) throws ProcessingException
  {
    try
    {
      form_ = IFSSingleton.getXFDL().readForm(fileName, 0);
    }
    catch (UWIException e)
    {
      throw failure("read the form " + fileName, e);
    }
  }

  /** Reads the form from a stream with the given PureEdge read flags. */
  public void loadData(InputStream in, int readFlags) throws ProcessingException
  {
    try
    {
      form_ = IFSSingleton.getXFDL().readForm(in, readFlags);
    }
    catch (UWIException e)
    {
      throw failure("read the form", e);
    }
  }

  public FormNodeP getTheForm()
  {
    return form_;
  }

  /** Frees the form. */
  public void destroy() throws ProcessingException
  {
    if (form_ == null)
    {
      return;
    }
    try
    {
      form_.destroy();
    }
    catch (UWIException e)
    {
      throw failure("free the form", e);
    }
    finally
    {
      form_ = null;
    }
  }

  /** true when the reference (page.item) names an item of the form. */
  public boolean doesNodeExist(String reference) throws ProcessingException
  {
    try
    {
      return form().dereferenceEx(null, reference, 0, ITEM, null) != null;
    }
    catch (UWIException e)
    {
      throw failure("look up " + reference, e);
    }
  }

  /** The literal at the reference, e.g. page.item.value; null when there is none. */
  public String getNodeValue(String reference) throws ProcessingException
  {
    try
    {
      return form().getLiteralByRefEx(null, reference, 0, null, null);
    }
    catch (UWIException e)
    {
      throw failure("read " + reference, e);
    }
  }

  /**
   * The values of the page's items (of all pages when pageSid is null), sid -> value; items
   * without a value are left out. Problems with single items are added to errors as text.
   */
  public HashMap getHashMap(String pageSid, Vector errors) throws ProcessingException
  {
    HashMap values = new HashMap();
    try
    {
      Vector pages = pageSids(pageSid);
      for (int p = 0; p < pages.size(); p++)
      for (FormNodeP item = firstItem((String) pages.get(p)); item != null; item = item.getNext())
      {
        String sid = identifier(item);
        try
        {
          String value = item.getLiteralByRefEx(null, "value", 0, null, null);
          if (sid != null && value != null)
          {
            values.put(sid, value);
          }
        }
        catch (UWIException e)
        {
          errors.add("Cannot read " + pageSid + "." + sid + ": " + e.getMessage());
        }
      }
    }
    catch (UWIException e)
    {
      throw failure("read the page " + pageSid, e);
    }
    return values;
  }

  /** The file attachments (data items) of the page (of all pages when pageSid is null), with their data. */
  public Vector getAttachments(String pageSid) throws ProcessingException
  {
    Vector attachments = new Vector();
    try
    {
      Vector pages = pageSids(pageSid);
      for (int p = 0; p < pages.size(); p++)
      for (FormNodeP item = firstItem((String) pages.get(p)); item != null; item = item.getNext())
      {
        if (!isAttachment(item))
        {
          continue;
        }
        AttachmentStruct att = new AttachmentStruct();
        att.id = identifier(item);
        att.page = (String) pages.get(p);
        att.fileName = item.getLiteralByRefEx(null, "filename", 0, null, null);
        att.mimeType = item.getLiteralByRefEx(null, "mimetype", 0, null, null);
        att.dataGroup = item.getLiteralByRefEx(null, "datagroup[0]", 0, null, null);
        File temp = File.createTempFile("xfdatt", ".bin");
        try
        {
          item.extractFile(temp.getAbsolutePath());
          att.attachmentData = readFile(temp);
        }
        finally
        {
          temp.delete();
        }
        attachments.add(att);
      }
    }
    catch (UWIException e)
    {
      throw failure("read the attachments of " + pageSid, e);
    }
    catch (IOException e)
    {
      throw new ProcessingException(ErrorType.UNDEFINED, "Cannot read the attachments of " + pageSid + ": " + e.getMessage());
    }
    return attachments;
  }

  /**
   * Writes the file attachments of the page (of every page when pageSid is null) into the
   * directory under their file names; the paths of the files written.
   */
  public Vector extractAttachmentFiles(String pageSid, String directory) throws ProcessingException
  {
    Vector paths = new Vector();
    try
    {
      Vector pages = pageSids(pageSid);
      File dir = new File(directory);
      for (int p = 0; p < pages.size(); p++)
      {
        for (FormNodeP item = firstItem((String) pages.get(p)); item != null; item = item.getNext())
        {
          String fileName = isAttachment(item) ? item.getLiteralByRefEx(null, "filename", 0, null, null) : null;
          if (fileName == null || fileName.length() == 0)
          {
            continue;
          }
          File target = new File(dir, new File(fileName).getName());
          if (!target.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator))
          {
            throw new ProcessingException(ErrorType.UNDEFINED, "Attachment name outside " + directory + ": " + fileName);
          }
          target.createNewFile();
          item.extractFile(target.getAbsolutePath());
          paths.add(target.getAbsolutePath());
        }
      }
    }
    catch (UWIException e)
    {
      throw failure("extract the attachments", e);
    }
    catch (IOException e)
    {
      throw new ProcessingException(ErrorType.UNDEFINED, "Cannot extract the attachments to " + directory + ": " + e.getMessage());
    }
    return paths;
  }

  protected FormNodeP form() throws ProcessingException
  {
    if (form_ == null)
    {
      throw new ProcessingException(ErrorType.UNDEFINED, "No form loaded");
    }
    return form_;
  }

  /** The given page, or the sids of all pages (after the global page) when it is null. */
  private Vector pageSids(String pageSid) throws ProcessingException, UWIException
  {
    Vector pages = new Vector();
    if (pageSid != null)
    {
      pages.add(pageSid);
      return pages;
    }
    FormNodeP global = form().getChildren();
    for (FormNodeP page = (global == null) ? null : global.getNext(); page != null; page = page.getNext())
    {
      pages.add(identifier(page));
    }
    return pages;
  }

  /** The first item after the page's global item; null for an unknown or empty page. */
  private FormNodeP firstItem(String pageSid) throws ProcessingException, UWIException
  {
    FormNodeP page = form().dereferenceEx(null, pageSid, 0, PAGE, null);
    FormNodeP global = (page == null) ? null : page.getChildren();
    return (global == null) ? null : global.getNext();
  }

  private static boolean isAttachment(FormNodeP item) throws UWIException
  {
    StringHolder type = new StringHolder();
    item.getInfo(type, null, null, null);
    return "data".equals(type.value);
  }

  static String identifier(FormNodeP node) throws UWIException
  {
    StringHolder id = new StringHolder();
    node.getInfo(null, null, null, id);
    return id.value;
  }

  private static byte[] readFile(File file) throws IOException
  {
    byte[] data = new byte[(int) file.length()];
    InputStream in = new FileInputStream(file);
    try
    {
      int off = 0;
      while (off < data.length)
      {
        int n = in.read(data, off, data.length - off);
        if (n < 0)
        {
          break;
        }
        off += n;
      }
    }
    finally
    {
      in.close();
    }
    return data;
  }

  static ProcessingException failure(String what, UWIException e)
  {
    _log.error("Cannot " + what + ": " + e.getMessage(), e);
    return new ProcessingException(ErrorType.UNDEFINED, "Cannot " + what + ": " + e.getMessage());
  }
}
