// Stand-in for the InFlowSuite framework (outside code no registry serves): writes zip archives with
// java.util.zip (to a file or a stream), one entry per file.
package com.trw.InFlowSuite.DataManagement.DataStorage;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

public class CreateZIP
{
  private static final Logger _log = Logger.getLogger(CreateZIP.class);

  public CreateZIP()
  {
  }

  /** A zip stream writing the file; null when it cannot be created. */
  public ZipOutputStream createZipFile(String fileName)
  {
    try
    {
      return new ZipOutputStream(new FileOutputStream(fileName));
    }
    catch (IOException e)
    {
      _log.error("Cannot create the zip file " + fileName + ": " + e.getMessage(), e);
      return null;
    }
  }

  /** A zip stream writing to out. */
  public ZipOutputStream createZipFile(OutputStream out)
  {
    return new ZipOutputStream(out);
  }

  /** Adds an entry holding the bytes; returns the same stream. */
  public ZipOutputStream generateZipFile(String entryName, byte[] data, ZipOutputStream zip)
  {
    try
    {
      zip.putNextEntry(new ZipEntry(entryName));
      zip.write(data);
      zip.closeEntry();
    }
    catch (IOException e)
    {
      _log.error("Cannot add " + entryName + " to the zip: " + e.getMessage(), e);
    }
    return zip;
  }

  /** Adds an entry holding what the stream gives (the stream is not closed); returns the same zip stream. */
  public ZipOutputStream generateZipFile(String entryName, InputStream in, ZipOutputStream zip)
  {
    try
    {
      zip.putNextEntry(new ZipEntry(entryName));
      byte[] buffer = new byte[8192];
      int n;
      while ((n = in.read(buffer)) > 0)
      {
        zip.write(buffer, 0, n);
      }
      zip.closeEntry();
    }
    catch (IOException e)
    {
      _log.error("Cannot add " + entryName + " to the zip: " + e.getMessage(), e);
    }
    return zip;
  }

  /** Finishes and closes the zip. */
  public void closeZip(ZipOutputStream zip)
  {
    try
    {
      if (zip != null)
      {
        zip.close();
      }
    }
    catch (IOException e)
    {
      _log.error("Cannot close the zip: " + e.getMessage(), e);
    }
  }
}
